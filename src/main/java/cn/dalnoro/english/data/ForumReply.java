package cn.dalnoro.english.data;

/**
 * A reply being written: the forum page names the post (and the reply answered, if any); the
 * dialog fills in the text and the local image and voice files, whose uploaded addresses are set
 * before sending.
 */
public class ForumReply {

    private long postId;
    private long replyId;
    private String context;
    private String imageLocalPath;
    private String voiceFileLocalPath;
    /**
     * Length of the voice recording.
     */
    private int voiceTime;
    private String imageUrl;
    /**
     * Address of the uploaded voice recording.
     */
    private String videoUrl;

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getReplyId() {
        return replyId;
    }

    public void setReplyId(long replyId) {
        this.replyId = replyId;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public String getVoiceFileLocalPath() {
        return voiceFileLocalPath;
    }

    public void setVoiceFileLocalPath(String voiceFileLocalPath) {
        this.voiceFileLocalPath = voiceFileLocalPath;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
