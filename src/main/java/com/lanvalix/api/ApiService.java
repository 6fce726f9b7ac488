/*
 * Declares the app's general Retrofit endpoints for goods, payments, profiles, invites, stats
 * reporting, wealth, topshow and configuration. Retrofit builds the implementation from the
 * annotations: each GET carries its arguments as URL query parameters, and each POST, all marked
 * @FormUrlEncoded, carries them as form fields in the body, keyed by the annotation strings rather
 * than Java parameter names. Every method returns an unexecuted Call<ResponseBody>, so nothing is
 * sent until the caller executes or enqueues it, and the body comes back raw for the caller to
 * parse. Several paths are declared more than once with different parameters.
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

public interface ApiService {

    /**
     * Takes no parameters, so the request is a bare GET on the path; the same holds for the other
     * parameterless GETs below.
     */
    @GET("/api/operation/forbid_whitelist")
    Call<ResponseBody> getForbidWhitelist();

    @GET("/api/goods/lantern_balance")
    Call<ResponseBody> getLanternBalance();

    @GET("/api/operation/forbid_list_without_top")
    Call<ResponseBody> getForbidListWithoutTop();

    /**
     * The query parameter is appended to the URL, so getFlowerInfo(5) requests
     * /api/goods/flower_info?goodsId=5 with no body.
     */
    @GET("/api/goods/flower_info")
    Call<ResponseBody> getFlowerInfo(@Query("goodsId") int goodsId);

    /**
     * Both ints become form fields, so purchaseLantern(3, 7) posts goodsCount=3&goodsId=7; since
     * both are int, swapped arguments still compile and send the wrong values under each key.
     */
    @POST("/api/goods/purchase_lantern")
    @FormUrlEncoded
    Call<ResponseBody> purchaseLantern(@Field("goodsCount") int goodsCount,
                                       @Field("goodsId") int goodsId);

    /**
     * Shares its path with blackPurchase below; this overload adds roomId as a third form field.
     */
    @POST("/api/goods/black_purchase")
    @FormUrlEncoded
    Call<ResponseBody> blackPurchaseInRoom(@Field("goodsId") int goodsId,
                                           @Field("code") int code,
                                           @Field("roomId") long roomId);

    @POST("/api/users/check_clone")
    @FormUrlEncoded
    Call<ResponseBody> checkClone(@Field("type") int type,
                                  @Field("checkUserId") int checkUserId,
                                  @Field("password") String password,
                                  @Field("vercode") String vercode,
                                  @Field("prefix") int prefix,
                                  @Field("phone") String phone);

    /**
     * goodsId is an int and roomId a long, the same typing blackPurchaseInRoom uses.
     */
    @POST("/api/goods/candy_purchase_inroom")
    @FormUrlEncoded
    Call<ResponseBody> purchaseCandyInRoom(@Field("goodsId") int goodsId,
                                           @Field("roomId") long roomId);

    @POST("/api/stat/gen_share_link")
    @FormUrlEncoded
    Call<ResponseBody> genShareLink(@Field("shareType") int shareType,
                                    @Field("param") String param);

    @POST("/api/goods/black_subscription")
    @FormUrlEncoded
    Call<ResponseBody> blackSubscription(@Field("goodsId") int goodsId,
                                         @Field("token") String token,
                                         @Field("subscriptionId") String subscriptionId);

    /**
     * The Java parameter is mallId but the wire key is goodsId; only the annotation string decides
     * the key, so equipShield likewise sends its queryKey argument as bid.
     */
    @POST("/api/goods/purchase")
    @FormUrlEncoded
    Call<ResponseBody> purchaseGoods(@Field("goodsId") long mallId);

    @POST("/api/invite/inviter_receive")
    @FormUrlEncoded
    Call<ResponseBody> receiveInviterReward(@Field("invitedUid") long invitedUid,
                                            @Field("taskId") int taskId);

    /**
     * This path lacks the leading slash the others have, so Retrofit resolves it against the base
     * URL's path rather than the host root: with a base path of /x/ it requests
     * /x/api/stat/gobutton, while the /api/... paths drop the /x/.
     */
    @GET("api/stat/gobutton")
    Call<ResponseBody> reportGoButton(@Query("uid") long uid,
                                      @Query("gameId") int gameId,
                                      @Query("type") int type);

    /**
     * All five values travel as query parameters on a GET; a null sharePlatformName is omitted
     * from the URL.
     */
    @GET("/api/stat/share/report")
    Call<ResponseBody> reportShare(@Query("uid") long uid,
                                   @Query("shareGameId") int shareGameId,
                                   @Query("shareRoomId") long shareRoomId,
                                   @Query("sharePlatformName") String sharePlatformName,
                                   @Query("shareType") int shareType);

    @GET("/api/stat/app/share/report")
    Call<ResponseBody> reportAppShare(@Query("uid") long uid,
                                      @Query("shareType") int shareType,
                                      @Query("source") String source,
                                      @Query("sharePlatformName") String sharePlatformName);

    @POST("/api/car/add_oil")
    @FormUrlEncoded
    Call<ResponseBody> addOil(@Field("carId") long carId,
                              @Field("count") long count);

    /**
     * The boolean is written as its text, so the body carries freeGuide=true or freeGuide=false.
     */
    @POST("/api/goods/flower_present")
    @FormUrlEncoded
    Call<ResponseBody> presentFlower(@Field("toUid") long toUid,
                                     @Field("roomId") long roomId,
                                     @Field("count") int count,
                                     @Field("goodsId") int goodsId,
                                     @Field("freeGuide") boolean isGuide);

    @POST("/api/goods/guard_friend")
    @FormUrlEncoded
    Call<ResponseBody> guardFriend(@Field("friendUid") long friendUid,
                                   @Field("shieldId") long shieldId,
                                   @Field("roomId") long roomId);

    /**
     * Posts nine separate long fields; the arguments are positional and all of type long, so a
     * swapped pair still compiles and sends each value under the wrong key.
     */
    @POST("/api/stat/collect_app_space")
    @FormUrlEncoded
    Call<ResponseBody> collectAppSpace(@Field("appSpace") long appSpace,
                                       @Field("cacheSpace") long cacheSpace,
                                       @Field("audioSpace") long audioSpace,
                                       @Field("logSpace") long logSpace,
                                       @Field("imgSpace") long imgSpace,
                                       @Field("gameSpace") long gameSpace,
                                       @Field("sdkSpace") long sdkSpace,
                                       @Field("otherSpace") long otherSpace,
                                       @Field("dataSpace") long dataSpace);

    /**
     * removeUids is a single string field; any list format inside it has to be built by the
     * caller.
     */
    @POST("/api/goods/present_sweet")
    @FormUrlEncoded
    Call<ResponseBody> presentSweet(@Field("toUid") long toUid,
                                    @Field("goodsId") long mallId,
                                    @Field("roomId") long roomId,
                                    @Field("removeUids") String removeUids);

    @POST("/api/goods/remain_sweet")
    @FormUrlEncoded
    Call<ResponseBody> remainSweet(@Field("roomId") long roomId,
                                   @Field("goodsId") long mallId,
                                   @Field("removeUids") String removeUids);

    /**
     * targetUid is primitive and always sent; a null source is left out of the query string.
     */
    @GET("/api/users/profile")
    Call<ResponseBody> getUserProfile(@Query("targetUid") long targetUid,
                                      @Query("source") String source);

    /**
     * The argument named productJson is sent under the key purchaseToken, alongside orderId and
     * gpa.
     */
    @POST("/api/payment/recharge")
    @FormUrlEncoded
    Call<ResponseBody> rechargePayment(@Field("orderId") long orderId,
                                       @Field("purchaseToken") String productJson,
                                       @Field("gpa") String gpa);

    @POST("/api/users/sms_invitation")
    @FormUrlEncoded
    Call<ResponseBody> sendSmsInvitation(@Field("uid") long uid,
                                         @Field("lang") String lang,
                                         @Field("name") String targetName,
                                         @Field("prefix") int prefix,
                                         @Field("phone") String phone);

    /**
     * The gender argument goes out under the key gendar, exactly as annotated; saveGendar,
     * getProductsPart and getTopshowProducts use the same key.
     */
    @POST("/api/users/basic/update")
    @FormUrlEncoded
    Call<ResponseBody> updateBasicProfile(@Field("uid") long uid,
                                          @Field("displayName") String displayName,
                                          @Field("avatar") String avatar,
                                          @Field("birthday") long birthday,
                                          @Field("gendar") int gender);

    /**
     * uid and reportUid are boxed Long, so either may be null, and a null one is dropped from the
     * body; code is a primitive int and is always sent.
     */
    @POST("/api/users/report")
    @FormUrlEncoded
    Call<ResponseBody> reportUser(@Field("uid") Long uid,
                                  @Field("reportUid") Long reportUid,
                                  @Field("code") int code,
                                  @Field("chatString") String chatString,
                                  @Field("reason") String reason);

    /**
     * friendUids is one string field, as are phones, uids and topshowIds in matchAddressBook,
     * getProfilesByUids and tryOnTopshow; joining several values into it is up to the caller.
     */
    @POST("/api/users/flower")
    @FormUrlEncoded
    Call<ResponseBody> sendFlowers(@Field("friendUids") String friendUids);

    /**
     * prefix is a String here, while bindPhone and sendSmsInvitation take it as int; either way it
     * is written as text in the form body.
     */
    @POST("/api/connect/phone/status/check")
    @FormUrlEncoded
    Call<ResponseBody> checkPhoneStatus(@Field("prefix") String prefix,
                                        @Field("phone") String phone);

    @POST("/api/stat/click")
    @FormUrlEncoded
    Call<ResponseBody> reportClick(@Field("activityId") String activityId,
                                   @Field("activityName") String activityName,
                                   @Field("deviceType") int deviceType);

    /**
     * startTime and endTime are posted unchanged as long values, so their unit is whatever the
     * caller passes.
     */
    @POST("/api/stat/load_game")
    @FormUrlEncoded
    Call<ResponseBody> reportLoadGame(@Field("roomType") String roomType,
                                      @Field("gameName") String gameName,
                                      @Field("startTime") long startTime,
                                      @Field("endTime") long endTime);

    /**
     * The same prefix, phone and pkg keys reappear in checkVerifyCode, which adds verifycode.
     */
    @POST("/api/connect/phone/verifycode")
    @FormUrlEncoded
    Call<ResponseBody> requestVerifyCode(@Field("prefix") String prefix,
                                         @Field("phone") String phone,
                                         @Field("pkg") String pkg);

    @POST("/api/connect/phone/verifycode/check")
    @FormUrlEncoded
    Call<ResponseBody> checkVerifyCode(@Field("prefix") String prefix,
                                       @Field("phone") String phone,
                                       @Field("pkg") String pkg,
                                       @Field("verifycode") String verifyCode);

    /**
     * position is a boolean here and in getGiftBox, sent as true or false.
     */
    @POST("/api/topshow/gift_box/receive")
    @FormUrlEncoded
    Call<ResponseBody> receiveGiftBox(@Field("topshowFid") String topshowFid,
                                      @Field("position") boolean isHeader);

    @POST("/api/connect/topid/signup")
    @FormUrlEncoded
    Call<ResponseBody> signUpTopId(@FieldMap HashMap<String, String> param);

    /**
     * /api/config is declared three times: this variant sends queryRechargeLevel,
     * getConfigByLanguage sends language, and getConfigDefault sends no query, so the requests
     * differ only in their query string.
     */
    @GET("/api/config")
    Call<ResponseBody> getConfig(@Query("queryRechargeLevel") boolean queryRechargeLevel);

    @GET("/api/config/activity")
    Call<ResponseBody> getActivityConfig();

    @POST("/api/activity/open_record")
    @FormUrlEncoded
    Call<ResponseBody> recordActivityOpen(@Field("accept") int accept);

    @GET("/api/topshow/products_part")
    Call<ResponseBody> getProductsPart(@Query("categoryCode") int categoryCode,
                                       @Query("gendar") int gendar);

    @POST("/api/users/destroy")
    @FormUrlEncoded
    Call<ResponseBody> destroyUser(@Field("uid") long uid);

    @GET("/api/payment/social_status")
    Call<ResponseBody> getSocialStatus(@Query("roomId") long roomId,
                                       @Query("pollingUid") long pollingUid);

    @POST("/api/payment/kick/v2")
    @FormUrlEncoded
    Call<ResponseBody> kickPayment(@Field("kickUid") long kickUid,
                                   @Field("roomId") long roomId,
                                   @Field("coins") long coins);

    @POST("/api/users/match_address_book")
    @FormUrlEncoded
    Call<ResponseBody> matchAddressBook(@Field("phones") String phones);

    @POST("/api/connect/topid/signin")
    @FormUrlEncoded
    Call<ResponseBody> signInTopId(@Field("topid") String topid,
                                   @Field("password") String password);

    @POST("/api/connect/phone/password/update")
    @FormUrlEncoded
    Call<ResponseBody> updatePhonePassword(@Field("prefix") String prefix,
                                           @Field("phone") String phone,
                                           @Field("password") String password);

    @GET("/api/topshow/gift_box")
    Call<ResponseBody> getGiftBox(@Query("position") boolean isHeader);

    @GET("/api/users/default/avatar")
    Call<ResponseBody> getDefaultAvatar();

    @GET("/api/goods/list")
    Call<ResponseBody> getGoodsList(@Query("type") int type);

    /**
     * Both ints are query parameters, so getCarGarage(1, 20) requests
     * /api/car/garage?num=1&size=20.
     */
    @GET("/api/car/garage")
    Call<ResponseBody> getCarGarage(@Query("num") int num,
                                    @Query("size") int size);

    @GET("/api/goods/parts_products")
    Call<ResponseBody> getPartsProducts(@Query("coins") long coins);

    /**
     * Despite its get prefix this is a form POST carrying fromUid and bid.
     */
    @POST("/api/goods/get_reward")
    @FormUrlEncoded
    Call<ResponseBody> getReward(@Field("fromUid") long fromUid, @Field("bid") long bid);

    /**
     * A null language is omitted, which makes the request a bare GET on /api/config, the same as
     * getConfigDefault.
     */
    @GET("/api/config")
    Call<ResponseBody> getConfigByLanguage(@Query("language") String language);

    @POST("/api/payment/create_order")
    @FormUrlEncoded
    Call<ResponseBody> createOrder(@Field("productId") String productId,
                                   @Field("source") String source);


    @GET("/api/friends_count")
    Call<ResponseBody> getFriendsCount();

    @POST("/api/stat/leave_room")
    @FormUrlEncoded
    Call<ResponseBody> reportLeaveRoom(@Field("type") int type);

    /**
     * Unlike reportGoButton, this path starts with a slash and sends no uid.
     */
    @GET("/api/stat/gobutton_v2")
    Call<ResponseBody> reportGoButtonV2(@Query("gameId") int gameId,
                                        @Query("kind") int kind);

    @POST("/api/invite/pass_checking")
    @FormUrlEncoded
    Call<ResponseBody> passChecking(@Field("friendUid") long friendUid);

    @POST("/api/activity/present_coins")
    @FormUrlEncoded
    Call<ResponseBody> presentCoins(@Field("toUid") long toUid,
                                    @Field("count") long count);

    @POST("/api/users/profiles_by_uids/v2")
    @FormUrlEncoded
    Call<ResponseBody> getProfilesByUids(@Field("uids") String uids);

    @POST("/api/connect/topid/gen")
    @FormUrlEncoded
    Call<ResponseBody> generateTopId(@Field("displayName") String displayName,
                                     @Field("fid") String fid);

    @GET("/api/invite/friends_list")
    Call<ResponseBody> getFriendsList();

    @GET("/api/goods/candy_price")
    Call<ResponseBody> getCandyPrice(@Query("gameId") int gameId);

    @POST("/api/topshow/lottery")
    @FormUrlEncoded
    Call<ResponseBody> drawTopshowLottery(@Field("type") int type,
                                          @Field("count") int count);

    @POST("/api/invite/checking")
    @FormUrlEncoded
    Call<ResponseBody> checkInvite(@Field("friendUid") long friendUid);

    /**
     * Uses the same ext_random query key as exchangeKeyOne in AccountConnectService, but on the
     * renew path.
     */
    @GET("/api/keyexchange/renew")
    Call<ResponseBody> renewKeyExchange(@Query("ext_random") String extRandom);

    @GET("/api/stat/welcome_message")
    Call<ResponseBody> getWelcomeMessage();

    @GET("/api/topshow/products")
    Call<ResponseBody> getTopshowProducts(@Query("gendar") int gendar);

    /**
     * Same path as blackPurchaseInRoom but without roomId, so the body carries only goodsId and
     * code.
     */
    @POST("/api/goods/black_purchase")
    @FormUrlEncoded
    Call<ResponseBody> blackPurchase(@Field("goodsId") int goodsId,
                                     @Field("code") int code);

    @POST("/api/topshow/convert")
    @FormUrlEncoded
    Call<ResponseBody> convertTopshow(@Field("topshowId") long topshowId);

    /**
     * The argument named word is sent under the plural key words.
     */
    @POST("/api/stat/sensitive_word")
    @FormUrlEncoded
    Call<ResponseBody> reportSensitiveWord(@Field("words") String word);

    @GET("/api/goods/black_street")
    Call<ResponseBody> getBlackStreet();

    @GET("/api/stat/register/button/click")
    Call<ResponseBody> reportRegisterButtonClick(@Query("type") int type);

    @POST("/api/car/add_oil_inroom")
    @FormUrlEncoded
    Call<ResponseBody> addOilInRoom(@Field("roomId") long roomId);

    @POST("/api/users/profile/avatar/update")
    @FormUrlEncoded
    Call<ResponseBody> updateAvatar(@Field("fid") String fid);

    @GET("/api/goods/shield_list")
    Call<ResponseBody> getShieldList();

    /**
     * The argument named mallId is sent under the key game_id; together with item_name in
     * reportRechargeLevel, these are the only underscore field keys among this interface's POSTs.
     */
    @POST("/api/goods/candy_ticket")
    @FormUrlEncoded
    Call<ResponseBody> purchaseCandyTicket(@Field("game_id") int mallId);

    @POST("/api/users/default_headframe")
    @FormUrlEncoded
    Call<ResponseBody> setDefaultHeadframe(@Field("hid") long hid);

    /**
     * The single string goes out as the avatar query parameter whatever it holds.
     */
    @GET("/api/stat/register/avatar/click")
    Call<ResponseBody> reportAvatarClick(@Query("avatar") String millisOrAvatar);

    @GET("/api/flower/prize")
    Call<ResponseBody> getFlowerPrize();

    @GET("/api/payment/products")
    Call<ResponseBody> getPaymentProducts(@Query("position") int position);

    @GET("/api/invite/invited_detail")
    Call<ResponseBody> getInvitedDetail(@Query("invitedUid") long invitedUid);

    @POST("/api/stat/recharge_level")
    @FormUrlEncoded
    Call<ResponseBody> reportRechargeLevel(@Field("item_name") String item_name);

    @GET("/api/invite/list")
    Call<ResponseBody> getInviteList();


    /**
     * Same path as getBlackStreet, with the argument appended, so getBlackStreetGoods(12) requests
     * /api/goods/black_street?goodsId=12.
     */
    @GET("/api/goods/black_street")
    Call<ResponseBody> getBlackStreetGoods(@Query("goodsId") int mallId);

    @POST("/api/connect/logout")
    @FormUrlEncoded
    Call<ResponseBody> logout(@Field("uid") long uid);

    /**
     * checkPassword and setPassword both post the value under pwd, while checkPasswordExists is a
     * bare GET.
     */
    @POST("/api/users/pwd/check")
    @FormUrlEncoded
    Call<ResponseBody> checkPassword(@Field("pwd") String pwd);

    @GET("/api/topshow/get_topshow")
    Call<ResponseBody> getTopshow();

    @POST("/api/topshow/try_on")
    @FormUrlEncoded
    Call<ResponseBody> tryOnTopshow(@Field("topshowIds") String topshowIds);

    @POST("/api/stat/reg_avatar_gender")
    @FormUrlEncoded
    Call<ResponseBody> reportRegAvatarGender(@Field("gender") int gender);

    @POST("/api/goods/equip_shield")
    @FormUrlEncoded
    Call<ResponseBody> equipShield(@Field("bid") long queryKey);

    @GET("/api/flower/config")
    Call<ResponseBody> getFlowerConfig();

    @POST("/api/topshow/save_gendar")
    @FormUrlEncoded
    Call<ResponseBody> saveGendar(@Field("gendar") int gender);

    /**
     * Although named as a getter, this is a form POST carrying uid in the body.
     */
    @POST("/api/ramadan/epidemic_config")
    @FormUrlEncoded
    Call<ResponseBody> getEpidemicConfig(@Field("uid") long uid);

    @GET("/api/users/search")
    Call<ResponseBody> searchUsers(@Query("keyword") String keyword);

    @GET("/api/topshow/lottery_info")
    Call<ResponseBody> getLotteryInfo();

    @POST("/api/wealth/allow_join")
    @FormUrlEncoded
    Call<ResponseBody> allowJoin(@Field("friendUid") long friendUid);

    @POST("/api/users/pwd/set")
    @FormUrlEncoded
    Call<ResponseBody> setPassword(@Field("pwd") String pwd);

    @GET("/api/users/pwd/exists")
    Call<ResponseBody> checkPasswordExists();

    @POST("/api/invite/exchange")
    @FormUrlEncoded
    Call<ResponseBody> exchangeInvite(@Field("goodsId") long mallId);

    @GET("/api/activity/present_status")
    Call<ResponseBody> getPresentStatus();

    /**
     * Sends the argument as shieldId, the key guardFriend also uses; the Java name mallId never
     * reaches the wire.
     */
    @POST("/api/goods/shield_purchase")
    @FormUrlEncoded
    Call<ResponseBody> purchaseShield(@Field("shieldId") long mallId);

    /**
     * The parameterless declaration of /api/config.
     */
    @GET("/api/config")
    Call<ResponseBody> getConfigDefault();

    @POST("/api/stat/welcome_other")
    @FormUrlEncoded
    Call<ResponseBody> sendWelcomeOther(@Field("toUid") long toUid);

    @GET("/api/topshow/gendar")
    Call<ResponseBody> getGendar();

    @GET("/api/payment/coins")
    Call<ResponseBody> getCoins();

    @GET("/api/invite/home")
    Call<ResponseBody> getInviteHome();

    @GET("/api/goods/candy_ticket_info")
    Call<ResponseBody> getCandyTicketInfo();

    @GET("/api/car/add_oil_list")
    Call<ResponseBody> getAddOilList();

    @GET("/api/invite/checking_list")
    Call<ResponseBody> getCheckingList();

    @GET("/api/users/doc")
    Call<ResponseBody> getUserDoc();

    @GET("/api/topshow/fragments")
    Call<ResponseBody> getTopshowFragments();

    /**
     * A parameterless GET, unlike addOil and addOilInRoom, which are form POSTs.
     */
    @GET("/api/car/receive_oil")
    Call<ResponseBody> receiveOil();

    @GET("/api/users/showed_flower")
    Call<ResponseBody> getShowedFlower();

    @GET("/api/wealth/friends_list")
    Call<ResponseBody> getWealthFriends(@Query("type") int type);

    @POST("/api/wealth/invite")
    @FormUrlEncoded
    Call<ResponseBody> inviteWealthFriend(@Field("friendUid") long friendUid);

    @POST("/api/wealth/apply")
    @FormUrlEncoded
    Call<ResponseBody> applyWealthClub(@Field("friendUid") long friendUid);

    /**
     * The other wealth POSTs send friendUid; this one posts wealthId and uid instead.
     */
    @POST("/api/wealth/join")
    @FormUrlEncoded
    Call<ResponseBody> joinWealthClub(@Field("wealthId") long wealthId, @Field("uid") long uid);

    /**
     * Overloaded with the method below on the same path; this one sends no query, the other
     * appends friendUid, so getWealthInfo(9) requests /api/wealth/info?friendUid=9.
     */
    @GET("/api/wealth/info")
    Call<ResponseBody> getWealthInfo();

    /**
     * A primitive long cannot be null, so friendUid is always present in this overload's URL.
     */
    @GET("/api/wealth/info")
    Call<ResponseBody> getWealthInfo(@Query("friendUid") long friendUid);
}
