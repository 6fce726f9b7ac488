/*
 * Parses each entry of the "buddies" array into a GameBuddyInfo (uid, count, delivered), keeping
 * the uids in reply order and the infos in a map by uid. It then adds presentEndTime and curTime
 * and posts the Result. Any parse error is logged and becomes onFailure(1000), whose Result has
 * empty collections and zero times.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;
import com.game.model.user.GameBuddyInfo;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The friends coins may be presented to, with what each was already given, and the present's end
 * time against the server's clock. The friends' profiles are then queried for the list.
 */
public class RamadanPresentStatusHandler extends RetrofitResponseHandler {

    public RamadanPresentStatusHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        try {
            JsonObjectWrapper result = json.getNode("result");
            JsonObjectWrapper buddies = result.getArray("buddies");
            Result status = new Result(tag, true, 0);
            // If buddies is null, size() throws and the reply ends as failure 1000.
            for (int i = 0; i < buddies.size(); i++) {
                GameBuddyInfo buddyInfo = new GameBuddyInfo();
                buddyInfo.uid = buddies.getArrayNode(i).getLong("uid");
                buddyInfo.count = buddies.getArrayNode(i).getLong("count");
                buddyInfo.delivered = buddies.getArrayNode(i).getBoolean("delivered");
                status.uids.add(buddyInfo.uid);
                // A uid that appears twice is listed twice in uids, while the map keeps only the
                // later entry.
                status.buddyInfoMap.put(buddyInfo.uid, buddyInfo);
            }
            status.presentEndTime = result.getLong("presentEndTime");
            status.curSysTime = result.getLong("curTime");
            status.post();
            return;
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        onFailure(1000);
    }

    @Override
    public void onFailure(int errorCode) {
        new Result(tag, false, errorCode).post();
    }

    public static class Result extends BaseResult {
        public final List<Long> uids = new ArrayList<>();
        public final HashMap<Long, GameBuddyInfo> buddyInfoMap = new HashMap<>();
        public long presentEndTime;
        public long curSysTime;
        /**
         * Set from the device clock when the Result is built, before the buddies are parsed, so it
         * can be compared with curSysTime from the server.
         */
        public final long curLocalTime = System.currentTimeMillis();

        public Result(Object tag, boolean flag, int errorCode) {
            super(tag, flag, errorCode);
        }
    }
}
