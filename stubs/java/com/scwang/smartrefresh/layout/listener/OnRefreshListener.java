// Stand-in for the SmartRefreshLayout 1.x library's OnRefreshListener (com.scwang.smartrefresh.layout): only the members the app calls.
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
