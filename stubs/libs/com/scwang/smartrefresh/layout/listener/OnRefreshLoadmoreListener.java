// Stand-in for SmartRefreshLayout 1.0.x's OnRefreshLoadmoreListener (com.scwang.smartrefresh), not served here.
package com.scwang.smartrefresh.layout.listener;

/** 刷新和加载监听 */
public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
