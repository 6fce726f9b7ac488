/*
 * Event carrying a single MDUpdateMeExtendType; post sends a new one through EventBusHelper, and
 * receivers call matches to see whether it concerns them.
 */
package com.lanvalix.event.model;

import app.util.ObjectUtils;

import com.lanvalix.eventbus.EventBusHelper;

public class MeExtendEvent {
	
	private MDUpdateMeExtendType type;

	public MeExtendEvent(MDUpdateMeExtendType type){
		this.type = type;
	}

	public static void post(MDUpdateMeExtendType type) {
		EventBusHelper.post(new MeExtendEvent(type));
	}

	public boolean matches(MDUpdateMeExtendType type) {
		// When ObjectUtils.isNull reports the stored type as null, the result is false whatever is
		// passed in.
		return !ObjectUtils.isNull(this.type) && this.type == type;
	}
}
