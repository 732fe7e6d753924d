package cn.dalnoro.english.data;

/**
 * Reply of uploadImg: the address of the stored image.
 */
public class HeadImageInfo {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
