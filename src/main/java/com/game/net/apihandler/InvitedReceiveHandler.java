/*
 * Turns the invite-page claim response into one Result. onSuccess reads the "result" object and
 * builds an ActivityTaskBean for each entry of its "taskList" array. It then reads the wheel and
 * prize fields and posts everything through postResult. A missing "result" object, or an exception
 * thrown while parsing, falls through to a failed Result with error code 0, and onFailure posts a
 * failed Result carrying the server error code. Each path ends by posting a Result for the
 * handler's tag.
 */
package com.game.net.apihandler;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.game.model.activity.ActivityTaskBean;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import java.util.ArrayList;

/**
 * 邀请页-领取
 */
public class InvitedReceiveHandler extends RetrofitResponseHandler {
    public InvitedReceiveHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("InvitedReceiveHandler json:" + json.toString());
        // Catching Throwable lets a malformed field or a bad array entry end in the failed post
        // below instead of escaping the callback.
        try {
            JsonObjectWrapper resultJson = json.getJsonObject("result");
            if (ObjectUtils.isNotNull(resultJson)) {
                // The list is created before the array check, so a response without a usable
                // "taskList" still yields a success Result with an empty list rather than null.
                ArrayList<ActivityTaskBean> activityTaskBeans = new ArrayList<>();
                JsonObjectWrapper taskListJson = resultJson.getJsonObject("taskList");
                // isFinish stays false unless some task meets the test below. One qualifying task
                // is enough, and later tasks cannot reset it.
                boolean isFinish = false;
                if (ObjectUtils.isNotNull(taskListJson) && taskListJson.isArray()) {
                    int size = taskListJson.size();
                    for (int i = 0; i < size; i++) {
                        JsonObjectWrapper taskItemJson = taskListJson.getJsonObject(i);
                        ActivityTaskBean activityTaskBean = new ActivityTaskBean();
                        activityTaskBean.taskCount = taskItemJson.getInt("taskCount");
                        activityTaskBean.icon = taskItemJson.getString("icon");
                        activityTaskBean.totalTaskCount = taskItemJson.getInt("totalTaskCount");
                        activityTaskBean.title = taskItemJson.getString("title");
                        activityTaskBean.taskId = taskItemJson.getInt("taskId");
                        activityTaskBean.content = taskItemJson.getString("content");
                        activityTaskBean.status = taskItemJson.getBoolean("status");
                        activityTaskBean.parseIconList(taskItemJson.getJsonObject("iconList"));
                        activityTaskBean.parseNameList(taskItemJson.getJsonObject("nameList"));
                        activityTaskBeans.add(activityTaskBean);
                        // A task counts as finished when its progress has reached the total and
                        // its status is true. For example, taskCount 3, totalTaskCount 3 and
                        // status true sets isFinish, while taskCount 2 of 3, or status false,
                        // leaves it unchanged.
                        if(taskItemJson.getInt("taskCount") >= taskItemJson.getInt("totalTaskCount")){
                            if(taskItemJson.getBoolean("status")){
                                isFinish = true;
                            }
                        }
                    }
                }
                boolean prizePending = resultJson.getBoolean("prizePending");
                long wheelCount = resultJson.getLong("wheelCount");
                long receiveWheelCount = resultJson.getLong("receiveWheelCount");
                boolean wheelPending = resultJson.getBoolean("wheelPending");
                long invitedUid=resultJson.getLong("invitedUid");
                // isFinish is passed last and ends up in Result.invitedUserWheelPending.
                postResult(tag, true, 0, activityTaskBeans, wheelCount, receiveWheelCount, prizePending, wheelPending, invitedUid, isFinish);
                return;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        // The failure values are no task list, zero counts and uid, and all flags false.
        postResult(tag, false, 0, null, 0, 0,false,false, 0,false);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.log("InvitedReceiveHandler, errorCode:"+errorCode);
        postResult(tag, false, errorCode, null,0, 0,false,false, 0,false);
    }

    /**
     * The argument order here must match the Result constructor one for one; isFinish becomes
     * invitedUserWheelPending.
     */
    private void postResult(Object tag, boolean success, int errorCode, ArrayList<ActivityTaskBean> activityTaskBeans, long wheelCount, long receiveWheelCount,boolean prizePending,boolean wheelPending, long invitedUid,final boolean isFinish) {
        new Result(tag, success, errorCode, activityTaskBeans, wheelCount, receiveWheelCount,prizePending,wheelPending, invitedUid,isFinish).post();
    }

    public static class Result extends BaseResult {
        public ArrayList<ActivityTaskBean> activityTaskBeans;
        // 用户可以领取(游戏)轮盘的次数
        public long wheelCount;
        // 已领取游戏轮盘次数
        public long receiveWheelCount;
        // 是否可领取奖励
        public boolean prizePending;

        /**
         * Copied straight from the response's "wheelPending" field; unlike
         * invitedUserWheelPending, it is not derived from the task list.
         */
        public boolean wheelPending;
        //奖励关联的被邀请用户
        public long invitedUid;
        //是否有任务已达到总数且状态为真
        public boolean invitedUserWheelPending;

        protected Result(Object tag, boolean success, int errorCode, ArrayList<ActivityTaskBean> activityTaskBeans, long wheelCount, long receiveWheelCount, boolean prizePending,boolean wheelPending, long invitedUid, boolean invitedUserWheelPending) {
            super(tag, success, errorCode);

            this.activityTaskBeans = activityTaskBeans;
            this.wheelCount = wheelCount;
            this.receiveWheelCount = receiveWheelCount;
            this.prizePending = prizePending;
            this.wheelPending=wheelPending;
            this.invitedUid = invitedUid;
            this.invitedUserWheelPending = invitedUserWheelPending;

        }
    }
}
