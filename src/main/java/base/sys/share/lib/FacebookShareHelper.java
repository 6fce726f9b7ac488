package base.sys.share.lib;

import android.app.Activity;

import base.sys.share.model.ShareModel;

/**
 * Shares a link model to the Facebook app through the system send intent. The game and room ids
 * are not part of what Facebook receives.
 */
public class FacebookShareHelper {

    public static boolean share(Activity activity, ShareModel shareModel, int gameId, long gameRoomId) {
        if (shareModel == null) {
            return false;
        }
        return ShareIntentHelper.shareLink(activity, shareModel.getShareTitle(), shareModel.getShareContent(),
                shareModel.getShareUrl(), shareModel.getSharePlatform());
    }
}
