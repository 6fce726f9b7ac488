/*
 * Hosts a two-page pager, game rooms first and chat rooms second, under a custom tab strip, and
 * tells an optional listener whether the first page is showing. The constructors only inflate the
 * layout and find the views. The pager gets its adapter only when the caller runs
 * initMessageLayout with a FragmentManager, so tabs and paging do nothing before that. Picking a
 * tab moves the pager through setSelectTab and restyles the tab labels. Each page change then
 * reaches the listener through onPageSelected, and checkPosition re-sends the current state on
 * demand.
 */
package com.game.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.chatroom.ChatTopicListFragment;
import com.game.ui.chatroom.GameTypeListFragment;
import com.lanvalix.model.protobuf.PbGameRoomMgr;

import java.util.ArrayList;
import java.util.List;

public class GameRoomTypeLayout extends LinearLayout implements TopTopTabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TopTopTabLayout topTopTabLayout;
    private OnDrawerPageChangeListener onDrawerPageChangeListener;
    private PbGameRoomMgr.GamePrivateRoomRightType type;

    public GameRoomTypeLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameRoomTypeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameRoomTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameRoomTypeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Attaches the inflated layout to this view, so the tab strip and pager are children of this
     * LinearLayout.
     */
    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.include_layout_game_room_type_layout, this);
        topTopTabLayout = view.findViewById(R.id.id_tab_layout);
        viewPager = view.findViewById(R.id.id_game_message_view_pager);
    }

    /**
     * Builds one fragment per page, each carrying privateRoomType under the key "privateRoomType",
     * and pairs them with titles by index. It then wires the pager and the tabs.
     */
    public void initMessageLayout(FragmentManager fragmentManager, int privateRoomType){
        String[] titles = {
                ResUtils.getStringOrEmpty(R.string.type_game_room),
                ResUtils.getStringOrEmpty(R.string.type_chat_room),
        };
        List<Fragment> fragments = new ArrayList<>();
        GameTypeListFragment gameTypeListFragment = new GameTypeListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("privateRoomType",privateRoomType);
        gameTypeListFragment.setArguments(bundle);
        fragments.add(gameTypeListFragment);
        ChatTopicListFragment chatTopicListFragment = new ChatTopicListFragment();
        // A second Bundle keeps the two fragments' arguments separate rather than sharing one
        // object.
        Bundle bundle1 = new Bundle();
        bundle1.putInt("privateRoomType",privateRoomType);
        chatTopicListFragment.setArguments(bundle1);
        fragments.add(chatTopicListFragment);
        // The adapter indexes titles and fragments by the same position, so both must hold the
        // same count in the same order: index 0 is the game room page and index 1 the chat room
        // page.
        GameRoomTypePagerAdapter pagerAdapter = new GameRoomTypePagerAdapter(fragmentManager, titles, fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        topTopTabLayout.setupWithViewPager(viewPager, true);
        topTopTabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onTabSelected(final TopTopTabLayout.Tab tab) {
        //选中标题变大
        setSelectTab(tab.getPosition());
        TextView tabTextView = tab.getTabTextView();
        // setTextAppearance applies the style's text attributes, so setTextColor must come after
        // it for the chosen color to win.
        tabTextView.setTextAppearance(getContext(), R.style.BigTextStyle);
        tabTextView.setTextColor(getResources().getColor(R.color.color1FD5AD));
    }

    @Override
    public void onTabUnselected(TopTopTabLayout.Tab tab) {
        TextView tabTextView = tab.getTabTextView();
        tabTextView.setTextAppearance(getContext(), R.style.NoSelectTextStyle);
        tabTextView.setTextColor(getResources().getColor(R.color.color1D212C));
    }

    @Override
    public void onTabReselected(TopTopTabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Turns the page index into a flag: position 0 sends true and position 1 sends false. Nothing
     * is sent while no listener is set.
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
     * Reports the pager's current page without a page change, for example when the host wants to
     * refresh its state. It does nothing if no listener is set.
     */
    public void checkPosition(){
        if (ObjectUtils.isNotNull(onDrawerPageChangeListener)) {
            onDrawerPageChangeListener.onPageSelected(viewPager.getCurrentItem() == 0);
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no fragment attached yet, so
     * the prebuilt instances are handed out once and then kept by the FragmentManager.
     */
    private class GameRoomTypePagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments;

        public GameRoomTypePagerAdapter(FragmentManager fragmentManager, String[] titles, List<Fragment> fragments) {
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
     * Drawer页面滚动变化监听器
     */
    public interface OnDrawerPageChangeListener {
        /**
         * isFirstPage is true exactly when the pager's current item is 0.
         */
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
     * Only 0 selects the first page; any other value, such as -1 or 5, selects page 1.
     */
    public void setSelectTab(int positon) {
        if (positon==0){
            viewPager.setCurrentItem(0);
        }else{
            viewPager.setCurrentItem(1);
        }
    }
}
