/*
 * Event type with no fields and no behaviour.
 */
package com.lanvalix.md.base.event;

public class PlaceholderEvent {
}
