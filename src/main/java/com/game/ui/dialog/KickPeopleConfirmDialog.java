/*
 * Asks the user to confirm kicking someone from a room for a coin price, and sends the kick
 * request over the socket when the local balance covers that price. The static instance makes show
 * return the dialog already on screen instead of opening another, and onDetach clears it along
 * with the socket listener registered in onAttach. show passes every value through arguments,
 * which onCreate reads before bindViews builds the tip text. The balance checked is
 * SensitiveWordFilter.lastCheckedUid in game rooms and MeExtendPref.getMicoCoin() otherwise.
 * onEvent writes the returned balance back into the former, and a shortfall opens the pay dialog
 * through MDBasePayDialogFragment.createKick.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.user.GameUserInfo;
import com.game.net.apihandler.KickPeopleFromRoomHandler;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.util.log.GameLogger;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import app.game.download.GameErrorHandler;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class KickPeopleConfirmDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {
    // 记录被踢的人员的自身
    private GameUserInfo userInfo;
    private long needCoin;
    private boolean playing;

    //这里需要区分游戏房间和语音房间，用于显示不同的金币不足框
    private boolean fromGameRoom;

    private long roomId;

    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_tips_text)
    TextView kickPeopleTips;
    @BindView(R.id.id_confirm_view)
    TextView confirmView;
    @BindView(R.id.id_in_game_tips_text)
    TextView inGameTips;
    @BindView(R.id.id_progress)
    ProgressBar progressBar;

    /**
     * These values are not used here; they are passed unchanged to the pay dialog when the balance
     * is short.
     */
    public long needRoundCoin;
    public long totalRoundCoin;

    /**
     * Non-null from show until onDetach. While it is set, further show calls return it and their
     * arguments are ignored.
     */
    private static KickPeopleConfirmDialog instance;

    public static KickPeopleConfirmDialog show(FragmentManager fragmentManager, boolean fromGameRoom, long needCoin, boolean isPlaying, GameUserInfo userInfo, long roomId, long needRoundCoin, long totalRoundCoin) {
        // The check is repeated under the class lock, so only the call that creates the dialog
        // fills the arguments, shows it and logs.
        if (instance == null) {
            synchronized (KickPeopleConfirmDialog.class) {
                if (instance == null) {
                    instance = new KickPeopleConfirmDialog();

                    Bundle bundle = new Bundle();
                    // onCreate reads these fixed keys back; needCoin is stored under
                    // "newSocialStatus".
                    bundle.putLong("newSocialStatus", needCoin);
                    bundle.putBoolean("isPlaying", isPlaying);
                    bundle.putSerializable("user", userInfo);
                    bundle.putBoolean("from", fromGameRoom);
                    bundle.putLong("roomid", roomId);
                    bundle.putLong("needRboundCoin", needRoundCoin);
                    bundle.putLong("totalRboundCoin", totalRoundCoin);
                    instance.setArguments(bundle);


                    instance.showDialog(fragmentManager);


                    GameLogger.d("kickOutPeople", "踢人二次确认显示的身价和是否正在游戏: " + needCoin + " " + isPlaying);
                    if (fromGameRoom) {
                        // In game rooms the logged balance is SensitiveWordFilter.lastCheckedUid,
                        // the same value onclick compares against.
                        GameLogger.d("kickOutPeople", "游戏房，用户金币余额： " + SensitiveWordFilter.lastCheckedUid);
                    } else {
                        GameLogger.d("kickOutPeople", "语音房，用户金币余额： " + MeExtendPref.getMicoCoin());

                    }

                    return instance;
                }
            }
        }
        return instance;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered on attach so that KICK_PEOPLE_RESULT reaches onEvent while the dialog is
        // attached.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.KICK_PEOPLE_RESULT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // show always sets a Bundle, so the arguments are read without a null check. roomid falls
        // back to 0 when the key is absent.
        Bundle bundle = getArguments();
        needCoin = bundle.getLong("newSocialStatus");
        playing = bundle.getBoolean("isPlaying");
        userInfo = (GameUserInfo) bundle.getSerializable("user");
        roomId = bundle.getLong("roomid", 0);
        fromGameRoom = bundle.getBoolean("from");
        needRoundCoin = bundle.getLong("needRboundCoin");
        totalRoundCoin = bundle.getLong("totalRboundCoin");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onDetach() {
        super.onDetach();
        if (instance != null) {
            // Clearing the static reference here lets the next show create a fresh dialog.
            instance = null;
        }
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.KICK_PEOPLE_RESULT);
    }

    @OnClick({R.id.id_cancel, R.id.id_confirm_view, R.id.id_root_layout})
    public void onclick(View view) {
        int id = view.getId();

        if (id == R.id.id_cancel || id == R.id.id_root_layout) {
            dismiss();
        } else if (id == R.id.id_confirm_view) {
            //踢人
            if (fromGameRoom) {
                //sensitive word filter 里面保存的金币余额，用于进行本地判断金币余额
                if (SensitiveWordFilter.lastCheckedUid >= needCoin) {
                    // Confirm stays disabled with the progress shown until onEvent receives the
                    // result. The request carries the target uid, the roomId and needCoin.
                    confirmView.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar, true);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.KICK_OUT_PEOPLE_REQUEST, userInfo.uid, roomId, needCoin);
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    // The game-room shortfall passes true and the current playing flag; the
                    // voice-room branch below passes false for both.
                    MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(),
                            true, needCoin, needCoin, playing, userInfo, roomId, needRoundCoin, totalRoundCoin);
                }
            } else {
                // A balance exactly equal to needCoin is enough in both branches.
                if (needCoin <= MeExtendPref.getMicoCoin()) {
                    confirmView.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar, true);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.KICK_OUT_PEOPLE_REQUEST, userInfo.uid, roomId, needCoin);
                } else {
                    ToastUtils.showToast(R.string.string_coin_not_enough);
                    MDBasePayDialogFragment.createKick(getActivity().getSupportFragmentManager(),
                            false, needCoin, needCoin, false, userInfo, roomId, needRoundCoin, totalRoundCoin);
                }
            }

        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.kick_people_confirm_dialog;
    }

    @Override
    public void bindViews(View view) {
        if (ObjectUtils.isNull(userInfo)) {
            // Without user info the tip, avatar and in-game note stay unfilled.
            return;
        }

        String userNameStr, userAvatarStr;

        // A uid known to GameRoomManager is shown with a placeholder name string and a fixed
        // avatar id instead of the user's own.
        if (GameRoomManager.getInstance().containsUserId(userInfo.uid)) {
            userNameStr = getResources().getString(R.string.string_game_blocked_user_name);
            userAvatarStr = "678655496888360962";
        } else {
            userNameStr = userInfo.userName;
            userAvatarStr = userInfo.userAvatar;
        }

        // The bold red span starts where %1$s sits in the raw template and runs for the digits of
        // needCoin, so 250 gives 3 characters.
        int indexStart = ResUtils.getStringOrEmpty(R.string.string_kick_people_tips).indexOf("%1$s");
        int indexEnd = indexStart + ("" + needCoin).length();
        String str = ResUtils.getFormattedString(R.string.string_kick_people_tips, "" + needCoin, userNameStr);
        SpannableString spannableString = new SpannableString(str);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannableString.setSpan(styleSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(redSpan, indexStart, indexEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable diamondDrawable = getResources().getDrawable(R.drawable.ic_coin_game_room);
        diamondDrawable.setBounds(0, 0, ResUtils.dpToPx(16), ResUtils.dpToPx(16));
        CenterImageSpan centerImageSpan = new CenterImageSpan(diamondDrawable);
        // The 16x16 dp coin icon covers the one character that follows the price.
        spannableString.setSpan(centerImageSpan, indexEnd + 1, indexEnd + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(kickPeopleTips, spannableString);
        GameAvatarLoader.loadImage(userAvatarStr, GameImageSource.MID, userAvatarIv);
        // The in-game note is visible only when the target is playing.
        ViewVisibleUtils.setVisibleGone(inGameTips, playing);
    }

    @Override
    public void onEvent(int msgType, Object... args) {
        if (msgType == MicoSocketManager.KICK_PEOPLE_RESULT) {
            // The button and progress are reset and the dialog is closed before the outcome is
            // handled.
            KickPeopleFromRoomHandler.Result result = (KickPeopleFromRoomHandler.Result) args[0];
            confirmView.setEnabled(true);
            ViewVisibleUtils.setVisibleGone(progressBar, false);
            dismiss();
            if (result.flag) {
                // On success the returned balance is stored in the field that the game-room check
                // reads.
                SensitiveWordFilter.lastCheckedUid = result.balance;
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }

        }
    }
}
