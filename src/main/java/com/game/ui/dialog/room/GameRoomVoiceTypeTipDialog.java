/*
 * Shows a tip before a voice-type game is entered and reports the user's choice back.
 * showVoiceTypeTip decides whether to show it: the room or the alternative game must be a voice
 * type, and the GAME_VOICE_TIP_ROOM_TIP preference must still allow the tip. Room info and
 * position travel in the fragment arguments. The listener and game info are set directly on the
 * instance, so they are not restored if the fragment is recreated. Either button calls the
 * listener with the room, position, no-longer-prompt flag and game info, then dismisses the
 * dialog.
 */
package com.game.ui.dialog.room;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.game.info.GameInfoManager;
import app.pref.GameTipPointPref;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.MDConfigurableDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class GameRoomVoiceTypeTipDialog extends MDConfigurableDialogFragment {

    @BindView(R.id.id_game_type_name_tv)
    TextView gameTypeNameTv;

    private GameRoomInfo roomInfo;
    private OnVoiceTypeSelectListener listener;
    private GameInfo gameInfo;
    private int position;

    /**
     * @param roomInfo 房间信息
     * @param gameInfo 备选游戏信息
     * @param position 房间下标
     */
    public static boolean showVoiceTypeTip(FragmentManager manager, GameRoomInfo roomInfo, GameInfo gameInfo, int position, boolean show,
                                           OnVoiceTypeSelectListener listener){
        // True when either source is a voice game; for example, a null roomInfo with a voice-type
        // gameInfo still shows the tip.
        boolean isShowDialog = (ObjectUtils.isNotNull(roomInfo) && GameType.isGameVoiceType(roomInfo.gameType))
                || (ObjectUtils.isNotNull(gameInfo) && GameType.isGameVoiceType(gameInfo.getGameType()));

        if(isShowDialog) {
            // This is the same key that the no-longer-prompt button clears, so once it is pressed,
            // later calls return false here.
            if (!GameTipPointPref.isShowTip("GAME_VOICE_TIP_ROOM_TIP")){
                isShowDialog = false;
            }
        }

        if (isShowDialog) {
            GameRoomVoiceTypeTipDialog dialog = new GameRoomVoiceTypeTipDialog();
            dialog.setListener(listener);
            // The show argument controls full-screen mode, not whether the dialog appears.
            dialog.setFullScreen(show);
            dialog.setGameInfo(gameInfo);

            Bundle bundle = new Bundle();
            // onCreate reads these back under the same "tag" and "position" keys.
            bundle.putSerializable("tag", roomInfo);
            bundle.putInt("position", position);
            dialog.setArguments(bundle);

            dialog.showDialog(manager);
        }

        // False means nothing was shown, so no listener callback will follow.
        return isShowDialog;
    }

    /**
     * Dismisses the dialog when neither the room nor the game info is present. It returns whether
     * there is anything to display.
     */
    private boolean ensureGameInfo(){
        if(!ObjectUtils.isNotNull(roomInfo) && !ObjectUtils.isNotNull(gameInfo)){
            dismiss();
            return false;
        }

        return true;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The listener is dropped on cancel, so a back press or outside tap never reaches
        // onSelected.
        listener = null;
        super.onCancel(dialog);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(ObjectUtils.isNotNull(bundle)){
            roomInfo = (GameRoomInfo) bundle.getSerializable("tag");
            position = bundle.getInt("position");
        }
        // Runs after the arguments are read, so gameInfo must already have been set through
        // setGameInfo for a dialog with only game info to stay open.
        ensureGameInfo();
    }

    @Override
    public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }

    /**
     * A tap on the root closes the dialog without any callback.
     */
    @OnClick(R.id.id_root_layout)
    public void onDialogRootViewClick() {
        dismiss();
    }

    @OnClick({R.id.id_game_type_i_know_view, R.id.id_game_type_no_longer_prompt_view})
    public void onViewClick(View v){
        boolean isNoLongerPrompt = false;
        switch (v.getId()) {
            case R.id.id_game_type_no_longer_prompt_view:
                isNoLongerPrompt = true;
                // Clears the tip preference so later showVoiceTypeTip calls skip the dialog;
                // execution then falls through to the shared break.
                GameTipPointPref.dismissTipPoint("GAME_VOICE_TIP_ROOM_TIP");
            case R.id.id_game_type_i_know_view:
                break;
        }

        // Both buttons report to the listener, and only isNoLongerPrompt differs between them.
        if(ObjectUtils.isNotNull(listener)){
            listener.onSelected(roomInfo,position,isNoLongerPrompt,gameInfo);
        }

        dismiss();
    }

    @Override
    public void bindViews(View rootView) {
        if(ensureGameInfo()){
            // gameInfo wins when both are present; otherwise the name is looked up from the room's
            // game type value.
            if (ObjectUtils.isNotNull(gameInfo)) {
                TextViewUtils.setText(gameTypeNameTv, gameInfo.getGameName());
            } else if(ObjectUtils.isNotNull(roomInfo)){
                TextViewUtils.setText(gameTypeNameTv, GameInfoManager.getGameName(roomInfo.gameType.value));
            }
        }
    }

    public void setListener(OnVoiceTypeSelectListener listener) {
        this.listener = listener;
    }
    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_layout_voice_type_tip;
    }

    /**
     * Receives the room and position as passed in, whether the user chose not to be prompted
     * again, and the alternative game.
     */
    public interface OnVoiceTypeSelectListener{
        void onSelected(GameRoomInfo info, int position, boolean isNoLongerPrompt, GameInfo gameInfo);
    }
}
