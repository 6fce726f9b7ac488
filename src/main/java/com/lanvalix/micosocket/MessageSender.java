/*
 * Marker interface with no methods; ChatMessageSender implements it.
 */
package com.lanvalix.micosocket;

public interface MessageSender {
}
