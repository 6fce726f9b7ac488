/*
 * Shows one page of default games in a four-column grid inside a PullRefreshLayout, with
 * pull-to-refresh and load-more turned off. onCreateView sizes the horizontal gap from the screen
 * width and fills a LorneNoAdapter with GameInfoManager.getDefaultGames for pagePosition. It also
 * wires a click handler that posts a select-game event with the clicked game's type for the
 * current conversation.
 */
package com.lanvalix.md.chat.pannel.lorneno;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.game.info.GameInfoManager;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.ui.util.LorneNoEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.log.GameLogger;
import com.lanvalix.md.chat.pannel.adapter.LorneNoAdapter;
import com.lanvalix.md.main.widget.GridSpacingDecoration;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.ui.click.RecyclerClickListener;

import widget.nice.rv.NiceRecyclerView;
import widget.ui.view.utils.ViewUtil;

public class LorneNoPagerFragment extends Fragment {
private int pagePosition;
private PullRefreshLayout refreshLayout;
private LorneNoAdapter adapter;
public static LorneNoPagerFragment newInstance(int pagePosition) {
        return new LorneNoPagerFragment();
        }
@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        }
@Override
public View onCreateView(LayoutInflater inflater,
ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.footer_chatting_double_game_view, container, false);
        refreshLayout = view.findViewById(R.id.id_double_game_games_view);
        // Pull-to-refresh is disabled, so the layout serves only as a host for its recycler.
        refreshLayout.setEnabled(false);
        NiceRecyclerView recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.setLoadEnable(false);
        int margin = ResUtils.dpToPx(16.0F);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(getContext(), 4, margin);
        // Screen width left over after four 70dp items and five 16dp gaps
        int extra = ResUtils.getScreenWidth() - ResUtils.dpToPx(16.0F) * 5 - ResUtils.dpToPx(70.0F) * 4;
        GameLogger.d("LorneNoPagerFragment width:" + extra);
        // For example, with a 1080px-wide screen at 3px per dp, extra = 1080 − 240 − 840 = 0, so
        // the gap stays 48px. On a 1200px-wide screen, extra = 120 and the gap is 48 + 120/5 =
        // 72px. A negative extra also keeps the plain margin.
        gridSpacingDecoration.setHorizontalSpacing(extra > 0 ? margin + extra / 5 : margin);
        gridSpacingDecoration.setVerticalSpacing(ResUtils.dpToPx(24.0F));
        // The grid's four columns match the four columns given to the spacing decoration, and the
        // width sum above assumes the same count.
        recyclerView.setLoadOffset(-1).withItemDecoration(gridSpacingDecoration).gridLayout(4);
        // The cast requires the hosting activity to be an AppCompatActivity. Any other host throws
        // here.
        RecyclerClickListener listener = new RecyclerClickListener((AppCompatActivity) getActivity()) {
@Override
protected void onRecyclerItemClick(RecyclerView parent, View view, int position, AppCompatActivity activity) {
        // The GameInfo comes from the tag that LorneNoViewHolder.bind sets. The select event
        // goes to the conversation that is currently open.
        GameInfo info = (GameInfo) ViewUtil.getTag(view, R.id.info_tag);
        // A row without a GameInfo tag posts nothing.
        if (ObjectUtils.isNotNull(info)) {
        LorneNoEvent.postEvent(NewMessageService.getInstance().getCurrentConvId(),
        info.getGameType(), GameEventType.DOUBLE_GAME_SELECT_GAME);
        }
        }
        };
        // The listener passes through the adapter to each holder's root view, which is how taps
        // reach onRecyclerItemClick.
        adapter = new LorneNoAdapter(getActivity(), listener);
        adapter.setData(GameInfoManager.getDefaultGames(pagePosition));
        recyclerView.setAdapter(adapter);
        return view;
        }
        }
