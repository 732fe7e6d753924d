// Stand-in for the SmartRefreshLayout 1.x library's RefreshFooter (com.scwang.smartrefresh.layout): a view shown below the content while loading more.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /**
     * Tells the footer whether all data is loaded. Returns true when the footer shows that state
     * itself.
     */
    boolean setNoMoreData(boolean noMoreData);
}
