/*
 * Checks how OkHttpObjectCallback sorts a response envelope of resultCode, errorMsg and data into
 * its callbacks. Each answer() builds a fresh callback whose callbacks, and the auth action passed
 * to its constructor, append to the shared calls list, then feeds it one HTTP 200 body. The list's
 * order therefore records which path each body took.
 */
package cn.dalnoro.english.okhttp;

import static org.junit.Assert.assertEquals;

import cn.dalnoro.english.data.AppVersion;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.Test;

/** The envelope rules that every request of the app goes through. */
public class OkHttpCallBackTest {

    private final List<String> calls = new ArrayList<>();

    private void answer(String body) throws Exception {
        // The lambda passed to the constructor is the action run on an auth failure; it is
        // recorded as auth.
        OkHttpObjectCallback<AppVersion> callback = new OkHttpObjectCallback<AppVersion>(() -> calls.add("auth")) {
            @Override
            public void onSuccess(AppVersion data) {
                calls.add("success " + data.getVersionCode());
            }

            @Override
            public void onFail(int code, String des) {
                calls.add("fail " + code + " " + des);
            }

            @Override
            public void onNull(String des) {
                calls.add("null");
            }
        };
        Request request = new Request.Builder().url("https://server.example/api/config/android").build();
        // The callback is driven directly with no Call object; only the body differs between
        // answers.
        callback.onResponse(null, new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/json"), body)).build());
    }

    @Test
    public void routesEachKindOfAnswer() throws Exception {
        answer("{\"resultCode\":0,\"errorMsg\":\"\",\"data\":{\"versionCode\":8}}");
        // Code 0 with a non-empty errorMsg is routed to onFail with code 0, even though data is
        // present.
        answer("{\"resultCode\":0,\"errorMsg\":\"请稍后\",\"data\":{}}");
        // Code 0 with null data goes to onNull.
        answer("{\"resultCode\":0,\"errorMsg\":\"\",\"data\":null}");
        // 401 runs the auth action instead of onFail.
        answer("{\"resultCode\":401,\"errorMsg\":\"token\",\"data\":null}");
        answer("{\"resultCode\":5,\"errorMsg\":\"余额不足\",\"data\":null}");
        answer("{oops");
        answer("");
        // Seven bodies give six entries: the two malformed bodies together add only one, and it
        // starts with fail -3.
        assertEquals(6, calls.size());
        assertEquals("success 8", calls.get(0));
        assertEquals("fail 0 请稍后", calls.get(1));
        assertEquals("null", calls.get(2));
        assertEquals("auth", calls.get(3));
        assertEquals("fail 5 余额不足", calls.get(4));
        assertEquals(true, calls.get(5).startsWith("fail -3"));
    }
}
