/*
 * Turns an OkHttp response into one outcome for a subclass. The body is parsed as a ServerData
 * envelope and routed by result code to parseData, onFail or onNull, or to the auth listener on
 * 401. Transport failures become onFail(-1), and malformed JSON becomes onFail(-3).
 */
package cn.dalnoro.english.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class OkHttpCallBack<T> implements Callback {

	private static final String TAG = OkHttpCallBack.class.getSimpleName();

	protected AuthFailListener authFailListener;

	public OkHttpCallBack(AuthFailListener authFailListener) {
		super();
		this.authFailListener = authFailListener;
	}

	/**
	 * Reads T from the runtime class's generic superclass. It works only when the concrete class
	 * directly extends a parameterized callback, such as an anonymous subclass of
	 * OkHttpObjectCallback<Foo>; with a plain Class as superclass the cast throws.
	 */
	protected Class<T> getClassType() {
		ParameterizedType parameterizedType = (ParameterizedType) getClass().getGenericSuperclass();
		return (Class<T>) parameterizedType.getActualTypeArguments()[0];
	}

	@Override
	public void onFailure(Call call, IOException e) {
		onFail(-1, "网络错误,请稍后再试!");
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		// 获取的是原始数据
		String data = response.body().string();

		// Bodies that are empty or one character long end here with no callback at all.
		if (data == null || data.length() < 2) {
			return;
		}

		try {
			ServerData serverData = JSON.parseObject(data, ServerData.class);

			if (serverData.getResultCode() == 0) { // 运行没有错误
				Object json = serverData.getData();
				// A non-empty errorMsg wins over the data even with code 0, and is reported as
				// onFail(0, msg).
				if (!(serverData.getErrorMsg() == null || serverData.getErrorMsg().length() <= 0)) { // 运行成功,但是有提示信息
					onFail(serverData.getResultCode(), serverData.getErrorMsg());
				} else if (json == null) {
					// errorMsg is null or empty here, so this passes either the fallback text or
					// an empty string.
					onNull(serverData.getErrorMsg() == null ? "error:data null" : serverData.getErrorMsg());
				} else {
					parseData(json);
				}
			} else if (serverData.getResultCode() == 401) {
				// With no listener set, a 401 produces no callback.
				if (authFailListener != null) {
					authFailListener.onAuthFail();
				}
			} else { // 运行有错误
				onFail(serverData.getResultCode(), serverData.getErrorMsg());
			}
		} catch (JSONException e) {
			onFail(-3, e.getMessage());
		}
	}

	public abstract void parseData(Object data);

	public abstract void onFail(int code, String message);

	public abstract void onNull(String message);
}
