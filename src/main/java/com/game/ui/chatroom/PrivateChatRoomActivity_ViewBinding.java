/*
 * Connects PrivateChatRoomActivity's view fields to views found under a given root and routes
 * their clicks to the activity's handlers. The constructor looks up each required view and casts
 * it to the field's type. For clickable views it also sets a debounced listener and keeps the view
 * in a field of its own. unbind nulls every bound field and removes those listeners; it works
 * once, and a second call throws IllegalStateException.
 */
package com.game.ui.chatroom;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameMsgDragLayout;
import com.game.widget.GameRoomSlideMessageLayout;
import com.game.widget.GameViewStub;
import com.game.widget.HaveNewMsgTextView;
import com.game.widget.LiveMessageListView;
import com.game.widget.PrivateChatRoomUserLayout;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.NewTipsCountView;

public class PrivateChatRoomActivity_ViewBinding implements Unbinder {

  /**
   * Cleared at the start of unbind; a null target is how a repeated unbind is detected.
   */
  private PrivateChatRoomActivity target;

  /**
   * These hold only the views that got click listeners, so unbind can detach them after the
   * activity fields are cleared.
   */
  private View topicTextView;
  private View msgDragLayoutView;
  private View haveNewMsgView;
  private View sendButtonView;
  private View inputEditView;
  private View inviteView;
  private View titleModifyView;
  private View cancelTipsView;

  /**
   * findRequiredView throws IllegalStateException when an id is not found under view, and castView
   * throws when the view is not of the requested type, so every id listed here must exist in the
   * layout with the matching type.
   */
  public PrivateChatRoomActivity_ViewBinding(PrivateChatRoomActivity privateChatRoomActivity, View view) {
    this.target = privateChatRoomActivity;

    privateChatRoomActivity.commonToolbar = Utils.findRequiredViewAsType(view, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    // The description string is used only in that exception's message, where it names the field
    // and method the view is for.
    View privateChatRoomActivityView = Utils.findRequiredView(view, R.id.id_title_text, "field 'topicText' and method 'onclick'");
    privateChatRoomActivity.topicText = Utils.castView(privateChatRoomActivityView, R.id.id_title_text, "field 'topicText'", TextView.class);
    topicTextView = privateChatRoomActivityView;
    // DebouncingOnClickListener drops a click on any debounced view until the main thread has run
    // its posted re-enable, so a quick double tap reaches onclick once.
    privateChatRoomActivityView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.onclick(v);
      }
    });

    privateChatRoomActivity.gameRoomUserLayout = Utils.findRequiredViewAsType(view, R.id.id_game_user_view, "field 'gameRoomUserLayout'", PrivateChatRoomUserLayout.class);
    privateChatRoomActivity.drawerLayout = Utils.findRequiredViewAsType(view, R.id.id_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    // One listener serves the drag layout and calls two handlers, onclick and then onClick, in
    // that order.
    View messageDragLayout = Utils.findRequiredView(view, R.id.id_game_room_msg_drag_layout, "field 'gameMsgDragLayout', method 'onclick', and method 'onClick'");
    privateChatRoomActivity.gameMsgDragLayout = Utils.castView(messageDragLayout, R.id.id_game_room_msg_drag_layout, "field 'gameMsgDragLayout'", GameMsgDragLayout.class);
    msgDragLayoutView = messageDragLayout;
    messageDragLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.onclick(v);
        privateChatRoomActivity.onClick(v);
      }
    });

    privateChatRoomActivity.gameMsgCountView = Utils.findRequiredViewAsType(view, R.id.game_room_msg_count_view, "field 'gameMsgCountView'", NewTipsCountView.class);
    privateChatRoomActivity.gameRoomSlideMessageLayout = Utils.findRequiredViewAsType(view, R.id.id_game_message_layout, "field 'gameRoomSlideMessageLayout'", GameRoomSlideMessageLayout.class);
    // The new-message hint calls onNewMsgViewClickListener without passing the clicked view.
    View newMsgView = Utils.findRequiredView(view, R.id.have_new_msg, "field 'haveNewMsg' and method 'onNewMsgViewClickListener'");
    privateChatRoomActivity.haveNewMsg = Utils.castView(newMsgView, R.id.have_new_msg, "field 'haveNewMsg'", HaveNewMsgTextView.class);
    haveNewMsgView = newMsgView;
    newMsgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.onNewMsgViewClickListener();
      }
    });

    // Bound as a plain View with no cast, so any view type works under this id.
    View sendView = Utils.findRequiredView(view, R.id.id_game_room_input_send, "field 'sendMsgView' and method 'onClick'");
    privateChatRoomActivity.sendMsgView = sendView;
    sendButtonView = sendView;
    sendView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.onClick(v);
      }
    });

    // Taps on the input field call onSendFakeTextMsg, not onClick.
    View inputEditView = Utils.findRequiredView(view, R.id.id_game_room_input_et, "field 'inputRoomEt' and method 'onSendFakeTextMsg'");
    privateChatRoomActivity.inputRoomEt = Utils.castView(inputEditView, R.id.id_game_room_input_et, "field 'inputRoomEt'", TextView.class);
    // The local variable shadows the field of the same name, so this. is needed to keep the view
    // for unbind.
    this.inputEditView = inputEditView;
    inputEditView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.onSendFakeTextMsg();
      }
    });

    // Fields bound without a listener, such as these, keep no extra view reference in this class.
    privateChatRoomActivity.liveMessageListView = Utils.findRequiredViewAsType(view, R.id.chatting_messages_lv, "field 'liveMessageListView'", LiveMessageListView.class);

    privateChatRoomActivity.listLookersLayout = Utils.findRequiredViewAsType(view, R.id.id_list_lookers_layout, "field 'listLookersLayout'", RecyclerView.class);

    privateChatRoomActivity.lookerText = Utils.findRequiredViewAsType(view, R.id.id_looker_text, "field 'lookerText'", TextView.class);

    privateChatRoomActivity.moreLookersImg = Utils.findRequiredViewAsType(view, R.id.id_more_lookers, "field 'moreLookersImg'", ImageView.class);

    privateChatRoomActivity.tipsContainer = Utils.findRequiredViewAsType(view, R.id.id_tips_linear, "field 'tipsContainer'", LinearLayout.class);

    privateChatRoomActivity.clickImg = Utils.findRequiredViewAsType(view, R.id.id_click_img, "field 'clickImg'", ImageView.class);
    privateChatRoomActivity.tipsText = Utils.findRequiredViewAsType(view, R.id.id_tips_text, "field 'tipsText'", TextView.class);

    privateChatRoomActivity.gameBgContainer = Utils.findRequiredViewAsType(view, R.id.id_game_room_view, "field 'gameBgContainer'", FrameLayout.class);

    privateChatRoomActivity.topicLinear = Utils.findRequiredViewAsType(view, R.id.id_topic_linear, "field 'topicLinear'", LinearLayout.class);

    View inviteTextView = Utils.findRequiredView(view, R.id.id_invitation_tv, "field 'invitateBtn' and method 'onInviteClickListener'");
    privateChatRoomActivity.invitateBtn = Utils.castView(inviteTextView, R.id.id_invitation_tv, "field 'invitateBtn'", TextView.class);
    inviteView = inviteTextView;
    inviteTextView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.onInviteClickListener();
      }
    });

    // Each of these is typed GameViewStub except giftLayoutVs, which is cast to GameGiftLayout.
    privateChatRoomActivity.ramadanViewVs = Utils.findRequiredViewAsType(view, R.id.id_ramadan_view_vs, "field 'ramadanViewVs'", GameViewStub.class);
    privateChatRoomActivity.ramadanViewTextVs = Utils.findRequiredViewAsType(view, R.id.id_ramadan_view_text_vs, "field 'ramadanViewTextVs'", GameViewStub.class);
    privateChatRoomActivity.kickOutAnimationVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_kickout_animation_vs, "field 'kickOutAnimationVs'", GameViewStub.class);
    privateChatRoomActivity.lanternAnimationLayoutVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_lantern_animation_vs, "field 'lanternAnimationLayoutVs'", GameViewStub.class);
    privateChatRoomActivity.giftLayoutVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_gift_layout_vs, "field 'giftLayoutVs'", GameGiftLayout.class);
    privateChatRoomActivity.carFrameLayoutVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_car_frame_layout_vs, "field 'carFrameLayoutVs'", GameViewStub.class);
    privateChatRoomActivity.unlockFlowersLayoutVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_unlock_flowers_vs, "field 'unlockFlowersLayoutVs'", GameViewStub.class);
    privateChatRoomActivity.flowersGuideLayoutVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_give_flowers_guide_vs, "field 'flowersGuideLayoutVs'", GameViewStub.class);
    privateChatRoomActivity.smallPhoneInviteVs = Utils.findRequiredViewAsType(view, R.id.id_small_phone_invite_tips_vs, "field 'smallPhoneInviteVs'", GameViewStub.class);
    privateChatRoomActivity.gameRoomRamadanLayoutVs = Utils.findRequiredViewAsType(view, R.id.id_game_room_dessert_layout, "field 'gameRoomRamadanLayoutVs'", GameViewStub.class);

    // The title edit image and the cancel-tips view have no activity field; only their listener is
    // set, and the view is kept so unbind can detach it.
    View titleModify = Utils.findRequiredView(view, R.id.id_title_modify_image, "method 'onclick'");
    titleModifyView = titleModify;
    titleModify.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Shares onclick with the title text and the drag layout, so that handler has to tell them
        // apart by v.
        privateChatRoomActivity.onclick(v);
      }
    });

    View cancelTips = Utils.findRequiredView(view, R.id.id_cancel_tips, "method 'oncancleTipsClick'");
    cancelTipsView = cancelTips;
    cancelTips.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        privateChatRoomActivity.oncancleTipsClick();
      }
    });

  }

  @Override
  public void unbind() {
    PrivateChatRoomActivity privateChatRoomActivity = target;
    // target is nulled before the fields are cleared, so a repeated call fails at this null check.
    if (privateChatRoomActivity == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind must
    // not use them.
    privateChatRoomActivity.commonToolbar = null;
    privateChatRoomActivity.topicText = null;
    privateChatRoomActivity.gameRoomUserLayout = null;
    privateChatRoomActivity.drawerLayout = null;
    privateChatRoomActivity.gameMsgDragLayout = null;
    privateChatRoomActivity.gameMsgCountView = null;
    privateChatRoomActivity.gameRoomSlideMessageLayout = null;
    privateChatRoomActivity.haveNewMsg = null;
    privateChatRoomActivity.sendMsgView = null;
    privateChatRoomActivity.inputRoomEt = null;
    privateChatRoomActivity.liveMessageListView = null;
    privateChatRoomActivity.listLookersLayout = null;
    privateChatRoomActivity.lookerText = null;
    privateChatRoomActivity.moreLookersImg = null;
    privateChatRoomActivity.tipsContainer = null;
    privateChatRoomActivity.clickImg = null;
    privateChatRoomActivity.tipsText = null;
    privateChatRoomActivity.gameBgContainer = null;
    privateChatRoomActivity.topicLinear = null;
    privateChatRoomActivity.invitateBtn = null;
    privateChatRoomActivity.ramadanViewVs = null;
    privateChatRoomActivity.ramadanViewTextVs = null;
    privateChatRoomActivity.kickOutAnimationVs = null;
    privateChatRoomActivity.lanternAnimationLayoutVs = null;
    privateChatRoomActivity.giftLayoutVs = null;
    privateChatRoomActivity.carFrameLayoutVs = null;
    privateChatRoomActivity.unlockFlowersLayoutVs = null;
    privateChatRoomActivity.flowersGuideLayoutVs = null;
    privateChatRoomActivity.smallPhoneInviteVs = null;
    privateChatRoomActivity.gameRoomRamadanLayoutVs = null;

    // Detaching each listener stops later clicks from calling into the activity, whose fields are
    // now null.
    topicTextView.setOnClickListener(null);
    topicTextView = null;
    msgDragLayoutView.setOnClickListener(null);
    msgDragLayoutView = null;
    haveNewMsgView.setOnClickListener(null);
    haveNewMsgView = null;
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
    inputEditView.setOnClickListener(null);
    inputEditView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    titleModifyView.setOnClickListener(null);
    titleModifyView = null;
    cancelTipsView.setOnClickListener(null);
    cancelTipsView = null;
  }
}
