package app.notify;

import com.lanvalix.model.cache.NotifyCountCache;
import com.lanvalix.model.vo.message.ConvType;

/**
 * What one system notification shows: id and tag (a later one with the same pair replaces it),
 * ticker, title, text and the image to show with it.
 */
public class NotifyPayload {
    private int id;
    private String tag;
    private String ticker;
    private String title;
    private CharSequence content;
    private String imageUrl;
    private int requestCode = NotifyCountCache.getRequestCount();

    public void init(int id, String tag, String ticker, String title, String content, boolean reserved) {
        this.id = id;
        this.tag = tag;
        this.ticker = ticker;
        this.title = title;
        this.content = content;
    }

    /**
     * A chat message: one notification per conversation, titled with the sender, showing the
     * sender's avatar and, with more than one unread message, the count.
     */
    public void setConversation(String avatar, long convId, String fromName, int unreadCount, CharSequence msgBody, ConvType convType) {
        this.id = (int) convId;
        this.tag = "chat_" + convType;
        this.imageUrl = avatar;
        this.title = unreadCount > 1 ? fromName + " (" + unreadCount + ")" : fromName;
        this.content = msgBody;
        this.ticker = msgBody == null ? fromName : fromName + ": " + msgBody;
    }

    public int getId() {
        return id;
    }

    public String getTag() {
        return tag;
    }

    public String getTicker() {
        return ticker;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getContent() {
        return content;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getRequestCode() {
        return requestCode;
    }

    @Override
    public String toString() {
        return "NotifyPayload{id=" + id + ", tag=" + tag + ", title=" + title + ", imageUrl=" + imageUrl + "}";
    }
}
