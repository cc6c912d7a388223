/*
 * This holds the result of a WeChat sign-in as plain mutable fields with getters and setters.
 * WXEntryActivity builds it from the token reply and posts it with the success event. Any field
 * never set stays null.
 */
package com.obdefen.cskc.wxapi;

/**
 * What the WeChat sign-in learns about the user: the access token answer and the user info.
 */
public class WXTokenInfoBean {
    private String openId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    /**
     * WXEntryActivity fills only the four token fields. The nickname and the head image URL stay
     * null there.
     */
    private String nickname;
    private String headimgurl;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
