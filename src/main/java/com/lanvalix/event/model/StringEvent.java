/*
 * Event wrapping one mutable, public string value.
 */
package com.lanvalix.event.model;

public class StringEvent {

	public String value;

	public StringEvent(String value) {
		this.value = value;
	}
}
