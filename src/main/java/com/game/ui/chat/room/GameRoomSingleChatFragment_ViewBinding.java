/*
 * Binds GameRoomSingleChatFragment's views in the ButterKnife style. The constructor looks up each
 * required view, assigns it to the fragment's fields and sends clicks on the backdrop, send and
 * close views to onViewClickListener. Those three views are kept so that unbind can remove their
 * listeners. unbind also sets every bound field back to null.
 */
package com.game.ui.chat.room;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.md.view.swiperefresh.RecyclerSwipeLayout;

public class GameRoomSingleChatFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind, where null marks the bindings as already released.
   */
  private GameRoomSingleChatFragment target;

  /**
   * The clickable views are held here only so that unbind can remove their click listeners.
   */
  private View viewRoot;

  private View viewSend;

  private View viewClose;

  public GameRoomSingleChatFragment_ViewBinding(final GameRoomSingleChatFragment target,
      View source) {
    this.target = target;

    View view;
    // ButterKnife throws if the view is missing; the description text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.chatting_kb_lv, "field 'rootView' and method 'onViewClickListener'");
    target.rootView = view;
    viewRoot = view;
    // The debouncing listener ignores a repeat click that arrives before its reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
    target.chatEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'chatEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_send_iv, "field 'msgSendIv' and method 'onViewClickListener'");
    target.msgSendIv = view;
    viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
    target.recyclerSwipeLayout = Utils.findRequiredViewAsType(source, R.id.id_swipe_recycler_layout, "field 'recyclerSwipeLayout'", RecyclerSwipeLayout.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.id_user_name_tv, "field 'userNameTv'", TextView.class);
    target.chatPanel = Utils.findRequiredViewAsType(source, R.id.chatPanel, "field 'chatPanel'", LinearLayout.class);
    target.titleFrame = Utils.findRequiredViewAsType(source, R.id.id_title_frame, "field 'titleFrame'", FrameLayout.class);
    target.containerLinear = Utils.findRequiredViewAsType(source, R.id.id_container_linear, "field 'containerLinear'", LinearLayout.class);
    // The close view is bound only for clicks; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.id_game_chat_close_view, "method 'onViewClickListener'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GameRoomSingleChatFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.chatEditText = null;
    target.msgSendIv = null;
    target.recyclerSwipeLayout = null;
    target.userNameTv = null;
    target.chatPanel = null;
    target.titleFrame = null;
    target.containerLinear = null;

    // Removing the listeners stops the views from keeping the fragment reachable through the click
    // callbacks.
    viewRoot.setOnClickListener(null);
    viewRoot = null;
    viewSend.setOnClickListener(null);
    viewSend = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
