/*
 * Carries the update check's reply as plain getters and setters. The numeric version is stored as
 * text, so it must be parsed before comparing. Compared as text, "10" sorts before "9".
 */
package cn.dalnoro.english.data;

/**
 * The newest apk offered by the update check. versionCode is a number in text form.
 */
public class AppVersion {

    private String versionCode;
    private String versionName;
    private String fileUrl;
    /**
     * Bytes.
     */
    private long fileSize;
    private String releaseNote;

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    /**
     * A primitive long, so it reads 0 when the size is absent.
     */
    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getReleaseNote() {
        return releaseNote;
    }

    public void setReleaseNote(String releaseNote) {
        this.releaseNote = releaseNote;
    }
}
