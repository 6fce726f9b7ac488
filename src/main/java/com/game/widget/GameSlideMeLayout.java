package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.service.MeService;

/**
 * The home screen's "me" drawer: the signed-in user's avatar and name.
 */
public class GameSlideMeLayout extends LinearLayout {

    private final MicoImageView avatarIv;
    private final TextView nameTv;

    public GameSlideMeLayout(Context context) {
        this(context, null);
    }

    public GameSlideMeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        avatarIv = new MicoImageView(context);
        nameTv = new TextView(context);
        addView(avatarIv, new LayoutParams(size, size));
        addView(nameTv);
    }

    /**
     * Fills the drawer with the current user.
     */
    public void initMessageLayout(FragmentManager fragmentManager) {
        GameAvatarLoader.loadAvatar(MeService.getMeAvatar(), GameImageSource.MID, avatarIv);
        nameTv.setText(MeService.getMeUserName());
    }
}
