/*
 * Parses the invite detail reply: a task list plus the invited user's name, avatar and uid, all
 * under result. Each taskList element becomes an ActivityTaskBean, and its nested iconList and
 * nameList objects are passed to the bean's own parse methods. A missing result or any Throwable
 * during parsing posts an unsuccessful Result with error code 0, a null task list, an empty name
 * and avatar, and uid 0. onFailure uses the same defaults with the server's code.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;

import com.game.model.activity.ActivityTaskBean;
import com.game.util.log.GameLogger;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import base.common.logger.AppLogger;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;

/**
 * 邀请返利+邀请报数
 *
 */

public class InviteFriendDetailHandler extends RetrofitResponseHandler {

    public InviteFriendDetailHandler(Object tag) {
        super(tag);
    }

    @Override
    public void onSuccess(JsonObjectWrapper jsonObj){
        GameLogger.debug("InviteFriendDetailHandler json:" + jsonObj.toString());

        try {
            JsonObjectWrapper resultJson = jsonObj.getObject("result");
            if (ObjectUtils.isNotNull(resultJson)) {

                ArrayList<ActivityTaskBean> activityTaskBeans = new ArrayList<>();
                JsonObjectWrapper array = resultJson.getObject("taskList");
                // An absent or non-array taskList gives an empty task list, but name, avatar and
                // invitedUid are still read and the Result is still posted as success.
                if (ObjectUtils.isNotNull(array)
                        && array.isArray()) {
                    int size = array.size();

                    for (int i = 0; i < size; i++) {
                        JsonObjectWrapper json = array.getObject(i);
                        ActivityTaskBean activityTaskBean = new ActivityTaskBean();
                        activityTaskBean.taskCount = json.getInt("taskCount");
                        activityTaskBean.icon = json.getString("icon");
                        activityTaskBean.totalTaskCount = json.getInt("totalTaskCount");
                        activityTaskBean.title = json.getString("title");
                        activityTaskBean.taskId = json.getInt("taskId");
                        activityTaskBean.content = json.getString("content");
                        activityTaskBean.status = json.getBoolean("status");
                        // The nested iconList and nameList objects are handed to the bean whole;
                        // the bean does its own parsing of them.
                        activityTaskBean.parseIconList(json.getObject("iconList"));
                        activityTaskBean.parseNameList(json.getObject("nameList"));
                        activityTaskBeans.add(activityTaskBean);
                    }
                }

                String name = resultJson.getString("name");
                long invitedUid = resultJson.getLong("invitedUid");
                String avatar = resultJson.getString("avatar");

                // Here name comes before avatar, matching postResult's parameter order. The
                // constructor assigns them by name, so swapping these two arguments would swap the
                // fields listeners display.
                postResult(tag, true, 0, activityTaskBeans ,name, avatar, invitedUid);
                return;
            }


        }catch (Throwable e){
            AppLogger.error(e);
        }

        // Failure defaults are empty strings rather than null for name and avatar, while the task
        // list is null.
        postResult(tag, false, 0, null, "", "", 0);
    }

    @Override
    public void onFailure(int errorCode) {
        GameLogger.error("InviteFriendDetailHandler, errorCode:" + errorCode);
        postResult(tag, false, errorCode, null, "", "", 0);
    }

    private void postResult(Object tag, boolean flag, int errorCode, ArrayList<ActivityTaskBean> activityTaskBean, String name, String avatar, long invitedUid) {
        new Result(tag, flag, errorCode, activityTaskBean, name, avatar, invitedUid).post();
    }

    public static class Result extends BaseResult {
        public ArrayList<ActivityTaskBean> activityTaskBeans;
        public String name;
        public String avatar;
        public long invitedUid;

        protected Result(Object tag, boolean flag, int errorCode, ArrayList<ActivityTaskBean> activityTaskBeans, String name, String avatar, long invitedUid) {
            super(tag, flag, errorCode);
            this.activityTaskBeans = activityTaskBeans;
            this.avatar = avatar;
            this.name = name;
            this.invitedUid = invitedUid;
        }
    }
}
