/*
 * Handles the reply to a top show card draw. It logs a stats event based on draw size, updates the
 * stored coin balance, keeps the full reply for multi draws, and splits the parsed cards into the
 * complete list and the list to display. Both lists, the ticket value, the free lottery value and
 * the free activity flag travel in one posted Result. Any exception during parsing or side effects
 * goes to onFailure(0), which posts a Result with null lists and zero values.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import app.pref.GameActivityPref;
import app.pref.GameTipPointPref;

import core.lib.json.JsonObjectWrapper;

import com.game.model.topshow.TopShowCardResultType;
import com.game.model.topshow.TopShowCardType;
import com.game.model.topshow.TopShowResult;
import com.game.util.log.GameLogger;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import com.lanvalix.utils.StatsLogger;

import game.support.logic.convert.GameJsonConverter;

import java.util.ArrayList;
import java.util.List;

public class TopShowCardLotteryHandler extends RetrofitResponseHandler {
    private int drawCount;

    public TopShowCardLotteryHandler(Object tag, int drawCount, TopShowCardType cardType) {
        super(tag);
        this.drawCount = drawCount;
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("TopShowCardLotteryHandler onSuccess json:" + json);
        try {
            // A single draw clears the free draw tip point and logs the single-draw event. Every
            // other count, including 0, logs the combo event.
            if (this.drawCount == 1) {
                GameTipPointPref.resetTipPoint("TOP_SHOW_CARD_FREE_IS_USED_TAG");
                StatsLogger.logEvent("pay_top_show_once");
            } else {
                StatsLogger.logEvent("pay_top_show_combo");
            }

            // ticket and coins are read from the "result" element, while the free draw data comes
            // from a separate top level "freeLottery" element.
            JsonObjectWrapper result = json.getArray("result");
            long ticket = result.getLong("ticket");

            boolean isHasFreeActivity = false;
            long freeLottery = 0;
            JsonObjectWrapper freeLotteryObject = json.getArray("freeLottery");
            // Without freeLottery, the Result reports no free activity and a free lottery value of
            // 0.
            if (ObjectUtils.isNotNull(freeLotteryObject)) {
                isHasFreeActivity = freeLotteryObject.getBoolean("hasActivity");
                freeLottery = freeLotteryObject.getLong("ttl");
            }

            //保存金币
            long coins = result.getLong("coins");
            MeExtendPref.setMicoCoin(coins);

            // Only multi draws save the whole reply to GameActivityPref.
            if (drawCount > 1) {
                GameActivityPref.saveLotteryResultJson(json.toString());
            }

            List<TopShowResult> topShowCardResultOrigin = GameJsonConverter.parseTopShowResults(json);
            //要显示到页面的card
            List<TopShowResult> topShowCardResult = new ArrayList<>();
            // For multi draws, fragment results are dropped from the display list. For example, 10
            // cards with 3 fragments leave 7 to show, while the original list keeps all 10. A
            // single draw shows everything.
            if (drawCount > 1) {
                for (TopShowResult topShowResult : topShowCardResultOrigin) {
                    if (TopShowCardResultType.TOP_SHOW_FRAGMENT != topShowResult.resultType) {
                        topShowCardResult.add(topShowResult);
                    }
                }
            } else {
                topShowCardResult.addAll(topShowCardResultOrigin);
            }
            // The full list goes in as topShowCardResultOrigin, so subscribers still see fragments
            // that were hidden from display.
            new Result(tag, true, topShowCardResultOrigin, topShowCardResult, ticket, freeLottery, isHasFreeActivity).post();
        } catch (Throwable e) {
            GameLogger.e(e);
            // Side effects that already ran, such as the stats event or a saved coin value, stay
            // in place when a later step throws.
            onFailure(0);
        }

    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.d("TopShowCardLotteryHandler onFailure errorCode:" + errorCode);
        new Result(tag, false, errorCode).post();
    }

    public static class Result extends BaseResult {
        public List<TopShowResult> topShowCardResultOrigin;
        public List<TopShowResult> topShowCardResult;
        public long ticket;
        public long freeLottery;
        public boolean isHasFreeActivity;

        /**
         * Failure constructor: lists stay null and numbers stay 0.
         */
        protected Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }

        /**
         * Success constructor; the error code is fixed at 0.
         */
        protected Result(Object tag, boolean success, List<TopShowResult> topShowCardResultOrigin, List<TopShowResult> topShowCardResult, long ticket, long freeLottery, boolean isHasFreeActivity) {
            super(tag, success, 0);
            this.topShowCardResultOrigin = topShowCardResultOrigin;
            this.topShowCardResult = topShowCardResult;
            this.ticket = ticket;
            this.freeLottery = freeLottery;
            this.isHasFreeActivity = isHasFreeActivity;
        }
    }
}
