/*
 * Callback variant that hands the data payload back to onSuccess, re-serialized as a JSON string.
 */
package cn.dalnoro.english.okhttp;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

public abstract class OkHttpStringCallback extends OkHttpCallBack {

	public OkHttpStringCallback(AuthFailListener authFailListener) {
		super(authFailListener);
	}



	@Override
	public void parseData(Object data) {
		// WriteMapNullValue keeps keys whose values are null in the output instead of dropping
		// them.
		onSuccess(JSON.toJSONString(data, SerializerFeature.WriteMapNullValue));
	}

	public abstract void onSuccess(String data);

	@Override
	public abstract void onFail(int code, String message);

}
