/*
 * Horizontal tab strip under the emoji pager: a RecyclerView whose TabAdapter draws one tab per
 * page of a bound TabProvider and marks the selected one. setViewPager registers the strip as the
 * pager's page listener and pulls the provider from the pager's adapter; bindPagerAdapter then
 * clamps and applies selectedIndex. Page selections and tab clicks both go through selectTab,
 * which moves the pager, scrolls the strip and refreshes the two affected tabs. Page events are
 * also forwarded to an optional outside listener.
 */
package widget.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ResUtils;

import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import com.game.friends.android.R;

import widget.md.view.swiperefresh.FastRecyclerView;

/**
 * 表情下方的滚动指示条
 */
public class EmojiPannelIndicator extends FastRecyclerView implements ViewPager.OnPageChangeListener {
    private TabAdapter tabAdapter;
    private ViewPager viewPager;
    /**
     * Index of the highlighted tab. It can be set ahead of binding by setSelectItem and is clamped
     * once a provider's count is known.
     */
    private int selectedIndex;
    private ViewPager.OnPageChangeListener pageChangeListener;

    public EmojiPannelIndicator(Context context) {
        super(context);
        init(context);
    }

    public EmojiPannelIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EmojiPannelIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The adapter is only created here and is attached in onFinishInflate, so an indicator built
     * in code rather than inflated has no adapter set by this class.
     */
    private void init(Context context) {
        setOverScrollMode(OVER_SCROLL_NEVER);
        setItemAnimator(null);
        createOrientedLayoutManager(LinearLayoutManager.HORIZONTAL);
        tabAdapter = new TabAdapter(context);
    }

    /**
     * Bind the indicator to a viewpager.
     */
    public void setViewPager(ViewPager view) {
        // Passing the same pager twice would add a second page listener, so a repeat call returns
        // early.
        if (this.viewPager == view) {
            return;
        }
        this.viewPager = view;
        if (this.viewPager != null) {
            this.viewPager.addOnPageChangeListener(this);
        }
        syncWithPager();
    }

    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        setCurrentItem(initialPosition);
    }

    /**
     * Does nothing unless the pager's adapter is a TabProvider, such as a PasterPagerAdapter.
     */
    public void syncWithPager() {
        if (viewPager == null) {
            return;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter != null && adapter instanceof TabProvider) {
            bindPagerAdapter((TabProvider) adapter);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        setAdapter(tabAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null) {
            pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        if (pageChangeListener != null) {
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Unlike selectTab, this moves the pager and strip even when the item is already selected, and
     * it redraws every tab; without a pager nothing happens.
     */
    public void setCurrentItem(int item) {
        if (viewPager != null) {
            selectedIndex = item;
            viewPager.setCurrentItem(item);
            tabAdapter.notifyDataSetChanged();
            smoothScrollToPosition(item);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Only records the index, with no redraw; it takes effect at the next bindPagerAdapter.
     */
    public void setSelectItem(int item){
        selectedIndex = item;
    }

    /**
     * Setting the pager's item fires onPageSelected again, which returns here at once because
     * selectedIndex already equals index.
     */
    private void selectTab(int index) {
        if (viewPager == null || selectedIndex == index) {
            // not bound to a pager, or already selected.
            return;
        }
        // refresh the previously and the newly selected tabs.
        int old = selectedIndex;
        selectedIndex = index;
        viewPager.setCurrentItem(index);
        smoothScrollToPosition(index);
        tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(index);
    }

    private final OnClickListener tabClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // The position is the clicked view's adapter position within its parent RecyclerView.
            ViewParent parent = v.getParent();
            if (parent instanceof RecyclerView) {
                int position = ((RecyclerView) parent).getChildAdapterPosition(v);
                selectTab(position);
            }
        }
    };

    /**
     * A null provider is ignored. Example: selectedIndex 2 with a count of 2 becomes 1, then
     * setCurrentItem(1) moves the pager and strip; a count of 0 leaves the index untouched.
     */
    public void bindPagerAdapter(TabProvider provider) {
        if (provider != null) {
            tabAdapter.pagerAdapter = provider;
            int count = provider.getCount();
            if (count > 0) {
                if (selectedIndex >= count) {
                    selectedIndex = count - 1;
                }
                setCurrentItem(selectedIndex);
            }
        }
    }

    private class TabAdapter extends BaseRecyclerAdapter<RecyclerView.ViewHolder, Object> {
        TabProvider pagerAdapter;

        public TabAdapter(Context context) {
            super(context);
        }

        @Override
        public int getItemCount() {
            // With no provider the strip is empty.
            return pagerAdapter == null ? 0 : pagerAdapter.getCount();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (pagerAdapter != null) {
                // The provider fills in the tab's icon; the selected state is applied afterwards
                // in every case, so a selector background can show it.
                pagerAdapter.bindTab(position, (TabView) holder.itemView);
            }
            holder.itemView.setSelected(position == selectedIndex);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each tab is wrap-width and fills the strip's height, and all tabs share one click
            // listener.
            TabView tabView = new TabView(parent.getContext());
            tabView.setOnClickListener(tabClickListener);
            RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabView.setLayoutParams(lp);
            return new RecyclerView.ViewHolder(tabView) {
            };
        }
    }

    /**
     * Tab holding a 24dp icon centred inside 16dp horizontal and 6dp vertical padding, styled by
     * the emoji tab attribute.
     */
    public class TabView extends FrameLayout {
        public MicoImageView icon;

        public TabView(Context context) {
            super(context, null, R.attr.emojiTabPageIndicatorStyle);
            float density = ResUtils.getDensity();
            int horizontalPadding = (int) (16 * density);
            int verticalPadding = (int) (6 * density);
            setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            icon = new MicoImageView(context){
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    // Measures with the height spec for both dimensions, which keeps the icon
                    // square.
                    super.onMeasure(heightMeasureSpec,heightMeasureSpec);
                }
            };
            int icSize = (int) (24 * density);
            LayoutParams lp = new LayoutParams(icSize, icSize);
            lp.gravity = Gravity.CENTER;
            addView(icon, lp);
        }
    }
}
