/*
 * Horizontal recommendation strip that claims horizontal touch gestures from its parents. It
 * measures itself at zero height until its list has an adapter with items. The inner list is found
 * at inflate time and is exposed through getRecyclerView.
 */
package com.lanvalix.md.main.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.game.friends.android.R;

import widget.md.view.swiperefresh.FastRecyclerView;

public class NearByRecommendLayout extends LinearLayout {

    private FastRecyclerView recommendList;

    public NearByRecommendLayout(Context context) {
        super(context);
    }

    public void setItemType(int genderType) {

    }

    public RecyclerView getRecyclerView() {
        return recommendList;
    }

    /**
     * Returns false before inflation, when the list is still null, and when the adapter is missing
     * or has no items.
     */
    protected boolean hasItems() {
        if (null != recommendList) {
            RecyclerView.Adapter adapter = recommendList.getAdapter();
            return null != adapter && adapter.getItemCount() > 0;
        }
        return false;
    }

    public NearByRecommendLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearByRecommendLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always reports that it can scroll horizontally; the super result is ignored.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        super.canScrollHorizontally(direction);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stops ancestors from intercepting the gesture, so horizontal swipes reach the inner
        // list.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        recommendList = (FastRecyclerView) findViewById(R.id.id_recommend_rv);
        recommendList.createOrientedLayoutManager(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no items the height is forced to exactly 0, so the strip takes no space; once items
        // exist, measuring follows the parent's specs again.
        if (hasItems()) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        }
    }
}
