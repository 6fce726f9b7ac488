/*
 * Builds preset alert dialogs for room, chat, friend and report prompts, each with a content
 * string, a request code and often a tag, and shows them with the caller's DialogResultListener.
 * Codes are not all unique: the seat-up tips share 10001, the get-out tips share 10002, and both
 * exit-room variants share 10013. A listener handling both of a pair cannot tell them apart by
 * code alone.
 */
package com.game.ui.dialog.callback;

import androidx.appcompat.app.AppCompatActivity;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.ExitRoomToOtherActivityEnum;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.ui.dialog.GameAlertDialog;

/*
弹框监听都需要有唯一ID,否则无法区分,具体规则查看 MD 框架
 */
public class GameAlertDialogs {

    /*
    提示离开座位 时间倒数
     */
    public static GameAlertDialog showSeatUpTimeTip(final AppCompatActivity activity, DialogResultListener listener, int countDownSecond) {
        // countDownSecond is passed straight through with no range check; only the countdown sets
        // this apart from showSeatUpTip.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_room_seat_up_time_tip);
        d.setCountDown(countDownSecond);
        d.setRequestCode(10001);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }

    /*
    单聊敏感词
     */
    public static GameAlertDialog showSensitiveChatTip(final AppCompatActivity activity, DialogResultListener listener, Object tag) {
        // The caller's tag rides on the dialog for the listener. Code 10008 keeps it apart from
        // the room version, which uses 10005.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_chat_single_sensitive_tip);
        d.setRequestCode(10008);
        d.setConfirmText(ResUtils.getStringOrEmpty(R.string.string_game_room_input_send));
        d.setTag(tag);
        d.setCancelable2(false);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }

    /*
    提示下麦
     */
    public static GameAlertDialog showSeatUpTip(final AppCompatActivity activity, DialogResultListener listener) {
        // This is the same as showSeatUpTimeTip but without a countdown.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_room_seat_up_tip);
        d.setRequestCode(10001);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }

    public static GameAlertDialog showGetOutTimeTip(final AppCompatActivity activity, DialogResultListener listener, int countDownSecond,
                                                    ExitRoomToOtherActivityEnum exitType) {
        // Tagged with exitType so the listener gets the exit type back with the result.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_room_get_out_time_tip);
        d.setCountDown(countDownSecond);
        d.setRequestCode(10002);
        d.setTag(exitType);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }

    public static GameAlertDialog showReportTip(final AppCompatActivity activity, DialogResultListener listener) {
        // Not cancelable, with a highlighted confirm button; no tag is set.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.is_report_tips);
        d.setRequestCode(10011);
        d.setCancelable2(false);
        d.setConfirmText(ResUtils.getStringOrEmpty(R.string.yes_report));
        d.setConfirmHighlighted(true);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }


    public static GameAlertDialog showGetOutTip(final AppCompatActivity activity, DialogResultListener listener,
                                                ExitRoomToOtherActivityEnum exitType) {
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_room_get_out_tip);
        d.setRequestCode(10002);
        d.setTag(exitType);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }

    public static GameAlertDialog showExitGameRoomTip(final AppCompatActivity activity, DialogResultListener listener,
                                                      ExitRoomToOtherActivityEnum exitType, boolean isCommonRoom) {
        // Both branches use 10013 and tag exitType; the common-room branch hides the buttons and
        // uses a different text.
        if (isCommonRoom) {
            GameAlertDialog d = GameAlertDialog.newInstance();
            d.setContentRes(R.string.string_exit_common_game_room_tips);
            d.setRequestCode(10013);
            d.setHideButtons(true);
            d.setTag(exitType);
            return d.showWithListener(activity.getSupportFragmentManager(), listener);
        } else {
            GameAlertDialog d = GameAlertDialog.newInstance();
            d.setContentRes(R.string.string_game_room_going_get_out_game_tip);
            d.setRequestCode(10013);
            d.setTag(exitType);
            return d.showWithListener(activity.getSupportFragmentManager(), listener);
        }
    }

    public static GameAlertDialog showChangeRoomTip(final AppCompatActivity activity, DialogResultListener listener) {
        // Only this dialog sets setCancelFirst.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_change_room_tip);
        d.setCancelFirst(true);
        d.setRequestCode(10003);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }

    public static GameAlertDialog showDeleteFriendTip(final AppCompatActivity activity, GameBuddyExtendInfo buddy, DialogResultListener listener) {
        // buddy must be non-null because its name is read for the title, and the buddy itself
        // becomes the tag.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_friends_delete_tip_content);
        d.setConfirmText(ResUtils.getStringOrEmpty(R.string.string_game_friends_delete));
        d.setTitle(ResUtils.getFormattedString(R.string.string_game_friends_delete_tip_title, buddy.getUserName()));
        d.setTag(buddy);
        d.setRequestCode(10004);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }


    public static GameAlertDialog showSensitiveTip(final AppCompatActivity activity, DialogResultListener listener, Object tag) {
        // Room counterpart of showSensitiveChatTip: same setup, with code 10005 and the room text.
        GameAlertDialog d = GameAlertDialog.newInstance();
        d.setContentRes(R.string.string_game_room_sensitive_tip);
        d.setRequestCode(10005);
        d.setConfirmText(ResUtils.getStringOrEmpty(R.string.string_game_room_input_send));
        d.setTag(tag);
        d.setCancelable2(false);
        return d.showWithListener(activity.getSupportFragmentManager(), listener);
    }


    public static GameAlertDialog showDeleteConvTip(final AppCompatActivity activity, String username, DialogResultListener listener) {
        // No tag is set; the title is formatted with username.
        GameAlertDialog alertDialog = GameAlertDialog.newInstance();
        alertDialog.setTitle(ResUtils.getFormattedString(R.string.string_game_chat_delete_conv_title, username));
        alertDialog.setContentRes(R.string.string_game_chat_delete_conv_desc);
        alertDialog.setRequestCode(10007);
        return alertDialog.showWithListener(activity.getSupportFragmentManager(), listener);
    }

}
