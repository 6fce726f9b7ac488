/*
 * Sends a counter id through reportRegAvatarGender and hands the response, with the caller's tag,
 * to UploadAvatarGenderHandler.
 */
package com.lanvalix.api;

import com.lanvalix.http.HttpClientFactory;
import com.lanvalix.net.handler.UploadAvatarGenderHandler;

/**
 * 各种计数器
 */
public class CounterRequests {

    /**
     * 获取计数器
     * @param counterId 计数器ID
     */
    public static void fetchCounter(Object tag, int counterId) {
        HttpClientFactory.createApiService().reportRegAvatarGender(counterId)
                .enqueue(new UploadAvatarGenderHandler(tag));
    }
}
