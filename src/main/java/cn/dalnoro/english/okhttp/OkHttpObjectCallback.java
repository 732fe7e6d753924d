/*
 * Callback variant that converts the data payload into a single T and passes it to onSuccess.
 */
package cn.dalnoro.english.okhttp;

import com.alibaba.fastjson.JSON;

public abstract class OkHttpObjectCallback<T> extends OkHttpCallBack<T> {

	public OkHttpObjectCallback(AuthFailListener authFailListener) {
		super(authFailListener);
	}

	@Override
	public void parseData(Object data) {
		// When T is NullData, the payload is ignored and a fresh NullData is delivered instead.
		if(getClassType() == NullData.class){
			onSuccess((T) new NullData());
			return;
		}
		onSuccess(JSON.parseObject(String.valueOf(data), getClassType()));
	}

	public abstract void onSuccess(T data);

	@Override
	public abstract void onFail(int code, String message);

}
