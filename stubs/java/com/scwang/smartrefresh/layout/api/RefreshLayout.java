// Stand-in for the SmartRefreshLayout 1.x library's RefreshLayout (com.scwang.smartrefresh.layout): only the members the app calls.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    void setEnableLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Shows the header and starts a refresh as if the user had pulled down. */
    void autoRefresh();

    void finishRefresh();

    void finishLoadMore();

    /** Ends the load and marks that there is no more data, until the next refresh. */
    void finishLoadMoreWithNoMoreData();
}
