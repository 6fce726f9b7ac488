/*
 * Keeps one process-wide registry that maps each GameMessengerType's int value to a single
 * BundleReceiver and passes bundles on to it. Callers register a receiver per type, and
 * dispatchMessage looks it up and calls onReceive if one is there. release empties and drops the
 * registry and clears the singleton, so the next getInstance builds a fresh one.
 */
package com.game.ui.chatroom;

import android.os.Bundle;

import base.ipc.service.BundleReceiver;

import app.util.ObjectUtils;

import com.game.ui.gameroom.GameMessengerType;

import java.util.HashMap;

public class GameMessengerManager {

    private static GameMessengerManager instance;

    private HashMap<Integer, BundleReceiver> listeners = new HashMap<Integer, BundleReceiver>();

    public static GameMessengerManager getInstance() {
        if (null == instance) {
            synchronized (GameMessengerManager.class) {
                if (null == instance) {
                    instance = new GameMessengerManager();
                }
            }
        }
        return instance;
    }

    public static void release() {
        if (ObjectUtils.isNotNull(instance)) {
            instance.listeners.clear();
            instance.listeners = null;
        }
        instance = null;
    }

    public void registerListener(GameMessengerType type, BundleReceiver messenger) {
        if (ObjectUtils.isNotNull(type) && ObjectUtils.isNotNull(messenger)) {
            // A second registration for the same type replaces the earlier receiver, and null
            // arguments are ignored.
            listeners.put(type.value(), messenger);
        }
    }

    public void dispatchMessage(GameMessengerType type, Bundle bundle) {
        BundleReceiver bundleReceiver = listeners.get(type.value());
        if (ObjectUtils.isNotNull(bundleReceiver)) {
            bundleReceiver.onReceive(bundle);
        }
    }
}
