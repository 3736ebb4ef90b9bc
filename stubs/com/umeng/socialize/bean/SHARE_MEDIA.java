package com.umeng.socialize.bean;

/** Stand-in for Umeng's share SDK (not served): the platforms the app names, with their apps' packages. */
public enum SHARE_MEDIA {
    /**
     * Only two of the library's many platforms.
     */
    WEIXIN("com.tencent.mm"), WEIXIN_CIRCLE("com.tencent.mm");

    public final String packageName;

    SHARE_MEDIA(String packageName) {
        this.packageName = packageName;
    }
}
