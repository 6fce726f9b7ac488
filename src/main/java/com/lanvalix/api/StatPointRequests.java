/*
 * Sends statistics reports through createApiService. Replies go to GameStatCommonHandler, or to
 * GameStatRegisterAvatarHandler when the report uses a key. Only reportStatPoint and
 * reportStatByKey check their input before sending.
 */
package com.lanvalix.api;

import app.util.ObjectUtils;
import base.auth.model.StatPoint;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.handler.GameStatCommonHandler;
import com.lanvalix.net.handler.GameStatRegisterAvatarHandler;

public class StatPointRequests {

    public static void reportStatPoint(StatPoint point) {
        // A null point sends nothing.
        if (ObjectUtils.isNotNull(point)) {
            HttpClientFactory.createApiService().reportRegisterButtonClick(point.code)
                    .enqueue(new GameStatCommonHandler(point));
        }
    }

    public static void reportOtherStatByName(String name) {
        HttpClientFactory.createApiService().reportSensitiveWord(name)
                .enqueue(new GameStatCommonHandler(StatPoint.Other));
    }

    public static void reportStatByKey(String key) {
        // A blank key sends nothing.
        if (ObjectUtils.isNotBlank(key)) {
            HttpClientFactory.createApiService().reportAvatarClick(key).enqueue(new GameStatRegisterAvatarHandler(key));
        }
    }

    public static void reportStatPointCount(StatPoint point, int count) {
        // point is read without a null check, so it must not be null; count is sent together with
        // the current uid.
        HttpClientFactory.createApiService().reportGoButton(MeService.getMeUid(), count, point.code)
                .enqueue(new GameStatCommonHandler(point));
    }

    public static void reportActivityClick(String title,String id) {
        // The third argument here is the constant 1.
        HttpClientFactory.createApiService().reportClick(title, id, 1)
                .enqueue(new GameStatCommonHandler(StatPoint.Activity_Click));
    }

    public static void reportStatById(int id) {
        // The handler gets the raw int id instead of a StatPoint.
        HttpClientFactory.createApiService().reportLeaveRoom(id)
                .enqueue(new GameStatCommonHandler(id));
    }

    public static void reportOtherStat() {
        HttpClientFactory.createApiService().getWelcomeMessage()
                .enqueue(new GameStatCommonHandler(StatPoint.Other));
    }


    public static void reportOtherStatByUid(long uid) {
        HttpClientFactory.createApiService().sendWelcomeOther(uid)
                .enqueue(new GameStatCommonHandler(StatPoint.Other));
    }

}
