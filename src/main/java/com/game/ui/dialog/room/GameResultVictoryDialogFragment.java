/*
 * Shows a single winner's avatar and name over a spinning light. newInstance stores the user in
 * the argument bundle under "user", and onCreate reads it back into a field. bindViews fills the
 * slot only when that field is set, so a missing user leaves the layout defaults. Tapping the
 * close button or the root layout dismisses the dialog.
 */
package com.game.ui.dialog.room;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.user.GameUserInfo;
import com.game.ui.util.ViewAnimUtil;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;

import widget.ui.view.utils.TextViewUtils;

public class GameResultVictoryDialogFragment extends BaseGameResultDialogFragment {
    @BindView(R.id.id_dialog_light_iv)
    public ImageView dialogLightIv;
    @BindView(R.id.id_user_avatar_iv)
    public MicoImageView userAvatarIv;
    @BindView(R.id.id_user_name_tv)
    public TextView userNameTv;

    /**
     * The field is null when no arguments were set. It is public, so other code can change it
     * before views are bound.
     */
    public GameUserInfo userInfo;

    public static GameResultVictoryDialogFragment newInstance(GameUserInfo gameUserInfo) {
        GameResultVictoryDialogFragment gameResultVictoryDialogFragment = new GameResultVictoryDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", gameUserInfo);
        gameResultVictoryDialogFragment.setArguments(bundle);
        return gameResultVictoryDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            // A bundle without the "user" key leaves the field null, and bindViews then skips the
            // avatar and name.
            userInfo = (GameUserInfo) bundle.getSerializable("user");
        }
    }

    @OnClick({R.id.id_game_result_dialog_close, R.id.id_layout_root_view})
    public void onViewClick() {
        dismiss();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        ImageViewHelper.setImageResourceSafe(dialogLightIv, R.drawable.bg_dialog_light);
        ViewAnimUtil.startSpinDefault(dialogLightIv);

        if (ObjectUtils.isNotNull(userInfo)) {
            // The avatar and name are filled only when bindUserViews returns true for this uid.
            boolean bindSuccess = ViewStubUtils.bindUserViews(userInfo.uid, userNameTv, userAvatarIv);
            if (bindSuccess) {
                GameAvatarLoader.loadAvatar(userInfo.userAvatar, GameImageSource.MID, userAvatarIv);
                TextViewUtils.setText(userNameTv, userInfo.userName);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_result_victory_dialog;
    }
}
