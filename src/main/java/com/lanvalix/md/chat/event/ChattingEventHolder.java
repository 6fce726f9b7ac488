/*
 * Empty class with no fields or methods.
 */
package com.lanvalix.md.chat.event;

public class ChattingEventHolder {}
