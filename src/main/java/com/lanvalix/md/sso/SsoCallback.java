package com.lanvalix.md.sso;

/**
 * What the open screen does when the account signs in elsewhere or a notice arrives.
 */
public interface SsoCallback {
    void onSignInWithSameUid(long uid);

    void onGameInvite(GameNotify vo);

    void onEventReceived(int updateType, String sender, long extDatas);
}
