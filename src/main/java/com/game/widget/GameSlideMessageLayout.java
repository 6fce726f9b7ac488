/*
 * Shows a two-page pager, conversations first and friends second, under a MicoTabLayout. It tells
 * an optional listener whether the first page is showing and posts game events when pages are
 * chosen through tabs or checkPosition. initMessageLayout must be called with a FragmentManager
 * before the pager has pages. The conversation fragment is kept in a field so isEmptyData can
 * query it later. Swipes reach the listener through onPageSelected but post no events themselves.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.chat.GameConvFragment;
import com.game.ui.chat.GameFriendsFragment;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.layout.MicoTabLayout;

public class GameSlideMessageLayout extends LinearLayout implements MicoTabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private MicoTabLayout micoTabLayout;
    private OnDrawerPageChangeListener onDrawerPageChangeListener;
    /**
     * Null until initMessageLayout runs.
     */
    private GameConvFragment gameConvFragment;

    public GameSlideMessageLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameSlideMessageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameSlideMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameSlideMessageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_layout_game_message_layout, this);
        micoTabLayout = view.findViewById(R.id.id_tab_layout);
        viewPager = view.findViewById(R.id.id_game_message_view_pager);
    }

    /**
     * Builds the two fragments with no arguments and pairs them by index with the titles, then
     * wires the pager and the tabs.
     */
    public void initMessageLayout(FragmentManager fragmentManager){
        String[] titles = {
                ResUtils.getStringOrEmpty(R.string.string_game_chats),
                ResUtils.getStringOrEmpty(R.string.string_game_friends),
        };
        List<Fragment> fragments = new ArrayList<>();
        gameConvFragment = new GameConvFragment();
        fragments.add(gameConvFragment);
        GameFriendsFragment addFriendFragment = new GameFriendsFragment();
        fragments.add(addFriendFragment);
        GameMessagePagerAdapter pagerAdapter = new GameMessagePagerAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        micoTabLayout.setupWithViewPager(viewPager, true);
        micoTabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(final MicoTabLayout.Tab tab) {
        // Tab taps only route to setSelectTab, which also posts that page's event.
        setSelectTab(tab.getPosition());
    }

    @Override
    public void onTabUnselected(MicoTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(MicoTabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Position 0 reports true and position 1 reports false, whether the change came from a swipe
     * or from setCurrentItem.
     */
    @Override
    public void onPageSelected(int position) {
        if (ObjectUtils.isNotNull(onDrawerPageChangeListener)) {
            onDrawerPageChangeListener.onPageSelected(position == 0);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Does nothing without a listener. Otherwise it posts the conversation-show event before
     * reporting the current page, even when the friends page is current.
     */
    public void checkPosition(){
        if (ObjectUtils.isNotNull(onDrawerPageChangeListener)) {
            GameEvent.postGameEvent(GameEventType.GAME_CONV_FRAGMENT_SHOW);
            onDrawerPageChangeListener.onPageSelected(viewPager.getCurrentItem() == 0);
        }
    }

    /**
     * getItem returns the prebuilt fragments; FragmentPagerAdapter asks for each position only
     * when the FragmentManager has not yet attached it.
     */
    private class GameMessagePagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public GameMessagePagerAdapter(FragmentManager fragmentManager, String[] titles, List<Fragment> fragments) {
            super(fragmentManager);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }


    }

    /**
     * Returns true only when initMessageLayout has run and the conversation fragment reports
     * hasConversations() as true; before setup it returns false.
     */
    public boolean isEmptyData() {
        return ObjectUtils.isNotNull(gameConvFragment) && gameConvFragment.hasConversations();
    }

    /**
     * Drawer页面滚动变化监听器
     */
    public interface OnDrawerPageChangeListener {
        void onPageSelected(boolean isFirstPage);
    }

    /**
     * 设置页面滚动变化监听器
     *
     * @param onDrawerPageChangeListener 页面滚动变化监听器
     */
    public void setOnDrawerPageChangeListener(OnDrawerPageChangeListener onDrawerPageChangeListener) {
        this.onDrawerPageChangeListener = onDrawerPageChangeListener;
    }

    /**
     * 0 posts the show event and then moves to the first page. Any other value moves to page 1 and
     * then posts the friends refresh event.
     */
    public void setSelectTab(int positon) {
        if (positon==0){
            GameEvent.postGameEvent(GameEventType.GAME_CONV_FRAGMENT_SHOW);
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
            GameEvent.postGameEvent(GameEventType.GAME_FRIENDS_LIST_REFRESH);
        }
    }
}
