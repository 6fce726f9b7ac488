/*
 * Maps verification account kinds to integer codes, looks a kind up by its code, and serializes a
 * list of kinds to JSON.
 */
package com.lanvalix.model.vo.user;

import core.app.json.JsonBuilder;
import app.util.ObjectUtils;


import java.util.ArrayList;
import java.util.List;

public enum VerifyAccountType {
	EMAIL(1),
    QQ(2),
    MOBILE(3),
    TWITTER(4),
    FACEBOOK(5),
    UNKNOWN(0);
    
	private final int code;

	VerifyAccountType(int code) {
		this.code = code;
	}

	/**
	 * A null list yields JSON with no "verify" key; otherwise the codes are written in list order,
	 * so [EMAIL, MOBILE] becomes [1, 3].
	 */
	public static String dataToJson(List<VerifyAccountType> data) {
		JsonBuilder jsonObject = new JsonBuilder();
		if (!ObjectUtils.isNull(data)) {
			List<Long> verifyList = new ArrayList<Long>();
			for (VerifyAccountType type : data) {
				verifyList.add((long) type.code);
			}
			jsonObject.putList("verify", verifyList);
		}
		jsonObject.end();
		return jsonObject.toString();
	}

	/**
	 * A code with no match, such as 7, returns UNKNOWN, just as code 0 does.
	 */
	public static VerifyAccountType which(int code) {
		for (VerifyAccountType pogo : VerifyAccountType.values()) {
			if (code == pogo.code()) {
				return pogo;
			}
		}
		return UNKNOWN;
	}

	public int code() {
		return code;
	}
}
