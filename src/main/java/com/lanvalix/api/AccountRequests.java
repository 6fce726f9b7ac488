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
     * The handler also gets countryCode and loginType, while the bind request itself carries only
     * countryCode, phone and code.
     */
    public static void bindAccount(Object tag, String countryCode, String phone, String code, LoginType loginType) {
        HttpClientFactory.createSecureApiService().bindFacebook(countryCode, phone, code)
                .enqueue(new AccountBindHandler(tag, countryCode, loginType));
    }

}
