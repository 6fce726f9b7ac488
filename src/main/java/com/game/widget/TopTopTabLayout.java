/*
 * Shows one equal-width text tab per page title of a ViewPager's adapter and keeps the chosen tab
 * and the shown page in step in both directions. setupWithViewPager builds the tabs and hooks a
 * page-change listener, and that listener and each tab's click both end in selectTab. selectTab
 * records the chosen position and reports it to the OnTabSelectedListener. The class itself never
 * restyles a tab, so any highlight is up to the listener through each Tab's text view.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of text tabs for the pages of a ViewPager, one per page title. Tapping a tab shows its page
 * and paging selects its tab; the listener hears selections with each tab's text view.
 */
public class TopTopTabLayout extends LinearLayout {

    /**
     * Callbacks from selectTab: a change to another tab gives onTabUnselected for the old tab (if
     * any) and then onTabSelected for the new one, while picking the current tab again gives only
     * onTabReselected.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final int position;
        private final TextView tabTextView;

        Tab(int position, TextView tabTextView) {
            this.position = position;
            this.tabTextView = tabTextView;
        }

        public int getPosition() {
            return position;
        }

        public TextView getTabTextView() {
            return tabTextView;
        }
    }

    /**
     * Index in this list equals the tab's page position, as tabs are added in adapter order.
     */
    private final List<Tab> tabs = new ArrayList<>();
    private OnTabSelectedListener listener;
    private ViewPager viewPager;
    /**
     * -1 means no tab is selected yet, so the first selection reports no unselected tab.
     */
    private int selectedPosition = -1;
    /**
     * Kept so that a later setupWithViewPager call can detach it from the old pager before hooking
     * up the new one.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    public TopTopTabLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public TopTopTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Builds a tab for each page title of the pager's adapter and keeps tabs and pages in step.
     */
    public void setupWithViewPager(final ViewPager pager, boolean autoRefresh) {
        // Without this removal, the previous pager would keep calling selectTab with positions
        // that no longer match these tabs.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            pageChangeListener = null;
        }
        this.viewPager = pager;
        removeAllViews();
        tabs.clear();
        // Reset before rebuilding so the selectTab call at the end reports onTabSelected for the
        // current page even when it has the same index as before.
        selectedPosition = -1;
        PagerAdapter adapter = pager != null ? pager.getAdapter() : null;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setText(adapter.getPageTitle(i));
            final int position = i;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on another page only moves the pager, and the pager's onPageSelected
                    // then calls selectTab, so the listener hears it once; a tap on the page
                    // already shown goes straight to selectTab, which reports a reselect.
                    if (viewPager != null && viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    } else {
                        selectTab(position);
                    }
                }
            });
            // Zero width with weight 1 gives each tab an equal share of the row: 3 tabs each get a
            // third.
            addView(textView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            tabs.add(new Tab(i, textView));
        }
        pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        };
        pager.addOnPageChangeListener(pageChangeListener);
        // Selects the tab of the page already shown, as attaching the listener does not fire
        // onPageSelected for it.
        selectTab(pager.getCurrentItem());
    }

    /**
     * Positions outside the tab list are ignored. selectedPosition is updated even with no
     * listener set, so later reselect and unselect reports stay correct.
     */
    private void selectTab(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onTabReselected(tabs.get(position));
            }
            return;
        }
        int old = selectedPosition;
        selectedPosition = position;
        if (listener != null) {
            if (old >= 0) {
                listener.onTabUnselected(tabs.get(old));
            }
            listener.onTabSelected(tabs.get(position));
        }
    }
}
