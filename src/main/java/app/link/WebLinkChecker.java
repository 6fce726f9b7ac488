package app.link;

import app.util.ObjectUtils;

public class WebLinkChecker {
    /**
     * True only for a non-blank link that starts with "gameweb", the scheme of the in-app links GameWebLinkHandler builds.
     */
    public static boolean isToptopWebLink(String link) {
        return !ObjectUtils.isBlank(link) && link.startsWith("gameweb");
    }
}
