/*
 * Holds everything one share action needs: text, links, media locations, the source, media type
 * and target platform, plus optional user and live-room details. Instances come only from
 * ShareModelBuilder. Its constructor takes source, media type and platform, its chained setters
 * fill the text and link fields, and build() copies every builder field into the private
 * constructor. After building, shareContent, shareOriginUrl and shareUrl can still be replaced
 * through setters, and the user and live fields are public. check() decides whether the model is
 * usable, and toString() gives a multi-line dump for logs.
 */
package base.sys.share.model;

import app.util.ObjectUtils;

import base.sys.share.lib.GameShareType;

import com.lanvalix.common.logger.ShareLog;

import java.io.Serializable;

public class ShareModel implements Serializable {
    // 分享标题
    private String shareTitle;
    // 分享内容
    private String shareContent;
    // 分享地址
    private String shareUrl;
    // 分享的原文地址
    private String shareOriginUrl;
    // 远程图片地址
    private String shareRemoteImageUrl;
    // 本地图片地址
    private String shareLocalImagePath;
    // 本地视频地址
    private String shareLocalVideoPath;

    // 来源
    private ShareSource shareSource;
    /**
     * Kind of media being shared; check() fails while this is null.
     */
    private ShareMediaType shareMediaType;
    // 分享的平台
    private SharePlatform sharePlatform;

    /**
     * Game share kind, set only through the builder's setGameShareType; it stays null when that is
     * not called.
     */
    private GameShareType gameShareType;

    /**
     * User and live-room details, public so they can be assigned on the built model; toString()
     * prints this group only when shareUid is nonzero.
     */
    public long shareUid;
    public long shareUserId;
    public String liveCoverFid;
    public String liveTitle;
    public String shareUserName;

    /**
     * Passed through unchanged from the builder and read back through getWebActivitySource().
     */
    private String webActivitySource;

    /**
     * Logs the three enums, then returns true only when both media type and platform are non-null.
     * The source is logged but not required, so a null source with FACEBOOK and a media type still
     * passes.
     */
    public boolean check() {
        ShareLog.d("ShareModel check:" + shareSource + ",shareMediaType:" + shareMediaType + ",sharePlatform:" + sharePlatform);
        return !ObjectUtils.isNull(shareMediaType) && !ObjectUtils.isNull(sharePlatform);
    }

    public GameShareType getGameShareType(){
        return gameShareType;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareLocalImagePath() {
        return shareLocalImagePath;
    }

    public String getShareLocalVideoPath() {
        return shareLocalVideoPath;
    }

    public ShareMediaType getShareMediaType() {
        return shareMediaType;
    }

    public String getShareOriginUrl() {
        return shareOriginUrl;
    }

    public SharePlatform getSharePlatform() {
        return sharePlatform;
    }

    public String getShareRemoteImageUrl() {
        return shareRemoteImageUrl;
    }

    public ShareSource getShareSource() {
        return shareSource;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getWebActivitySource() {
        return webActivitySource;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareOriginUrl(String shareOriginUrl) {
        this.shareOriginUrl = shareOriginUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public String toString() {
        // Always lists the nine base fields, one per line; string concatenation prints null fields
        // as "null".
        String log = "\n" +
                "shareTitle:" + shareTitle + "\n" +
                "shareContent:" + shareContent + "\n" +
                "shareUrl:" + shareUrl + "\n" +
                "shareRemoteImageUrl:" + shareRemoteImageUrl + "\n" +
                "shareLocalImagePath:" + shareLocalImagePath + "\n" +
                "shareLocalVideoPath:" + shareLocalVideoPath + "\n" +
                "shareSource:" + shareSource + "\n" +
                "shareMediaType:" + shareMediaType + "\n" +
                "sharePlatform:" + sharePlatform + "\n";

        // Example: shareUid 0 leaves the dump ending at the sharePlatform line; shareUid 42
        // appends the five user and live lines.
        if (!ObjectUtils.isZeroLong(shareUid)) {
            log += "shareUid:" + shareUid + "\n" +
                    "shareUserId:" + shareUserId + "\n" +
                    "liveCoverFid:" + liveCoverFid + "\n" +
                    "liveTitle:" + liveTitle + "\n" +
                    "shareUserName:" + shareUserName + "\n";
        }
        return log;
    }

    /**
     * Copies the builder's values field by field and does not keep the builder, so later builder
     * calls do not change this model.
     */
    private ShareModel(ShareModelBuilder shareModelBuilder) {
        this.shareTitle = shareModelBuilder.title;
        this.shareContent = shareModelBuilder.content;
        this.shareUrl = shareModelBuilder.url;
        this.shareOriginUrl = shareModelBuilder.originUrl;
        this.shareRemoteImageUrl = shareModelBuilder.remoteImageUrl;
        this.shareLocalImagePath = shareModelBuilder.localImagePath;
        this.shareLocalVideoPath = shareModelBuilder.localVideoPath;
        this.shareSource = shareModelBuilder.source;
        this.shareMediaType = shareModelBuilder.mediaType;
        this.sharePlatform = shareModelBuilder.platform;

        this.shareSource = shareModelBuilder.source;
        this.gameShareType = shareModelBuilder.gameShareType;

        this.shareUid = shareModelBuilder.uid;
        this.shareUserId = shareModelBuilder.userId;
        this.liveCoverFid = shareModelBuilder.liveCoverFid;
        this.liveTitle = shareModelBuilder.liveTitle;
        this.shareUserName = shareModelBuilder.userName;
        this.webActivitySource = shareModelBuilder.webActivitySource;
    }

    /**
     * Mutable builder: each setter stores a value and returns this for chaining. build() may be
     * called more than once, giving separate models with the same values.
     */
    public static final class ShareModelBuilder {
        private String title;
        private String content;
        private String url;
        private String originUrl;
        private String remoteImageUrl;
        private String localImagePath;
        private String localVideoPath;
        private String webActivitySource;
        private ShareSource source;
        private GameShareType gameShareType;
        private ShareMediaType mediaType;
        private SharePlatform platform;

        private long uid;
        private long userId;
        private String liveCoverFid;
        private String liveTitle;
        private String userName;


        /**
         * Source, media type and platform are taken up front because check() needs media type and
         * platform; they are stored as given, nulls included.
         */
        public ShareModelBuilder(ShareSource source, ShareMediaType mediaType, SharePlatform platform) {
            this.source = source;
            this.mediaType = mediaType;
            this.platform = platform;
        }

        public ShareModelBuilder setGameShareType(GameShareType gameShareType) {
            this.gameShareType = gameShareType;
            return this;
        }

        public ShareModelBuilder setOriginUrl(String originUrl) {
            this.originUrl = originUrl;
            return this;
        }

        public ShareModelBuilder setRemoteImageUrl(String remoteImageUrl) {
            this.remoteImageUrl = remoteImageUrl;
            return this;
        }

        public ShareModelBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareModelBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public ShareModelBuilder setWebActivitySource(String webActivitySource) {
            this.webActivitySource = webActivitySource;
            return this;
        }

        public ShareModelBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Creates a new model from the builder's current values on every call.
         */
        public ShareModel build() {
            return new ShareModel(this);
        }

    }
}
