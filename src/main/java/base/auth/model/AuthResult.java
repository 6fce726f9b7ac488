package base.auth.model;

import com.lanvalix.net.utils.BaseResult;

/**
 * Posted by an auth screen with the outcome of a third-party sign-in: the signed-in user, or why
 * it failed.
 */
public class AuthResult extends BaseResult {
    public final LoginType loginType;
    public final AuthUser authUser;
    public final AuthResultType authResultType;

    public AuthResult(Object sender, boolean flag, LoginType loginType, AuthUser authUser, AuthResultType authResultType) {
        super(sender, flag, 0);
        this.loginType = loginType;
        this.authUser = authUser;
        this.authResultType = authResultType;
    }
}
