package com.obdefen.cskc.bean;

/**
 * Common part of every server reply: code 2000 means success, msg explains any other code and
 * interfaceName names the endpoint that answered.
 */
public class BaseCallbackData {
    private int code;
    private String msg;
    private String interfaceName;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getInterfaceName() {
        return interfaceName;
    }
}
