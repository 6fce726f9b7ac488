/*
 * Logs SHARE_FB_RESULT with the source's enum name, a hyphen and the success text, skipping a null
 * source.
 */
package app.stats;

import base.sys.share.model.ShareSource;

import app.util.ObjectUtils;

public class ShareStats extends StatsBase {

    /**
     * 用户分享动作完成的记录结果
     */
    public static void logShareResult(ShareSource facebook, String success) {
        if (!ObjectUtils.isNull(facebook)) {
            logBasicEventWithResult("SHARE_FB_RESULT", facebook.name() + "-" + success);
        }
    }
}
