/*
 * Builds and runs the full-screen dialog that shows a game's final ranking. The static factory
 * picks the dialog type from the size of the rank list and the game type. Showing the dialog loads
 * the result sound. Back presses and a five-second timer both end in dismiss(). dismiss() reports
 * a result code and a close-alert event through the socket manager, then releases the sound.
 * onDestroy() releases the sound as well, in case dismiss() never ran.
 */
package com.game.ui.dialog.room;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.room.GameRank;
import com.game.model.user.GameUserInfo;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;

import java.util.List;

public abstract class BaseGameResultDialogFragment extends MDFullScreenDialogFragment {

    private SoundEffectPlayer soundPlayer;
    private int soundStreamId;

    /**
     * Returns null for an empty list. One entry gives a victory dialog, and more than two give a
     * rank dialog. Two entries count as a draw only when both score and exp match: scores 10 and
     * 10 with exp 5 and 5 give a draw, while scores 10 and 8 give a victory for the first entry.
     */
    public static BaseGameResultDialogFragment create(List<GameRank> resultList, GameType gameType) {
        if (ObjectUtils.isEmptyCollection(resultList)) {
            return null;
        }

        BaseGameResultDialogFragment dialogFragment = null;

        int resultSize = resultList.size();
        if (resultSize == 1) {
            dialogFragment = GameResultVictoryDialogFragment.newInstance(resultList.get(0).gameUserInfo);
        } else if (resultSize == 2) {
            GameRank firstRank = resultList.get(0);
            GameRank secondRank = resultList.get(1);
            if (firstRank.score == secondRank.score && firstRank.exp == secondRank.exp) {
                dialogFragment = GameResultDrawDialogFragment.newInstance(firstRank.gameUserInfo, secondRank.gameUserInfo);
            } else {
                dialogFragment = GameResultVictoryDialogFragment.newInstance(resultList.get(0).gameUserInfo);
            }
        } else if (resultSize > 2) {
            if (GameType.Draw == gameType) {
                dialogFragment = GameResultRankWithDrawDialogFragment.newInstance(resultList);
            } else {
                dialogFragment = GameResultRankDialogFragment.create(resultList, gameType);
            }
        }

        if (ObjectUtils.isNotNull(dialogFragment)) {
            // Default cancelling is turned off so that closing always goes through the overridden
            // dismiss(), which sends the socket events.
            dialogFragment.setCancelable(false);
        }

        return dialogFragment;
    }

    @Override
    public void dismiss() {
        GameLogger.debug("BaseGameResultDialogFragment dismiss");

        // 1: current user won, 2: other result, 3: draw
        int resultType = 2;

        // Only a victory dialog whose user is the current user reports 1. A victory shown for
        // another player keeps the value 2.
        if(this instanceof GameResultVictoryDialogFragment) {
            GameUserInfo me = ((GameResultVictoryDialogFragment) this).userInfo;
            if (ObjectUtils.isNotNull(me) && MeService.isMe(me.uid)) {
                resultType = 1;
            }
        } else if(this instanceof GameResultDrawDialogFragment) {
            resultType = 3;
        }

        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.RESULT_DIALOG_CLOSE, resultType);
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.CLOSE_GAME_ALERT);
        super.dismiss();

        // The sound is released after the dialog closes and the field is nulled, so onDestroy()
        // does not release the same stream a second time.
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundStreamId);
            soundPlayer = null;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        GameLogger.debug("BaseGameResultDialogFragment hidden");

        super.onHiddenChanged(hidden);
    }

    @Override
    public void bindViews(View view) {
        if (ObjectUtils.isNotNull(view)) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes the back key and dismisses, unless it is a fast repeat press. Other
                    // keys return false and keep their normal handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && !ObjectUtils.isFastDoubleClick()) {
                        dismiss();
                        return true;
                    }

                    return false;
                }
            });

            // auto-close the result dialog after 5 seconds
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The timer may fire after the dialog was already dismissed or hidden.
                        // This check skips the second dismiss in that case.
                        if (!isHidden() && isAdded()) {
                            dismiss();
                        }
                    } catch (Throwable e) {
                        // Any throw inside the delayed callback is logged rather than escaping the
                        // posted Runnable.
                        GameLogger.error(e);
                    }
                }
            }, 5000);
        }
    }

    @Override
    public void onDestroy() {
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundStreamId);
            soundPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        super.showDialog(fragmentManager);

        // The sound is loaded each time the dialog is shown and released in dismiss or on destroy.
        soundPlayer = new SoundEffectPlayer();
        soundStreamId = soundPlayer.loadSound(R.raw.game_rank_result, 1);
    }
}
