/*
 * Decides, from each outgoing request's host and path, which signing or session helper decorates
 * it before it is sent. For hosts UrlConstants accepts as known servers, the path is matched
 * against fixed groups, each tied to one SignRequestInterceptor or SessionRequestInterceptor
 * helper, and unmatched paths get signRequest. Hosts in WebConstants.googleAdUrl get default
 * headers only, and any other host passes through unchanged. The first matching branch wins, and
 * each branch calls proceed once.
 */
package com.lanvalix.http;

import com.lanvalix.common.logger.HttpLog;
import com.lanvalix.constants.UrlConstants;
import com.lanvalix.constants.WebConstants;
import com.lanvalix.net.sign.SessionRequestInterceptor;
import com.lanvalix.net.sign.SignRequestInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class RouteInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        String host = url.host();
        // Uses the decoded path from java.net.URI, which excludes the query string, so parameters
        // never affect routing; e.g. /api/goods/list?page=2 matches "/api/goods/list".
        String path = url.uri().getPath();

        HttpLog.httpD("path:" + path);

        // The host is tested first, so the path groups apply only to known server hosts. Because
        // HttpClientFactory installs this as a network interceptor, each redirect hop is routed
        // again by its own host and path.
        if (UrlConstants.isKnownServerHost(host)) {
            // Matching is exact apart from case: a trailing slash or extra segment falls through
            // to the final branch, e.g. "/api/file/upload/" is signed by signRequest instead of
            // being sent unchanged.
            if ("/api/file/upload".equalsIgnoreCase(path) || "/api/file/report/log".equalsIgnoreCase(path)
                    || "/api/connect/phone/signup".equalsIgnoreCase(path)
                    || "/api/connect/facebook/signup".equalsIgnoreCase(path)) {
                // these requests are sent unchanged
                return chain.proceed(request);
            } else if ("/api/users/password/reset".equalsIgnoreCase(path)
                    || "/api/connect/phone/status/check".equalsIgnoreCase(path)
                    || "/api/connect/phone/verifycode".equalsIgnoreCase(path)
                    || "/api/connect/phone/verifycode/check".equalsIgnoreCase(path)
                    || "/api/connect/phone/password/update".equalsIgnoreCase(path)) {
                // Same helper as the final else branch, so these paths are handled exactly like
                // unlisted known-host paths unless a later group also names them.
                request = SignRequestInterceptor.signRequest(request);
                return chain.proceed(request);
            } else if ("/api/keyexchange/one".equalsIgnoreCase(path)) {
                // Only device-info parameters are added for this path; it does not go through
                // signRequest.
                request = SessionRequestInterceptor.addDeviceInfoParams(request);
                return chain.proceed(request);
            } else if ("/api/keyexchange/two".equalsIgnoreCase(path)) {
                // Only a session header is added for this path.
                request = SessionRequestInterceptor.addSessionHeader(request);
                return chain.proceed(request);
            } else if ("/api/connect/phone/signin_with_password".equalsIgnoreCase(path)
                    || "/api/v2/signin/social".equalsIgnoreCase(path)
                    || "/api/v2/signup/social/v2".equalsIgnoreCase(path)
                    || "/api/connect/facebook/signup/default/avatar".equalsIgnoreCase(path)
                    || "/api/connect/facebook".equalsIgnoreCase(path)
                    || "/api/v2/accountkit/verify".equalsIgnoreCase(path)
                    || "/api/connect/phone/signin".equalsIgnoreCase(path)
                    || "/api/v2/accountkit/signup_without_avatar".equalsIgnoreCase(path)
                    || "/api/connect/phone/signup/default/avatar".equalsIgnoreCase(path)
                    || "/api/keyexchange/renew".equalsIgnoreCase(path)) {
                // These sign-in, sign-up and renew paths go through addSessionOnly and not
                // signRequest.
                request = SessionRequestInterceptor.addSessionOnly(request);
                return chain.proceed(request);
            } else if ("/api/payment/kick/v2".equalsIgnoreCase(path)
                    || "/api/payment/social_status".equalsIgnoreCase(path)
                    || "/api/payment/products".equalsIgnoreCase(path)
                    || "/api/payment/create_order".equalsIgnoreCase(path)
                    || "/api/payment/recharge".equalsIgnoreCase(path)
                    || "/api/payment/coins".equalsIgnoreCase(path)
                    || "/api/connect/topid/gen".equalsIgnoreCase(path)
                    || "/api/goods/lantern_balance".equalsIgnoreCase(path)
                    || "/api/goods/purchase_lantern".equalsIgnoreCase(path)
                    || "/api/goods/get_reward".equalsIgnoreCase(path)
                    || "/api/goods/balance".equalsIgnoreCase(path)
                    || "/api/goods/set_off_firecracker".equalsIgnoreCase(path)
                    || "/api/goods/purchase_firecracker".equalsIgnoreCase(path)
                    || "/api/topshow/products".equalsIgnoreCase(path)
                    || "/api/topshow/purchase".equalsIgnoreCase(path)
                    || "/api/topshow/products_part".equalsIgnoreCase(path)
                    || "/api/topshow/gendar".equalsIgnoreCase(path)
                    || "/api/topshow/save_gendar".equalsIgnoreCase(path)
                    || "/api/topshow/try_on".equalsIgnoreCase(path)
                    || "/api/topshow/purchase_batch".equalsIgnoreCase(path)
                    || "/api/topshow/fragments".equalsIgnoreCase(path)
                    || "/api/topshow/convert".equalsIgnoreCase(path)
                    || "/api/topshow/save_topshow_stream".equalsIgnoreCase(path)
                    || "/api/topshow/lottery_info".equalsIgnoreCase(path)
                    || "/api/topshow/lottery".equalsIgnoreCase(path)
                    || "/api/goods/black_street".equalsIgnoreCase(path)
                    || "/api/goods/shield_list".equalsIgnoreCase(path)
                    || "/api/goods/equip_shield".equalsIgnoreCase(path)
                    || "/api/goods/guard_friend".equalsIgnoreCase(path)
                    || "/api/goods/shield_purchase".equalsIgnoreCase(path)
                    || "/api/goods/black_purchase".equalsIgnoreCase(path)
                    || "/api/goods/black_subscription".equalsIgnoreCase(path)
                    || "/api/goods/candy_purchase".equalsIgnoreCase(path)
                    || "/api/goods/candy_ticket".equalsIgnoreCase(path)
                    || "/api/goods/candy_ticket_info".equalsIgnoreCase(path)
                    || "/api/goods/candy_purchase_inroom".equalsIgnoreCase(path)
                    || "/api/goods/candy_info".equalsIgnoreCase(path)
                    || "/api/topshow/get_topshow".equalsIgnoreCase(path)
                    || "/api/goods/parts_products".equalsIgnoreCase(path)
                    || "/api/goods/candy_ticket_refund".equalsIgnoreCase(path)
                    || "/api/goods/candy_price".equalsIgnoreCase(path)
                    || "/api/goods/flower_info".equalsIgnoreCase(path)
                    || "/api/goods/flower_present".equalsIgnoreCase(path)
                    || "/api/users/profile".equalsIgnoreCase(path)
                    || "/api/users/profiles_by_uids".equalsIgnoreCase(path)
                    || "/api/car/garage".equalsIgnoreCase(path)
                    || "/api/car/receive_oil".equalsIgnoreCase(path)
                    || "/api/car/add_oil_list".equalsIgnoreCase(path)
                    || "/api/car/add_oil".equalsIgnoreCase(path)
                    || "/api/car/add_oil_inroom".equalsIgnoreCase(path)
                    || "/api/users/flower".equalsIgnoreCase(path)
                    || "/api/users/showed_flower".equalsIgnoreCase(path)
                    || "/api/topshow/gift_box".equalsIgnoreCase(path)
                    || "/api/topshow/gift_box/receive".equalsIgnoreCase(path)
                    || "/api/goods/list".equalsIgnoreCase(path)
                    || "/api/goods/purchase".equalsIgnoreCase(path)
                    || "/api/goods/remain_sweet".equalsIgnoreCase(path)
                    || "/api/goods/present_sweet".equalsIgnoreCase(path)
                    || "/api/invite/home".equalsIgnoreCase(path)
                    || "/api/invite/list".equalsIgnoreCase(path)
                    || "/api/invite/exchange".equalsIgnoreCase(path)
                    || "/api/invite/friends_list".equalsIgnoreCase(path)
                    || "/api/invite/invited_detail".equalsIgnoreCase(path)
                    || "/api/invite/checking_list".equalsIgnoreCase(path)
                    || "/api/invite/checking".equalsIgnoreCase(path)
                    || "/api/invite/pass_checking".equalsIgnoreCase(path)
                    || "/api/invite/inviter_receive".equalsIgnoreCase(path)
                    || "/api/users/profiles_by_uids/v2".equalsIgnoreCase(path)
                    || "/api/activity/present_status".equalsIgnoreCase(path)
                    || "/api/activity/present_coins".equalsIgnoreCase(path)) {
                // Payment, goods, topshow, car, invite, profile and activity paths all use
                // signPayRequestWithUid. A new path that needs this signing must be added to this
                // list, or it falls through to signRequest. Both "/api/users/profiles_by_uids" and
                // its "/v2" form are listed because matching is exact.
                request = SignRequestInterceptor.signPayRequestWithUid(request);
                return chain.proceed(request);
            } else if ("/api/connect/topid/signup".equalsIgnoreCase(path)
                    || "/api/connect/topid/signin".equalsIgnoreCase(path)) {
                // Only these two paths use signPayWithSession.
                request = SessionRequestInterceptor.signPayWithSession(request);
                return chain.proceed(request);
            } else if ("/api/users/pwd/exists".equalsIgnoreCase(path)
                    || "/api/users/pwd/check".equalsIgnoreCase(path)
                    || "/api/users/pwd/set".equalsIgnoreCase(path)) {
                // Only these three paths use signPayWithDevice.
                request = SessionRequestInterceptor.signPayWithDevice(request);
                return chain.proceed(request);
            } else {
                // every other request to the app's own servers
                request = SignRequestInterceptor.signRequest(request);
                return chain.proceed(request);
            }
        } else if (WebConstants.googleAdUrl.contains(host)) {
            request = SignRequestInterceptor.addDefaultHeaders(request);
            return chain.proceed(request);
        } else {
            // Any other host is sent exactly as received, with no signing or extra headers.
            return chain.proceed(request);
        }
    }
}
