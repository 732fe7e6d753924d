/*
 * Holds one hot post's fields for display, filled through getter and setter pairs. Counts and
 * flags are primitives, so missing keys read as 0. Object fields stay null when absent.
 */
package cn.dalnoro.english.data;

import java.util.List;

/**
 * One hot forum post. vip 60 marks a post tied to a paid resource (authType, authId).
 */
public class ForumHotBean {

    /**
     * Identifies the post, for example for opening or replying to it.
     */
    private long postId;
    private String title;
    /**
     * Tag shown in brackets before the title.
     */
    private String rise;
    private String context;
    private String nickname;
    private String avatar;
    /**
     * A plain int copied from the reply; nothing here counts clicks.
     */
    private int clickCount;
    private int replyCount;
    /**
     * Cover picture address, kept apart from the images list.
     */
    private String videoImage;
    /**
     * May be null; imageCount is stored apart from this list, and nothing here keeps the two
     * equal.
     */
    private List<String> images;
    private int imageCount;
    /**
     * Compared as a plain int; nothing here checks the other codes.
     */
    private int vip;
    private String authType;
    /**
     * Reads 0 when absent; it goes together with authType.
     */
    private long authId;

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRise() {
        return rise;
    }

    public void setRise(String rise) {
        this.rise = rise;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getClickCount() {
        return clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public int getImageCount() {
        return imageCount;
    }

    public void setImageCount(int imageCount) {
        this.imageCount = imageCount;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public long getAuthId() {
        return authId;
    }

    public void setAuthId(long authId) {
        this.authId = authId;
    }
}
