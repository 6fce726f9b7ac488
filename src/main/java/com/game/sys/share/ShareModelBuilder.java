/*
 * Assembles ShareModel instances for each share scenario. The link and room builders derive a
 * query string, and the game builder asks GameInfo for its link; each also gets text that may
 * contain a [link] placeholder, plus an image URL. They drop the separate URL for WhatsApp and
 * Instagram but keep the link as the origin URL. Each model is titled with the app name and typed
 * by its source, and appendLink later replaces the placeholder with a resolved link.
 */
package com.game.sys.share;

import base.sys.share.lib.GameShareType;
import base.sys.share.model.ShareMediaType;
import base.sys.share.model.ShareModel;
import base.sys.share.model.SharePlatform;
import base.sys.share.model.ShareSource;
import base.sys.utils.BaseLanguageUtils;

import app.account.bridge.AccountServiceLocator;
import app.pref.GameShareTextPref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.lanvalix.model.service.MeService;

public class ShareModelBuilder {
    /**
     * Used by shareByPlatform for Facebook: the platform is fixed to Facebook and the origin URL
     * equals the given URL.
     */
    public static ShareModel buildFacebookShare(String content, String url, String remoteImageUrl, ShareSource shareSource, ShareMediaType mediaType) {
        String authName = AccountServiceLocator.getAppName();
        return buildShareModel(authName, content, url, remoteImageUrl, shareSource, SharePlatform.FACEBOOK, mediaType);
    }

    /**
     * The origin link is the query string uid=<own uid>&lang=<language>&platform=<share name>; for
     * example, uid 42, lang en and share name wa give uid=42&lang=en&platform=wa. The text and
     * image depend only on source and platform.
     */
    public static ShareModel buildLinkShare(ShareSource source, SharePlatform platform) {
        // 推广链接
        String sharedUrl = "uid=" + MeService.getMeUid() + "&lang=" + BaseLanguageUtils.normalizeLanguage() + "&platform=" + platform.shareName;
        // 分享文案
        String sharedText = buildShareText(source, null);
        // 分享图片
        String imageUrl = shareImageUrl(source, platform);
        // WhatsApp 与 Instagram 不单独带链接
        String shareUrl = sharedUrl;
        // The full query string is still stored as the origin URL, so WhatsApp and Instagram lose
        // only the separate URL field, not the link that ShareLoadingActivity shortens.
        if (SharePlatform.WHATSAPP == platform || SharePlatform.INSTAGRAM == platform) {
            shareUrl = null;
        }

        // 标题
        String authName = AccountServiceLocator.getAppName();

        return new ShareModel.ShareModelBuilder(source, ShareMediaType.LINK, platform).
                setTitle(authName).
                setContent(sharedText).
                setUrl(shareUrl).
                setGameShareType(GameShareType.getShareType(source)).
                setOriginUrl(sharedUrl).
                setRemoteImageUrl(imageUrl).
                build();
    }

    /**
     * Unlike the other builders, this one never drops the URL for any platform, and its origin URL
     * equals the URL.
     */
    public static ShareModel buildShareModel(String title, String content, String url, String remoteImageUrl, ShareSource shareSource, SharePlatform platform, ShareMediaType mediaType) {
        return new ShareModel.ShareModelBuilder(shareSource, mediaType, platform).
                setTitle(title).
                setGameShareType(GameShareType.getShareType(shareSource)).
                setContent(content).
                setUrl(url).
                setOriginUrl(url).
                setRemoteImageUrl(remoteImageUrl).
                build();
    }

    /**
     * 语音房
     */
    public static ShareModel buildRoomShare(ShareSource source, SharePlatform platform, int gameId, GameRoomInfo roomInfo) {
        // 推广链接
        String sharedUrl = buildShareQuery(source, platform, gameId, roomInfo.gameRoomIdentity.roomId);
        // 分享文案
        String sharedText = buildShareText(source, null);
        // 分享图片
        String imageUrl = shareImageUrl(source, platform);
        // WhatsApp 与 Instagram 不单独带链接
        String shareUrl = sharedUrl;
        // Has the same shape as buildLinkShare, but the origin link comes from buildShareQuery and
        // so also carries the share type, room id and game id.
        if (SharePlatform.WHATSAPP == platform || SharePlatform.INSTAGRAM == platform) {
            shareUrl = null;
        }
        // 标题
        String authName = AccountServiceLocator.getAppName();

        return new ShareModel.ShareModelBuilder(source, ShareMediaType.LINK, platform).
                setTitle(authName).
                setContent(sharedText).
                setUrl(shareUrl).
                setGameShareType(GameShareType.getShareType(source)).
                setOriginUrl(sharedUrl).
                setRemoteImageUrl(imageUrl).
                build();
    }

    /**
     * 游戏房间
     */
    public static ShareModel buildGameShare(ShareSource source, SharePlatform platform, GameRoomInfo roomInfo, GameInfo gameInfo) {
        // 推广链接
        String sharedUrl = gameInfo.getShareLink(roomInfo.gameRoomIdentity.roomId, platform);
        // 分享文案
        String sharedText = buildShareText(source, gameInfo.getGameName());
        // 分享图片
        String imageUrl = gameInfo.getShareImg(platform);
        // WhatsApp 与 Instagram 不单独带链接
        String shareUrl = sharedUrl;
        // The link, image and game name all come from GameInfo; if getGameName returns null,
        // buildShareText yields empty text.
        if (SharePlatform.WHATSAPP == platform || SharePlatform.INSTAGRAM == platform) {
            shareUrl = null;
        }
        // 标题
        String authName = AccountServiceLocator.getAppName();

        return new ShareModel.ShareModelBuilder(source, ShareMediaType.LINK, platform).
                setTitle(authName).
                setContent(sharedText).
                setUrl(shareUrl).
                setGameShareType(GameShareType.getShareType(source)).
                setOriginUrl(sharedUrl).
                setRemoteImageUrl(imageUrl).
                build();
    }

    /**
     * 文案分享
     */
    public static ShareModel buildTextShare(ShareSource source, SharePlatform platform, String shareImageUrl, String originShareUrl, String shareContent, String webActivitySource) {
        // 标题
        String authName = AccountServiceLocator.getAppName();

        // Messenger 与 WhatsApp: 文案已含链接时不再单独带链接
        String shareUrl = originShareUrl;
        // For Messenger and WhatsApp, the URL is dropped only when the copy already contains the
        // origin link; for example, copy "Join me abc" with link "abc" is sent as text alone.
        // Other platforms always keep the URL.
        if ((SharePlatform.MESSENGER == platform || SharePlatform.WHATSAPP == platform)) {
            if (ObjectUtils.isNotBlank(shareContent) && shareContent.contains(originShareUrl)) {
                shareUrl = null;
            }
        }
        return new ShareModel.ShareModelBuilder(source, ShareMediaType.LINK, platform).
                setTitle(authName).
                setUrl(shareUrl).
                setOriginUrl(originShareUrl).
                setGameShareType(GameShareType.getShareType(source)).
                setContent(shareContent).
                setRemoteImageUrl(shareImageUrl).
                setWebActivitySource(webActivitySource).
                build();
    }

    /**
     * 推广链接
     */
    protected static String buildShareQuery(ShareSource source, SharePlatform platform, int gameId, long roomId) {
        // For a voice-chat-room source, uid 42, share type T, room 7, lang en, game 3 and share
        // name wa give uid=42&shareType=T&roomid=7&lang=en&game=3&platform=wa; the app-share
        // branch puts lang before shareType.
        StringBuilder buffer = new StringBuilder();
        String lang = BaseLanguageUtils.normalizeLanguage();

        if (ShareSource.VOICE_CHAT_ROOM == source) {
            buffer.append("uid=").append(MeService.getMeUid()).
                    append("&shareType=").append(GameShareType.VOICE_CHAT_ROOM_SHARE.value).append("&roomid=").append(roomId).
                    append("&lang=").append(lang).
                    append("&game=").append(gameId);

        } else if (ShareSource.GAME_APP_SHARE == source) {
            buffer.append("uid=").append(MeService.getMeUid()).append("&lang=").append(lang).append("&shareType=").append(GameShareType.APP_SHARE.value);
        }

        buffer.append("&platform=").append(platform.shareName);
        String sharedUrl = buffer.toString();

        return sharedUrl;
    }

    /**
     * Returns empty text for a source outside the three branches, or for a game room without a
     * game name. Game-room text prefers the stored template with [gameName] replaced and otherwise
     * uses the formatted resource. App-share text falls back to a resource plus [link], and
     * voice-room text always comes from the resource.
     */
    protected static String buildShareText(ShareSource source, String gameName) {
        String text = "";
        if (ShareSource.GAME_ROOM == source) {
            if (!ObjectUtils.isNull(gameName)) {
                String shareText = GameShareTextPref.getShareGameRoomText();
                if (ObjectUtils.isBlank(shareText)) {
                    text = ResUtils.getFormattedString(R.string.string_game_share_single, gameName, "[link]");
                }else{
                    text = shareText.replace("[gameName]", gameName);
                }
            }
        } else if (ShareSource.GAME_APP_SHARE == source) {
            text = GameShareTextPref.getShareAppText();
            if(ObjectUtils.isBlank(text)){
                text = ResUtils.getStringOrEmpty(R.string.string_game_app_share_facebook) + " [link]";
            }
        } else if (ShareSource.VOICE_CHAT_ROOM == source) {
            text = ResUtils.getStringOrEmpty(R.string.game_voice_chat_room_share_desc) + " [link]";
        }
        return text;
    }

    /**
     * Every [link] becomes the link followed by a space; for example, "Play [link]" with link
     * "abc" becomes "Play abc ". Null or blank content is returned unchanged.
     */
    public static String appendLink(String content, String link) {
        if (ObjectUtils.isNotBlank(content)) {
            return content.replace("[link]", link+" ");
        }
        return content;
    }

    /**
     * Picks a relative image path by source, language and platform, then resolves it with
     * GameImageSource.ORIGIN_IMAGE. Instagram gets the square variant, and app shares use the ar
     * folder only when the language equals "ar" ignoring case. Any other source resolves an empty
     * path.
     */
    protected static String shareImageUrl(ShareSource source, SharePlatform platform) {
        String lang = BaseLanguageUtils.normalizeLanguage();
        String sharePath = "";
        if (ShareSource.GAME_APP_SHARE == source) {
            if ("ar".equalsIgnoreCase(lang)) {
                if (SharePlatform.INSTAGRAM == platform) {
                    sharePath = "game_resource/app/share/ar/app_share_square.jpg";
                } else {
                    sharePath = "game_resource/app/share/ar/app_share.jpg";
                }
            } else {
                if (SharePlatform.INSTAGRAM == platform) {
                    sharePath = "game_resource/app/share/en/app_share_square.jpg";
                } else {
                    sharePath = "game_resource/app/share/en/app_share.jpg";
                }
            }
        } else if (ShareSource.VOICE_CHAT_ROOM == source) {
            if (SharePlatform.INSTAGRAM == platform) {
                sharePath = "audioRoom_resource/audio_room_share_square.jpg";
            } else {
                sharePath = "audioRoom_resource/audio_room_share_fb.jpg";
            }
        }

        return GameImageUtils.getImageUrl(sharePath, GameImageSource.ORIGIN_IMAGE);
    }
}
