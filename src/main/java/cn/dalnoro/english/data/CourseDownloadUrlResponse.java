package cn.dalnoro.english.data;

/**
 * Reply of getCourseDownLoadUrl: where the lesson's zip is fetched from.
 */
public class CourseDownloadUrlResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
