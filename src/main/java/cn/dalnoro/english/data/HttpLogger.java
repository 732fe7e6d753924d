package cn.dalnoro.english.data;

import android.util.Log;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Sends OkHttp's request and response log lines to logcat.
 */
public class HttpLogger implements HttpLoggingInterceptor.Logger {

    private static final String TAG = "HttpLogger";

    @Override
    public void log(String message) {
        Log.d(TAG, message);
    }
}
