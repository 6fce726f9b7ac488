package app.account.bridge;

/**
 * 账号功能接口
 */
public interface AccountGate {

    /**
     * 是否已登录
     */
    boolean isLoggedIn();

    /**
     * 登出
     */
    void logout();
}
