/*
 * Exposes forum actions to page script through a JavaScript interface bound to one ForumActivity.
 * reply, share, back and showBuyDialog pass the work to the activity on its UI thread, because
 * WebView calls interface methods off the main thread. getUser answers directly with the signed-in
 * account id and token as JSON.
 */
package cn.dalnoro.english.find;

import android.webkit.JavascriptInterface;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.data.UserInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import wendu.dsbridge.CompletionHandler;

public class ForumJsAPI {

    ForumActivity forumActivity;

    ForumJsAPI(ForumActivity activity) {
        forumActivity = activity;
    }

    @JavascriptInterface //js 回调 android函数
    public void reply(final Object msg,final CompletionHandler<String> handler) {
        forumActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                forumActivity.reply(msg.toString(), handler);
            }
        });
    }

    @JavascriptInterface //js 回调 android函数
    public void share(final Object msg,final CompletionHandler<String> handler) {
        forumActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                forumActivity.share(msg.toString());
            }
        });
    }

    @JavascriptInterface //js 回调 android函数
    public void back(Object msg,CompletionHandler<String> handler) {
        forumActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                forumActivity.onBackPressed();
            }
        });
    }

    @JavascriptInterface //js 回调 android函数
    public void showBuyDialog(final Object msg,final CompletionHandler<String> handler) {
        forumActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                forumActivity.showBuyDialog(msg.toString(), handler);
            }
        });
    }

    @JavascriptInterface //js 回调 android函数
    public void getUser(Object msg,CompletionHandler<String> handler) {
        UserInfo userInfo= new UserInfo();
        userInfo.setAccountId(EduApplication.getUserAccount().accountId());
        userInfo.setAccountToken(EduApplication.getToken());
        // WriteMapNullValue keeps null fields in the JSON as null instead of dropping their keys.
        String json = JSON.toJSONString(userInfo, SerializerFeature.WriteMapNullValue);
        // Completes synchronously on the calling thread, since no views are touched.
        handler.complete(json);
    }
}
