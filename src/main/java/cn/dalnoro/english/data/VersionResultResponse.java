/*
 * Holds one AppVersion under the field apk, with plain accessors.
 */
package cn.dalnoro.english.data;

public class VersionResultResponse {
    private AppVersion apk;

    public AppVersion getApk() {
        return apk;
    }

    public void setApk(AppVersion apk) {
        this.apk = apk;
    }
}
