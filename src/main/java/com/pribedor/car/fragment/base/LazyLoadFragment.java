/*
 * Tracks whether a pager page is visible and calls the subclass's lazyLoad every time the page
 * becomes visible. This can happen before the view exists, so lazyLoad needs its own guards.
 */
package com.pribedor.car.fragment.base;

/**
 * 懒加载Fragment:放在ViewPager中,对用户可见时才调用lazyLoad()加载数据
 * 子类在lazyLoad()中判断视图已创建、isVisible为true且未加载过时再加载
 */
public abstract class LazyLoadFragment extends BaseFragment {

    //当前是否对用户可见
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    /**
     * 加载数据
     */
    protected abstract void lazyLoad();
}
