/*
 * Static wrappers for store, payment, shield and prop endpoints. Each builds one call from
 * HttpClientFactory.createApiService() and enqueues it with a handler that receives the caller's
 * sender plus any extra context. Many arguments are kept only in the handler rather than sent. Two
 * methods share the rechargePayment endpoint with different argument meanings. The black-street
 * list request skips the network when cached goods JSON exists, unless forced.
 */
package app.game.net;

import app.pref.BlackStoreGoodsPref;
import com.game.model.GoodsType;
import com.game.net.apihandler.BlackStorePurchaseHandler;
import com.game.net.apihandler.BlackStoreSubHandler;
import com.game.net.apihandler.BlackStreetStoreHandler;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.PropChargeGearPositionHandler;
import com.game.net.apihandler.PropTicketHandler;
import com.game.net.apihandler.PropTicketPriceHandler;
import com.game.net.apihandler.ShieldEquipHandler;
import com.game.net.apihandler.ShieldGuardFriendHandler;
import com.game.net.apihandler.ShieldListHandler;
import com.game.net.apihandler.ShieldPurchaseHandler;
import com.game.net.apihandler.SingleBlackStreetStoreHandler;
import com.game.net.apihandler.UserCoinsHandler;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.handler.PropPurchaseHandler;

import app.util.NumberParser;
import app.util.ObjectUtils;

/**
 * 黑街商店相关请求
 */
public class StoreRequests {
    // 获取商品列表
    public static void requestProductList(Object sender, boolean showProgress, int type) {
        // type is sent and also kept in the handler. requestProductListWithFlag calls the same
        // endpoint and adds fromRoom to the handler only.
        HttpClientFactory.createApiService().getPaymentProducts(type).enqueue(new PayProductListHandler(sender, showProgress, type));
    }

    // 获取用户余额
    public static void requestUserCoins(Object sender) {
        HttpClientFactory.createApiService().getCoins().enqueue(new UserCoinsHandler(sender));
    }

    // 充值
    public static void testRecharge(Object sender, String price, String currency, String token, long uid, boolean showProgress, String scene) {
        // price is parsed by NumberParser for the request, while the raw string goes to the
        // handler. currency and scene fill the two later slots that recharge fills with a purchase
        // token and an order id. token and uid are not sent and only reach the handler.
        HttpClientFactory.createApiService().rechargePayment(NumberParser.parse(price), currency, scene)
                .enqueue(new PayRechargeHandler(sender, price, token, uid, showProgress, scene));
    }

    // 请求获取商品。
    public static void requestSingleBlackStreetStore(Object sender, int goodsType) {
        // goodsType is sent and kept in the handler.
        HttpClientFactory.createApiService().getBlackStreetGoods(goodsType).enqueue(new SingleBlackStreetStoreHandler(sender, goodsType));
    }

    // 请求获取商品
    public static void requestProductListWithFlag(Object sender, boolean showProgress, int type, boolean fromRoom) {
        HttpClientFactory.createApiService().getPaymentProducts(type).enqueue(new PayProductListHandler(sender, showProgress, type, fromRoom));
    }

    // 使用盾
    public static void requestShieldEquip(Object sender, long shieldId) {
        // shieldId is sent and kept in the handler.
        HttpClientFactory.createApiService().equipShield(shieldId).enqueue(new ShieldEquipHandler(sender, shieldId));
    }

    // 创建订单
    public static void createOrder(Object sender, String productId, PurchaseType purchaseType, ProductType productType, long coinsCount, PaySource paySource) {
        // Only the product id (sku) and the source's statName are sent. Purchase type, product
        // type and coin count are kept in the handler for the reply. A null paySource throws
        // before any request goes out.
        HttpClientFactory.createApiService().createOrder(productId, paySource.statName).enqueue(new PayCreateOrderHandler(sender, productId, purchaseType, productType, coinsCount, paySource));
    }

    // 充值
    public static void recharge(Object sender, String orderId, String purchaseToken, String productId, long coinCount, boolean showSuccess, String googleOrderId) {
        // The order id is parsed for the request, and the raw string and the Google order id go
        // to the handler.
        HttpClientFactory.createApiService().rechargePayment(NumberParser.parse(orderId), purchaseToken, googleOrderId)
                .enqueue(new PayRechargeHandler(sender, orderId, productId, coinCount, showSuccess, googleOrderId));
    }

    // 请求黑街商店商品列表
    public static void requestBlackStreetStore(Object sender, boolean force) {
        // With force false, any stored goods JSON that ObjectUtils.isNotBlank accepts ends the
        // call with no request; force true always fetches.
        if (!force) {
            String goodsJson = BlackStoreGoodsPref.getBlackStoreGoodsJson();
            if (ObjectUtils.isNotBlank(goodsJson)) {
                return;
            }
        }
        HttpClientFactory.createApiService().getBlackStreet().enqueue(new BlackStreetStoreHandler(sender));
    }

    // 购买黑街商品
    public static void purchaseBlackStore(Object sender, int goodsId, int dayCount) {
        // The handler gets false here and true in purchaseBlackStoreGift, which calls the in-room
        // endpoint with a target uid. dayCount is sent but not kept in the handler.
        HttpClientFactory.createApiService().blackPurchase(goodsId, dayCount).enqueue(new BlackStorePurchaseHandler(sender, goodsId, false));
    }

    // 赠送商品
    public static void purchaseBlackStoreGift(Object sender, int goodsId, int dayCount, long uid) {
        HttpClientFactory.createApiService().blackPurchaseInRoom(goodsId, dayCount, uid).enqueue(new BlackStorePurchaseHandler(sender, goodsId, true));
    }

    // 个人订阅
    public static void subscribeBlackStore(Object sender, int goodsType, String purchaseToken, String sku) {
        // All three values are sent and also kept in the handler.
        HttpClientFactory.createApiService().blackSubscription(goodsType, purchaseToken, sku).enqueue(new BlackStoreSubHandler(sender, goodsType, purchaseToken, sku));
    }

    // 获取盾列表
    public static void requestShieldList(Object sender) {
        // Takes no arguments; the reply goes to ShieldListHandler.
        HttpClientFactory.createApiService().getShieldList().enqueue(new ShieldListHandler(sender));
    }

    // 购买盾
    public static void purchaseShield(Object sender, long goodsType) {
        // goodsType is sent and kept in the handler.
        HttpClientFactory.createApiService().purchaseShield(goodsType).enqueue(new ShieldPurchaseHandler(sender, goodsType));
    }

    // 用盾守护好友
    public static void guardFriend(Object sender, long friendUid, long shieldId, long roomId) {
        PayLog.d("friendUid: " + friendUid + " shieldId: " + shieldId + " roomId: " + roomId);
        // All three ids are sent; roomId is not passed to the handler.
        HttpClientFactory.createApiService().guardFriend(friendUid, shieldId, roomId).enqueue(new ShieldGuardFriendHandler(sender, friendUid, shieldId));
    }

    // 道具门票
    public static void requestPropTicket(Object sender, GameType gameType) {
        // The game type's value field is sent; the handler gets only the sender.
        HttpClientFactory.createApiService().purchaseCandyTicket(gameType.value).enqueue(new PropTicketHandler(sender));
    }

    // 道具购买
    public static void purchaseProp(Object sender, GoodsType goodsType, long goodsTypeValue, boolean fromGuide) {
        // goodsType.value() and goodsTypeValue are sent. The handler also receives a fixed 1 and
        // fromGuide, which is not sent.
        HttpClientFactory.createApiService().purchaseCandyInRoom(goodsType.value(), goodsTypeValue).enqueue(new PropPurchaseHandler(sender, goodsType, goodsTypeValue, 1, fromGuide));
    }

    // 道具门票价格
    public static void requestPropTicketPrice(Object sender, int gameType) {
        // gameType is sent and kept in the handler.
        HttpClientFactory.createApiService().getCandyPrice(gameType).enqueue(new PropTicketPriceHandler(sender, gameType));
    }

    // 获取充值档位
    public static void requestChargeGearPosition(Object sender, long tradeReqNo, int goodsPrice) {
        // Only tradeReqNo is sent; goodsPrice is kept in the handler.
        HttpClientFactory.createApiService().getPartsProducts(tradeReqNo).enqueue(new PropChargeGearPositionHandler(sender, goodsPrice));
    }
}
