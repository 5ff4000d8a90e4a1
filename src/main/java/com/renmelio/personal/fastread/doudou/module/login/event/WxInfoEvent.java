package com.renmelio.personal.fastread.doudou.module.login.event;

/**
 * The answer of a WeChat authorisation: on success the open id and access token of the user.
 */
public class WxInfoEvent {
    private final boolean success;
    private final String openId;
    private final String accessToken;

    public WxInfoEvent(boolean success, String openId, String accessToken) {
        this.success = success;
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getOpenId() {
        return openId;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
