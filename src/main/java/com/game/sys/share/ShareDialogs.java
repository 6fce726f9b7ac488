/*
 * Builds and shows the share sheets for app, room and free-text shares. Each show method gets its
 * platform list from getShareTargets or from the caller, creates a ShareSheetDialog, attaches an
 * anonymous ShareDialogListener and shows the sheet on the activity's support fragment manager.
 * When a platform is picked, the listener first dismisses the sheet and then checks that the
 * chosen app is installed. It then builds a ShareModel with ShareModelBuilder and passes it to
 * shareWithPermission or shareWithPermissionAndRoom.
 */
package com.game.sys.share;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import base.sys.share.model.ShareModel;
import base.sys.share.model.SharePlatform;
import base.sys.share.model.ShareSource;
import base.sys.share.model.ShareTarget;

import app.share.sheet.ShareSheetDialog;
import app.util.AppInstallUtils;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.ui.dialog.VoiceRoomShareFriendsListFragment;
import com.game.ui.dialog.room.GameRoomShareFriendsListFragment;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.data.model.GameType;

import java.util.List;

public class ShareDialogs extends ShareHelper {
    // 分享 APP
    public static void showAppShareDialog(AppCompatActivity activity) {
        // The app-share source with the props switch off falls to the default branch of
        // getShareTargets, so the sheet offers WhatsApp, Messenger, Facebook and Instagram.
        List<ShareTarget> targets = getShareTargets(ShareSource.GAME_APP_SHARE, false);
        ShareSheetDialog dialog = ShareSheetDialog.newInstance(targets);

        ShareDialogListener listener  = new ShareDialogListener(activity, dialog) {
            @Override
            public void onShareSelected(AppCompatActivity activity, DialogFragment dialogFragment, SharePlatform platform) {
                dismissDialog(dialogFragment);
                shareToPlatform(activity, platform);
            }
        };
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * Skips the sheet and shares the app link through the system share target; the model is built
     * as in shareToPlatform and goes through shareWithPermission.
     */
    public static void shareViaSystem(AppCompatActivity activity) {
        SharePlatform platform = SharePlatform.SYSTEM_SHARE;
        ShareModel shareModel = ShareModelBuilder.buildLinkShare(ShareSource.GAME_APP_SHARE, platform);
        shareWithPermission(activity, platform, shareModel);
    }

    /**
     * The flow matches showAppShareDialog, but here shareSource only decides which targets the
     * sheet lists; the selection is handled by shareToPlatform, which always builds an app-share
     * model.
     */
    public static void showShareDialog(AppCompatActivity activity, ShareSource shareSource) {
        List<ShareTarget> targets = getShareTargets(shareSource, false);
        ShareSheetDialog dialog = ShareSheetDialog.newInstance(targets);

        ShareDialogListener listener  = new ShareDialogListener(activity, dialog) {
            @Override
            public void onShareSelected(AppCompatActivity activity, DialogFragment dialogFragment, SharePlatform platform) {
                dismissDialog(dialogFragment);
                shareToPlatform(activity, platform);
            }
        };
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager());
    }

    public static void shareToPlatform(AppCompatActivity activity, SharePlatform platform) {
        // Facebook and the system share need no installed package. Any other platform must have
        // its app installed; otherwise a toast names the platform and nothing is shared.
        if (SharePlatform.FACEBOOK == platform || SharePlatform.SYSTEM_SHARE == platform || AppInstallUtils.isAppInstalled(SharePlatform.getPackName(platform))) {
            ShareSource shareSource = ShareSource.GAME_APP_SHARE;
            ShareModel shareModel = ShareModelBuilder.buildLinkShare(shareSource, platform);
            shareWithPermission(activity, platform, shareModel);
        } else {
            ToastUtils.showText(ResUtils.getFormattedString(R.string.million_share_install, SharePlatform.getShareName(platform)));
        }
    }

    public static void showRoomShareDialog(final AppCompatActivity activity, final ShareSource source, final GameRoomInfo roomInfo, final GameType gameType, final GameInfo gameInfo) {
        if (ObjectUtils.isNull(roomInfo)) return;
        // When gameInfo is present and its game is a props type, getShareTargets gets the switch
        // on, which cuts a game-room or voice-room sheet down to the in-app friends entry.
        boolean propsWitch = ObjectUtils.isNotNull(gameInfo) && GameType.isPropType(gameInfo.getId());
        List<ShareTarget> targets = getShareTargets(source, propsWitch);
        ShareSheetDialog dialog = ShareSheetDialog.newInstance(targets);
        ShareDialogListener listener = new ShareDialogListener(activity, dialog) {
            @Override
            public void onShareSelected(AppCompatActivity activity, DialogFragment dialogFragment, SharePlatform platform) {
                dismissDialog(dialogFragment);
                // The in-app friends entry opens a friend picker for the matching room kind
                // instead of an external share; for a source that is neither room kind it does
                // nothing.
                if (SharePlatform.TopTop_Friends == platform) {
                    if (ShareSource.GAME_ROOM == source) {
                        GameRoomShareFriendsListFragment.newInstance(activity, roomInfo, gameInfo);
                    } else if (ShareSource.VOICE_CHAT_ROOM == source) {
                        VoiceRoomShareFriendsListFragment.show(activity, roomInfo, gameType);
                    }
                    return;
                }

                // On this path only Facebook is exempt from the installed-app check.
                if (SharePlatform.FACEBOOK != platform && !AppInstallUtils.isAppInstalled(SharePlatform.getPackName(platform))) {
                    ToastUtils.showText(ResUtils.getFormattedString(R.string.million_share_install, SharePlatform.getShareName(platform)));
                    return;
                }

                // Both room kinds use the same room id. The game id comes from the room's own game
                // type for game rooms and from the gameType argument for voice rooms, and both ids
                // go to shareWithPermissionAndRoom with the model.
                long roomId = roomInfo.gameRoomIdentity.roomId;
                if (ShareSource.GAME_ROOM == source) {
                    int gameId = roomInfo.gameType.value;
                    // buildGameShare reads its link, text and image from gameInfo, so a game-room
                    // share needs a non-null gameInfo.
                    ShareModel shareModel = ShareModelBuilder.buildGameShare(source, platform, roomInfo, gameInfo);
                    shareWithPermissionAndRoom(activity, platform, shareModel, gameId, roomId);
                } else if (ShareSource.VOICE_CHAT_ROOM == source) {
                    int gameId = gameType.value;
                    ShareModel shareModel = ShareModelBuilder.buildRoomShare(source, platform, gameId, roomInfo);
                    shareWithPermissionAndRoom(activity, platform, shareModel, gameId, roomId);
                }
            }
        };
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager());
    }

    /**
     * @param imageUrl          分享图片
     * @param originLink        推广链接
     * @param source            分享来源
     * @param topTitle          分享文案
     * @param targets           分享列表
     * @param webActivitySource 记录打开webActivity场景
     */
    public static void showShareListDialog(final AppCompatActivity activity, final String imageUrl, final String originLink, final ShareSource source, final String topTitle, List<ShareTarget> targets, String webActivitySource) {
        // The caller supplies the target list, so no getShareTargets selection applies; the model
        // is a text share carrying the caller's image, link, copy and web-activity source.
        ShareSheetDialog dialog = ShareSheetDialog.newInstance(targets);

        ShareDialogListener listener = new ShareDialogListener(activity, dialog) {
            @Override
            public void onShareSelected(AppCompatActivity activity, DialogFragment dialogFragment, SharePlatform platform) {
                dismissDialog(dialogFragment);
                if (SharePlatform.FACEBOOK != platform && !AppInstallUtils.isAppInstalled(SharePlatform.getPackName(platform))) {
                    ToastUtils.showText(ResUtils.getFormattedString(R.string.million_share_install, SharePlatform.getShareName(platform)));
                    return;
                }

                // Unless source is a game room, app share or voice room, dispatchShare passes this
                // model straight to shareByPlatform rather than to ShareNavigator.
                ShareModel shareModel = ShareModelBuilder.buildTextShare(source, platform, imageUrl, originLink, topTitle, webActivitySource);
                shareWithPermission(activity, platform, shareModel);
            }
        };
        dialog.setListener(listener);
        dialog.show(activity.getSupportFragmentManager());
    }
}
