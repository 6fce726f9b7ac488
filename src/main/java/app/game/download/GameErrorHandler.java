/*
 * Maps game and room error codes to user-facing toast text and tells callers whether an error
 * means leaving the room. Every public entry point funnels into showErrorMessage, where a known
 * code's string resource replaces any caller text, caller text is used next, and
 * ApiErrorHandler.showCommonError is the fallback when no text is left. The handle methods return
 * true only for room-exit codes.
 */
package app.game.download;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.net.utils.ApiErrorHandler;

public class GameErrorHandler {

    /**
     * @param error 默认提示拦截
     */
    public static void showErrorCode(int error) {
        // Passing null means a code outside showErrorMessage's table ends up at
        // ApiErrorHandler.showCommonError.
        showErrorMessage(error, null);
    }

    /**
     * 房间通用错误码（如果对应需要退出房间），返回是否需要返回
     */
    public static boolean handleRoomError(int error) {
        // The exit set 2010, 2015 and 4103 matches isRoomError. For 4103 the toast falls through
        // to the common error handler, because showErrorMessage has no text for it.
        boolean doRoomError = (2010 == error || 2015 == error
                || 4103 == error);

        showErrorCode(error);
        return doRoomError;
    }

    /**
     * 处理被T出房间返回
     */
    public static boolean handleKickError(int error) {
        boolean doRoomError = (2010 == error || 2015 == error
                || 4103 == error);
        // 4103 has no entry in showErrorMessage, so the kick tip passed here is what gets shown;
        // 2010 and 2015 still get their own room messages.
        if (4103 == error) {
            showErrorMessage(error, ResUtils.getStringOrEmpty(R.string.string_be_kicked_out_tips));
        } else {
            showErrorCode(error);
        }
        return doRoomError;
    }

    /**
     * 房间错误码 检测出有提示的提示逻辑
     */
    public static void showErrorMessage(int error, String message) {
        // A matched code always overwrites the message argument, so caller text only survives for
        // codes not listed here.
        if (2010 == error) {//2010错误码，房间不存在
            message = ResUtils.getStringOrEmpty(R.string.string_game_error_room_not_exist);
        } else if (2015 == error) {//2015错误码，房间用户不存在
            message = ResUtils.getStringOrEmpty(R.string.string_game_user_not_found);
        } else if (4102 == error) {//4102,权限错误
            message = ResUtils.getStringOrEmpty(R.string.user_no_jurisdiction);
        } else if (8193 == error) {
            message = ResUtils.getStringOrEmpty(R.string.string_clone_lock);
        } else if (4110 == error) {
            message = ResUtils.getStringOrEmpty(R.string.string_game_already_started);
        } else if (4111 == error) {
            message = ResUtils.getStringOrEmpty(R.string.string_room_is_full);
        }

        // A blank string counts the same as null, so an empty resource or argument falls through
        // to the common error.
        if (ObjectUtils.isNotBlank(message)) {
            ToastUtils.show(message);
        } else {
            ApiErrorHandler.showCommonError(error);
        }
    }


    /**
     * 房间通用错误码（如果对应需要退出房间），返回是否需要返回
     */
    public static boolean handleRoomErrorMessage(int error, String value) {
        // Unlike handleRoomError, 4103 is not treated as an exit here; for 4103 the caller's value
        // is shown if it is not blank.
        boolean doRoomError = (2010 == error || 2015 == error);
        showErrorMessage(error, value);
        return doRoomError;
    }

    /**
     * 是否是房间常见错误码
     */
    public static boolean isRoomError(int error) {
        return (2010 == error || 2015 == error
                || 4103 == error);
    }
}
