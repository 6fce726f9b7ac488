/*
 * Shows the game-room conversation list. Nothing is queried locally: queryConversations yields an
 * empty list, and loadConversations only asks MicoSocketManager for the list. The list changes
 * only when showConversations receives data. Any chatting event about conversation or message
 * state triggers another such request. The socket user-update signal and Otto UserUpdateEvent
 * refresh the existing rows without reloading. The socket listener is added in onAttach and must
 * be removed in onDetach, so both use the same message id.
 */
package com.game.ui.chat.room;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.data.store.MDDataUserType;
import com.lanvalix.event.model.UserUpdateEvent;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.chat.utils.ConvUserUpdateUtils;
import com.lanvalix.md.main.chats.adapter.MDConvBaseAdapter;
import com.lanvalix.md.main.chats.adapter.MDConvBaseViewHolder;
import com.lanvalix.md.main.chats.adapter.MDConvClickListeners;
import com.lanvalix.md.main.chats.adapter.MDConvUserAdapter;
import com.lanvalix.md.main.chats.ui.MDConvBaseFragment;
import com.lanvalix.micosocket.MicoSocketManager;

import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.utils.TextViewUtils;

public class GameChatConvFragment extends MDConvBaseFragment implements MicoSocketManager.MicoSocketListener{

    @Override
    protected MDConvBaseAdapter createAdapter(ExtendRecyclerView recyclerView) {

        // The empty-state view is inflated into chatListLayout and filled with the game-friends
        // icon and the empty-message text.
        View emptyView = chatListLayout.inflateEmptyView(R.layout.layout_empty_common_top_80);
        ImageView emptyIcon = emptyView.findViewById(R.id.ic_empty);
        ImageViewHelper.setImageResourceSafe(emptyIcon, R.drawable.pic_empty_friends);
        TextView emptyNoteTv = emptyView.findViewById(R.id.tv_empty);
        TextViewUtils.setText(emptyNoteTv, R.string.string_game_message_empty);

        recyclerView.setDivider(ResUtils.getDrawable2(R.drawable.md_line_f1f2f6));
        // The left inset is 56 times the one-dip dimension, so 56dp in pixels at any screen
        // density.
        recyclerView.setLeftSpace((int) (ResUtils.getDimension2(R.dimen.dimen_1dip) * 56f));
        recyclerView.createVerticalLayoutManager();
        // The user conversation adapter is switched into game-room mode before it is handed back
        // to the base fragment.
        MDConvBaseAdapter<MDConvBaseViewHolder> adapterHolder = new MDConvUserAdapter(getContext(),
                new MDConvClickListeners(getActivity(),true));
        adapterHolder.setGameRoomMode(true);
        return adapterHolder;
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
    }

    @Override
    protected List<MDConvInfo> queryConversations() {
        // Always empty, because the real list only arrives through showConversations after the
        // socket request.
        return new ArrayList<>();
    }

    @Override
    protected void loadConversations() {
        // Fire-and-forget request: the result is not awaited, so the list stays as it is until
        // showConversations runs.
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LOAD_CONV_LIST);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only the single-chat user-update id is registered, so onEvent never sees other ids from
        // this registration.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.gameRoomSingleChatUserUpdate);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this,MicoSocketManager.gameRoomSingleChatUserUpdate);
    }

    @Subscribe
    public void onUpdateUserEvent(UserUpdateEvent event) {
        // Runs on the Otto bus and refreshes the rows of users whose ids are listed under
        // DATA_CONV_UIDS.
        ConvUserUpdateUtils.updateUsers(convAdapter, event, MDDataUserType.DATA_CONV_UIDS);
    }

    @Override
    public void showConversations(List<MDConvInfo> convInfoList) {
        // If the layout or the adapter is still null, for example before the views exist, the
        // incoming list is dropped silently.
        if (ObjectUtils.allNotNull(chatListLayout, convAdapter)) {

            // Any pending loading indicator is ended and the state views are hidden before the
            // adapter gets the new list.
            if (chatListLayout.isLoading()) {
                chatListLayout.finishLoading();
            }
            chatListLayout.hideStateViews();
            convAdapter.updateData(convInfoList, false);
        }

    }

    @Override
    public void onChattingEvent(ChattingEvent event) {

        // Events that arrive before the adapter exists are ignored.
        if (ObjectUtils.isNull(convAdapter)) {
            return;
        }

        // CONV_UPDATE and the seven message-state types all lead to the same full reload; any
        // other event type does nothing.
        if (ChattingEventType.CONV_UPDATE == event.chattingEventType) {
            loadConversations();
        } else if ((ChattingEventType.SENDING == event.chattingEventType) ||
                (ChattingEventType.SEND_SUCC == event.chattingEventType) ||
                (ChattingEventType.SEND_FAIL == event.chattingEventType) ||
                (ChattingEventType.RECEIVE == event.chattingEventType) ||
                (ChattingEventType.SET_ZERO == event.chattingEventType) ||
                (ChattingEventType.MSG_READ_CONV == event.chattingEventType) ||
                (ChattingEventType.MSG_DELETE == event.chattingEventType)) {
            loadConversations();
        }
    }

    @Override
    public void onEvent(int msgId, Object... extra) {

        // A user update only rebinds the visible rows with notifyDataSetChanged; the conversation
        // list itself is not requested again.
        if (msgId == MicoSocketManager.gameRoomSingleChatUserUpdate) {
            GameLogger.d("gameRoomSingleChat onReceiveMsgBroadcast gameRoomSingleChatUserUpdate");
            if(ObjectUtils.isNotNull(convAdapter)){
                convAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.md_chat_conv_fragment_layout;
    }
}
