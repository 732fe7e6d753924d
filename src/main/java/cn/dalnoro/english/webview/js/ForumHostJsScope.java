/*
 * Static helpers that take the calling WebView and either report the app's login data or move the
 * user away from the page. getUser builds a JSON object from the app-wide account id and token.
 * goLogin and goBack cast the WebView's context to Activity, so they need a WebView whose context
 * is the activity itself.
 */
package cn.dalnoro.english.webview.js;

import android.app.Activity;
import android.content.Context;
import android.webkit.WebView;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.data.UserInfo;
import cn.dalnoro.english.utils.OnAuthFail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public class ForumHostJsScope {

    public static Context getContext(WebView webView) {
        return webView.getContext();
    }

    /**
     * 获取token
     */
    public static String getToken(WebView webView) {
        return EduApplication.getToken();
    }

    /**
     * 获取用户信息
     */
    public static String getUser(WebView webView) {
        UserInfo userInfo = new UserInfo();
        userInfo.setAccountId(EduApplication.getUserAccount().accountId());
        userInfo.setAccountToken(EduApplication.getToken());
        // WriteMapNullValue keeps null fields in the JSON as explicit nulls rather than dropping
        // them.
        return JSON.toJSONString(userInfo, SerializerFeature.WriteMapNullValue);
    }

    /**
     * 跳转登录界面
     */
    public static void goLogin(WebView webView) {
        OnAuthFail.onAuthFail((Activity) getContext(webView));
    }

    /**
     * 返回Activity
     */
    public static void goBack(WebView webView) {
        ((Activity) getContext(webView)).finish();
    }
}
