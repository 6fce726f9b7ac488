/*
 * Connects GameRoomActivity to the views of its inflated layout. The constructor looks up each
 * required view by resource id, casts it to the field's declared type, stores it on the activity
 * and attaches click listeners that forward to the activity's handler methods. unbind() reverses
 * all of this once, clearing every field and listener so the views and the activity can be
 * released; a second unbind() throws. The constructor needs the layout already present in source.
 */
package com.game.ui.gameroom;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.GameGiftLayout;
import com.game.widget.GameMicLayout;
import com.game.widget.GameMsgDragLayout;
import com.game.widget.GameRoomSlideMessageLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameSizeFrameLayout;
import com.game.widget.GameStatusLayout;
import com.game.widget.GameViewStub;
import com.game.widget.HaveNewMsgTextView;
import com.game.widget.LiveMessageListView;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.NewTipsCountView;

/**
 * Implements ButterKnife's Unbinder so whoever holds this binding can release it with unbind().
 */
public class GameRoomActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind() sets it to null, and that null then serves as the flag
     * that the bindings are already cleared.
     */
    private GameRoomActivity target;

    /**
     * Each view that gets a click listener is also kept in its own field here, so unbind() can
     * detach the listener after the activity's fields have been nulled.
     */
    private View haveNewMsgClickView;

    private View micUpClickView;

    private View inputSendClickView;

    private View inputEtClickView;

    private View msgDragLayoutClickView;

    private View cancelTipsClickView;

    /**
     * Precondition: source must contain every id below with the expected type. Each findRequired
     * lookup or cast throws IllegalStateException naming the field or method from its description
     * string if the view is missing or has the wrong type. A layout change that drops or retypes
     * one of these views therefore fails here at bind time instead of later with a null.
     */
    public GameRoomActivity_ViewBinding(final GameRoomActivity target, View source) {
        this.target = target;

        // Reused for each view that needs both a field and a listener: the view is fetched once as
        // a plain View, then cast for the field and reused for the listener.
        View view;
        target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
        target.gameRoomUserLayout = Utils.findRequiredViewAsType(source, R.id.id_game_user_view, "field 'gameRoomUserLayout'", GameRoomUserLayout.class);
        target.gameStatusLayout = Utils.findRequiredViewAsType(source, R.id.id_game_count_down_view, "field 'gameStatusLayout'", GameStatusLayout.class);
        target.liveMessageListView = Utils.findRequiredViewAsType(source, R.id.chatting_messages_lv, "field 'liveMessageListView'", LiveMessageListView.class);
        // The description names both the field and the handler, so a lookup failure points at
        // both.
        view = Utils.findRequiredView(source, R.id.have_new_msg, "field 'haveNewMsg' and method 'onNewMsgViewClickListener'");
        target.haveNewMsg = Utils.castView(view, R.id.have_new_msg, "field 'haveNewMsg'", HaveNewMsgTextView.class);
        haveNewMsgClickView = view;
        // DebouncingOnClickListener ignores a click that arrives while a previously accepted click
        // is still pending on the main thread. Each listener is an anonymous class that captures
        // target, which is why unbind() must remove it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNewMsgViewClickListener();
            }
        });
        view = Utils.findRequiredView(source, R.id.id_game_mic_up_view, "field 'gameMicUpView' and method 'onMicViewClickListener'");
        target.gameMicUpView = Utils.castView(view, R.id.id_game_mic_up_view, "field 'gameMicUpView'", GameMicLayout.class);
        micUpClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMicViewClickListener();
            }
        });
        // sendMsgView is declared as a plain View, so no cast is needed; the handler receives the
        // clicked view v.
        view = Utils.findRequiredView(source, R.id.id_game_room_input_send, "field 'sendMsgView' and method 'onSendText'");
        target.sendMsgView = view;
        inputSendClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendText(v);
            }
        });
        // A tap on the input text field goes to onSendFakeTextMsg(), not to onSendText().
        view = Utils.findRequiredView(source, R.id.id_game_room_input_et, "field 'inputRoomEt' and method 'onSendFakeTextMsg'");
        target.inputRoomEt = Utils.castView(view, R.id.id_game_room_input_et, "field 'inputRoomEt'", TextView.class);
        inputEtClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendFakeTextMsg();
            }
        });
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        // The drag layout shares onSendText with the send button. Each passes its own view as v,
        // so the handler can tell the two sources apart.
        view = Utils.findRequiredView(source, R.id.id_game_room_msg_drag_layout, "field 'gameMsgDragLayout' and method 'onSendText'");
        target.gameMsgDragLayout = Utils.castView(view, R.id.id_game_room_msg_drag_layout, "field 'gameMsgDragLayout'", GameMsgDragLayout.class);
        msgDragLayoutClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSendText(v);
            }
        });
        // Most views from here on get no listener; findRequiredViewAsType does the lookup and the
        // cast in one call.
        target.gameMsgCountView = Utils.findRequiredViewAsType(source, R.id.game_room_msg_count_view, "field 'gameMsgCountView'", NewTipsCountView.class);
        target.gameRoomSlideMessageLayout = Utils.findRequiredViewAsType(source, R.id.id_game_message_layout, "field 'gameRoomSlideMessageLayout'", GameRoomSlideMessageLayout.class);
        target.gameSizeFrameLayout = Utils.findRequiredViewAsType(source, R.id.id_game_room_view, "field 'gameSizeFrameLayout'", GameSizeFrameLayout.class);
        target.tipsContainer = Utils.findRequiredViewAsType(source, R.id.id_tips_linear, "field 'tipsContainer'", LinearLayout.class);
        target.clickImg = Utils.findRequiredViewAsType(source, R.id.id_click_img, "field 'clickImg'", ImageView.class);
        target.tipsText = Utils.findRequiredViewAsType(source, R.id.id_tips_text, "field 'tipsText'", TextView.class);
        // These three are kept as plain View and need no cast.
        target.bottomMsgLineView = Utils.findRequiredView(source, R.id.id_bottom_line_view, "field 'bottomMsgLineView'");
        target.bottomMsgContentView = Utils.findRequiredView(source, R.id.id_bottom_msg_content_view, "field 'bottomMsgContentView'");
        target.bottomInputView = Utils.findRequiredView(source, R.id.id_bottom_input_view, "field 'bottomInputView'");
        // Fields ending in Vs are mostly typed as GameViewStub; views inside those stubs are not
        // bound by this class.
        target.gameRoomViewerLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_viewer_layout_vs, "field 'gameRoomViewerLayoutVs'", GameViewStub.class);
        target.gameRoomSeatGuideLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_seat_guide_layout_vs, "field 'gameRoomSeatGuideLayoutVs'", GameViewStub.class);
        target.drawGuideLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_draw_guide_layout_vs, "field 'drawGuideLayoutVs'", GameViewStub.class);
        target.ramadanViewVs = Utils.findRequiredViewAsType(source, R.id.id_ramadan_view_vs, "field 'ramadanViewVs'", GameViewStub.class);
        target.ramadanViewTextVs = Utils.findRequiredViewAsType(source, R.id.id_ramadan_view_text_vs, "field 'ramadanViewTextVs'", GameViewStub.class);
        target.kickOutAnimationVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_kickout_animation_vs, "field 'kickOutAnimationVs'", GameViewStub.class);
        target.lanternAnimationLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_lantern_animation_vs, "field 'lanternAnimationLayoutVs'", GameViewStub.class);
        // Unlike its neighbours, giftLayoutVs is typed as GameGiftLayout rather than GameViewStub,
        // so the view at this id must be a GameGiftLayout or the cast fails.
        target.giftLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_gift_layout_vs, "field 'giftLayoutVs'", GameGiftLayout.class);
        target.carFrameLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_car_frame_layout_vs, "field 'carFrameLayoutVs'", GameViewStub.class);
        target.unlockFlowersLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_unlock_flowers_vs, "field 'unlockFlowersLayoutVs'", GameViewStub.class);
        target.flowersGuideLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_give_flowers_guide_vs, "field 'flowersGuideLayoutVs'", GameViewStub.class);
        target.gameRoomSpectateToastLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_spectate_toast_vs, "field 'gameRoomSpectateToastLayoutVs'", GameViewStub.class);
        target.gameRoomRamadanLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_dessert_layout, "field 'gameRoomRamadanLayoutVs'", GameViewStub.class);
        target.powerDoubleAnimVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_power_double_vs, "field 'powerDoubleAnimVs'", GameViewStub.class);
        target.propLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_layout_vs, "field 'propLayoutVs'", GameViewStub.class);
        target.propLotteryLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_lottery_layout_vs, "field 'propLotteryLayoutVs'", GameViewStub.class);
        target.propGuide1LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_1_layout_vs, "field 'propGuide1LayoutVs'", GameViewStub.class);
        target.propGuide2LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_2_layout_vs, "field 'propGuide2LayoutVs'", GameViewStub.class);
        target.propGuide2_1LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_2_1_layout_vs, "field 'propGuide2_1LayoutVs'", GameViewStub.class);
        target.propGuide3LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_3_layout_vs, "field 'propGuide3LayoutVs'", GameViewStub.class);
        target.propGuideShadowLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_shadow_layout_vs, "field 'propGuideShadowLayoutVs'", GameViewStub.class);
        target.propGuide4LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_4_layout_vs, "field 'propGuide4LayoutVs'", GameViewStub.class);
        target.propGuide5LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_5_layout_vs, "field 'propGuide5LayoutVs'", GameViewStub.class);
        target.propGuideLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_layout_vs, "field 'propGuideLayoutVs'", GameViewStub.class);
        target.propGuide6LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_6_layout_vs, "field 'propGuide6LayoutVs'", GameViewStub.class);
        target.propGuide7LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_7_layout_vs, "field 'propGuide7LayoutVs'", GameViewStub.class);
        target.propGuide8LayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_room_prop_guide_8_layout_vs, "field 'propGuide8LayoutVs'", GameViewStub.class);
        // The cancel-tips view only gets a listener and no activity field holds it, so
        // cancelTipsClickView is the only reference used to detach it.
        view = Utils.findRequiredView(source, R.id.id_cancel_tips, "method 'oncancleTipsClick'");
        cancelTipsClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.oncancleTipsClick();
            }
        });
    }

    /**
     * Order matters: target is read and cleared first, so a repeated call hits the null check and
     * throws instead of clearing twice.
     */
    @Override
    public void unbind() {
        GameRoomActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field set in the constructor is nulled here, so the activity no longer holds these
        // views. Any field added to the constructor must also be cleared here.
        target.commonToolbar = null;
        target.gameRoomUserLayout = null;
        target.gameStatusLayout = null;
        target.liveMessageListView = null;
        target.haveNewMsg = null;
        target.gameMicUpView = null;
        target.sendMsgView = null;
        target.inputRoomEt = null;
        target.drawerLayout = null;
        target.gameMsgDragLayout = null;
        target.gameMsgCountView = null;
        target.gameRoomSlideMessageLayout = null;
        target.gameSizeFrameLayout = null;
        target.tipsContainer = null;
        target.clickImg = null;
        target.tipsText = null;
        target.bottomMsgLineView = null;
        target.bottomMsgContentView = null;
        target.bottomInputView = null;
        target.gameRoomViewerLayoutVs = null;
        target.gameRoomSeatGuideLayoutVs = null;
        target.drawGuideLayoutVs = null;
        target.ramadanViewVs = null;
        target.ramadanViewTextVs = null;
        target.kickOutAnimationVs = null;
        target.lanternAnimationLayoutVs = null;
        target.giftLayoutVs = null;
        target.carFrameLayoutVs = null;
        target.unlockFlowersLayoutVs = null;
        target.flowersGuideLayoutVs = null;
        target.gameRoomSpectateToastLayoutVs = null;
        target.gameRoomRamadanLayoutVs = null;
        target.powerDoubleAnimVs = null;
        target.propLayoutVs = null;
        target.propLotteryLayoutVs = null;
        target.propGuide1LayoutVs = null;
        target.propGuide2LayoutVs = null;
        target.propGuide2_1LayoutVs = null;
        target.propGuide3LayoutVs = null;
        target.propGuideShadowLayoutVs = null;
        target.propGuide4LayoutVs = null;
        target.propGuide5LayoutVs = null;
        target.propGuideLayoutVs = null;
        target.propGuide6LayoutVs = null;
        target.propGuide7LayoutVs = null;
        target.propGuide8LayoutVs = null;

        // Removing the listeners breaks the references from the views back to the activity that
        // each anonymous listener captured. The holders are then nulled so this binding keeps no
        // views either.
        haveNewMsgClickView.setOnClickListener(null);
        haveNewMsgClickView = null;
        micUpClickView.setOnClickListener(null);
        micUpClickView = null;
        inputSendClickView.setOnClickListener(null);
        inputSendClickView = null;
        inputEtClickView.setOnClickListener(null);
        inputEtClickView = null;
        msgDragLayoutClickView.setOnClickListener(null);
        msgDragLayoutClickView = null;
        cancelTipsClickView.setOnClickListener(null);
        cancelTipsClickView = null;
    }
}
