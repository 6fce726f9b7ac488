/*
 * Builds the share targets a share panel offers and maps platforms and type strings to labels and
 * icons. getShareItem and getShareItemWithRtl turn a SharePlatform into a ShareTarget holding a
 * string resource, a drawable and the platform, picking the Arabic string variant when rtl is set.
 * addAllowedItems then filters such targets into a caller's list by install state. getShareLabel
 * works from a free-form type string instead of the enum and returns only the plain, non-RTL
 * label.
 */
package app.share.util;

import base.sys.share.model.SharePlatform;

import app.util.AppInstallUtils;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.sys.share.model.ShareTarget;

import java.util.List;

import com.game.friends.android.R;

public class ShareUtils {

    /**
     * Appends each non-null item to allowedItems in argument order. An item whose enabled flag is
     * false is kept without any check; any other item is kept only when the app for its platform's
     * package name is installed. Nothing is removed or deduplicated, so an item passed twice is
     * added twice.
     */
    public static void addAllowedItems(List<ShareTarget> allowedItems, ShareTarget... items) {
        for (ShareTarget item : items) {
            // 有些分享类型是不需要判断手机安装的
            if (!ObjectUtils.isNull(item) && (!item.enabled || AppInstallUtils.isAppInstalled(SharePlatform.getPackName(item.platform)))) {
                allowedItems.add(item);
            }
        }
    }

    public static boolean isInstagram(SharePlatform platform) {
        return SharePlatform.INSTAGRAM == platform;
    }

    public static String getShareLabel(String shareType) {

        if (ObjectUtils.isBlank(shareType))
            return null;

        String shareLable = null;
        // Matching ignores case, so "WhatsApp" and "whatsapp" give the same label. Both "message"
        // and "messenger" map to the Messenger label, and any other type returns null, as a blank
        // one does.
        switch (shareType.toLowerCase()) {
            case "facebook":
                shareLable = ResUtils.getStringOrEmpty(R.string.share_option_fb);
                break;
            case "message":
            case "messenger":
                shareLable = ResUtils.getStringOrEmpty(R.string.share_option_messenger);
                break;
            case "instagram":
                shareLable = ResUtils.getStringOrEmpty(R.string.share_option_instagram);
                break;
            case "whatsapp":
                shareLable = ResUtils.getStringOrEmpty(R.string.share_option_what_app);
                break;
            case "systemshare":
                shareLable = ResUtils.getStringOrEmpty(R.string.string_invitation);
                break;
        }

        return shareLable;
    }

    public static ShareTarget getShareItem(SharePlatform sharePlatform) {
        return getShareItemWithRtl(sharePlatform, false);
    }

    public static ShareTarget getShareItemWithRtl(SharePlatform sharePlatform, boolean rtl) {
        ShareTarget shareItem = null;
        // Switching on a null platform throws NullPointerException, and any platform without a
        // case here returns null. The last constructor argument is true only for WhatsApp,
        // Instagram and Messenger.
        switch (sharePlatform) {
            case FACEBOOK:
                shareItem = new ShareTarget(rtl ? R.string.share_option_fb_ar : R.string.share_option_fb, R.drawable.btn_share_fb, SharePlatform.FACEBOOK, false);
                break;

            case WHATSAPP:
                shareItem = new ShareTarget(rtl ? R.string.share_option_what_app_ar : R.string.share_option_what_app, R.drawable.btn_share_whatsapp, SharePlatform.WHATSAPP, true);
                break;
            case INSTAGRAM:
                shareItem = new ShareTarget(rtl ? R.string.share_option_instagram_ar : R.string.share_option_instagram, R.drawable.btn_share_instagram, SharePlatform.INSTAGRAM, true);
                break;
            case MESSENGER:
                shareItem = new ShareTarget(rtl ? R.string.share_option_messenger_ar : R.string.share_option_messenger, R.drawable.btn_share_fbfriend, SharePlatform.MESSENGER, true);
                break;
            case COPY_URL:
                shareItem = new ShareTarget(rtl ? R.string.string_share_copy_link_ar : R.string.string_share_copy_link, R.drawable.ic_live_share_url, SharePlatform.COPY_URL, false);
                break;
            case TopTop_Friends:
                shareItem = new ShareTarget(rtl ? R.string.string_game_friends_share_ar : R.string.string_game_friends_share, R.drawable.btn_share_friends, SharePlatform.TopTop_Friends, false);
                break;
            case SYSTEM_SHARE:
                shareItem = new ShareTarget(rtl ? R.string.string_more_ar : R.string.string_more, R.drawable.btn_share_more, SharePlatform.SYSTEM_SHARE, false);
                break;
        }
        return shareItem;
    }
}
