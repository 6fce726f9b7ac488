package com.lanvalix.notify.link;

import app.notify.NotifyPayload;

/**
 * A system notification whose tap opens a link: the texts to show and the link it carries.
 */
public class LinkNotifyBuilder {
    public String link;
    public int type;
    public String ticker;
    public String title;
    public String content;
    public String imageUrl;

    public LinkNotifyBuilder(String link, int type, String ticker, String title, String content, String imageUrl) {
        this.link = link;
        this.type = type;
        this.ticker = ticker;
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    /**
     * A later notification with the same id and tag replaces this one.
     */
    public NotifyPayload buildPayload(int id, String tag, boolean reserved) {
        NotifyPayload payload = new NotifyPayload();
        payload.init(id, tag, ticker, title, content, reserved);
        return payload;
    }
}
