/*
 * Catalogue of server error codes, each constant holding the number the server sends in the
 * errorCode field. Callers go through valueOf(int), which scans the constants and falls back to
 * SYSTEM_ERROR, so an unknown code never yields null.
 */
package com.lanvalix.net.utils;

public enum RestApiError {
	// ------通用------
	/**
	 * 用户未绑定
	 */
	USER_UNBIND(21103),
	/**
	 * 用户不存在
	 */
	USER_NOT_EXSIT(20106),
	/**
	 * 用户名or密码错误
	 */
	PASSWORD_WRONG(20107),
	/**
	 * 第三方帐号或者手机号不存在
	 */
	SOCIAL_USER_NOT_EXIST(20112),
	/**
	 * 单点登录
	 */
	UID_SINGLE_POINT(20113),
	/**
	 * 用户被屏蔽
	 */
	USER_LIMITED(20116),
	/**
	 * 无效的Email
	 */
	INVALID_EMAIL(20202),
	/**
	 * 无效Email
	 */
	INVALID_EMAIL_ACCOUNT(20206),
	/**
	 * 用户已经存在
	 */
	USER_ALREADY_EXSIT(20208),
	/**
	 * 用户被删除
	 */
	USER_DELETE(20215),
	/**
	 * Email已经存在
	 */
	EMAIL_EXSIT(20216),
	/**
	 * 用户ID不存在
	 */
	ID_NOT_EXSIT(20220),
	/**
	 * 屏蔽敏感词
	 */
	CONTENT_SENSITIVE(20118),
	/**
	 * 用户被封
	 */
	USER_BANNED(20241),
	/**
	 * 手机验证码出错
	 */
	TEL_VERIFIED_CODE_ERROR(20223),
	/**
	 * 手机验证码出错超过上限
	 */
	TEL_VERIFIED_CODE_ERROR_MORE(20224),
	/**
	 * 手机已被绑定
	 */
	TEL_VERIFIED_TEL_BINDED_ERROR(20225),
	/**
	 * 手机验证码在有效时限内
	 */
	TEL_VERIFIED_TEL_IN_EFFECTIVE_TIME(20226),
	/**
	 * 手机号码格式错误
	 */
	TEL_VERIFIED_TEL_ERROR(20222),

	//phone login
	/*验证码发送失败*/
	PHONE_LOGIN_CODE_SEND_FAILED(20233),
	/*验证码超时*/
	PHONE_LOGIN_CODE_OUT_TIME(20231),
	/*验证码错误*/
	PHONE_LOGIN_CODE_ERROR(20232),
	/*密码错误*/
	PHONE_LOGIN_PASSWORD_ERROR(20235),
	/*User's email is set.*/
	BINDED_EMAIL(20227),
	ILLEGAL_OPERATION(20228),
	/*金额提现时间限制*/
	DRAW_CASH_TIME_LIMIT(22005),
	/*Feed支付金币数量不足*/
	FEED_PAY_COIN_NOT_ENOUGH(22006),
	/*Facebook账号绑定状态出错*/
	FACEBOOK_BIND_ERROR(20239),
	/*账号名包含敏感信息*/
	NAME_CONTAIN_SENSITIVE_INFO(20301),
	/*头像包含敏感信息*/
	PIC_CONTAIN_SENSITIVE_INFO(20302),
	//TopId第三方帐号每个只能注册三次
	ONLY_REGISTER_THREE_TOPID_ACCOUNT(20249),
	//注册密码错误
	ERROR_PASSWORD(20248),
	/**商品重复申购**/
	GOODS_REPEAT_SUBSCRIPTION(20627),
	/**不能给自己送护驾**/
	NOT_GUARD_YOURSELF(20630),
	/**新的护驾等级低于旧的**/
	NEW_GUARD_MUST_BE_GREATER_OLD(20631),

	FRIENDS_MORE_THAN_500(20252),

	TRY_AGAIN_AFTER_48H(20253),
	/**TG没有好友**/
	NO_FRIEND(20254),

	PAYED_INVALID_TOKEN(20601),

	PAYED_TOKEN_YET(20602),

	PAYED_ORDER_YET(20603),
	/**礼物已被抢空**/
	GIFT_HAS_BEEN_CAPPED(20634),

	/**结束**/
	WEALTH_CLUB_END(20636),
	/**已经加入**/
	WEALTH_CLUB_JOINED(20637),
	/**超过单日金币限额**/
	WEALTH_CLUB_LIMIT(20638),
	/**未加入**/
	WEALTH_CLUB_OUT(20639),
	/**无房间**/
	WEALTH_CLUB_NO(20640),
	/**日常液体燃料领取重复**/
	REPEAT_RECEIVE_OIL(20643),

	CANT_GIVE_FRIENDS(20652),
	/**邀请码审核中**/
	INVITE_PASS_CHECKING_ERROR(20653),

	/**
	 * This is the fallback of valueOf, so a real 10001 and any unlisted code look the same after
	 * lookup.
	 */
	SYSTEM_ERROR(10001);



	/**
	 * The numeric code compared against errorCode values from responses.
	 */
	private final int errorCode;

	RestApiError(int code){
		errorCode = code;
	}

	/**
	 * True only for 20112; an unknown code maps to SYSTEM_ERROR and gives false.
	 */
	public static boolean isNeedRegisterSocialAccount(int code) {
		RestApiError restApiError = valueOf(code);
		return SOCIAL_USER_NOT_EXIST == restApiError;
	}

	public int getErrorCode(){
		return errorCode;
	}

	/**
	 * Linear scan in declaration order; the listed codes are all distinct, so the first match is
	 * the only one. For example, valueOf(20113) returns UID_SINGLE_POINT and valueOf(12345)
	 * returns SYSTEM_ERROR. This overload takes an int and is separate from the enum's built-in
	 * valueOf(String).
	 */
	public static RestApiError valueOf(int code){
		RestApiError[] er = values();
		for(RestApiError e: er){
			if(code == e.errorCode){
				return e;
			}
		}
		return SYSTEM_ERROR;
	}
}
