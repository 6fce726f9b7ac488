/*
 * Wraps top-show requests, and most methods enqueue one call from
 * HttpClientFactory.createApiService() with a handler holding the sender.
 * requestClassificationInfo picks a type code from a classification or its first child, then
 * delegates to requestTopShowList with the cached top-show gender. The try-on and save methods
 * turn a list of TopShowInfo into a comma-separated id string. Saving builds its own multipart
 * request on the plain client instead of going through the API service.
 */
package app.game.net;

import base.sys.utils.MeUserCache;

import com.game.model.topshow.TopShowCardType;
import com.game.model.topshow.TopShowClassificationInfo;
import com.game.model.topshow.TopShowInfo;
import com.game.model.topshow.TopShowSynthesis;
import com.game.net.apihandler.GetTopshowHandler;
import com.game.net.apihandler.GetTopshowSexHandler;
import com.game.net.apihandler.ModifyTopshowSexHandler;
import com.game.net.apihandler.SaveTopShowStreamHandler;
import com.game.net.apihandler.TopShowCardLotteryHandler;
import com.game.net.apihandler.TopShowCardLotteryInfoHandler;
import com.game.net.apihandler.TopShowClassificationListHandler;
import com.game.net.apihandler.TopShowConvertHandler;
import com.game.net.apihandler.TopShowListHandler;
import com.game.net.apihandler.TopShowSynthesisListHandler;
import com.game.net.apihandler.TryOnTopshowHandler;
import com.game.util.log.Logger;
import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.api.RequestHelper;

import app.util.ObjectUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;

/**
 * 头饰相关请求
 */
public class TopShowRequests {
    // 头饰兑换
    public static void convertTopShow(Object sender, TopShowSynthesis topShow) {
        // Only topShow.id is sent; the whole object goes to the handler.
        HttpClientFactory.createApiService().convertTopshow(topShow.id).enqueue(new TopShowConvertHandler(sender, topShow));
    }

    // 获取头饰性别
    public static void getTopshowSex(Object sender) {
        HttpClientFactory.createApiService().getGendar().enqueue(new GetTopshowSexHandler(sender));
    }

    // 抽奖信息
    public static void getCardLotteryInfo(Object sender) {
        HttpClientFactory.createApiService().getLotteryInfo().enqueue(new TopShowCardLotteryInfoHandler(sender));
    }

    // 合成列表
    public static void getSynthesisList(Object sender) {
        HttpClientFactory.createApiService().getTopshowFragments().enqueue(new TopShowSynthesisListHandler(sender));
    }

    // 分类列表
    public static void requestClassificationList(Object sender, int gameType) {
        HttpClientFactory.createApiService().getTopshowProducts(gameType).enqueue(new TopShowClassificationListHandler(sender));
    }

    public static void modifyTopshowSex(Object sender, int sex) {
        // sex is sent as given.
        HttpClientFactory.createApiService().saveGendar(sex).enqueue(new ModifyTopshowSexHandler(sender));
    }

    // 分类自身无编码时取第一个子分类的编码
    public static void requestClassificationInfo(Object sender, TopShowClassificationInfo classificationInfo) {
        if (ObjectUtils.isNull(classificationInfo)) {
            return;
        }
        int level = classificationInfo.code;
        // Example: code 7 requests type 7, and code 0 with children coded 12 and 15 requests 12.
        // Code 0 with no children, or with a first child coded 0, sends nothing.
        if (level != 0) {
            requestTopShowList(sender, level, MeUserCache.getTopshowGender());
        } else {
            // child must be non-null here, and only the first child is ever checked.
            if (classificationInfo.child.size() > 0) {
                int secCode = classificationInfo.child.get(0).code;
                if (secCode != 0) {
                    requestTopShowList(sender, secCode, MeUserCache.getTopshowGender());
                }
            }
        }
    }

    public static void requestTopShowList(Object sender, int typeCode, int gender) {
        // typeCode is sent and kept in the handler; gender is only sent.
        HttpClientFactory.createApiService().getProductsPart(typeCode, gender).enqueue(new TopShowListHandler(sender, typeCode));
    }

    public static void tryOnTopShow(Object sender, List<TopShowInfo> infoList) {
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            idList.add(infoList.get(i).topshowId);
        }
        // Strips the brackets from List.toString, so ids 101 and 102 become "101, 102"; an empty
        // list yields an empty string.
        String topshowIds = idList.toString().substring(1, idList.toString().length() - 1);
        HttpClientFactory.createApiService().tryOnTopshow(topshowIds).enqueue(new TryOnTopshowHandler(sender, infoList));
    }

    public static void saveTopShowStream(Object sender, File temFile, String imgStr, List<TopShowInfo> infoList, boolean needShaow) {
        List<Long> idList = new ArrayList<>();
        for (int i = 0; i < infoList.size(); i++) {
            idList.add(infoList.get(i).topshowId);
        }
        String topshowIds = idList.toString().substring(1, idList.toString().length() - 1);
        // imgStr is used only for its length in this log line and is not sent.
        Logger.d("saveTopshow: imgStr.length: " + imgStr.length() + " topShowInfoList: " + topshowIds + ",temFile:" + temFile.getAbsolutePath());
        HashMap<String, String> params = RequestHelper.createNonceParams();
        // topshowIds is added to the parameter map that RequestHelper.createNonceParams creates.
        params.put("topshowIds", topshowIds);
        MultipartBody.Builder request = RequestHelper.newRequestBuilder();
        SaveTopShowStreamHandler handler = new SaveTopShowStreamHandler(sender, idList, needShaow);
        // The handler is given to addFilePartByPath as well as to the call. When the file part is
        // not added, the method returns without sending.
        boolean isAdd = RequestHelper.addFilePartByPath(request, "topshow", temFile, handler);
        if (isAdd) {
            // The request is built for the fixed save path and run with OkHttp's newCall and
            // enqueue, not through the API service the other methods use.
            HttpClientFactory.getPlainClient().newCall(RequestHelper.buildApiRequest(request, params, "/api/topshow/save_topshow_stream")).enqueue(handler);
        }
    }

    public static void getTopshow(Object trueHandler) {
        HttpClientFactory.createApiService().getTopshow().enqueue(new GetTopshowHandler(trueHandler));
    }

    public static void drawTopShowCard(Object trueHandler, boolean isSingle, TopShowCardType cardType) {
        // isSingle true draws 1 card and false draws 10; the count is sent and also kept in the
        // handler.
        int count = isSingle ? 1 : 10;
        HttpClientFactory.createApiService().drawTopshowLottery(cardType.value(), count).enqueue(new TopShowCardLotteryHandler(trueHandler, count, cardType));
    }
}
