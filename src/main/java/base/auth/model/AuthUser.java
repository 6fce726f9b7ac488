/*
 * Serializable record of one authenticated account for the login flow. oid and loginType are fixed
 * by the constructor and have no setters. Every other field starts at its default (null or 0)
 * until a setter fills it, as the Facebook path in AuthUserFactory does, so readers must allow for
 * unset values.
 */
package base.auth.model;

import com.lanvalix.model.vo.user.Gendar;

import java.io.Serializable;

public class AuthUser implements Serializable {
    private String oid;
    private LoginType loginType;
    private String accountPwd; //账户密码
    private String prefix; // 手机号码前缀
    private long uid; //用户id
    private String userName; //facebook. 用户名字
    private String userAvatar; //facebook. 用户头像
    private long userBirthday; //facebook.
    private String userEmail;
    private Gendar userGender; //facebook.

    /**
     * Only the open id and login type are required; a mobile user built from these alone keeps uid
     * 0 and birthday 0.
     */
    public AuthUser(String oid, LoginType loginType) {
        this.oid = oid;
        this.loginType = loginType;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    public String getOid() {
        return oid;
    }

    public String getPrefix() {
        return prefix;
    }

    public long getUid() {
        return uid;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserBirthday() {
        return userBirthday;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public Gendar getUserGender() {
        return userGender;
    }

    public String getUserName() {
        return userName;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserBirthday(long userBirthday) {
        this.userBirthday = userBirthday;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserGender(Gendar userGender) {
        this.userGender = userGender;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
