/*
 * Pager adapter that creates each page view through createView once per position and caches it in
 * a SparseArray. When the pager asks for that position again, the cached view is reused.
 * destroyItem only removes the view from the container, so the cache keeps it for later reuse.
 */
package com.lanvalix.md.base.ui;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public abstract class BasePagerAdapter<T extends View> extends PagerAdapter {
    protected SparseArray<T> views = new SparseArray<>();

    private static void detachFromParent(View view) {
        if (null != view) {
            ViewGroup parentViewGroup = (ViewGroup) view.getParent();
            if (null != parentViewGroup) {
                parentViewGroup.removeView(view);
            }
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(position);
        if (view == null) {
            view = createView(container, position);
            views.put(position, (T) view);
        }
        // A cached view may still be attached to an earlier parent. Detaching it first prevents
        // adding a view that already has a parent.
        detachFromParent(view);
        container.addView(view);
        return view;
    }

    protected abstract T createView(ViewGroup container, int position);

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The view itself is the page key, because instantiateItem returns the view.
        return view == object;
    }

    public T getView(int position) {
        return views.get(position);
    }
}
