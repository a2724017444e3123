/*
 * Stand-in for Umeng share (com.umeng.socialize, not served): the share/sign-in platforms the app
 * names. getName() gives the platform's short name (WeChat session and timeline are "wxsession"
 * and "wxtimeline", as UmengUtils expects).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ("qq"), SINA("sina"), WEIXIN("wxsession"), WEIXIN_CIRCLE("wxtimeline");

    private final String name;

    SHARE_MEDIA(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
