/*
 * Wraps the course endpoints as asynchronous POST calls. Each method builds a fresh parameter map
 * and joins the shared domain with one path. It hands both to OkHttpUtils.postBodyAsync together
 * with the caller's callback and returns at once. Results reach the caller only through that
 * callback, so any follow-up work belongs in its methods.
 */
package cn.dalnoro.english.data;

import cn.dalnoro.english.okhttp.OkHttpListCallback;
import cn.dalnoro.english.okhttp.OkHttpObjectCallback;
import cn.dalnoro.english.okhttp.OkHttpUtils;

import java.util.HashMap;

/**
 * Course (unit) endpoints: its info and price, its lessons, a lesson's download address and the
 * home page's course cards.
 */
public class RequestConfigCourse {

    /**
     * Every path below is appended to this domain, so changing it moves all four endpoints at
     * once.
     */
    private static final String API_DOMAIN = "https://server.example";

    private static final String COURSE_INFO = "/api/course/info";
    private static final String COURSE_LESSONS = "/api/course/lessons";
    private static final String COURSE_DOWNLOAD = "/api/course/download";
    private static final String HOME_COURSES = "/api/course/home";

    /**
     * Sends the id under the key "courseId", the same key getCourseList uses; only the path tells
     * the two requests apart.
     */
    public static void getCourseInfo(long courseId, OkHttpObjectCallback<UnitInfoResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + COURSE_INFO, params, callback);
    }

    public static void getCourseList(long courseId, OkHttpObjectCallback<CourseBeanResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + COURSE_LESSONS, params, callback);
    }

    /**
     * Takes the id of one lesson (courseItemId), not of its course.
     */
    public static void getCourseDownLoadUrl(long courseItemId, OkHttpObjectCallback<CourseDownloadUrlResponse> callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("courseItemId", courseItemId);
        OkHttpUtils.postBodyAsync(API_DOMAIN + COURSE_DOWNLOAD, params, callback);
    }

    /**
     * The reply's data is the list of course cards itself.
     */
    public static void getHomeCourses(OkHttpListCallback<HomeCourse> callback) {
        // The map stays empty but is still posted, so the request goes out with no fields.
        HashMap<String, Object> params = new HashMap<>();
        OkHttpUtils.postBodyAsync(API_DOMAIN + HOME_COURSES, params, callback);
    }
}
