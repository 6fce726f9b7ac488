/*
 * Translates login and authentication steps into named analytics events through logBasicEvent,
 * with one method per step. Each method picks a fixed event name from the LoginType or an integer
 * entry code, and inputs without a matching branch send nothing.
 */
package app.stats;

import base.auth.model.LoginType;

import app.util.ObjectUtils;

import base.auth.utils.AuthLogger;

import com.lanvalix.utils.BasicStatsLogger;

public class LoginStats extends BasicStatsLogger {

	/**
	 * Only Facebook, Google, Wechat, WEIBO and QQ have start events. Any other type, or null,
	 * leaves eventName null, and the blank check below then skips logging.
	 */
	public static void logLoginStart(LoginType type){
		String eventName = null;
		if(LoginType.Facebook == type){
			eventName = "a_login_facebook_c";
		}else if(LoginType.Google == type){
			eventName = "a_login_google_c";
		} else if(LoginType.Wechat == type){
			eventName = "a_login_auth_wechat_c";
		} else if(LoginType.WEIBO == type){
			eventName = "a_login_auth_weibo_c";
		} else if(LoginType.QQ == type){
			eventName = "a_login_auth_qq_c";
		}

		if(!ObjectUtils.isBlank(eventName)){
			logBasicEvent(eventName);
		}
	}

	public static void logLoginSuccess(boolean isSuccess, LoginType type){
		// Nothing is logged on failure or for a null type, so only successful logins of the five
		// listed types are counted.
		if(isSuccess && ObjectUtils.isNotNull(type)){
			if(LoginType.Facebook == type){
				logBasicEvent("a_login_auth_facebook_success");
			}else if(LoginType.Google == type){
				logBasicEvent("a_login_auth_google_success");
			} else if(LoginType.Wechat == type){
				logBasicEvent("a_login_auth_wechat_success");
			} else if(LoginType.WEIBO == type){
				logBasicEvent("a_login_auth_weibo_success");
			} else if(LoginType.QQ == type){
				logBasicEvent("a_login_auth_qq_success");
			}
		}
	}

	/**
	 * 需要记录不同第三方的登录，和登录的信息是否建立成功
	 */
	public static void logProfileConfirm(boolean isSuccess, LoginType type) {
		if (isSuccess && ObjectUtils.isNotNull(type)) {
			if (LoginType.Facebook == type) {
				logBasicEvent("a_login_profile_confirm_c_success_facebook");
			} else if (LoginType.Google == type) {
				logBasicEvent("a_login_profile_confirm_c_success_google");
			} else if (LoginType.Wechat == type) {
				logBasicEvent("a_login_profile_confirm_c_success_wechat");
			} else if (LoginType.WEIBO == type) {
				logBasicEvent("a_login_profile_confirm_c_success_weibo");
			} else if (LoginType.QQ == type) {
				logBasicEvent("a_login_profile_confirm_c_success_qq");
			}
		}else{
			// Reached when isSuccess is false or type is null. Only Facebook and Google failures
			// produce an event, so a null type or another provider logs nothing.
			if (LoginType.Facebook == type) {
				logBasicEvent("a_login_profile_confirm_c_failed_facebook");
			} else if (LoginType.Google == type) {
				logBasicEvent("a_login_profile_confirm_c_failed_google");
			}
		}
	}

	public static void logPhoneVcodeEnter(int enterCode) {
		// Codes map 1 to login, 2 to register, 3 to forget and 4 to reset. Any other code is only
		// written to the debug log.
		AuthLogger.d("onAuthPhoneVcodeEnter:" + enterCode);
		if (2 == enterCode) {
			logBasicEvent("AUTH_PHONE_VCODE_REGISTER_ENTER");
		} else if (1 == enterCode) {
			logBasicEvent("AUTH_PHONE_VCODE_LOGIN_ENTER");
		} else if (3 == enterCode) {
			logBasicEvent("AUTH_PHONE_VCODE_FORGET_ENTER");
		} else if (4 == enterCode) {
			logBasicEvent("AUTH_PHONE_VCODE_RESET_ENTER");
		}
	}

	public static void logPhonePasswordEnter(int enterCode) {
		// Uses the same code mapping as logPhoneVcodeEnter but sends password-screen events.
		AuthLogger.d("onAuthPhonePasswordEnter:" + enterCode);
		if (2 == enterCode) {
			logBasicEvent("AUTH_PHONE_PASSWORD_REGISTER_ENTER");
		} else if (1 == enterCode) {
			logBasicEvent("AUTH_PHONE_PASSWORD_LOGIN_ENTER");
		} else if (3 == enterCode) {
			logBasicEvent("AUTH_PHONE_PASSWORD_FORGET_ENTER");
		} else if (4 == enterCode) {
			logBasicEvent("AUTH_PHONE_PASSWORD_RESET_ENTER");
		}
	}
}
