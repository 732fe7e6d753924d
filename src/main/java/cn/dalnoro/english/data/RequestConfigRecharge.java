/*
 * Sends four account requests to one fixed host: the records list, the balance, a top-up and user
 * feedback. Each static method builds a fresh HashMap holding the caller's token and its own
 * fields. It then passes that map to OkHttpUtils.postBodyAsync with the host joined to one of the
 * path constants, plus a callback typed to the expected response bean. The methods share no state
 * and can be called in any order.
 */
package cn.dalnoro.english.data;

import android.os.Build;

import cn.dalnoro.english.mine.MoneyBean;
import cn.dalnoro.english.mine.PayContentBean;
import cn.dalnoro.english.mine.RecordBean;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Description:配置充值、到帐、交易记录请求，意见与反馈
 * -------------------------------------------------------------------
 */
public class RequestConfigRecharge {
    private static final String rechargelist = "/api/account/rechargelist";
    private static final String balance = "/api/account/balance";
    private static final String recharge = "/api/account/recharge";
    private static final String opinion = "/api/account/opinion";

    /**
     * 明细列表
     */
    public static final void rechargelist(String token, int skip, int limit, OkHttpObjectCallback<RecordBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The status filter is fixed at "S" for every call, so callers cannot ask for other
        // statuses through this method.
        params.put("status", "S");
        // skip and limit go into the body unchecked, so zero or negative values reach the server
        // exactly as given.
        params.put("skip", skip);
        params.put("limit", limit);
        OkHttpUtils.postBodyAsync("https://api.wordapp.example" + rechargelist, params, callback);
    }

    /**
     * 余额
     */
    public static final void balance(String token, OkHttpObjectCallback<MoneyBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        OkHttpUtils.postBodyAsync("https://api.wordapp.example" + balance, params, callback);
    }

    /**
     * 充值
     *
     * @param channel 支付方式
     */
    public static final void recharge(String token, String channel, double amount, String title, OkHttpObjectCallback<PayContentBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("channel", channel);
        // The device type is always sent as "ANDROID", whatever the caller passes.
        params.put("deviceType", "ANDROID");
        params.put("title", title);
        // The amount is put in the map as a boxed double, not as a formatted string.
        params.put("amount", amount);
        OkHttpUtils.postBodyAsync("https://api.wordapp.example" + recharge, params, callback);
    }

    /**
     * 意见与反馈
     */
    public static final void opinion(String token, String[] images, String feedback, String deviceId, OkHttpObjectCallback<PayContentBean> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", token);
        // The array itself goes into the map; how it is encoded into the body is decided by
        // OkHttpUtils.
        params.put("images", images);
        params.put("feedback", feedback);
        // The server receives this key exactly as it is spelled here, so any reader on the other
        // side must use the same spelling.
        params.put("deivceId", deviceId);
        params.put("deviceType", "ANDROID");
        // Build.MODEL is read at call time and gives the model string Android reports for the
        // device.
        params.put("mobileModel", Build.MODEL);
        OkHttpUtils.postBodyAsync("https://api.wordapp.example" + opinion, params, callback);
    }

}
