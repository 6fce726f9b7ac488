package com.lanvalix.event;

/**
 * Calls from the top-show web page.
 */
public enum TopShowEventType {
    WEB_onTopShowDrew,
    WEB_onTopShowExported,
    WEB_onTopShowColorChanged
}
