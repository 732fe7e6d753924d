/*
 * Sends picture book requests to the server as static calls. Each method builds a HashMap of body
 * parameters, joins API_DOMAIN with one endpoint path, and passes both with the caller's callback
 * to OkHttpUtils.postBodyAsync. The methods return nothing, so results reach callers only through
 * the callback. Typed callbacks receive a PictureBookListResponse, PictureBookDownloadUrlResponse
 * or PictureBookBeanResponse; the share call takes a string callback instead.
 */
package cn.dalnoro.english.data.book;

import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpStringCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

public class RequestBookInfo {

    /**
     * Each endpoint path below is appended to this base, so changing it moves all four requests.
     */
    private static final String API_DOMAIN = "https://server.example";

    private static final String PICTURE_BOOK_LIST = "/api/picturebook/list";
    private static final String PICTURE_BOOK_SHARE = "/api/picturebook/share";
    private static final String PICTURE_BOOK_DL_URL = "/api/picturebook/download";
    private static final String PICTURE_BOOK_INFO = "/api/picturebook/info";

    /**
     * skip, limit and vip go into the body unchanged; nothing checks their range, so zero or
     * negative values reach the server as given.
     */
    public static void pictureBookList(int skip, int limit, int vip, OkHttpObjectCallback<PictureBookListResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("skip", skip);
        params.put("limit", limit);
        params.put("vip", vip);

        OkHttpUtils.postBodyAsync(API_DOMAIN + PICTURE_BOOK_LIST, params, callback);
    }

    /**
     * Only the id is sent, and the reply reaches the callback as a string rather than a parsed
     * object.
     */
    public static void pictureBookShare(long pictureBookId, OkHttpStringCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pictureBookId", pictureBookId);

        OkHttpUtils.postBodyAsync(API_DOMAIN + PICTURE_BOOK_SHARE, params, callback);
    }

    /**
     * The download, share and info calls send the same single pictureBookId key and differ only in
     * endpoint and callback type.
     */
    public static void pictureBookDlUrl(long pictureBookId, OkHttpObjectCallback<PictureBookDownloadUrlResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pictureBookId", pictureBookId);

        OkHttpUtils.postBodyAsync(API_DOMAIN + PICTURE_BOOK_DL_URL, params, callback);
    }

    public static void pictureBookInfo(long pictureBookId, OkHttpObjectCallback<PictureBookBeanResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("pictureBookId", pictureBookId);

        OkHttpUtils.postBodyAsync(API_DOMAIN + PICTURE_BOOK_INFO, params, callback);
    }
}
