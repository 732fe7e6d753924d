// Stand-in for the SmartRefreshLayout 1.x library's RefreshHeader (com.scwang.smartrefresh.layout): a view shown above the content while refreshing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
