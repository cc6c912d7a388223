/*
 * Gson target for the sign-in reply. CommonUtils also stores its data object as JSON in
 * preferences and reads it back as the signed-in user.
 */
package com.obdefen.cskc.bean;

/**
 * userlogin / tokenLogin reply: the signed-in user, also the stored login.
 */
public class LoginCallbackData extends BaseCallbackData {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A null or empty token makes CommonUtils.isHaveLogin report that nobody is signed in.
         */
        private String token;
        private String nickName;
        private String headImgUrl;

        public String getToken() {
            return token;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public void setHeadImgUrl(String headImgUrl) {
            this.headImgUrl = headImgUrl;
        }
    }
}
