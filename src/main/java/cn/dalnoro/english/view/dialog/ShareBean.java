package cn.dalnoro.english.view.dialog;

/**
 * What ShareDialog shares: the poster image's URL.
 */
public class ShareBean {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
