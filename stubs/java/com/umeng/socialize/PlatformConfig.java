// Stand-in for Umeng share's PlatformConfig (com.umeng.socialize): keeps the WeChat app id that ShareAction shares with.
package com.umeng.socialize;

public final class PlatformConfig {
    private static String weixinAppId;

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
    }

    static String weixinAppId() {
        return weixinAppId;
    }
}
