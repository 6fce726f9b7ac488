/*
 * Butter Knife view binding for GameUserInfoBaseDialog: the constructor looks up each view by id
 * in the inflated layout and stores it in the dialog's fields, and unbind() later clears those
 * fields. Lookups are either required, which stop binding with an exception when the id is missing
 * or has the wrong type, or optional, which leave the field null. Because of this, the dialog code
 * must null-check the optional fields before using them. The binding must be created after the
 * layout is inflated and before any code reads these fields.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.GameViewStub;
import com.lanvalix.image.widget.MicoImageView;

import widget.ui.textview.MicoTextView;

public class GameUserInfoBaseDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled in; it is kept until unbind(), and null here means the
   * bindings were already cleared.
   */
  private GameUserInfoBaseDialog target;

  public GameUserInfoBaseDialog_ViewBinding(GameUserInfoBaseDialog target, View source) {
    this.target = target;

    // Required lookup: if the layout lacks this id or the view is not an ImageView, Butter Knife
    // throws and names the field from the quoted description string.
    target.userSexIv = Utils.findRequiredViewAsType(source, R.id.id_user_sex_iv, "field 'userSexIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.id_user_name_tv, "field 'userNameTv'", TextView.class);
    target.userAgeTv = Utils.findRequiredViewAsType(source, R.id.id_user_age_tv, "field 'userAgeTv'", TextView.class);
    target.userInfoIdTv = Utils.findRequiredViewAsType(source, R.id.id_user_info_id_tv, "field 'userInfoIdTv'", TextView.class);
    target.shieldedTv = Utils.findRequiredViewAsType(source, R.id.id_user_info_report_iv, "field 'shieldedTv'", TextView.class);
    target.toptopShowImg = Utils.findRequiredViewAsType(source, R.id.id_toptop_show, "field 'toptopShowImg'", MicoImageView.class);
    // Plain findViewById with no type check and no failure: the field is simply null when the
    // layout has no such id.
    target.userInfoGoUserGameRoomView = source.findViewById(R.id.id_user_info_go_user_room_view);
    // Optional lookup: the field stays null when the layout does not contain this id, so users of
    // the field must check for null first.
    target.userInfoGoUserGameRoomTv = Utils.findOptionalViewAsType(source, R.id.id_user_info_go_user_room_tv, "field 'userInfoGoUserGameRoomTv'", TextView.class);
    target.officialImg = Utils.findRequiredViewAsType(source, R.id.id_official_img, "field 'officialImg'", ImageView.class);
    target.vipFrame = Utils.findOptionalViewAsType(source, R.id.id_vip_frame, "field 'vipFrame'", FrameLayout.class);
    target.vipImg = Utils.findOptionalViewAsType(source, R.id.id_vip_img, "field 'vipImg'", ImageView.class);
    target.userInfoChatView = Utils.findOptionalViewAsType(source, R.id.id_user_info_chat_view, "field 'userInfoChatView'", FrameLayout.class);
    target.userInfoChatTv = Utils.findOptionalViewAsType(source, R.id.id_user_info_chat_tv, "field 'userInfoChatTv'", MicoTextView.class);
    target.userInfoChatPb = Utils.findOptionalViewAsType(source, R.id.id_user_chat_pb, "field 'userInfoChatPb'", ProgressBar.class);
    // The grade ViewStub is required, so every layout used with this binding must contain it; the
    // other ViewStubs below are optional.
    target.gameUserInfoGradeLayoutVs = Utils.findRequiredViewAsType(source, R.id.id_game_user_info_grade_layout_vs, "field 'gameUserInfoGradeLayoutVs'", GameViewStub.class);
    target.gameUserInfoSeatExitLayoutVs = Utils.findOptionalViewAsType(source, R.id.id_game_user_info_seat_exit_layout_vs, "field 'gameUserInfoSeatExitLayoutVs'", GameViewStub.class);
    target.gameUserInfoKickAddLayoutVs = Utils.findOptionalViewAsType(source, R.id.id_game_user_info_kick_add_layout_vs, "field 'gameUserInfoKickAddLayoutVs'", GameViewStub.class);
    target.gameUserInfoBottomContainerLayoutVs = Utils.findOptionalViewAsType(source, R.id.id_game_user_info_bottom_container_layout_vs, "field 'gameUserInfoBottomContainerLayoutVs'", GameViewStub.class);
    target.gameUserInfoHeadframeListLayoutVs = Utils.findOptionalViewAsType(source, R.id.id_game_user_info_headframe_list_layout_vs, "field 'gameUserInfoHeadframeListLayoutVs'", GameViewStub.class);
    target.gameUserInfoHeadframeRightListLayoutVs = Utils.findOptionalViewAsType(source, R.id.id_game_user_info_headframe_right_list_layout_vs, "field 'gameUserInfoHeadframeRightListLayoutVs'", GameViewStub.class);
    target.gameUserInfoFlowersGuideLayoutVs = Utils.findOptionalViewAsType(source, R.id.id_game_user_info_flowers_guide_layout_vs, "field 'gameUserInfoFlowersGuideLayoutVs'", GameViewStub.class);
  }

  @Override
  public void unbind() {
    GameUserInfoBaseDialog target = this.target;
    // A second unbind() call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so any later unbind() call hits the check above.
    this.target = null;

    // Every bound field is set back to null so the dialog stops holding views from a layout that
    // is no longer in use.
    target.userSexIv = null;
    target.userNameTv = null;
    target.userAgeTv = null;
    target.userInfoIdTv = null;
    target.shieldedTv = null;
    target.toptopShowImg = null;
    target.userInfoGoUserGameRoomView = null;
    target.userInfoGoUserGameRoomTv = null;
    target.officialImg = null;
    target.vipFrame = null;
    target.vipImg = null;
    target.userInfoChatView = null;
    target.userInfoChatTv = null;
    target.userInfoChatPb = null;
    target.gameUserInfoGradeLayoutVs = null;
    target.gameUserInfoSeatExitLayoutVs = null;
    target.gameUserInfoKickAddLayoutVs = null;
    target.gameUserInfoBottomContainerLayoutVs = null;
    target.gameUserInfoHeadframeListLayoutVs = null;
    target.gameUserInfoHeadframeRightListLayoutVs = null;
    target.gameUserInfoFlowersGuideLayoutVs = null;
  }
}
