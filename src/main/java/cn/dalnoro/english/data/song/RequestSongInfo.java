/*
 * Requests song data from the server: the category list, one page of songs within a category, and
 * a single song's download URL. Each method fills a parameter map, posts it to API_DOMAIN plus an
 * endpoint through OkHttpUtils.postBodyAsync, and receives the parsed reply object through its
 * typed callback.
 */
package cn.dalnoro.english.data.song;

import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

public class RequestSongInfo {

    private static final String API_DOMAIN = "https://server.example";

    private static final String SONG_CATEGORY_URL = "/api/song/categorys";
    private static final String SONG_LIST_URL = "/api/song/list";
    private static final String SONG_DOWNLOAD_URL = "/api/song/download";

    public static void getSongCategories(OkHttpObjectCallback<SongCategoryResponse> callback) {
        // The map stays empty, so the category request carries no filter.
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtils.postBodyAsync(API_DOMAIN + SONG_CATEGORY_URL, params, callback);
    }

    public static void getSongList(String category, int skip, int limit, OkHttpObjectCallback<SongListResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // skip and limit are sent unchecked, so zero or negative values reach the server as given.
        params.put("category", category);
        params.put("skip", skip);
        params.put("limit", limit);

        OkHttpUtils.postBodyAsync(API_DOMAIN + SONG_LIST_URL, params, callback);
    }

    public static void getSongDownloadUrl(long id, OkHttpObjectCallback<SongUrlResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The id argument goes out under the key songId.
        params.put("songId", id);
        OkHttpUtils.postBodyAsync(API_DOMAIN + SONG_DOWNLOAD_URL, params, callback);
    }
}
