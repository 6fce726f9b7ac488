/*
 * Builds AuthUser objects for each login type: mobile users carry only the open id, while Facebook
 * users are also filled from a UserInfo.
 */
package base.auth.utils;

import base.auth.model.AuthUser;
import base.auth.model.LoginType;

import com.lanvalix.model.vo.user.UserInfo;

public class AuthUserFactory {

    public static AuthUser createMobileUser(String oid) {
        return new AuthUser(oid, LoginType.MOBILE);
    }

    /**
     * userInfo must not be null; email, password and prefix are left unset here.
     */
    public static AuthUser createFacebookUser(String oid, UserInfo userInfo) {
        AuthUser authUser = new AuthUser(oid, LoginType.Facebook);
        authUser.setUserName(userInfo.getDisplayName());
        authUser.setUserAvatar(userInfo.getAvatar());
        authUser.setUserBirthday(userInfo.getBirthday());
        authUser.setUserGender(userInfo.getGendar());
        authUser.setUid(userInfo.getUid());
        return authUser;
    }


}
