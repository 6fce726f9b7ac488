/*
 * Turns numeric server error codes into localized toast messages. Each public entry resolves the
 * int through RestApiError.valueOf, which maps any unknown code to SYSTEM_ERROR, then picks a
 * string resource and hands it to ToastUtils. showError keeps the caller's text except for two
 * remapped codes, while showApiError has a full table that falls back to the common error text.
 * handleSensitiveError checks three moderation codes first and passes every other code to
 * showApiError.
 */
package com.lanvalix.net.utils;

import com.lanvalix.dialog.ToastUtils;

import app.util.ObjectUtils;
import app.util.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.game.friends.android.R;

/*  异常处理
*
*/
public class ApiErrorHandler {

    /**
     * Only USER_LIMITED and UID_SINGLE_POINT replace msg. For every other code, including unknown
     * ones that valueOf turns into SYSTEM_ERROR, the caller's msg is returned unchanged, so the
     * result may be null.
     */
    private static String getErrorMessage(RestApiError restApiError,String msg){
        String errMessage = msg;

        if (RestApiError.USER_LIMITED == restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.user_limited_tip);
        } else if (RestApiError.UID_SINGLE_POINT == restApiError) {
            // The single-point text is a format string whose placeholder receives the client's
            // current time in the default time zone, formatted with this pattern, not any time
            // sent by the server.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = new Date().getTime();
            String time = dateFormat.format(now);
            errMessage = String.format(ResUtils.getStringOrEmpty(R.string.signin_single_point), time);
        }

        return errMessage;
    }

    public static void showError(int error, String errorMsg){
        String errMessage = getErrorMessage(RestApiError.valueOf(error), errorMsg);

        // A null message, which happens when the caller passed null and the code was not remapped,
        // shows no toast at all.
        if(!ObjectUtils.isNull(errMessage)) {
            ToastUtils.showToast(errMessage);
        }
    }

    public static void showCommonError(int error){
        // Passes the common error text as the fallback, so only the limited and single-point codes
        // show anything more specific.
        showError(error, ResUtils.getStringOrEmpty(R.string.common_error));
    }

    public static void showApiError(int error){
        // Unlike showError, this always toasts: errMessage starts as the common error text and is
        // replaced only when the code matches one of the branches below.
        String errMessage = ResUtils.getStringOrEmpty(R.string.common_error);
        RestApiError restApiError = RestApiError.valueOf(error);
        // Two codes share the invalid-account text; likewise PASSWORD_WRONG,
        // PHONE_LOGIN_PASSWORD_ERROR and ERROR_PASSWORD all map to the same wrong-password string
        // further down.
        if (RestApiError.USER_NOT_EXSIT == restApiError || RestApiError.ID_NOT_EXSIT == restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.signin_account_invalid);
        } else if (RestApiError.USER_ALREADY_EXSIT == restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.signup_name_exist);
        } else if (RestApiError.PASSWORD_WRONG == restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.signin_password_wrong);
        } else if (RestApiError.USER_LIMITED == restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.user_limited_tip);
        } else if (RestApiError.USER_UNBIND== restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.account_unbind_error);
        } else if (RestApiError.USER_DELETE== restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.account_deleted);
        } else if (RestApiError.EMAIL_EXSIT== restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.signin_account_exist);
        } else if (RestApiError.INVALID_EMAIL== restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.signin_email_verify_wrong);
        } else if (RestApiError.UID_SINGLE_POINT == restApiError) {
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long now = new Date().getTime();
            String time = dateFormat.format(now);
            errMessage = String.format(ResUtils.getStringOrEmpty(R.string.signin_single_point), time);
        } else if (RestApiError.TEL_VERIFIED_TEL_IN_EFFECTIVE_TIME== restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.phone_error_tip_code_in_effective_time);
        } else if (RestApiError.TEL_VERIFIED_TEL_ERROR== restApiError) {
            errMessage = ResUtils.getStringOrEmpty(R.string.phone_error_tip_phone_format_error);
        }else if ( RestApiError.PHONE_LOGIN_CODE_SEND_FAILED == restApiError ) {
            errMessage = ResUtils.getStringOrEmpty(R.string.phone_error_tip_code_send_failed);
        }else if ( RestApiError.PHONE_LOGIN_CODE_OUT_TIME == restApiError ) {
            errMessage = ResUtils.getStringOrEmpty(R.string.phone_error_tip_code_out_time);
        }else if ( RestApiError.PHONE_LOGIN_CODE_ERROR == restApiError ) {
            errMessage = ResUtils.getStringOrEmpty(R.string.phone_error_tip_code_error);
        }else if ( RestApiError.PHONE_LOGIN_PASSWORD_ERROR == restApiError ) {
            errMessage = ResUtils.getStringOrEmpty(R.string.signin_password_wrong);
        }else if (RestApiError.ONLY_REGISTER_THREE_TOPID_ACCOUNT == restApiError){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_exceed_register_limit_tips);
        }else if (RestApiError.ERROR_PASSWORD == restApiError){
            errMessage = ResUtils.getStringOrEmpty(R.string.signin_password_wrong);
        } else if(RestApiError.GIFT_HAS_BEEN_CAPPED.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_gift_has_been_capped);
        } else if(RestApiError.NO_FRIEND.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_no_friends);
        } else if(RestApiError.TRY_AGAIN_AFTER_48H.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_clone_lock);
        } else if(RestApiError.WEALTH_CLUB_JOINED.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_tip_in);
        }else if(RestApiError.WEALTH_CLUB_LIMIT.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_tip_limit);
        }else if(RestApiError.WEALTH_CLUB_OUT.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_tip_out);
        }else if(RestApiError.WEALTH_CLUB_END.getErrorCode() == error){
            errMessage = ResUtils.getStringOrEmpty(R.string.string_game_wealth_msg_tip_end);
        }
        ToastUtils.showToast(errMessage);
    }

    /**
     * 用户被封
     * @param code api response错误码
     * @return true 被封  false 未被封
     */
    public static boolean isUserBanned(int code) {
        return RestApiError.USER_BANNED.getErrorCode() == code;
    }

    public static void showSignUpFailed(int code) {
       // Sign-up failures first go through the three moderation checks before the general error
       // table.
       handleSensitiveError(code, ResUtils.getStringOrEmpty(R.string.game_app_sign_up_failed));
    }

   /**
    * Returns true only when one of the three moderation codes was handled with its own toast. Any
    * other code shows showApiError's mapped text and returns false, so a caller that receives
    * false has still shown a toast.
    */
   public static boolean handleSensitiveError(int code,String errorDesc) {
       if (code == RestApiError.CONTENT_SENSITIVE.getErrorCode()) {
           ToastUtils.showToastRes(R.string.string_content_sensitive_tips);
           return true;
       } else if (code == RestApiError.PIC_CONTAIN_SENSITIVE_INFO.getErrorCode()) {
           ToastUtils.showToastRes(R.string.avatar_error_tip);
           return true;
       } else if (code == RestApiError.NAME_CONTAIN_SENSITIVE_INFO.getErrorCode()) {
           ToastUtils.showToastRes(R.string.name_error_tip);
           return true;
       } else {
           showApiError(code);
           return false;
       }
   }

    /**
     * Same checks with an empty description; the return value still tells whether a moderation
     * code was matched.
     */
    public static boolean handleSensitiveErrorCode(int code) {
        return handleSensitiveError(code,"");
    }


}
