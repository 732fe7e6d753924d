// Stand-in for the SmartRefreshLayout 1.x library's RefreshKernel (com.scwang.smartrefresh.layout): the app's headers call none of its members.
package com.scwang.smartrefresh.layout.api;

/**
 * Handed to a header or footer when the layout measures it.
 */
public interface RefreshKernel {
}
