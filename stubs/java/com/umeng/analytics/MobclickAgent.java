// Stand-in for Umeng analytics (com.umeng.analytics): a plain stand-in; no page is recorded.
package com.umeng.analytics;

public final class MobclickAgent {
    public enum PageMode {
        AUTO
    }

    private MobclickAgent() {
    }

    public static void setPageCollectionMode(PageMode mode) {
    }
}
