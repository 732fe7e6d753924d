/*
 * Two parameterless POST requests for the discover tab. Each joins the shared domain with its own
 * path and passes the caller's typed callback to OkHttpUtils.postBodyAsync, which returns before
 * any reply arrives.
 */
package cn.dalnoro.english.data;

import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Discover tab: hot forum posts and the ids of the paid resources the account owns.
 */
public class RequestConfigFind {

    private static final String API_DOMAIN = "https://server.example";

    private static final String FORUM_AUTH_LIST = "/api/forum/authlist";
    private static final String FORUM_HOT = "/api/forum/hot";

    public static void getForumAuthList(OkHttpObjectCallback<AuthResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // An empty map is posted because the endpoint needs no arguments; the account is not named
        // in the parameters.
        OkHttpUtils.postBodyAsync(API_DOMAIN + FORUM_AUTH_LIST, params, callback);
    }

    public static void getForumHot(OkHttpObjectCallback<ForumHotBeanResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtils.postBodyAsync(API_DOMAIN + FORUM_HOT, params, callback);
    }
}
