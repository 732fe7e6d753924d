package cn.dalnoro.english.webview.js;

import android.net.Uri;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

/**
 * Passes WebView file-chooser requests to the callback: mode 1 from the openFileChooser overloads,
 * mode 2 from onShowFileChooser.
 */
public class CustomChromeClient extends InjectedChromeClient {
    private OpenFileChooserCallBack mOpenFileChooserCallBack;

    public interface OpenFileChooserCallBack {
        void openFileChooserCallBack(ValueCallback uploadMsg, String acceptType, int mode);
    }

    /**
     * No callback is set here, so file-chooser requests are not forwarded, and onShowFileChooser
     * leaves them to the WebView.
     */
    public CustomChromeClient(String injectedName, Class injectedClass) {
        super(injectedName, injectedClass);
    }

    public CustomChromeClient(String injectedName, Class injectedClass, OpenFileChooserCallBack mOpenFileChooserCallBack) {
        super(injectedName, injectedClass);
        this.mOpenFileChooserCallBack = mOpenFileChooserCallBack;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        Log.e("===", "message=" + message);
        // Default alert handling is kept; the message is only logged as well.
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return super.onJsPrompt(view, url, message, defaultValue, result);
    }

    /**
     * The older openFileChooser signatures all end here. An empty acceptType comes from the
     * one-argument form, and capture is dropped.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                String acceptType) {
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(uploadMsg, acceptType, 1);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                String capture) {
        openFileChooser(uploadMsg, acceptType);
    }


    @Override
    public boolean onShowFileChooser(
            WebView webView, ValueCallback valueCallback,
            WebChromeClient.FileChooserParams fileChooserParams) {
        // Returning true tells the WebView this client takes over the request. The ValueCallback
        // must then be invoked, with null if nothing is picked, or further file inputs can stay
        // blocked; so without a callback to take it, the request is not claimed.
        if (mOpenFileChooserCallBack != null) {
            mOpenFileChooserCallBack.openFileChooserCallBack(valueCallback, "", 2);
        }
        return mOpenFileChooserCallBack != null;
    }
}
