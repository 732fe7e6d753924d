/*
 * Serves files under the assets folder "web" for the local server and reads asset text, both
 * through the activity last passed to setCurrentActivity. That reference is weak, so it does not
 * keep the activity alive. setCurrentActivity must run before either reader is used.
 */
package cn.dalnoro.english.webview;

import android.util.Log;

import cn.dalnoro.english.BaseActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import org.nanohttpd.protocols.http.request.Method;
import org.nanohttpd.protocols.http.response.Response;
import org.nanohttpd.protocols.http.response.Status;

public class HttpContextManager {
    private static final String TAG = "HttpContextManager";
    private static WeakReference<BaseActivity> mCurrentActivity;

    public static Response loadContext(Method method, String url, Map<String, List<String>> params) {
        Log.d(TAG, "loadContext: " + url);
        // Maps the request path into the asset tree: "/index.html" and "index.html" both become
        // "web/index.html".
        if (url.startsWith("/")) {
            url = "web" + url;
        } else {
            url = "web" + "/" + url;
        }
        // Any segment equal to "..", split on slash or backslash, gives 404: "web/a/../b" is
        // refused, while "web/a..b" passes.
        if (!isInsideWebFolder(url)) {
            return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found");
        }
        try {
            InputStream inputStream = mCurrentActivity.get().getAssets().open(url);
            // The body is always sent as text/html, with its length taken from available() on the
            // asset stream.
            return Response.newFixedLengthResponse(Status.OK, "text/html", inputStream, inputStream.available());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A missing asset or any IOException on open ends here as 404.
        return Response.newFixedLengthResponse(Status.NOT_FOUND, "text/plain", "Not Found");
    }

    private static boolean isInsideWebFolder(String path) {
        for (String segment : path.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    public static String getFromAssets(String fileName) {
        String res = "";
        try (BufferedReader bufReader = new BufferedReader(new InputStreamReader(mCurrentActivity.get().getResources().getAssets().open(fileName)))) {
            String line = "";
            // Lines are joined with no separator, so "a\nb" yields "ab"; any failure returns
            // "====" instead of a partial result.
            while ((line = bufReader.readLine()) != null)
                res += line;
        } catch (Exception e) {
            e.printStackTrace();
            return "====";
        }
        return res;
    }

    public static void setCurrentActivity(BaseActivity baseActivity) {
        mCurrentActivity = new WeakReference<>(baseActivity);
    }
}
