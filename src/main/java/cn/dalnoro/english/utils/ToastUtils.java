package cn.dalnoro.english.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Call on the UI thread. A null context (a detached fragment) shows nothing.
     */
    public static void showToast(Context context, String text) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        if (context == null) {
            return;
        }
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * For callbacks on worker threads: the toast is posted to the UI thread.
     */
    public static void showToastOnUiThread(Context context, String text) {
        MAIN.post(() -> showToast(context, text));
    }
}
