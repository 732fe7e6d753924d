package cn.dalnoro.english.data;

/**
 * Saved "downloaded" flag of each course tile, indexed by tile position (26 letter tiles); kept
 * as JSON by PreferenceUtils.
 */
public class DownloadListStateBean {

    private boolean[] list = new boolean[26];

    public boolean[] getList() {
        return list;
    }

    public void setList(boolean[] list) {
        this.list = list;
    }
}
