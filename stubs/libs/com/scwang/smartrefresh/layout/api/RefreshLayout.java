// Stand-in for SmartRefreshLayout 1.0.x's RefreshLayout (com.scwang.smartrefresh), not served here.
package com.scwang.smartrefresh.layout.api;

/**
 * 刷新布局交给监听者的接口：结束刷新、结束加载、是否已全部加载
 */
public interface RefreshLayout {

    /**
     * These methods return void here. The library's versions return the RefreshLayout for
     * chaining.
     */
    void finishRefresh();

    /** delayed 毫秒后结束刷新 */
    void finishRefresh(int delayed);

    void finishLoadmore();

    /** delayed 毫秒后结束加载 */
    void finishLoadmore(int delayed);

    /** true：没有更多数据，不再上拉加载 */
    void setLoadmoreFinished(boolean finished);
}
