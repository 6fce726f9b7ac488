/*
 * A linear layout holding a view pager with one chat conversations page. initMessageLayout must be
 * called with a fragment manager before that page exists; conversation results and chat events are
 * passed on to the page's fragment and are dropped while no fragment is known. The pager adapter
 * keeps that fragment reference pointed at the instance the pager actually shows.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.ui.chat.room.GameChatConvFragment;
import com.lanvalix.data.model.GameRoomConvInfo;
import com.lanvalix.md.chat.event.ChattingEvent;

import java.util.ArrayList;
import java.util.List;

public class GameRoomSlideMessageLayout extends LinearLayout {

    private ViewPager viewPager;
    /**
     * Set by initMessageLayout and replaced by the adapter when the fragment manager hands back a
     * restored fragment, so forwarded data reaches the attached instance.
     */
    private GameChatConvFragment gameRoomConvFragment;

    public GameRoomSlideMessageLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameRoomSlideMessageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameRoomSlideMessageLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameRoomSlideMessageLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * View init
     *
     * @param context ctx
     */
    private void initView(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with this as the parent, so the pager is attached here and the returned root is
        // this layout.
        View rootView = layoutInflater.inflate(R.layout.include_layout_game_room_message_layout, this);
        viewPager = (ViewPager) rootView.findViewById(R.id.id_game_message_view_pager);
    }

    /**
     * Titles and fragments are indexed in parallel with one entry each, so the pager has a single
     * page; calling this again builds a new fragment and a new adapter.
     */
    public void initMessageLayout(FragmentManager fm) {
        String[] titles = {ResUtils.getStringOrEmpty(R.string.string_game_chats)};
        List<Fragment> fragments = new ArrayList<>();

        gameRoomConvFragment = new GameChatConvFragment();
        fragments.add(gameRoomConvFragment);
        GameMessagePagerAdapter layerStatePagerAdapter = new GameMessagePagerAdapter(fm, titles, fragments);
        viewPager.setAdapter(layerStatePagerAdapter);
    }

    /**
     * Expects a non-null gameRoomConvInfo; only its mdConvInfos list is passed on.
     */
    public void loadConvListResult(GameRoomConvInfo gameRoomConvInfo) {
        if (ObjectUtils.isNotNull(gameRoomConvFragment)) {
            gameRoomConvFragment.showConversations(gameRoomConvInfo.mdConvInfos);
        }
    }

    /**
     * Dropped when initMessageLayout has not run yet.
     */
    public void onChattingEvent(ChattingEvent event) {
        if (ObjectUtils.isNotNull(gameRoomConvFragment)) {
            gameRoomConvFragment.onChattingEvent(event);
        }
    }

    private class GameMessagePagerAdapter extends FragmentPagerAdapter {

        private String[] titles;
        private List<Fragment> fragments;

        public GameMessagePagerAdapter(FragmentManager fm, String[] titles, List<Fragment> fragments) {
            super(fm);
            this.titles = titles;
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            // The page count comes from the fragment list, so titles must have at least as many
            // entries for getPageTitle.
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The fragment manager calls this only when it holds no fragment for the position,
            // which is why instantiateItem below may return a different instance.
            return fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment manager may hand back a restored fragment instead of the one from getItem.
            Object item = super.instantiateItem(container, position);
            // Only a GameChatConvFragment updates the field; any other item is returned unchanged.
            if (item instanceof GameChatConvFragment) {
                gameRoomConvFragment = (GameChatConvFragment) item;
            }
            return item;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // A position beyond the titles array throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }

    }

}
