/*
 * Static helpers that build and send HTTP GET and POST requests. The blocking helpers return the
 * response body text on a 2xx status and an empty string otherwise. The asynchronous helpers
 * encode their input as a raw JSON string, a JSON-serialized map, a form or a multipart body, then
 * hand the reply to a callback, usually an OkHttpCallBack that parses the server's result-code
 * envelope. Some of them add a token header from EduApplication.getToken and a devicetype header,
 * and the map-to-JSON variant also logs traffic through HttpLogger.
 */
package cn.dalnoro.english.okhttp;

import android.util.Log;

import cn.dalnoro.english.EduApplication;
import cn.dalnoro.english.data.HttpLogger;
import cn.dalnoro.english.utils.StringTools;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Every method builds its own OkHttpClient. A null action runs the call synchronously on the
 * calling thread and closes the response unread; otherwise callbacks run on an OkHttp worker thread.
 * Exceptions are printed, not rethrown.
 */
public class OkHttpUtils {
    private static final String TAG = "OkHttpUtils";

    /**
     * Blocks the calling thread. It returns the body text on a 2xx status and "" on any other
     * status or on an exception, so callers cannot tell an empty body from a failure.
     */
    public static String get(String url) {
        String resp = "";
        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                resp = response.body().string();
            } else {
                // The body is never read on this path, so closing it releases the connection.
                response.close();
                Log.w(TAG, "fail to get response");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resp;
    }

    /**
     * Sends bodyParams verbatim as the JSON body. It adds no token or devicetype headers and does
     * no logging, unlike the map overloads.
     */
    public static void postBodyAsync(String url, String bodyParams, OkHttpCallBack action) {

        OkHttpClient client = new OkHttpClient();

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        // create encodes the string in the charset named by the media type, here UTF-8.
        RequestBody body = RequestBody
                .create(mediaType, bodyParams);

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        Call call = client.newCall(request);
        try {
            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates with no extra headers.
     */
    public static void postBodyAsync(String url, HashMap<String, Object> params, OkHttpCallBack action) {
        postBodyAsync(url, null, params, action);
    }

    /**
     * Serializes params with fastjson into a JSON body. Caller headers, then token and devicetype,
     * are attached before sending.
     */
    public static void postBodyAsync(String url, HashMap<String, Object> header, HashMap<String, Object> params, OkHttpCallBack action) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level logs headers and full bodies in both directions, including the token header
        // added below.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient().newBuilder()
                .addNetworkInterceptor(logging)
                .build();

        MediaType mediaType = MediaType.parse("application/json;charset=utf-8");
        RequestBody body = RequestBody
                .create(mediaType, JSON.toJSONString(params));

        Request.Builder builder = new Request.Builder()
                .url(url)
                .post(body);

        // addHeader appends rather than replaces, so a caller-supplied token or devicetype header
        // is sent alongside the ones added after it.
        if (header != null && header.size() > 0) {
            for (String key : header.keySet()) {
                builder.addHeader(key, String.valueOf(header.get(key)));
            }
        }
        String token = EduApplication.getToken();
        // The token header is omitted whenever StringTools.isEmpty rejects the stored token.
        if (!StringTools.isEmpty(token)) {
            builder.addHeader("token", token);
        }
        builder.addHeader("devicetype", "ANDROID");
        Request request = builder.build();

        Call call = client.newCall(request);
        try {
            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Form-encoded POST for a plain OkHttp Callback, so the reply is not run through the
     * ServerData envelope.
     */
    public static void postAsync(String url, HashMap<String, Object> params, Callback action) {
        OkHttpClient client = new OkHttpClient();

        try {
            Request.Builder builder = new Request.Builder();
            FormBody.Builder formBuilder = new FormBody.Builder();
            // Each value goes through String.valueOf, so a null value is sent as the text "null".
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    formBuilder.add(key, String.valueOf(params.get(key)));
                }
            }

            Request request = builder.url(url)
                    .header("User-Agent", "OkHttp/Android")
                    .addHeader("Content-Type", "application/json;charset=UTF-8;")
                    .addHeader("Accept", "application/json;charset=UTF-8;")
                    .post(formBuilder.build()).build();
            Call call = client.newCall(request);
            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same form POST as the overload above, but typed for OkHttpCallBack so the reply is parsed as
     * a ServerData envelope. A literal null action selects this overload, because OkHttpCallBack
     * is the more specific type.
     */
    public static void postAsync(String url, HashMap<String, Object> params, OkHttpCallBack action) {
        OkHttpClient client = new OkHttpClient();

        try {
            Request.Builder builder = new Request.Builder();
            FormBody.Builder formBuilder = new FormBody.Builder();
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    formBuilder.add(key, String.valueOf(params.get(key)));
                }
            }

            Request request = builder.url(url)
                    .header("User-Agent", "OkHttp/Android")
                    .addHeader("Content-Type", "application/json;charset=UTF-8;")
                    .addHeader("Accept", "application/json;charset=UTF-8;")
                    .post(formBuilder.build()).build();
            Call call = client.newCall(request);
            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multipart upload with 45-second connect, read and write timeouts. Only the key named "file"
     * becomes an image part read from the path in its value; every other key becomes a text field.
     */
    public static void postImageAsync(String url, HashMap<String, Object> params, OkHttpCallBack action) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(45, TimeUnit.SECONDS)
                .readTimeout(45, TimeUnit.SECONDS)
                .writeTimeout(45, TimeUnit.SECONDS)
                .build();
        try {
            MediaType imageType = MediaType.parse("image/*");
            // Sent as multipart/form-data. With no parts at all, build() throws and the catch
            // swallows it, so no callback runs.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    if ("file".equals(key)) {
                        // The part's filename is the last path segment, so /sdcard/a/p.jpg is sent
                        // as p.jpg.
                        File f = new File(String.valueOf(params.get(key)));
                        // The file is read when the body is written, not here, so a missing file
                        // fails during the call and reaches onFailure when enqueued.
                        RequestBody fileBody = RequestBody.create(imageType, f);
                        bodyBuilder.addFormDataPart(key, f.getName(), fileBody);
                    } else {
                        bodyBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
                    }
                }
            }

            Request request = new Request.Builder().url(url)
                    .post(bodyBuilder.build()).build();


            Call call = client.newCall(request);

            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Multipart upload of one file under the field "file", typed by guessMimeType and placed
     * before the params text fields.
     */
    public static void postVideoAsync(String url, String filePath, HashMap<String, Object> params, OkHttpCallBack action) {
        OkHttpClient client = new OkHttpClient();
        try {


            File file = new File(filePath);
            // Extensions the JDK filename map does not know fall back to application/octet-stream.
            MediaType mediaType = MediaType.parse(guessMimeType(filePath));

            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if (filePath != null) {
                RequestBody fileBody = RequestBody.create(mediaType, file);
                bodyBuilder.addFormDataPart("file", file.getName(), fileBody);
            }
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    bodyBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
                }
            }

            Request request = new Request.Builder().url(url)
                    .post(bodyBuilder.build()).build();


            Call call = client.newCall(request);

            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same multipart body as postVideoAsync, then also sends the token and devicetype
     * headers.
     */
    public static void postFileAsync(String url, String filePath, HashMap<String, Object> params, OkHttpCallBack action) {
        OkHttpClient client = new OkHttpClient();
        try {
            File file = new File(filePath);
            MediaType mediaType = MediaType.parse(guessMimeType(filePath));
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if (filePath != null) {
                RequestBody fileBody = RequestBody.create(mediaType, file);
                bodyBuilder.addFormDataPart("file", file.getName(), fileBody);
            }
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    bodyBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
                }
            }

            Request.Builder builder = new Request.Builder().url(url)
                    .post(bodyBuilder.build());
            // addHeader rejects a null value, so a missing token throws here, and the catch ends
            // the upload with no callback.
            builder.addHeader("token", EduApplication.getToken());
            builder.addHeader("devicetype", "ANDROID");
            Request request = builder.build();


            Call call = client.newCall(request);

            if (action == null) {
                call.execute().close();
            }else {
                call.enqueue(action);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the content type from the path's extension in the JDK's filename map and replaces a
     * null result with the generic binary type.
     */
    private static String guessMimeType(String path) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = fileNameMap.getContentTypeFor(path);
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * Sends the params text fields first, then one part per path in list. Every file part is named
     * "file", so the server receives repeated file fields in list order.
     */
    public static void postMultiImageAsync(String url, List<String> list, HashMap<String, Object> params, OkHttpCallBack action) {
        OkHttpClient client = new OkHttpClient();
        try {
            MediaType imageType = MediaType.parse("image/*");
            // With both params and list empty there are no parts, so build() throws and the catch
            // leaves the callback unrun.
            MultipartBody.Builder bodyBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);
            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    bodyBuilder.addFormDataPart(key, String.valueOf(params.get(key)));
                }
            }
            if (list != null && list.size() > 0) {
                for (String path : list) {
                    File f = new File(path);
                    RequestBody fileBody = RequestBody.create(imageType, f);
                    bodyBuilder.addFormDataPart("file", f.getName(), fileBody);
                }
            }

            Request request = new Request.Builder().url(url)
                    .post(bodyBuilder.build()).build();


            Call call = client.newCall(request);

            if (action == null)
                call.execute().close();
            else
                call.enqueue(action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocking POST of a body the caller built, with the same result rule as get: body text on a
     * 2xx status, otherwise "".
     */
    public static String post(RequestBody paramBody, String url) {
        String ret = "";

        OkHttpClient client = new OkHttpClient();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .post(paramBody)
                    .build();
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ret = response.body().string();
            } else {
                response.close();
                Log.w(TAG, "error on post");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Same flow as post, but the request is built outside the try. A malformed url therefore
     * throws to the caller instead of yielding "".
     */
    public static String postImage(RequestBody paramBody, String url) {
        String ret = "";

        OkHttpClient client = new OkHttpClient();

        Request request = new Request.Builder()
                .url(url)
                .post(paramBody)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                ret = response.body().string();
            } else {
                response.close();
                Log.w(TAG, "error on post image");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }


}
