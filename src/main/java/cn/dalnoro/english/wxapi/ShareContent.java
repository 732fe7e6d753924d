/*
 * Abstract set of getters describing a share: link, share way, title, text, and a picture given as
 * resource id or URL.
 */
package cn.dalnoro.english.wxapi;

/**
 * Function:    微信分享的内容
 */
public abstract class ShareContent {
    protected abstract String getURL();
    protected abstract int getShareWay();
    protected abstract String getTitle();
    protected abstract String getContent();
    protected abstract int getPicResource();
    protected abstract String getPicUrlResource();
}
