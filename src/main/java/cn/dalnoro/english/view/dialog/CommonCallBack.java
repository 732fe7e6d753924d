/*
 * Callback with three outcomes, success, failure and error, none carrying data.
 */
package cn.dalnoro.english.view.dialog;

public interface CommonCallBack {
    void onSuccess();
    void onFail();
    void onError();
}
