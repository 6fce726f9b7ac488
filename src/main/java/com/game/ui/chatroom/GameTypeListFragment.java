/*
 * Lets the user pick a game for a private room. onViewReady maps the "privateRoomType" argument to
 * a room-right type and shows the playable games from GameInfoCache in a four-column grid. Tapping
 * an item marks it in the adapter, records its id and enables confirm. Confirm closes this screen
 * and the first setup step, then opens the chosen game with the right number. onViewReady must
 * have run before confirm, which reads rightType.
 */
package com.game.ui.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.game.info.GameInfoCache;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.activity.BaseActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.ui.adapter.GameRoomTypeSelectAdapter;
import com.game.util.GameRoomSource;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.md.main.widget.GridSpacingDecoration;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.protobuf.PbGameRoomMgr;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.List;

import widget.nice.rv.NiceRecyclerView;
import widget.ui.view.utils.ViewUtil;

public class GameTypeListFragment extends LazyLoadFragment {

    @BindView(R.id.id_game_select_recycler_view) PullRefreshLayout gameSelectRecyclerView;
    @BindView(R.id.id_confirm_view) TextView confirmBtn;
    private GameRoomTypeSelectAdapter adapter;
    /**
     * Set from the argument; it is only set when the argument is 1, 2 or 3.
     */
    private PbGameRoomMgr.GamePrivateRoomRightType rightType;
    /**
     * Id of the last tapped game; 0 until a tap.
     */
    private int selectedGameId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_game_type_list;
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.id_confirm_view)
    public void onclick(View view) {
        if (view.getId() == R.id.id_confirm_view) {
            // finish() only schedules closing, so getActivity() is still the host when
            // openGameById runs below.
            getActivity().finish();
            if (ObjectUtils.isNotNull(CreatePrivateRoomGuide1Activity.current)) {
                CreatePrivateRoomGuide1Activity.current.finish();
                // Cleared here as well as in that activity's onDestroy, so the static field stops
                // pointing at a finishing screen right away.
                CreatePrivateRoomGuide1Activity.current = null;
            }
            GameNavigator.openGameById(getActivity(), selectedGameId, rightType.getNumber(), GameRoomSource.PRIVATE_GAME, false);
        }
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {

        int privateRoomType = getArguments().getInt("privateRoomType");
        switch (privateRoomType) {
            case 1:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightFriend;
                break;
            case 2:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRight2ndFriend;
                break;
            case 3:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightInvite;
                break;

        }

        // The click listener is built with the host cast to BaseActivity, so this fragment needs
        // such a host.
        adapter = new GameRoomTypeSelectAdapter(getActivity(), new RecyclerClickListener((BaseActivity) getActivity(), false) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity activity) {

                // The adapter is expected to store each item's GameInfo under R.id.info_tag; a
                // view without it is ignored and the confirm state stays as it was.
                GameInfo gameInfo = (GameInfo) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(gameInfo)) {
                    adapter.setSelectedGame(gameInfo);
                    selectedGameId = gameInfo.getId();
                    confirmBtn.setEnabled(true);
                }
            }
        });
        // Disabling the outer refresh layout and load-more leaves a static grid of games.
        gameSelectRecyclerView.setEnabled(false);
        NiceRecyclerView recyclerView = gameSelectRecyclerView.getRecyclerView();
        recyclerView.setLoadEnable(false);
        recyclerView.setVerticalScrollBarEnabled(false);
        // Four columns with 16 dp spacing, given both to the constructor and to setSpacing.
        GridSpacingDecoration decoration = new GridSpacingDecoration(getContext(), 4, ResUtils.dpToPx(16.0F));
        decoration.setSpacing(ResUtils.dpToPx(16.0F));

        recyclerView.setLoadOffset(-1).withItemDecoration(decoration).gridLayout(4);
        List<GameInfo> playableGameInfos = GameInfoCache.loadPlayableGameInfos(false);
        // Clears isSelected on every returned entry so the grid starts with no game marked.
        for(int i = 0; i<playableGameInfos.size(); i++) {
            playableGameInfos.get(i).isSelected = false;
        }
        adapter.setData(playableGameInfos);
        recyclerView.setAdapter(adapter);
    }
}
