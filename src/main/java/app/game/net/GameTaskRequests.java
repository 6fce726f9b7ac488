/*
 * Builds protobuf task requests for the signed-in user and serializes each with toByteArray. Each
 * is handed to RequestSender.sendRequest under a fixed numeric command, with a handler that
 * receives the reply and the caller's tag. The list and reward requests also carry the package id
 * and the device time zone code. The refresh check is throttled through GameTimeUidPref.
 */
package app.game.net;

import app.pref.GameTimeUidPref;
import base.common.app.AppInfoUtils;
import base.common.time.TimeZoneType;

import com.game.model.task.GameTask;
import com.game.net.handler.GameTaskListHandler;
import com.game.net.handler.GameTaskOnlineReportHandler;
import com.game.net.handler.GameTaskRefreshTagCheckHandler;
import com.game.net.handler.GameTaskRewardHandler;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameTask;
import com.lanvalix.model.service.MeService;

public class GameTaskRequests extends RequestSender {
    public static void requestGameTaskList(Object tag) {
        PbGameTask.GameTaskGetReq req = PbGameTask.GameTaskGetReq.newBuilder()
                .setUin(MeService.getMeUid()).setVersionCode(AppInfoUtils.INSTANCE.getPackageId()).setTimeZone(TimeZoneType.getDeviceTimeZoneCode()).build();
        RequestSender.sendRequest(2359297, req.toByteArray(), new GameTaskListHandler(tag));
    }

    public static void reportTaskOnline(Object tag) {
        // activeVal is fixed at 1, so the caller cannot send any other value.
        PbGameTask.GameUserOnlineReportReq req = PbGameTask.GameUserOnlineReportReq.newBuilder().setActiveVal(1).setUin(MeService.getMeUid()).build();
        RequestSender.sendRequest(2359307, req.toByteArray(), new GameTaskOnlineReportHandler(tag));
    }

    public static void checkTaskRefresh(Object tag) {
        // 距上次检查不足10分钟时不请求
        if (!GameTimeUidPref.check("GameTaskTime", 600000L))
            return;
        GameLogger.log("taskRefreshCheckTag, sender:" + tag);
        RequestSender.sendRequest(2359305, PbGameTask.GameTaskCheckReq.newBuilder().setUin(MeService.getMeUid()).build().toByteArray(), new GameTaskRefreshTagCheckHandler(tag));
    }

    public static void claimTaskReward(Object tag, GameTask task) {
        // The task's numeric id is converted to the protobuf TaskId enum by its number, and
        // checkId comes from the same task; the whole task object also goes to the handler for the
        // reply.
        PbGameTask.GameAwardGetReq req = PbGameTask.GameAwardGetReq.newBuilder().setUin(MeService.getMeUid()).setTaskId(PbGameTask.TaskId.valueOf(task.gameTaskId.value)).setCheckId(task.checkId).setVersionCode(AppInfoUtils.INSTANCE.getPackageId()).setTimeZone(TimeZoneType.getDeviceTimeZoneCode()).build();
        RequestSender.sendRequest(2359299, req.toByteArray(), new GameTaskRewardHandler(tag, task));
    }
}
