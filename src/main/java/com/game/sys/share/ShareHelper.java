/*
 * Carries a ShareModel from selection to the actual share. shareWithPermission and
 * shareWithPermissionAndRoom make Instagram-type platforms wait for a share permission.
 * dispatchShare then hands game-room, app and voice-room models to ShareNavigator and sends every
 * other model to shareByPlatform, which ShareLoadingActivity also calls. shareByPlatform counts
 * the click, reports the share and starts a Facebook, clipboard, image or link share;
 * getShareTargets decides what each sheet offers.
 */
package com.game.sys.share;

import android.app.Activity;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;
import base.sys.share.lib.FacebookShareHelper;
import base.sys.share.lib.GameShareType;
import base.sys.share.lib.ShareIntentHelper;
import base.sys.share.model.ShareModel;
import base.sys.share.model.SharePlatform;
import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;

import app.share.util.ShareUtils;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.api.ShareRequests;
import com.lanvalix.common.logger.ShareLog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.image.utils.ImageFetcher;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.navigation.ShareNavigator;
import com.lanvalix.utils.StatsLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享工具类
 *
 */
public class ShareHelper extends ShareUtils {

    /**
     * Errors from dismiss are logged and swallowed, so a failed dismissal never stops the share
     * the listener starts right after it; a null fragment is ignored.
     */
    public static void dismissDialog(DialogFragment dialogFragment){
        try{
            if(ObjectUtils.isNotNull(dialogFragment)){
                dialogFragment.dismiss();
            }
        }catch (Throwable e ){
            ShareLog.e(e);
        }
    }

    /**
     * gameId and gameRoomId matter only for room shares; non-room callers pass 0 and 0L, which
     * reach the Facebook helper and the room reports unchanged.
     */
    protected static void shareByPlatform(Activity activity, ShareModel shareModel, final int gameId, final long gameRoomId) {
        String shareTitle = shareModel.getShareTitle();
        String shareContent = shareModel.getShareContent();
        String shareUrl = shareModel.getShareUrl();

        String remoteImageUrl = shareModel.getShareRemoteImageUrl();
        String sourceFlag = shareModel.getWebActivitySource();

        ShareSource shareSource = shareModel.getShareSource();

        SharePlatform platform = shareModel.getSharePlatform();
        long userId = shareModel.shareUserId;

        ShareLog.d("onLinkShare:" +
                "\nshareContent:" + shareContent +
                "\nshareTitle:" + shareTitle +
                "\nshareUrl:" + shareUrl +
                "\nshareUserId:" + userId +
                "\nliveCoverFid:" + shareModel.liveCoverFid +
                "\nliveTitle:" + shareModel.liveTitle+
                "\nshareRemoteImageUrl:" + remoteImageUrl +
                "\nshareUserName:" + shareModel.shareUserName);
        // Runs before the platform switch, but only room shares to Messenger or WhatsApp produce
        // an event.
        trackShareClick(shareSource, platform);
        switch (platform) {
            case FACEBOOK:
                // Facebook gets a fresh model titled with the app name, built from this model's
                // content, URL, image and media type; this branch sends no server report.
                FacebookShareHelper.share(activity, ShareModelBuilder.buildFacebookShare(shareContent, shareUrl, remoteImageUrl, shareSource, shareModel.getShareMediaType()), gameId, gameRoomId);
                break;
            case COPY_URL:
                // Copying the link neither reports the share nor opens another app.
                ShareIntentHelper.copyLink(shareUrl);
                break;
            default:
                // 游戏（房间/APP分享）: 上报分享
                if(ShareSource.GAME_ROOM == shareSource){
                    ShareRequests.reportShare(gameId, gameRoomId, shareModel.getSharePlatform(), GameShareType.GAME_ROOM_SHARE.value);
                }else if(ShareSource.GAME_APP_SHARE == shareSource || ShareSource.GAME_WEB_SHARE == shareSource) {
                    ShareRequests.reportShareResult(shareModel.getSharePlatform(), ObjectUtils.nullToEmpty(sourceFlag), GameShareType.APP_SHARE.value);
                }else if(ShareSource.VOICE_CHAT_ROOM == shareSource){
                    ShareRequests.reportShare(gameId, gameRoomId, shareModel.getSharePlatform(), GameShareType.VOICE_CHAT_ROOM_SHARE.value);
                }

                // Instagram-type platforms share a downloaded image with text and link. All others
                // use a link intent whose URL may be null, because ShareModelBuilder drops it for
                // WhatsApp and Instagram.
                if (ShareUtils.isInstagram(platform)) {
                    shareWithImageLoad(activity, shareTitle, shareContent, shareUrl, remoteImageUrl, platform, userId, shareSource);
                } else {
                    ShareIntentHelper.shareLink(activity, shareTitle, shareContent, shareUrl, platform);
                }
                break;
        }
    }

    /**
     * Only platforms for which isInstagram is true wait for the share permission; a denial shows
     * the share-failed toast and nothing is dispatched. No room is involved, so the ids are 0 and
     * 0L.
     */
    public static void shareWithPermission(AppCompatActivity activity, SharePlatform platform, ShareModel shareModel) {
        if (ShareUtils.isInstagram(platform)) {
            PermissionHelper.requestPermission(activity, PermissionSource.SHARE, new PermissionCallback(activity) {
                @Override
                public void onPermissionResult(Activity activity, boolean status, boolean showTip, PermissionSource source) {
                    if (status) {
                        dispatchShare(activity, shareModel, 0, 0L);
                    }else {
                        // 分享失败
                        ToastUtils.showToast(R.string.string_share_failed);
                    }
                }
            });
        }else{
            dispatchShare(activity, shareModel, 0, 0L);
        }
    }

    /**
     * Uses the same permission gate as shareWithPermission but keeps the caller's game and room
     * ids.
     */
    public static void shareWithPermissionAndRoom(AppCompatActivity activity, SharePlatform platform, ShareModel shareModel, int gameId, long gameRoomId) {
        if (ShareUtils.isInstagram(platform)) {
            PermissionHelper.requestPermission(activity, PermissionSource.SHARE, new PermissionCallback(activity) {
                @Override
                public void onPermissionResult(Activity activity, boolean status, boolean showTip, PermissionSource source) {
                    if (status) {
                        dispatchShare(activity, shareModel, gameId, gameRoomId);
                    }else {
                        // 分享失败
                        ToastUtils.showToast(R.string.string_share_failed);
                    }
                }
            });
        }else{
            dispatchShare(activity, shareModel, gameId, gameRoomId);
        }
    }

    /**
     * Game-room, app-share and voice-room models go to ShareNavigator.openShare with the ids;
     * every other source is shared at once through shareByPlatform.
     */
    protected static void dispatchShare(Activity activity, ShareModel shareModel, final int gameId, final long gameRoomId){
        ShareSource shareSource = shareModel.getShareSource();
        if(ShareSource.GAME_ROOM != shareSource && ShareSource.GAME_APP_SHARE != shareSource && ShareSource.VOICE_CHAT_ROOM != shareSource){
            ShareHelper.shareByPlatform(activity, shareModel, gameId, gameRoomId);
        }else{
            ShareNavigator.openShare(activity, shareModel, gameId, gameRoomId);
        }
    }

    /**
     * Needs a non-blank image URL. The image is fetched asynchronously, saved as a temporary local
     * file, and that path is shared with the title, content and link. A blank URL, a failed fetch,
     * or a null or recycled bitmap each end in the share-failed toast.
     */
    public static void shareWithImageLoad(Activity activity, String title, String content, String linkUrl, String shareImageUrl, SharePlatform platform, long sharerUserId, ShareSource source) {
        if (ObjectUtils.isBlank(shareImageUrl)) {
            ShareLog.d("shareWithImageLoad onImageFail:" + shareImageUrl + ",platform:" + platform);
            ToastUtils.showToast(R.string.string_share_failed);
            return;
        }

        ImageFetcher.fetchImage(shareImageUrl, new ImageFetcher.ImageCallback() {
            @Override
            public void onImageFail(String url) {
                super.onImageFail(url);
                ShareLog.d("shareWithImageLoad onImageFail:" + url);
                // 分享失败
                ToastUtils.showToast(R.string.string_share_failed);
            }

            @Override
            public void onImageResult(Bitmap bitmap, int stateCode, int requestCode, String url) {
                ShareLog.d("shareWithImageLoad onImageResult:" + url + "  ,platform:" + platform);
                // 直接进行图片分享
                if (ObjectUtils.isNotNull(bitmap) && !bitmap.isRecycled()) {
                    String localPath = ImageLocalService.saveTempImage(bitmap);
                    ShareLog.d("shareWithImageLoad onImageResult localPath:" + localPath);
                    ShareIntentHelper.shareImage(activity, title, content, linkUrl, localPath, platform);
                } else {
                    // 分享失败
                    ToastUtils.showToast(R.string.string_share_failed);
                }
            }
        });
    }

    /**
     * With propsSwitch set, room sources offer only the in-app friends entry. Otherwise room
     * sources get WhatsApp, Messenger, Instagram and in-app friends, and the invite activity gets
     * WhatsApp, Messenger and system share, each built with getShareItemWithRtl(..., true). Any
     * other source gets WhatsApp, Messenger, Facebook and Instagram, in the order they are passed
     * to addAllowedItems.
     */
    public static List<ShareTarget> getShareTargets(ShareSource shareSource, boolean propsSwitch) {
        List<ShareTarget> targets = new ArrayList<ShareTarget>();
        if(propsSwitch){
            addAllowedItems(targets, ShareSource.GAME_ROOM != shareSource && ShareSource.VOICE_CHAT_ROOM != shareSource ? null : getShareItem(SharePlatform.TopTop_Friends));
        }else if(ShareSource.GAME_ROOM == shareSource || ShareSource.VOICE_CHAT_ROOM == shareSource){
            addAllowedItems(targets, getShareItem(SharePlatform.WHATSAPP), getShareItem(SharePlatform.MESSENGER),
                    getShareItem(SharePlatform.INSTAGRAM), getShareItem(SharePlatform.TopTop_Friends));
        }else if(ShareSource.INVITE_ACTIVITY == shareSource){
            addAllowedItems(targets, getShareItemWithRtl(SharePlatform.WHATSAPP, true),
                    getShareItemWithRtl(SharePlatform.MESSENGER, true), getShareItemWithRtl(SharePlatform.SYSTEM_SHARE, true));
        }else{
            addAllowedItems(targets, getShareItem(SharePlatform.WHATSAPP), getShareItem(SharePlatform.MESSENGER),
                    getShareItem(SharePlatform.FACEBOOK), getShareItem(SharePlatform.INSTAGRAM));
        }

        return targets;
    }

    /**
     * 统计分享点击行为
     */
    private static void trackShareClick(ShareSource shareSource, SharePlatform sharePlatform) {
        // Only game-room and voice-chat-room shares are counted, and only for Messenger and
        // WhatsApp; the event name does not tell the two room kinds apart.
        if (ShareSource.GAME_ROOM == shareSource || ShareSource.VOICE_CHAT_ROOM == shareSource) {
            if (SharePlatform.MESSENGER == sharePlatform) {
                StatsLogger.logEvent("click_share_room_messenger");
            } else if (SharePlatform.WHATSAPP == sharePlatform) {
                StatsLogger.logEvent("click_share_room_whatsapp");
            }
        }
    }
}
