/*
 * Result object posted on the app's event bus, carrying the request sender, a flag and an error
 * code so subscribers can filter by sender.
 */
package com.lanvalix.net.utils;

import com.lanvalix.eventbus.EventBusHelper;

import app.util.ObjectUtils;

import java.io.Serializable;

public abstract class BaseResult implements Serializable {
	public Object sender;
	public boolean flag;
	public int errorCode;

	protected BaseResult(Object snder, boolean flag, int errCode) {
		this.sender = snder;
		this.flag = flag;
		this.errorCode = errCode;
	}

	/**
	 * False when either side is null; otherwise true on identity or equals.
	 */
	public boolean isSenderEqualTo(Object other) {
		// 尽可能使用equals
		boolean result = false;
		if (ObjectUtils.isNull(other) || ObjectUtils.isNull(sender)) {
			return result;
		}
		if (sender == other) {
			result = true;
		}
		if (sender.equals(other)) {
			result = true;
		}
		return result;
	}

	public void post() {
		EventBusHelper.post(this);
	}
}
