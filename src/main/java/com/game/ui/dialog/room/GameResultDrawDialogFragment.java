/*
 * Shows a two-player result dialog: both players' avatars and names appear over a spinning light.
 * newInstance puts the two users into the argument bundle under "user" and "user_extend". onCreate
 * reads them back into fields, and bindViews then fills one slot from each field. Either user may
 * be absent, in which case its slot is left as the layout defines it. Tapping the close view
 * dismisses the dialog.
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

public class GameResultDrawDialogFragment extends BaseGameResultDialogFragment {
    @BindView(R.id.id_dialog_light_iv)
    public ImageView dialogLightIv;
    @BindView(R.id.id_user_avatar_1_iv)
    MicoImageView userAvatar1Iv;
    @BindView(R.id.id_user_name_1_tv)
    TextView userName1Tv;
    @BindView(R.id.id_user_avatar_2_iv)
    MicoImageView userAvatar2Iv;
    @BindView(R.id.id_user_name_2_tv)
    TextView userName2Tv;

    private GameUserInfo userInfo;
    private GameUserInfo extendUserInfo;

    /**
     * Passing the users through the argument bundle rather than setters lets them come back if the
     * system recreates the fragment, because arguments are restored with it.
     */
    public static GameResultDrawDialogFragment newInstance(GameUserInfo gameUserInfo, GameUserInfo extendGameUserInfo) {
        GameResultDrawDialogFragment gameResultDrawDialogFragment = new GameResultDrawDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("user", gameUserInfo);
        bundle.putSerializable("user_extend", extendGameUserInfo);
        gameResultDrawDialogFragment.setArguments(bundle);
        return gameResultDrawDialogFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // A fragment built without newInstance has no arguments, so both fields stay null and
        // bindViews skips both player slots.
        if (ObjectUtils.isNotNull(bundle)) {
            userInfo = (GameUserInfo) bundle.getSerializable("user");
            extendUserInfo = (GameUserInfo) bundle.getSerializable("user_extend");
        }
    }

    @OnClick({R.id.id_game_result_dialog_close})
    public void onViewClick() {
        dismiss();
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);

        ImageViewHelper.setImageResourceSafe(dialogLightIv, R.drawable.bg_dialog_light);
        // The drawable is set before the spin starts, so the animation runs on the light image.
        ViewAnimUtil.startSpinDefault(dialogLightIv);

        if (ObjectUtils.isNotNull(userInfo)) {
            // The avatar and name are filled only when bindUserViews returns true for this uid.
            boolean bindSuccess = ViewStubUtils.bindUserViews(userInfo.uid, userName1Tv, userAvatar1Iv);
            if (bindSuccess) {
                GameAvatarLoader.loadAvatar(userInfo.userAvatar, GameImageSource.MID, userAvatar1Iv);
                TextViewUtils.setText(userName1Tv, userInfo.userName);
            }
        }

        // The second slot is handled on its own, so it is still filled when the first user is
        // missing or its bind fails.
        if (ObjectUtils.isNotNull(extendUserInfo)) {
            boolean bindSuccess = ViewStubUtils.bindUserViews(extendUserInfo.uid, userName2Tv, userAvatar2Iv);
            if (bindSuccess) {
                GameAvatarLoader.loadAvatar(extendUserInfo.userAvatar, GameImageSource.MID, userAvatar2Iv);
                TextViewUtils.setText(userName2Tv, extendUserInfo.userName);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_result_draw_dialog;
    }
}
