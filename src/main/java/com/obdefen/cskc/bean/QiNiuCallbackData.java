package com.obdefen.cskc.bean;

/**
 * qntoken reply: data is the Qiniu upload token.
 */
public class QiNiuCallbackData extends BaseCallbackData {
    private String data;

    public String getData() {
        return data;
    }
}
