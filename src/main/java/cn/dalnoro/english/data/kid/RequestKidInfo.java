/*
 * Posts kid actions to the server: marking an item collected or not, and recording a study entry.
 * Each method builds a parameter map and passes it with the string callback to
 * OkHttpUtils.postBodyAsync, so replies arrive as raw strings.
 */
package cn.dalnoro.english.data.kid;

import android.util.Log;

import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

public class RequestKidInfo {

    private static final String API_DOMAIN = "https://server.example";

    private static final String FAVOR_URL = "/api/kid/collect";
    private static final String STUDY = "/api/kid/study";

    /**
     * 点击收藏按钮
     */
    public static void favor(String type, long targetId, boolean isCollect, OkHttpStringCallback stringCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("targetId", targetId);
        // Logs the flag at warning level under the favor tag before sending, so each toggle shows
        // in logcat.
        Log.w("favor", "is collect: " + isCollect);
        params.put("collect", isCollect);

        OkHttpUtils.postBodyAsync(API_DOMAIN + FAVOR_URL, params, stringCallback);
    }

    /*
     * 记录学习记录
     */
    public final static void kidStudy(String type, long classId, OkHttpStringCallback stringCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("type", type);
        // classId is sent under the key id, not classId.
        params.put("id", classId);
        // flag is fixed at 0 for every study record; callers have no way to set it.
        params.put("flag", 0);
        OkHttpUtils.postBodyAsync(API_DOMAIN + STUDY, params, stringCallback);
    }
}
