package com.game.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.widget.GameViewStub;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Reaches the layout behind a GameViewStub. With show true the layout is inflated if needed and
 * shown; with show false the view is returned only if already inflated, else null.
 */
public class ViewStubUtils {

    public static View getView(GameViewStub stub, boolean show) {
        if (stub == null) {
            return null;
        }
        if (show) {
            stub.setVisibility(true);
        }
        return stub.getView(false);
    }

    public static View getOrInflate(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View getStubView(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View inflate(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View inflateStub(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View findStubView(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View findVisibleView(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    public static View getLayout(GameViewStub stub, boolean show) {
        return getView(stub, show);
    }

    /**
     * Avatar fid shown in place of a blocked user's own.
     */
    private static final String BLOCKED_USER_AVATAR_FID = "678655496888360962";

    /**
     * A user blocked in this room gets the placeholder name and avatar, and false is returned.
     * True means the caller fills in the user's own name and avatar.
     */
    public static boolean bindUserViews(long uid, TextView nameView, ImageView avatarView) {
        if (GameRoomManager.getInstance().containsUserId(uid)) {
            TextViewUtils.setText(nameView, R.string.string_game_blocked_user_name);
            if (avatarView != null) {
                GameAvatarLoader.loadAvatar(BLOCKED_USER_AVATAR_FID, GameImageSource.MID, avatarView);
            }
            return false;
        }
        return true;
    }

    public static boolean bindUserName(long uid, TextView nameView, ImageView avatarView) {
        return bindUserViews(uid, nameView, avatarView);
    }

    public static boolean needLoadUserInfo(long uid, TextView nameView, ImageView avatarView) {
        return bindUserViews(uid, nameView, avatarView);
    }

    public static boolean prepareNameView(long uid, TextView nameView) {
        return bindUserViews(uid, nameView, null);
    }

    /**
     * Shows the score a player gained, as "+score", in the seat's score image.
     */
    public static void showScore(int score, ImageView scoreView) {
        if (scoreView == null) {
            return;
        }
        String text = "+" + score;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#FFF5A623"));
        paint.setFakeBoldText(true);
        paint.setTextSize(14 * scoreView.getResources().getDisplayMetrics().scaledDensity);
        Paint.FontMetrics fm = paint.getFontMetrics();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int) Math.ceil(paint.measureText(text))),
                Math.max(1, (int) Math.ceil(fm.descent - fm.ascent)), Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -fm.ascent, paint);
        scoreView.setImageBitmap(bitmap);
        ViewVisibleUtils.setVisibleGone(scoreView, true);
    }
}
