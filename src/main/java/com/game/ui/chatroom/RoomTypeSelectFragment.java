/*
 * Fragment that passes its "privateRoomType" argument and its fragment manager to the bound
 * GameRoomTypeLayout once its view is ready; its lazy-load step does nothing.
 */
package com.game.ui.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.widget.GameRoomTypeLayout;
import com.lanvalix.md.main.ui.LazyLoadFragment;

public class RoomTypeSelectFragment extends LazyLoadFragment {

    @BindView(R.id.id_game_room_type)
    GameRoomTypeLayout gameRoomTypeLayout;

    @Override
    protected void onViewReady(View view, LayoutInflater inflater, Bundle savedInstanceState) {
        // getArguments() must not be null here; a missing key gives 0.
        int privateRoomType = getArguments().getInt("privateRoomType");
        gameRoomTypeLayout.initMessageLayout(getFragmentManager(), privateRoomType);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room_type_select;
    }

    @Override
    protected void onLazyLoad() {

    }
}
