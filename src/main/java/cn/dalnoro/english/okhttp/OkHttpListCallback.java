/*
 * Callback variant that parses the data payload as a JSON array of T and hands the list to
 * onSuccess.
 */
package cn.dalnoro.english.okhttp;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.List;

public abstract class OkHttpListCallback<T> extends OkHttpCallBack {

	public OkHttpListCallback(AuthFailListener authFailListener) {
		super(authFailListener);
	}

	@Override
	public void parseData(Object data) {
		Log.e("JSON", "json:" + data);
		// String.valueOf turns the already parsed fastjson value back into JSON text before it is
		// parsed as typed elements.
		onSuccess(JSON.parseArray(String.valueOf(data), getClassType()));
	}

	public abstract void onSuccess(List<T> data);

	@Override
	public abstract void onFail(int code, String message);

}
