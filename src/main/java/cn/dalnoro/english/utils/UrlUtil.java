package cn.dalnoro.english.utils;

public class UrlUtil {

    /**
     * The file name at the end of a URL's path, without query or fragment:
     * "https://media.example/song/a1.mp4?t=1" gives "a1.mp4".
     */
    public static String getVideoName(String url) {
        if (url == null) {
            return "";
        }
        String path = url;
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int fragment = path.indexOf('#');
        if (fragment >= 0 && fragment < end) {
            end = fragment;
        }
        path = path.substring(0, end);
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
