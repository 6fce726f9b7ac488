/*
 * Horizontal strip of newly matched users that falls back to an empty view when there are none.
 * Until it has adapter items, or until setNewMatchEmptyView has been called once, it measures
 * itself at zero height. The first non-empty list grows the strip's height from 0 to its measured
 * height over 200 ms. Once that grow step has ended and the view has been attached twice, a
 * one-time layout animation plays as the users are handed to the adapter. Any later non-empty list
 * goes straight to the adapter with no animation.
 */
package com.lanvalix.md.main.chats.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.data.model.LikedUserInfo;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.main.chats.adapter.MDConvNewMatchUserAdapter;
import com.lanvalix.utils.DimenConstants;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import java.util.List;

import widget.md.view.swiperefresh.FastRecyclerView;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * new match users
 */
public class NewMatchUserLayout extends LinearLayout {

    public NewMatchUserLayout(Context context) {
        super(context);
    }

    public NewMatchUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewMatchUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always reports that it can scroll horizontally; the super call runs, but its result is
     * ignored.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        super.canScrollHorizontally(direction);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Asks every ancestor not to intercept this gesture, so horizontal swipes on the strip are
        // not taken over by a scrolling parent.
        requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Set by the first setNewMatchEmptyView call, whether the list is empty or not; together with
     * hasAdapterItems it stops the zero-height collapse in onMeasure.
     */
    private boolean emptyViewShown = false;

    private RecyclerView matchList;
    private FastRecyclerView recommendList;

    private MDConvNewMatchUserAdapter matchAdapter;
    private List<LikedUserInfo> matchUsers;
    private View emptyView;
    private View.OnClickListener emptyClickListener;

    // 列表入场动画需等待两次 attach 及展开动画结束
    private int attachCount = 0;
    /**
     * entranceFinished turns true when the grow animation ends, and entranceStarted makes the
     * entrance play once and freezes attachCount after that.
     */
    private boolean entranceFinished = false;
    private boolean entranceStarted = false;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!entranceStarted) {
            // Attaches are counted only until the entrance starts; the entrance needs attachCount
            // to reach 2.
            attachCount++;
        }
        tryPlayEntranceAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        emptyView = findViewById(R.id.id_new_match_empty_view);
        ImageView emptyImage = (ImageView) findViewById(R.id.id_new_match_empty_iv);

        recommendList = (FastRecyclerView) findViewById(R.id.id_recommend_rv);
        recommendList.createOrientedLayoutManager(0);
        recommendList.addItemDecoration(new SpacingItemDecoration(getContext()));
        matchAdapter = new MDConvNewMatchUserAdapter(getContext());
        recommendList.setAdapter(matchAdapter);

        // emptyClickListener is usually still null at inflate time, so setEmptyViewOnClickListener
        // applies the listener again when it is set later.
        ViewUtil.setOnClickListener(emptyView, emptyClickListener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces an exact height of 0, so the strip takes no space before any data or empty state
        // exists.
        if (!hasAdapterItems() && !emptyViewShown) {
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setEmptyViewOnClickListener(View.OnClickListener emptyClickListener) {
        this.emptyClickListener = emptyClickListener;
        ViewUtil.setOnClickListener(emptyView, this.emptyClickListener);
    }

    public void setNewMatchEmptyView(List<LikedUserInfo> newLists) {
        if (ObjectUtils.isNotEmptyCollection(newLists)) {
            // Lists of more than ten users get one extra LikedUserInfo(null) added to the caller's
            // own list, so 11 users become 12 items.
            if (newLists.size() > 10) {
                newLists.add(new LikedUserInfo(null));
            }
            matchUsers = newLists;
            ViewVisibleUtils.setVisibleInVisible(recommendList, true);
            ViewVisibleUtils.setVisibleGone(emptyView, false);

            //缩放显示列表View
            if (!emptyViewShown) {
                emptyViewShown = true;
                // If the view has not been measured yet (height 0), the target height comes from
                // ViewUtil.getMeasuredHeight instead.
                int h = getMeasuredHeight();
                ObjectAnimator animator = ObjectAnimator.ofInt(this, "scaleY",
                        new int[]{0, h == 0 ? ViewUtil.getMeasuredHeight(this) : h});
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Object animatedValue = animation.getAnimatedValue();
                        int newHeight = (Integer) animatedValue;
                        // Each animated value is written as the layout height, and requestLayout
                        // re-measures the strip, so the strip visibly grows from 0 to the target
                        // height.
                        getLayoutParams().height = newHeight;
                        requestLayout();

                        if (ObjectUtils.isNotNull(matchList)) {
                            matchList.invalidate();
                        }
                    }
                });
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Marks the grow step as done and retries the entrance, which still waits
                        // if there has been only one attach so far.
                        entranceFinished = true;
                        tryPlayEntranceAnimation();
                    }
                });
                animator.setDuration(200L);
                animator.start();
            } else {
                //列表已显示
                recommendList.setLayoutAnimation(null);
                if (ObjectUtils.isNotNull(matchAdapter)) {
                    matchAdapter.setUsers(newLists);
                }
            }
        } else {
            // Empty or null data hides the list and shows the clickable empty view in its place.
            ViewVisibleUtils.setVisibleInVisible(recommendList, false);
            ViewVisibleUtils.setVisibleGone(emptyView, true);
        }
        // Set in both branches, so even an empty result keeps onMeasure from collapsing the strip.
        emptyViewShown = true;
    }

    private void tryPlayEntranceAnimation() {
        // On first show, users reach the adapter only here, after the controller is set, so the
        // layout animation covers the first children laid out.
        if (ObjectUtils.isNotNull(matchAdapter) && ObjectUtils.isNotEmptyCollection(matchUsers)
                && attachCount >= 2 && entranceFinished && !entranceStarted) {
            entranceStarted = true;
            Context context = getContext();
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.new_match_layout_animation_layout);
            recommendList.setLayoutAnimation(controller);
            matchAdapter.setUsers(matchUsers);
        }
    }

    protected boolean hasAdapterItems() {
        return (ObjectUtils.isNotNull(matchAdapter) && matchAdapter.getItemCount() > 0);
    }

    /**
     * Spaces items dimenMargin6 on each side and gives the outer edges dimenMargin16. With 5 items
     * left to right, item 0 gets 16 on the left and item 4 gets 16 on the right; right-to-left
     * mirrors this.
     */
    private static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        final boolean isRtl;

        SpacingItemDecoration(Context context) {
            isRtl = ActivityUiUtils.isRtl(context);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            int left = DimenConstants.dimenMargin6;
            int right = DimenConstants.dimenMargin6;
            if (position == 0) {
                if (isRtl) {
                    right = DimenConstants.dimenMargin16;
                } else {
                    left = DimenConstants.dimenMargin16;
                }
            } else if (position == parent.getAdapter().getItemCount() - 1) {
                if (!isRtl) {
                    right = DimenConstants.dimenMargin16;
                } else {
                    left = DimenConstants.dimenMargin16;
                }
            }
            outRect.set(left, 0, right, 0);
        }
    }
}
