/*
 * One-time tip dialog about voice type in a private chat room, shown only while the
 * "GAME_VOICE_TIP_ROOM_TIP" preference still asks for it. showIfNeeded carries the room info and
 * position in the arguments bundle and the game info and listener as plain fields; onCreate reads
 * the bundle back and dismisses if neither info is present. Either button reports the result to
 * the listener, and the no-longer-prompt button also clears the preference.
 */
package com.game.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.OnClick;

import app.pref.GameTipPointPref;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

public class PrivateChatRoomVoiceTypeTipDialog extends MDConfigurableDialogFragment {

    /**
     * Returns whether the dialog was shown, so the caller can carry on by itself on false. For
     * example, a null roomInfo with a non-null gameInfo still shows the dialog while the tip is
     * pending.
     */
    public static boolean showIfNeeded(FragmentManager manager, GameRoomInfo roomInfo, GameInfo gameInfo,
                                       int position, boolean fullScreen,
                                       ResultListener listener) {
        boolean ret = (ObjectUtils.isNotNull(roomInfo) || ObjectUtils.isNotNull(gameInfo)) && GameTipPointPref.isShowTip("GAME_VOICE_TIP_ROOM_TIP");

        if (ret) {
            PrivateChatRoomVoiceTypeTipDialog dialog = new PrivateChatRoomVoiceTypeTipDialog();
            dialog.setListener(listener);
            dialog.setFullScreen(fullScreen);
            dialog.setGameInfo(gameInfo);
            Bundle bundle = new Bundle();
            // Only roomInfo and position travel in the bundle; gameInfo and the listener are set
            // directly on the instance.
            bundle.putSerializable("tag", roomInfo);
            bundle.putInt("position", position);
            dialog.setArguments(bundle);

            dialog.showDialog(manager);
        }
        return ret;
    }

    private int position;
    private GameRoomInfo roomInfo;
    private GameInfo gameInfo;

    private ResultListener listener;

    @Override
    public void bindViews(View view) {

    }

    private boolean validateOrDismiss() {
        boolean ret = ObjectUtils.isNotNull(roomInfo) || ObjectUtils.isNotNull(gameInfo);
        if (!ret) {
            dismiss();
        }
        return ret;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        if (ObjectUtils.isNotNull(arguments)) {
            roomInfo = (GameRoomInfo) arguments.getSerializable("tag");
            position = arguments.getInt("position");
        }
        // Closes the dialog during creation when neither info is available, so the buttons never
        // report two nulls.
        validateOrDismiss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.id_game_type_no_longer_prompt_view, R.id.id_game_type_i_know_view})
    public void onViewClick(View view) {
        int id = view.getId();
        // contactChecked is true only for the no-longer-prompt button; the i-know button reports
        // false and leaves the tip pending, so showIfNeeded will show it again.
        boolean contactChecked = false;
        if (id == R.id.id_game_type_i_know_view) {
        } else if (id == R.id.id_game_type_no_longer_prompt_view) {
            contactChecked = true;
            GameTipPointPref.dismissTipPoint("GAME_VOICE_TIP_ROOM_TIP");
        }
        if (ObjectUtils.isNotNull(listener)) {
            listener.onResult(roomInfo, position, contactChecked, gameInfo);
        }
        dismiss();
    }

    @OnClick(R.id.id_root_layout)
    public void onDialogRootViewClick() {
        dismiss();
    }


    public interface ResultListener {
        public void onResult(GameRoomInfo gameRoomInfo, int i, boolean clicked, GameInfo gameInfo);

    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_layout_private_chat_voice_tip;
    }
}
