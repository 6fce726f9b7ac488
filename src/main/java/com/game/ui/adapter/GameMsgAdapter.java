/*
 * Backs a scrolling ListView of game room messages that has two row kinds. Messages arrive through
 * appendMessages and addMessages, or through pushMessage, which hands them to a batcher built with
 * this adapter. While the list content is pressed, new items are parked in pendingMessages instead
 * of messages. The next unpressed append moves them over ahead of the new batch. After a merge,
 * the shown list is trimmed once it reaches 150 entries, and refreshPosition rebinds one visible
 * row in place.
 */
package com.game.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.batch.MessageBatch;
import app.util.ObjectUtils;
import base.common.logger.ConsoleLogger;
import com.game.friends.android.R;
import com.game.model.room.GameRoomType;
import com.game.msg.model.GameMsgEntity;
import com.game.ui.gameroom.msg.GameMsgBatcher;
import com.game.ui.viewHolder.GameRoomMsgViewHolder;
import com.game.util.log.GameLogger;
import com.game.widget.LiveMessageListView;
import com.lanvalix.ui.game.action.GameMsgHostContext;

import java.util.ArrayList;
import java.util.List;

public class GameMsgAdapter extends BaseAdapter {
    /**
     * Tag for the debug logs written while trimming.
     */
    private static String TAG = GameMsgAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private LiveMessageListView listView;
    private View.OnClickListener holderClickListener;
    private View.OnClickListener clickListener;
    private GameMsgHostContext listener;
    /**
     * The list actually shown; getCount and getItem read only this one.
     */
    private List<GameMsgEntity> messages = new ArrayList<GameMsgEntity>();
    /**
     * Items held back while the list is pressed, kept in arrival order until the next unpressed
     * append moves them.
     */
    private List<GameMsgEntity> pendingMessages = new ArrayList<GameMsgEntity>();
    private final MessageBatch msgQueue;

    private GameRoomType roomType;

    public GameMsgAdapter(Activity activity, LiveMessageListView lv, View.OnClickListener listener, GameRoomType roomType) {
        inflater = LayoutInflater.from(activity);
        listView = lv;
        clickListener = listener;
        // pushMessage feeds this batcher; it is given this adapter and the number 128.
        msgQueue = new GameMsgBatcher(this, 128L);
        this.roomType = roomType;
    }

    public void setListener(GameMsgHostContext listener) {
        this.listener = listener;
    }

    public void appendMessages(List<GameMsgEntity> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        List<GameMsgEntity> targetList;

        // When the list isn't pressed, the parked items go into messages first, so they keep their
        // place before the new batch.
        if (!listView.isContentPressed()) {
            messages.addAll(pendingMessages);
            pendingMessages.clear();
            targetList = messages;
            notifyDataSetInvalidated();
        } else {
            // While pressed, the new batch is parked, so the shown rows and getCount stay as they
            // were.
            targetList = pendingMessages;
        }
        targetList.addAll(items);
        // Trimming and notifying happen only while nothing is pending. While pressed and
        // pendingMessages holds items, appends skip both.
        if (pendingMessages.isEmpty()) {
            trimMessages();
            super.notifyDataSetChanged();
        }
        // Moves the selection to the last row on every call, pressed or not.
        listView.setSelection(getCount() - 1);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public GameMsgEntity getItem(int position) {
        // A position at or past the end gives null instead of throwing; getItemViewType turns that
        // null into type 0.
        if (position < messages.size()) {
            return messages.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        GameMsgEntity item = getItem(position);
        if (ObjectUtils.isNull(item)) {
            return 0;
        }
        return item.getViewType();
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every value from getItemViewType to be 0 or 1 here. getView treats 1 as
        // the notice row and every other value as the plain text row.
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = convertView;

        final GameMsgEntity item = getItem(position);
        final GameRoomMsgViewHolder holder;

        // A new row is built for its type. Type 1 rows get no holder click listener, and other
        // rows get the holderClickListener set at that moment, so a later setHolderClickListener
        // reaches only rows built after it.
        if (view == null) {
            int num = getItemViewType(position);
            if (num == 1) {
                view = inflater.inflate(R.layout.game_item_msg_text_nty, null);
                holder = new GameRoomMsgViewHolder(view, 1, clickListener, null, roomType);
            } else {
                view = inflater.inflate(R.layout.game_item_msg_text, null);
                holder = new GameRoomMsgViewHolder(view, 0, clickListener, holderClickListener, roomType);
            }
            // The holder is kept under this tag key so a recycled convertView gives it back
            // without a new lookup.
            view.setTag(R.id.live_tag_first, holder);
        } else {
            holder = (GameRoomMsgViewHolder) view.getTag(R.id.live_tag_first);
        }

        // Bind errors are logged, not thrown, so one bad message can't stop the list from drawing.
        try {
            holder.bindMessage(item, listener);
        } catch (Throwable e) {
            GameLogger.e(e);
        }
        return view;
    }

    public void setHolderClickListener(View.OnClickListener holderClickListener) {
        this.holderClickListener = holderClickListener;
    }

    public void updateMessage(GameMsgEntity msg) {
        try {
            // indexOf finds the message by equals. A message that isn't in messages, for example
            // one still parked, gives -1, which refreshPosition skips because it lies before the
            // first visible row.
            int position = messages.indexOf(msg);
            refreshPosition(position);
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }

    public void refreshPosition(int position) {
        try {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();

            // Only on-screen rows are rebound, and getChildAt counts from the first visible row.
            // Example: first 10 and position 12 rebind child 2 through getView with that existing
            // view, without a data-set notify.
            if ((position >= first) && (position <= last)) {
                View view = listView.getChildAt(position - first);
                getView(position, view, listView);
            }
        } catch (Throwable e) {
            GameLogger.e(e);
        }
    }

    /**
     * Runs only once messages holds 150 or more. The number of oldest entries removed is size %
     * 150 + 50. Example: 160 gives 10 + 50 = 60 removed, leaving 100; exactly 150 gives 50
     * removed, again leaving 100.
     */
    private void trimMessages() {
        if (messages.size() < 150) {
            return;
        }

        final int size = 50;
        int retainIndex = messages.size() % 150 + size;
        if (retainIndex > messages.size()) {
            return;
        }
        if (listView != null) {
            listView.smoothScrollBy(0, 0);
        }

        //先清空之前已读消息
        notifyDataSetInvalidated();
        // subList is a view over messages, so clearing it removes those oldest entries from
        // messages itself. Despite the name, retainIndex is the count removed.
        List<GameMsgEntity> retainMsgs = messages.subList(0, retainIndex);
        ConsoleLogger.debug(TAG, "retainIndex :" + retainIndex + "，retainMsgs size : " + retainMsgs.size());
        retainMsgs.clear();
        ConsoleLogger.debug(TAG, "剩余 size : " + messages.size());

    }

    /**
     * The flag from the most recent pushMessage. addMessages reads it, and each push overwrites
     * it, so the last push before addMessages runs decides whether it scrolls.
     */
    private boolean scrollToBottom = false;

    public void pushMessage(GameMsgEntity msgEntity, boolean scrollToBottom) {
        if (null != msgEntity) {
            this.scrollToBottom = scrollToBottom;
            msgQueue.addMessage(msgEntity);
        }
    }

    /**
     * Merges, parks and trims the same way as appendMessages. Unlike appendMessages, it scrolls
     * smoothly, and only when scrollToBottom is set.
     */
    public void addMessages(List<GameMsgEntity> items) {
        if (items == null || items.isEmpty()) {
            return;

        }
        List<GameMsgEntity> targetList;
        if (!listView.isContentPressed()) {
            messages.addAll(pendingMessages);
            pendingMessages.clear();
            targetList = messages;
            notifyDataSetInvalidated();
        } else {
            targetList = pendingMessages;
        }
        targetList.addAll(items);

        if (pendingMessages.isEmpty()) {
            trimMessages();
            super.notifyDataSetChanged();
        }

        if (scrollToBottom) {
            listView.smoothScrollToPosition(getCount() - 1);
        }
    }

    /**
     * Returns the live list, so changes made through it skip this adapter's notify calls.
     */
    public List<GameMsgEntity> getMessages() {
        return messages;
    }
}
