/*
 * Single no-argument hook that OkHttpCallBack invokes when the server reports result code 401.
 */
package cn.dalnoro.english.okhttp;

public interface AuthFailListener {

	void onAuthFail();

}
