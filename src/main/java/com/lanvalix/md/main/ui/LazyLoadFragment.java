package com.lanvalix.md.main.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.ObjectUtils;
import app.stats.PageTracker;

import base.common.logger.AppLogger;

import com.lanvalix.md.base.ui.BaseFragment;

/**
 * 懒加载Fragment,用于实现Fragment内容懒加载功能
 */
public abstract class LazyLoadFragment extends BaseFragment {

    /* Fragment是否用户可见 */
    private boolean userVisible = false;

    /* Fragment view是否已可显示内容 */
    private boolean viewCreated = false;

    /* 标记是否有懒加载任务未执行 */
    private boolean pendingLazyLoad = false;

    protected abstract void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState);

    /**
     * fragment视图创建完成回调，之后将进行懒加载操作
     */
    @Override
    protected void initViews(View rootView, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewCreated = true;
        onViewReady(rootView, inflater, savedInstanceState);
        lazyLoad(userVisible);
    }

    /**
     * 可隐式调用，调用lazyLoad：如通过viewpager.setCurrentItem(),用户可见时才触发
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        lazyLoad(isVisibleToUser);

        if (pendingLazyLoad && isVisibleToUser) {
            pendingLazyLoad = false;
            onVisibleAgain();
        } else if (!isVisibleToUser && !viewCreated && getView() != null) {
            pendingLazyLoad = true;
        }
    }

    protected void onViewShow(boolean isFirst) {
        PageTracker.trackPage(PageTracker.getPageName(this), "LazyFragment onViewShow");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getUserVisibleHint()) {
            PageTracker.trackPage(PageTracker.getPageName(this), "LazyFragment onHiddenChanged");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            if (getUserVisibleHint()) {
                if (!ObjectUtils.isNull(getParentFragment()) && getParentFragment().isVisible()) {
                    PageTracker.trackPage(PageTracker.getPageName(this), "LazyFragment onResume");
                } else {
                    PageTracker.trackPage(PageTracker.getPageName(this), "LazyFragment onResume");
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    protected void onVisibleAgain() {

    }

    protected void lazyLoad(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            onViewShow(viewCreated);
            // 视图已创建、显示且未加载过数据，才执行懒加载操作
            if (viewCreated) {
                viewCreated = false;

                AppLogger.d("LazyFragment onLazyLoad:" + getModuleName());
                pendingLazyLoad = false;
                onLazyLoad();
            }
        }
    }

    /**
     * 用户可见且视图已创建时才加载
     */
    protected abstract void onLazyLoad();

}
