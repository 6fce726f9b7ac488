/*
 * Declares Retrofit endpoints for binding a phone or Facebook account, phone, social and Facebook
 * sign-in or sign-up, and a two-request key exchange. Retrofit generates the implementation, and
 * each method only builds one HTTP request whose body comes back raw as a ResponseBody. The
 * interface keeps no state, so any order between calls, such as between the two key-exchange
 * requests, is left to callers.
 */
package com.lanvalix.api;

import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountConnectService {

    @POST("/api/connect/bind_phone")
    @FormUrlEncoded
    Call<ResponseBody> bindPhone(@Field("uid") long uid,
                                 @Field("prefix") int prefix,
                                 @Field("phone") String phone,
                                 @Field("verifycode") String verifyCode,
                                 @Field("password") String password);

    /**
     * A GET, so the random string travels in the URL as the ext_random query parameter rather than
     * in a body.
     */
    @GET("/api/keyexchange/one")
    Call<ResponseBody> exchangeKeyOne(@Query("ext_random") String random);

    @POST("/api/connect/bind_facebook")
    @FormUrlEncoded
    Call<ResponseBody> bindFacebook(@Field("oid") String oid,
                                    @Field("fbName") String fbName,
                                    @Field("fbFid") String fbFid);

    @POST("/api/connect/facebook/signup/default/avatar")
    @FormUrlEncoded
    Call<ResponseBody> signUpFacebookDefaultAvatar(@FieldMap HashMap<String, String> params);

    @POST("/api/connect/fb_account")
    @FormUrlEncoded
    Call<ResponseBody> getFacebookAccount(@Field("access_token") String accessToken);

    @POST("/api/v2/accountkit/verify")
    @FormUrlEncoded
    Call<ResponseBody> verifyAccountKit(@FieldMap HashMap<String, String> params);

    @POST("/api/keyexchange/two")
    @FormUrlEncoded
    Call<ResponseBody> exchangeKeyTwo(@Field("y") String y);

    @POST("/api/v2/accountkit/signup_without_avatar")
    @FormUrlEncoded
    Call<ResponseBody> signUpAccountKitWithoutAvatar(@FieldMap HashMap<String, String> params);

    @POST("/api/v2/signin/social")
    @FormUrlEncoded
    Call<ResponseBody> signInSocial(@FieldMap HashMap<String, String> params);

    @POST("/api/connect/phone/signin")
    @FormUrlEncoded
    Call<ResponseBody> signInPhone(@FieldMap HashMap<String, String> params);

    @POST("/api/connect/phone/signup/default/avatar")
    @FormUrlEncoded
    Call<ResponseBody> signUpPhoneDefaultAvatar(@FieldMap HashMap<String, String> params);

    @POST("/api/v2/signup/social/v2")
    @FormUrlEncoded
    Call<ResponseBody> signUpSocialV2(@FieldMap HashMap<String, String> params);

    @POST("/api/connect/facebook")
    @FormUrlEncoded
    Call<ResponseBody> signInFacebook(@FieldMap HashMap<String, String> params);

    @POST("/api/connect/phone/signin_with_password")
    @FormUrlEncoded
    Call<ResponseBody> signInPhoneWithPassword(@FieldMap HashMap<String, String> params);
}
