package cn.dalnoro.english.data;

/**
 * One lesson tile of a course. auth and unlock come from the server; onDownLoad and progress are
 * the tile's local download state.
 */
public class CourseBean {

    private long id;
    /**
     * Version of the lesson's zip; a newer one than the saved version file offers an update.
     */
    private int version;
    private boolean auth;
    private boolean unlock;

    private boolean onDownLoad;
    private int progress;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isAuth() {
        return auth;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public void setUnlock(boolean unlock) {
        this.unlock = unlock;
    }

    public boolean isOnDownLoad() {
        return onDownLoad;
    }

    public void setOnDownLoad(boolean onDownLoad) {
        this.onDownLoad = onDownLoad;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
