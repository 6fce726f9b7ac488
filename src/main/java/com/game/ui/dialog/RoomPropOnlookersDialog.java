/*
 * Shows a card with a player's avatar, name and prize coin count, and closes on a tap of the close
 * button, a tap anywhere on the root layout, or the back key. Each way out goes through
 * closeWithEvent, which sends EVENT_ROOM_EXIT before dismissing only when notifyOnClose is false.
 */
package com.game.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.room.GameRank;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.ui.view.utils.TextViewUtils;

public class RoomPropOnlookersDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_avatar_img)
    MicoImageView avatarImg;
    @BindView(R.id.id_name_text)
    TextView nameText;
    @BindView(R.id.id_win_coin_num_text)
    TextView winCoinNumText;

    private GameRank gameRank;
    private long prizeCoins;
    /**
     * True closes without sending any event; false makes every close send EVENT_ROOM_EXIT first.
     */
    private boolean notifyOnClose;

    @Override
    public int getLayoutId() {
        return R.layout.room_prop_onlookers_dialog;
    }

    /**
     * The root layout is bound too, so a tap anywhere on the card closes the dialog the same way
     * as the close button.
     */
    @OnClick({R.id.id_dialog_close, R.id.id_root_layout})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.id_dialog_close:
            case R.id.id_root_layout:
                closeWithEvent();
                break;

            default:
                break;
        }
    }

    private void closeWithEvent() {
        if (!notifyOnClose) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.EVENT_ROOM_EXIT);
        }

        dismiss();
    }

    /**
     * Fields are set before showDialog so that bindViews reads them; the dialog returned is
     * already being shown.
     */
    public static RoomPropOnlookersDialog newInstance(FragmentManager fragmentManager, GameRank gameRank, long prizeCoins, boolean notifyOnClose) {
        RoomPropOnlookersDialog dialog = new RoomPropOnlookersDialog();
        dialog.gameRank = gameRank;
        dialog.prizeCoins = prizeCoins;
        dialog.notifyOnClose = notifyOnClose;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @Override
    public void bindViews(View view) {

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // A back press rejected as a fast double click is not consumed and is left to
                    // the dialog's default handling.
                    if (!ObjectUtils.isFastDoubleClick()) {
                        closeWithEvent();
                        return true;
                    }
                }
                return false;
            }
        });

        TextViewUtils.setText(nameText, gameRank.gameUserInfo.userName);

        GameAvatarLoader.load(gameRank.gameUserInfo.userAvatar, GameImageSource.MID, avatarImg);

        // Coins are shown as the bare number, so 2500 appears as "2500".
        TextViewUtils.setText(winCoinNumText, prizeCoins+"");
    }
}
