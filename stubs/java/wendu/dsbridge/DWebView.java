// Stand-in for DSBridge's DWebView (wendu.dsbridge): an X5 WebView that lets the page call added Java objects and lets Java call page handlers.
package wendu.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Page side, defined once the page has loaded a quarter: dsBridge.call("namespace.method" or
 * "method", arg, callback) runs an @JavascriptInterface method (Object arg, CompletionHandler)
 * of an added object, and the callback gets what the handler completes with;
 * dsBridge.register(name, fn) makes fn the handler that callHandler(name, ...) runs.
 */
public class DWebView extends WebView {
    private static final String TAG = "DWebView";
    private static final String SHIM = "if(!window.dsBridge){(function(){var c={},n=0,h={};window.dsBridge={"
            + "call:function(m,a,f){if(typeof a=='function'){f=a;a=null;}var id=0;if(f){id=++n;c[id]=f;}"
            + "return _dsbridge.call(m,JSON.stringify({data:a===undefined?null:a,cb:id}));},"
            + "register:function(k,f){h[k]=f;},"
            + "_done:function(id,v){var f=c[id];delete c[id];if(f)f(v);},"
            + "_handle:function(k,a){var f=h[k];return f?f.apply(null,a):undefined;}};})();}";

    private final Map<String, Object> objects = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        init();
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "_dsbridge");
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (newProgress >= 25) {
                    evaluateJavascript(SHIM, null);
                }
            }
        });
    }

    /** A null namespace puts the object's methods at the top level. */
    public void addJavascriptObject(Object object, String namespace) {
        objects.put(namespace == null ? "" : namespace, object);
    }

    /** Runs the page handler registered under method; its return value goes to handler. */
    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        JSONArray array = new JSONArray();
        for (Object arg : args == null ? new Object[0] : args) {
            array.put(JSONObject.wrap(arg));
        }
        String script = SHIM + "dsBridge._handle(" + JSONObject.quote(method) + "," + array + ")";
        runOnMain(() -> evaluateJavascript(script, value -> {
            if (handler != null) {
                @SuppressWarnings("unchecked")
                T result = (T) fromJson(value);
                handler.onValue(result);
            }
        }));
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /** A JSON string becomes a String, an object or array its JSON text, null or undefined null. */
    private static Object fromJson(String json) {
        if (json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value == JSONObject.NULL) {
                return null;
            }
            return value instanceof JSONObject || value instanceof JSONArray ? value.toString() : value;
        } catch (JSONException e) {
            return json;
        }
    }

    private class Bridge {
        @JavascriptInterface
        public String call(String method, String argJson) {
            try {
                JSONObject arg = new JSONObject(argJson);
                Object data = arg.opt("data") == JSONObject.NULL ? null : arg.opt("data");
                int callbackId = arg.optInt("cb");
                int dot = method.lastIndexOf('.');
                Object target = objects.get(dot < 0 ? "" : method.substring(0, dot));
                String name = method.substring(dot + 1);
                if (target != null) {
                    // Only asynchronous methods, which take an argument and a CompletionHandler,
                    // are found here. DSBridge also runs synchronous @JavascriptInterface methods
                    // that take one argument and return their value directly. This stub reports
                    // such a method as missing and answers the page with null.
                    for (Method m : target.getClass().getMethods()) {
                        Class<?>[] params = m.getParameterTypes();
                        if (m.getName().equals(name) && m.isAnnotationPresent(JavascriptInterface.class)
                                && params.length == 2 && params[1] == CompletionHandler.class) {
                            Object value = params[0] == String.class && data != null ? data.toString() : data;
                            m.invoke(target, value, (CompletionHandler<Object>) result -> complete(callbackId, result));
                            return null;
                        }
                    }
                }
                Log.w(TAG, "no JavaScript method " + method);
            } catch (JSONException | IllegalAccessException | InvocationTargetException | IllegalArgumentException e) {
                Log.w(TAG, "call " + method + " failed", e);
            }
            return null;
        }
    }

    private void complete(int callbackId, Object result) {
        if (callbackId == 0) {
            return;
        }
        Object wrapped = JSONObject.wrap(result);
        String value = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
        runOnMain(() -> evaluateJavascript("window.dsBridge&&dsBridge._done(" + callbackId + "," + value + ")", null));
    }
}
