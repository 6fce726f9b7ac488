/*
 * Holds a response header made of a numeric code and a description, and keeps a table of known
 * return codes. Each RetCode constant pairs a numeric code with a description string. fromCode
 * maps a raw code back to its constant, and isSuccess checks the header's code against kSuccess's
 * code, which is 0.
 */
package com.lanvalix.model.vo.newmsg;

import java.io.Serializable;

public class RspHeadEntity implements Serializable {
	/**
	 * Raw return code; compare it with RetCode values through fromCode or isSuccess.
	 */
	public  int    code;
	public  String desc;
	/** 请求返回码 */
	public enum RetCode {
		kSuccess        (0, "\u6210\u529f"),                      // 成功
		TimeOut         (1, "\u8fde\u63a5\u8d85\u65f6"),           // 连接超时
		NeedLogin       (2, "\u9700\u8981\u767b\u5f55"),                   // 需要登录
		SvrInnerError   (3, "\u670d\u52a1\u5668\u5185\u90e8\u9519\u8bef"),          // 服务器内部错误
		RequestReject   (6, "\u8bf7\u6c42\u88ab\u62d2\u7edd"),               // 请求被拒绝

		kAuthFailed     (2001, "\u6743\u9650\u4e0d\u591f"),    		// 权限不足

		kChannelFailed  (2002, "\u9891\u9053\u4fe1\u606f\u751f\u6210\u5931\u8d25"),  	// 频道信息生成失败

		kUserInfoFailed (2003, "\u7528\u6237\u4fe1\u606f\u83b7\u53d6\u5931\u8d25"),       // 用户信息获取失败

		kRoomInfoSaveFailed(2004, "\u623f\u95f4\u5217\u8868\u83b7\u53d6\u5931\u8d25"),   // 房间列表获取失败
		kRoomInfoGetFailed(2005, "\u623f\u95f4\u4fe1\u606f\u83b7\u53d6\u5931\u8d25"),    // 房间信息获取失败
		kRoomListFailed (2006, "\u623f\u95f4\u5217\u8868\u83b7\u53d6\u5931\u8d25 "),    			// 房间列表获取失败

		kRequestArgError   		(2007, "\u8bf7\u6c42\u53c2\u6570\u9519\u8bef"),       // 请求参数错误
		kBanned    (2009, "\u7528\u6237\u5df2\u88ab\u7981\u8a00"),       // User已被禁言

		kRoomNotExist   		(2010, "\u623f\u95f4\u4e0d\u5b58\u5728"),             // 房间不存在
		kNotInThisRoom          (2011, "\u7528\u6237\u4e0d\u5728\u623f\u95f4"),                 // 用户不在房间
		kRoomBanned             (2012, "\u623f\u95f4\u88ab\u7981"),      // 房间被禁
		kShouldUpdateCover      (2013, "\u9700\u8981\u66f4\u65b0\u5c01\u9762"),    // 需要更新封面
		kLiveLevelUnSupport     (2014, "\u7b49\u7ea7\u4e0d\u8db3"), // 等级不足
		kLiveUnableUse          (2015, "\u76f4\u64ad\u6a21\u5757\u4e0d\u80fd\u4f7f\u7528"),          // 直播模块不能使用
		kRoomAdminExceed        (2023, "\u7ba1\u7406\u5458\u6570\u91cf\u8d85\u51fa"),              // 房间管理员数量超过上限
		kTextSensive            (2038, "\u654f\u611f\u8bcd"),

		// 虚拟礼物
		kGiftSystemFailure	    (2050, "\u7cfb\u7edf\u9519\u8bef"), //系统错误
		kUserNotExist		    (2051, "\u7528\u6237\u4e0d\u5b58\u5728"),      //用户不存在
		kGiftNotExist		    (2052, "\u793c\u7269\u4e0d\u5b58\u5728"),      //礼物不存在
		kNotEnoughMoney		    (2053, "\u4f59\u989d\u4e0d\u8db3"),    //余额不足
		kPresenterNotExist	    (2054, "\u4e3b\u64ad\u4e0d\u5b58\u5728"), //主播不存在
		kNotEnoughBid           (2055, "\u51fa\u4ef7\u4e0d\u591f"),	      //出价不够
		kInsufficientNobleTitle (2056, "\u8d35\u65cf\u7b49\u7ea7\u4e0d\u591f"), // 贵族等级不足

		/**
		 * Listed out of numeric order; this is harmless because fromCode searches every constant.
		 */
		kImmunity               (2039, "\u8d35\u65cf\u7b49\u7ea7\u592a\u9ad8\u7981\u8a00\u5931\u8d25"), // 贵族等级太高禁言失败
		// PK模式
		kPkModeLimit            (2046, "\u5373\u5c06\u5f00\u59cbPK\u5fc5\u987b\u9009\u62e9PK\u6a21\u5f0f\u5f00\u64ad"),            //即将开始PK必须选择PK模式开播
		// LiveHouse
		kGameLimit              (2045, "\u5373\u5c06\u5f00\u59cbLiveHouse\u4e0d\u80fd\u5f00\u64ad\u6e38\u620f\u76f4\u64ad"),                //即将开始LiveHouse不能开播游戏直播

		kFailed   				(2099, "\u5176\u4ed6\u5931\u8d25"),				  // 其他失败


		/**
		 * Catch-all returned by fromCode for any code with no matching constant.
		 */
		none(1000000, "\u672a\u77e5\u9519\u8bef");

		public int code;
		public String desc;
		private RetCode(int code, String desc) {
			this.code = code;
			this.desc = desc;
		}

		/**
		 * Does a linear scan over values() and returns the first constant whose code matches. For
		 * example, 2053 gives kNotEnoughMoney and 42 gives none, so the result is never null.
		 */
		public static RetCode fromCode(int code) {
			for (RetCode c : RetCode.values()) {
				if (c.code == code) {
					return c;
				}
			}
			return none;
		}
	}


	/**
	 * Only the numeric code decides success, and desc is ignored, so a header with code 0 counts
	 * as successful whatever its text.
	 */
	public boolean isSuccess() {
		return code == RetCode.kSuccess.code;
	}



	public RspHeadEntity() {
	}

	public RspHeadEntity(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "RspHeadEntity{" +
				"code=" + code +
				", desc='" + desc + '\'' +
				'}';
	}
}
