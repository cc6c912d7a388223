/*
 * Gson target for the version check reply. Its data object carries the offered version name, its
 * description, a download address and a mustUpdate flag.
 */
package com.obdefen.cskc.bean;

/**
 * appVersionUpdate reply: the version on offer.
 */
public class AppVersionBean extends BaseCallbackData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionName;
        private String versionDesc;
        private String downloadUrl;
        /**
         * Kept as a plain int flag; its values are read as the server sends them.
         */
        private int mustUpdate;

        public String getVersionName() {
            return versionName;
        }

        public String getVersionDesc() {
            return versionDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public int getMustUpdate() {
            return mustUpdate;
        }
    }
}
