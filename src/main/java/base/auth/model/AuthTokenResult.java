package base.auth.model;

import com.lanvalix.net.utils.BaseResult;

/**
 * Posted by an auth screen when the third-party sign-in returned a token (or failed to), for the
 * screen whose tag it carries.
 */
public class AuthTokenResult extends BaseResult {
    private final LoginType loginType;
    private final String authToken;

    public AuthTokenResult(Object sender, boolean flag, LoginType loginType, String authToken) {
        super(sender, flag, 0);
        this.loginType = loginType;
        this.authToken = authToken;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getAuthToken() {
        return authToken;
    }

    @Override
    public String toString() {
        return "AuthTokenResult{flag=" + flag + ", loginType=" + loginType + "}";
    }
}
