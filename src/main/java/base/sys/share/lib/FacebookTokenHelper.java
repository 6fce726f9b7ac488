package base.sys.share.lib;

import com.facebook.AccessToken;

/**
 * The signed-in Facebook user's access token for web pages that ask for it.
 */
public class FacebookTokenHelper {

    /**
     * The token text, or "" when no Facebook user is signed in.
     */
    public static String getAccessToken() {
        AccessToken token = AccessToken.getCurrentAccessToken();
        return token == null || token.getToken() == null ? "" : token.getToken();
    }
}
