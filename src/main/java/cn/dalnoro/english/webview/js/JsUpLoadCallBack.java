/*
 * Receives an activity result forwarded as request code, result code and data Intent.
 */
package cn.dalnoro.english.webview.js;

import android.content.Intent;

public interface JsUpLoadCallBack {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
