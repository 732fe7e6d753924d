/*
 * Static helpers that take the calling WebView and act on the CocosActivity hosting it. They read
 * the stored token and current course id, post scoring events to the activity's handler, play the
 * recording, and open login or close the activity. Each checks that the WebView's context is a
 * CocosActivity; under any other host the getters return "" (or -1 for playRecord) and the rest do
 * nothing. The scoring calls only post a message, so the work runs later, when the handler
 * processes it.
 */
package cn.dalnoro.english.webview.js;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.webkit.WebView;

import cn.dalnoro.english.course.CocosActivity;
import cn.dalnoro.english.data.UserInfoCache;
import cn.dalnoro.english.utils.OnAuthFail;

import net.orange_box.storebox.StoreBox;

public class HostJsScope {


    public static Context getContext(WebView webView) {
        return webView.getContext();
    }


    /**
     * 获取当前用户的token
     */

    public static String getToken(WebView webView) {
        Context context = getContext(webView);
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            // The token comes from the UserInfoCache preferences interface that StoreBox creates
            // over the activity's base context.
            UserInfoCache userInfoCache = StoreBox.create(cocosActivity.getBaseContext(), UserInfoCache.class);

            return userInfoCache.accountToken();
        } else {
            return "";
        }
    }


    public static String getCourseId(WebView webView) {
        Context context = getContext(webView);
        if(context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            // courseItemId is a static field of CocosActivity, so the value is shared rather than
            // read from this instance; concatenating "" turns it into text.
            return CocosActivity.courseItemId + "";
        } else {
            return "";
        }
    }


    public static void goLogin(WebView webView) {
        Context context = getContext(webView);
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            OnAuthFail.onAuthFail(cocosActivity);
        }
    }

    public static void toScore(WebView webView, String id, String refText) {
        Context context = getContext(webView);
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            // obtainMessage ties the message to the activity's handler, so sendToTarget delivers
            // it there with what=1 and the event named under EventType.
            Message message = cocosActivity.getHandler().obtainMessage();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("EventType", "toScore");
            // Appending "" turns a null id or refText into the text "null" instead of storing a
            // null value.
            bundle.putString("id", id + "");
            bundle.putString("refText", refText + "");
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    /**
     * Posts the same toScore message as the three-argument form, with the same three bundle
     * entries.
     */
    public static void toScore(WebView webView, String id, String refText, int type) {
        Context context = getContext(webView);
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            Message message = cocosActivity.getHandler().obtainMessage();
            message.what = 1;
            Bundle bundle = new Bundle();
            bundle.putString("EventType", "toScore");
            bundle.putString("id", id + "");
            bundle.putString("refText", refText + "");
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    public static void endScore(WebView webView) {
        Context context = getContext(webView);
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            Message message = cocosActivity.getHandler().obtainMessage();
            message.what = 1;
            Bundle bundle = new Bundle();
            // endScore carries only EventType, so the receiver must not expect id or refText here.
            bundle.putString("EventType", "endScore");
            message.setData(bundle);
            message.sendToTarget();
        }
    }

    public static void goBack(WebView webView) {
        Context context = getContext(webView);
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            cocosActivity.finish();
        }
    }

    /**
     * 播放录音
     */
    public static long playRecord(WebView webView) {
        Context context = getContext(webView);
        // Stays -1 when the host is not a CocosActivity; otherwise the value comes from
        // cocosActivity.playRecord.
        long time = -1;
        if (context instanceof CocosActivity) {
            CocosActivity cocosActivity = (CocosActivity) context;
            time = cocosActivity.playRecord();
        }
        return time;
    }

    public static String getHost(WebView webView) {
        // Returns one fixed base address whatever the host.
        return "https://api.example";
    }
}
