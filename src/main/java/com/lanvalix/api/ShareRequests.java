/*
 * Sends share, link and wealth calls through createApiService, and each reply goes to its own
 * handler. Calls that need the current user read the uid from MeService at call time.
 */
package com.lanvalix.api;

import app.util.ObjectUtils;
import base.sys.share.lib.GameShareType;
import base.sys.share.model.SharePlatform;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.GameActivityOpenReportHandler;
import com.lanvalix.net.handler.GameStatCommonHandler;
import com.lanvalix.net.handler.GameStatShareReportHandler;
import com.lanvalix.net.handler.LinkParamsBuilderHandler;
import com.lanvalix.net.handler.WealthInfoSimpleHandler;

public class ShareRequests {

    public static void reportShare(int cid, long rewardId, SharePlatform platform, int shareType) {

        // Sends the report only when ObjectUtils counts neither cid nor rewardId as zero;
        // otherwise nothing is sent.
        if (!ObjectUtils.isZero(cid) && !ObjectUtils.isZeroLong(rewardId)) {
            // platform is dereferenced for shareName, so it must not be null; the handler gets
            // false and an empty source.
            HttpClientFactory.createApiService().reportShare(MeService.getMeUid(), cid, rewardId, platform.shareName, shareType).enqueue(new GameStatShareReportHandler(false, shareType, ""));
        }
    }

    public static void reportShareResult(SharePlatform platform, String source, int shareType) {

        // A null source is sent as an empty string, but the handler gets source as passed, null
        // included.
        HttpClientFactory.createApiService().reportAppShare(MeService.getMeUid(), shareType, ObjectUtils.nullToEmpty(source), platform.shareName).enqueue(new GameStatShareReportHandler(true, shareType, source));

    }

    public static void fetchShareInfo(int cid) {
        HttpClientFactory.createApiService().recordActivityOpen(cid).enqueue(new GameActivityOpenReportHandler(cid));
    }

    /**
     * 获取适当的分享链接
     */
    public static void fetchLinkParams(Object tag, GameShareType shareSource, String url) {
        // The url goes both to the server and to the handler.
        HttpClientFactory.createApiService().genShareLink(shareSource.value, url).enqueue(new LinkParamsBuilderHandler(tag, url));
    }

    /**
     * 分享点击上报
     */
    public static void reportShareClick(String hash) {
        // The hash is sent through reportRechargeLevel, and GameStatCommonHandler gets 0.
        HttpClientFactory.createApiService().reportRechargeLevel(hash).enqueue(new GameStatCommonHandler(0));
    }

    /**
     * The members of the user's wealth club, for the web page's coin action.
     */
    public static void fetchWealthMembers(Object tag) {
        HttpClientFactory.createApiService().getWealthInfo().enqueue(new WealthInfoSimpleHandler(tag));
    }

}
