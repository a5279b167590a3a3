// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshListener (com.scwang.smartrefresh), not served here.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** 下拉刷新监听 */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
