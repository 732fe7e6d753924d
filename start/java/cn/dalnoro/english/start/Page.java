package cn.dalnoro.english.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.robolectric.shadows.ShadowWebView;

/**
 * The web engine's part that Robolectric's WebView lacks: it runs no JavaScript, so a step makes
 * the call that a button of the shown page makes to the app, through the bridge the app set up
 * (DSBridge's dsBridge.call, or the prompt() bridge of SafeWebViewBridge), and the answers that the
 * app hands back to the page are printed.
 */
final class Page {

    private static int callbacks;

    private Page() {
    }

    /**
     * "reply {json}" is dsBridge.call("reply", {json}, callback); "HostApp.toScore [args]" is
     * window.HostApp.toScore(args...); either returns what the page gets at once. "load": the page
     * has finished loading. Without a method: the last script that the app ran on the page (DSBridge
     * hands the callbacks' answers back that way).
     */
    static String call(Activity activity, String method, String json) throws Exception {
        WebView view = find(activity.getWindow().getDecorView());
        if (view == null) throw new IllegalArgumentException("no web page on screen");
        ShadowWebView page = shadowOf(view);
        if (method == null) {
            return page.getLastEvaluatedJavascript();
        }
        if (method.equals("load")) {
            page.getWebChromeClient().onProgressChanged(view, 100);
            page.getWebViewClient().onPageFinished(view, page.getLastLoadedUrl());
            return "loaded " + page.getLastLoadedUrl();
        }
        Object dsBridge = page.getJavascriptInterface("_dsbridge");
        if (dsBridge != null) {
            java.lang.reflect.Method call = dsBridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            return String.valueOf(call.invoke(dsBridge, method, "{\"data\":" + json + ",\"cb\":" + ++callbacks + "}"));
        }
        WebChromeClient client = page.getWebChromeClient();
        int dot = method.indexOf('.');
        String prompt = "{\"obj\":\"" + method.substring(0, dot) + "\",\"func\":\"" + method.substring(dot + 1) + "\",\"args\":" + json + "}";
        JsPromptResult result = new JsPromptResult(r -> { });
        client.onJsPrompt(view, page.getLastLoadedUrl(), prompt, "", result);
        return result.getStringResult();
    }

    private static WebView find(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                WebView found = find(g.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
