// Stand-in for SmartRefreshLayout 1.0.x's OnLoadmoreListener (com.scwang.smartrefresh), not served here.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** 上拉加载监听 */
public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
