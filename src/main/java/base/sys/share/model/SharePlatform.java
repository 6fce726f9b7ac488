/*
 * Lists the share targets, each with a numeric id, a share name used for lookup and an Android
 * package name. It also offers accessors that tolerate null and a case-insensitive lookup by share
 * name.
 */
package base.sys.share.model;

import app.util.ObjectUtils;

import java.io.Serializable;

/**
 * 所有的分享平台
 */
public enum SharePlatform implements Serializable {
    /**
     * Arguments are value, shareName, packName in that order, which differs from the order the
     * fields are declared in. The ids are not sequential, so use value rather than ordinal().
     */
    FACEBOOK(3, "facebook", "com.facebook.katana"),
    INSTAGRAM(4, "instagram", "com.instagram.android"),
    COPY_URL(7, "copy_link", ""),
    MESSENGER(11, "message", "com.facebook.orca"),
    WHATSAPP(12, "whatsapp", "com.whatsapp"),
    TopTop_Friends(19, "TopTopFriends", ""),
    Note(20, "note", ""),
    SYSTEM_SHARE(22, "systemShare", ""),
    NONE(14, "", "");

    public final int value;
    public final String packName;
    public final String shareName;

    SharePlatform(int value, String shareName, String packName) {
        this.value = value;
        this.packName = packName;
        this.shareName = shareName;
    }

    /**
     * Returns an empty string for a null platform instead of throwing.
     */
    public static String getPackName(SharePlatform sharePlatform) {
        return (!ObjectUtils.isNull(sharePlatform) ? sharePlatform.packName : "");
    }

    public static String getShareName(SharePlatform sharePlatform) {
        return (!ObjectUtils.isNull(sharePlatform) ? sharePlatform.shareName : "");
    }

    /**
     * 获取SharePlatform
     *
     * @param platformStr 平台的名称
     * @return 返回该平台
     */
    public static SharePlatform which(String platformStr) {
        // Blank input returns null at once. Otherwise the first constant in declaration order
        // whose shareName equals the input ignoring case wins: "WhatsApp" gives WHATSAPP, and an
        // unknown name gives null.
        if (ObjectUtils.isNotBlank(platformStr)) {
            for (SharePlatform e : SharePlatform.values()) {
                if (platformStr.equalsIgnoreCase(e.shareName)) {
                    return e;
                }
            }
        }
        return null;
    }
}
