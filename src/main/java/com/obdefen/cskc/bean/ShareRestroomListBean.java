/*
 * Gson target for the list of restrooms the user shared. Each item gives its id, name, address and
 * a review state as an int.
 */
package com.obdefen.cskc.bean;

import java.util.List;

/**
 * toiletUserList reply: the restrooms that the user shared, with their review state.
 */
public class ShareRestroomListBean extends BaseCallbackData {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String name;
        private String address;
        /**
         * The review state is kept as the raw int the server sends.
         */
        private int isState;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public int getIsState() {
            return isState;
        }
    }
}
