/*
 * Carries messages from the web layer to the rest of the app through EventBusHelper. Each static
 * post method builds a fresh event, fills only the fields its eventType uses, and posts it. A
 * receiver should read only the fields that match eventType, because the others stay at null,
 * false or 0.
 */
package base.sys.web;

import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;

import com.lanvalix.eventbus.EventBusHelper;

import java.util.List;

public class WebViewEvent {
    /**
     * Tells the receiver which of the other fields are filled.
     */
    public WebViewEventType eventType;

    /**
     * Set by postEventWithCallback; the bridge passes the name of the JS method that was called.
     */
    public String jsCallBack;

    public boolean isSupport;

    /**
     * Preview image for IMAGE_PRE, or the share image when set by postShare.
     */
    public String imageUrl;

    //for share
    public String shareUrl;
    public String shareContent;
    public ShareSource shareSource;
    /**
     * Share targets collected by the bridge from the page's list entries.
     */
    public List<ShareTarget> shareOptionList;

    //for shareSource name
    public String shareSourceName;

    // for openlink
    public String linkUrl;

    //for SEND_MAIL
    public String toEmail;
    public String emailSubject;
    public String emailContent;

    //for h5 js pay， pay coins
    public long coins;


    //extends for long one type
    public long extendsLongValue;

    /**
     * For events with no payload, such as EXIT or WEALTH_INVITE from the bridge.
     */
    public static void postEvent(WebViewEventType type) {
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.eventType = type;
        EventBusHelper.post(gameViewEvent);
    }

    /**
     * OPENLINK with the URL in linkUrl; the bridge posts it from h5_openLink, and from h5_exit
     * when a return link is given.
     */
    public static void postOpenLink(String openlink){
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.linkUrl = openlink;
        gameViewEvent.eventType = WebViewEventType.OPENLINK;
        EventBusHelper.post(gameViewEvent);
    }

    @Override
    public String toString() {
        // Log dump in which eventType appears under the key gameViewEventType.
        return "WebViewEvent{" +
                "gameViewEventType=" + eventType +
                ", jsCallBack='" + jsCallBack + '\'' +
                ", isSupport=" + isSupport +
                ", imageUrl='" + imageUrl + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", shareContent='" + shareContent + '\'' +
                ", shareSource=" + shareSource +
                ", shareOptionList=" + shareOptionList +
                ", linkUrl='" + linkUrl + '\'' +
                ", toEmail='" + toEmail + '\'' +
                ", emailSubject='" + emailSubject + '\'' +
                ", emailContent='" + emailContent + '\'' +
                ", extendsLongValue='" + extendsLongValue + '\'' +
                '}';
    }

    /**
     * The long travels in extendsLongValue; the bridge uses it for user ids.
     */
    public static void postEventWithLong(WebViewEventType type, long value) {
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.eventType = type;
        gameViewEvent.extendsLongValue = value;
        EventBusHelper.post(gameViewEvent);
    }

    public static void postEventWithCallback(String jsCallBack, WebViewEventType type) {
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.jsCallBack = jsCallBack;
        gameViewEvent.eventType = type;
        EventBusHelper.post(gameViewEvent);
    }

    public static void postImagePreview(String url) {
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.imageUrl = url;
        gameViewEvent.eventType = WebViewEventType.IMAGE_PRE;
        EventBusHelper.post(gameViewEvent);
    }

    /**
     * The argument order differs from the fields: content fills shareContent and name fills
     * shareSourceName.
     */
    public static void postShare(String image, String url, ShareSource source, String content,
                                 List<ShareTarget> optionList, String name) {
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.imageUrl = image;
        gameViewEvent.shareUrl = url;
        gameViewEvent.shareSource = source;
        gameViewEvent.shareContent = content;
        gameViewEvent.shareOptionList = optionList;
        gameViewEvent.eventType = WebViewEventType.SHARE;
        gameViewEvent.shareSourceName = name;
        EventBusHelper.post(gameViewEvent);
    }

    /**
     * TO_MAIL with recipient, subject and body; the bridge checks only the recipient before
     * calling this.
     */
    public static void postMail(String toTarget, String title, String content){
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.toEmail = toTarget;
        gameViewEvent.emailSubject = title;
        gameViewEvent.emailContent = content;
        gameViewEvent.eventType = WebViewEventType.TO_MAIL;
        EventBusHelper.post(gameViewEvent);
    }

    /**
     * coins is carried as given; the bridge checks it with isZeroLong before posting.
     */
    public static void postToPayDialog(long coins) {
        WebViewEvent gameViewEvent = new WebViewEvent();
        gameViewEvent.coins = coins;
        gameViewEvent.eventType = WebViewEventType.TO_PAY_DIALOG;
        EventBusHelper.post(gameViewEvent);
    }

}
