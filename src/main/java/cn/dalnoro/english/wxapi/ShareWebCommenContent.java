package cn.dalnoro.english.wxapi;

/**
 * A web page to share to WeChat, as the forum page sends it (JSON: title, content, url, picUrl).
 * The thumbnail is picUrl when given, else the picture resource.
 */
public class ShareWebCommenContent extends ShareContent {
    public String title;
    public String content;
    public String url;
    public String picUrl;
    private int picResource;

    public void setPicResource(int picResource) {
        this.picResource = picResource;
    }

    @Override
    protected String getURL() {
        return url;
    }

    @Override
    protected int getShareWay() {
        return WeixinShareManager.WEIXIN_SHARE_WAY_WEBPAGE;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected String getContent() {
        return content;
    }

    @Override
    protected int getPicResource() {
        return picResource;
    }

    @Override
    protected String getPicUrlResource() {
        return picUrl;
    }
}
