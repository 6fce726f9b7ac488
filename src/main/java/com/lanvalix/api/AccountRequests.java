package com.lanvalix.api;

import base.auth.model.LoginType;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.net.handler.AccountBindHandler;
import com.lanvalix.net.handler.FacebookQueryHandler;

/**
 * 账号相关接口
 */
public class AccountRequests {

    public static void queryFacebook(Object tag, String fbAccessToken) {
        HttpClientFactory.createSecureApiService().getFacebookAccount(fbAccessToken)
                .enqueue(new FacebookQueryHandler(tag));
    }

    /**
     * The handler also gets the Facebook oid and loginType, while the bind request itself carries
     * only the oid, the Facebook name and avatar.
     */
    public static void bindAccount(Object tag, String oid, String fbName, String fbFid, LoginType loginType) {
        HttpClientFactory.createSecureApiService().bindFacebook(oid, fbName, fbFid)
                .enqueue(new AccountBindHandler(tag, oid, loginType));
    }

}
