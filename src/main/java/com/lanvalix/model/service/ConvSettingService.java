/*
 * Hands out one shared ConvSettings per conversation id from a static concurrent map, creating it
 * with that id on the first request.
 */
package com.lanvalix.model.service;

import com.lanvalix.model.vo.message.ConvSettings;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per-conversation settings (reminders on or off), one object per conversation id.
 */
public class ConvSettingService {
    private static final ConcurrentHashMap<Long, ConvSettings> settings = new ConcurrentHashMap<>();

    public static ConvSettings getConvSettings(long convId) {
        ConvSettings convSettings = settings.get(convId);
        if (convSettings == null) {
            convSettings = new ConvSettings();
            convSettings.setConvId(convId);
            // When two threads make the first request at once, putIfAbsent keeps one object and
            // the other caller drops its own and returns that one, so every caller shares a single
            // instance.
            ConvSettings existing = settings.putIfAbsent(convId, convSettings);
            if (existing != null) {
                convSettings = existing;
            }
        }
        return convSettings;
    }
}
