/*
 * WeChat open platform settings: the app ID passed to the SDK, an app secret and three action
 * codes.
 */
package cn.dalnoro.english.wxapi;

public final class WxConfig {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";  //微信开放平台AppID
    public static final int DO_WX_LOGIN = 1;  //微信登录
    public static final int DO_WX_BIND = 2; // 微信绑定
    public static final int DO_WX_SHARE = 3;  // 微信分享
    public static final String APP_SECRET = "YOUR_WX_APP_SECRET";
}
