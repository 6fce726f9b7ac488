package com.game.ui.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.regex.Pattern;

import base.common.app.AppInfoUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.room.GameRoomIdentity;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameUserStatus;
import com.game.model.topshow.TopShowLevelEnum;
import com.game.model.user.GameUserInfo;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.data.model.GameType;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.md.image.browser.ui.MDImageBrowserInfo;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.model.file.ImageStore;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.message.PicType;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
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

    /**
     * Line breaks and tabs are not allowed in names.
     */
    private static final Pattern BLOCK_PATTERN = Pattern.compile("[\\r\\n\\t]");
    /**
     * A name chunk must hold at least one letter, mark, digit, space or one of _ . -
     */
    private static final Pattern ALLOW_PATTERN = Pattern.compile("[\\p{L}\\p{M}\\p{N}\\s_.\\-]");

    public static Pattern getBlockPattern() {
        return BLOCK_PATTERN;
    }

    public static Pattern getAllowPattern() {
        return ALLOW_PATTERN;
    }

    /**
     * Half of a surrogate pair (emoji outside the basic plane) or the star U+2B50.
     */
    public static boolean isEmojiChar(char c) {
        return Character.isSurrogate(c) || c == 0x2B50;
    }

    /**
     * The send button is enabled while the input holds text.
     */
    public static void bindInputView(final View sendView, final EditText inputView) {
        if (inputView == null) {
            return;
        }
        ViewUtil.setEnabled(sendView, inputView.getText().toString().trim().length() > 0);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ViewUtil.setEnabled(sendView, s.toString().trim().length() > 0);
            }
        });
    }

    /**
     * After a send: on success the input is cleared and the send button stays off until new text;
     * on failure the text stays and the button is enabled again.
     */
    public static void updateSendState(View sendView, TextView inputView, boolean success) {
        if (success) {
            TextViewUtils.setText(inputView, "");
            ViewUtil.setEnabled(sendView, false);
        } else {
            ViewUtil.setEnabled(sendView, true);
        }
    }

    /**
     * Back to editing the unsent text: the send button state is set and the input focused.
     */
    public static void focusInput(View sendView, TextView inputView, boolean sendEnabled) {
        ViewUtil.setEnabled(sendView, sendEnabled);
        if (inputView != null) {
            inputView.requestFocus();
        }
    }

    public static boolean isNotNull(GameRoomUserLayout userLayout) {
        return userLayout != null;
    }

    public static boolean isValid(GameRoomUserLayout userLayout) {
        return userLayout != null;
    }

    /**
     * A room can be entered only with a known game type and a seat count of 1 to 6 (the seats the
     * room layout builds); checkSeats false skips the seat count.
     */
    public static boolean isRoomConfigInvalid(GameType gameType, int maxUserCount, boolean checkSeats) {
        if (gameType == null || GameType.NotSupport == gameType) {
            return true;
        }
        return checkSeats && (maxUserCount <= 0 || maxUserCount > 6);
    }

    public static boolean isRoomFull(GameType gameType, int maxUserCount, boolean checkSeats) {
        return isRoomConfigInvalid(gameType, maxUserCount, checkSeats);
    }

    public static boolean isRoomUnavailable(GameType gameType, int maxUserCount, boolean checkSeats) {
        return isRoomConfigInvalid(gameType, maxUserCount, checkSeats);
    }

    public static boolean isRoomValid(GameRoomInfo roomInfo) {
        return roomInfo != null && roomInfo.gameRoomIdentity != null && roomInfo.gameRoomIdentity.roomId > 0;
    }

    public static boolean matchesRoom(GameRoomInfo roomInfo, GameRoomIdentity identity) {
        return isRoomValid(roomInfo) && roomInfo.gameRoomIdentity.isSameRoom(identity);
    }

    /**
     * The current user sitting down at the seat, ready to play.
     */
    public static GameSeatInfo seatUserOf(int seatNum) {
        GameSeatInfo seatInfo = new GameSeatInfo();
        seatInfo.seatNum = seatNum;
        seatInfo.gameUserStatus = GameUserStatus.Ready;
        GameUserInfo me = new GameUserInfo(MeService.getMeUid());
        me.userName = MeService.getMeUserName();
        me.userAvatar = MeService.getMeAvatar();
        seatInfo.gameUserInfo = me;
        return seatInfo;
    }

    public static void setLevelImage(TopShowLevelEnum level, ImageView view) {
        if (view == null) {
            return;
        }
        if (TopShowLevelEnum.R == level) {
            view.setImageResource(R.drawable.ic_topshow_level_r);
        } else if (TopShowLevelEnum.SR == level) {
            view.setImageResource(R.drawable.ic_topshow_level_sr);
        } else if (TopShowLevelEnum.SSR == level) {
            view.setImageResource(R.drawable.ic_topshow_level_ssr);
        } else if (TopShowLevelEnum.SSSR == level) {
            view.setImageResource(R.drawable.ic_topshow_level_sssr);
        } else {
            view.setImageDrawable(null);
        }
    }

    public static void setLevelIcon(TopShowLevelEnum level, ImageView view) {
        setLevelImage(level, view);
    }

    /**
     * Saves the browsed picture to the phone's pictures and tells the user how it went.
     */
    public static void saveImage(MDImageBrowserInfo info) {
        if (info == null) {
            ToastUtils.showToast(R.string.string_save_to_photo_failed);
            return;
        }
        String url;
        if (info.isLocal) {
            String path = info.picType == PicType.GIF ? ImageStore.getOriginGifFullPathFixed(info.fid) : ImageStore.getOriginImageFullPath(info.fid);
            url = FileConstants.toFileUrl(path);
        } else {
            url = GameImageUtils.getImageUrl(info.fid, GameImageSource.ORIGIN_IMAGE);
        }
        ImageFetcher.fetch(url, new ImageFetcher.ImageCallback() {
            @Override
            public void onImageFail(String imageUrl) {
                ToastUtils.showToast(R.string.string_save_to_photo_failed);
            }

            @Override
            public void onImageResult(Bitmap bitmap, int width, int height, String imageUrl) {
                if (bitmap != null) {
                    ImageLocalService.saveToMicoAfterCapture(AppInfoUtils.getAppContext(), bitmap);
                    ToastUtils.showToast(R.string.string_save_to_photo_success);
                } else {
                    ToastUtils.showToast(R.string.string_save_to_photo_failed);
                }
            }
        });
    }
}
