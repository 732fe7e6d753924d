// Stand-in for SafeWebViewBridge's InjectedChromeClient (cn.pedant.SafeWebViewBridge): exposes a class's public static methods to the page through prompt().
package cn.pedant.SafeWebViewBridge;

import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * On the page, name.method(args...) runs the static method of that name whose parameters are the
 * WebView and then as many as the page passed, and returns its result. The call goes out as
 * prompt('{"obj":name,"func":method,"args":[...]}'), answered with '{"code":200,"result":...}'.
 */
public class InjectedChromeClient extends WebChromeClient {
    private static final String TAG = "InjectedChromeClient";

    private final String injectedName;
    private final Class injectedClass;
    private final String shim;
    private boolean injected;

    public InjectedChromeClient(String injectedName, Class injectedClass) {
        this.injectedName = injectedName;
        this.injectedClass = injectedClass;
        Set<String> names = new LinkedHashSet<>();
        for (Method method : injectedClass.getMethods()) {
            if (Modifier.isStatic(method.getModifiers())) {
                names.add(method.getName());
            }
        }
        StringBuilder js = new StringBuilder("(function(){var o={};function c(f,a){var r=JSON.parse(prompt(JSON.stringify({obj:")
                .append(JSONObject.quote(injectedName))
                .append(",func:f,args:Array.prototype.slice.call(a)})));return r.result;}");
        for (String name : names) {
            js.append("o[").append(JSONObject.quote(name)).append("]=function(){return c(")
                    .append(JSONObject.quote(name)).append(",arguments);};");
        }
        shim = js.append("window[").append(JSONObject.quote(injectedName)).append("]=o;})();").toString();
    }

    /** The page's object is set up again for each page, once it has loaded a quarter. */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress <= 25) {
            injected = false;
        } else if (!injected) {
            injected = true;
            view.evaluateJavascript(shim, null);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        JSONObject call;
        try {
            call = new JSONObject(message);
        } catch (JSONException e) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        if (!injectedName.equals(call.optString("obj"))) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
        result.confirm(invoke(view, call.optString("func"), call.optJSONArray("args")));
        return true;
    }

    private String invoke(WebView view, String name, JSONArray args) {
        int count = args == null ? 0 : args.length();
        JSONObject answer = new JSONObject();
        try {
            for (Method method : injectedClass.getMethods()) {
                Class<?>[] types = method.getParameterTypes();
                // Picks the first static method, in getMethods order, that has this name and
                // argument count, whatever the JavaScript types of the arguments. The library
                // instead keys its methods by a signature built from each argument's JavaScript
                // type, so it tells apart overloads that take the same number of arguments.
                if (!Modifier.isStatic(method.getModifiers()) || !method.getName().equals(name)
                        || types.length != count + 1 || !types[0].isInstance(view)) {
                    continue;
                }
                Object[] values = new Object[types.length];
                values[0] = view;
                for (int i = 0; i < count; i++) {
                    // A JavaScript function passed as an argument arrives here as null, because
                    // JSON.stringify writes functions inside arrays as null. The library instead
                    // hands such an argument to Java as a JsCallback.
                    values[i + 1] = convert(args.isNull(i) ? null : args.get(i), types[i + 1]);
                }
                Object value = method.invoke(null, values);
                return answer.put("code", 200).put("result", JSONObject.wrap(value)).toString();
            }
            return answer.put("code", 500).put("result", "no method " + name + " with " + count + " arguments").toString();
        } catch (JSONException | IllegalAccessException | InvocationTargetException | RuntimeException e) {
            Log.w(TAG, "call " + name + " failed", e);
            return "{\"code\":500,\"result\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            return type.isPrimitive() ? convert(0, type) : null;
        }
        if (type == String.class) {
            return value.toString();
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            if (type == int.class || type == Integer.class) {
                return number.intValue();
            } else if (type == long.class || type == Long.class) {
                return number.longValue();
            } else if (type == double.class || type == Double.class) {
                return number.doubleValue();
            } else if (type == float.class || type == Float.class) {
                return number.floatValue();
            }
        }
        if (type == boolean.class && !(value instanceof Boolean)) {
            return Boolean.parseBoolean(value.toString());
        }
        return value;
    }
}
