/*
 * A single parameterless POST whose reply reaches the caller only through the typed callback.
 */
package cn.dalnoro.english.data;

import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Invite figures of the signed-in account.
 */
public class RequestConfigInvite {

    private static final String API_DOMAIN = "https://server.example";

    private static final String RECOMMEND_INFO = "/api/invite/info";

    public static void getRecommendInfo(OkHttpObjectCallback<RecommendInfoResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // No fields are sent, so nothing here picks the account.
        OkHttpUtils.postBodyAsync(API_DOMAIN + RECOMMEND_INFO, params, callback);
    }
}
