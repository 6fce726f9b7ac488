/*
 * Wraps one ZegoRoomService and keeps a uid-to-name map for linked streams. Each room, play and
 * publish call first runs ensureService, which builds a service from the stored application
 * context when none exists. The manager registers itself as the service's audio listener and
 * forwards non-empty buffers to its own listener. The map values double as stream ids:
 * stopAllPlaying, run by leaveRoom before logout, stops playing each stored value.
 */
package com.game.ui.gameroom.service;

import android.content.Context;
import android.view.TextureView;

import com.lanvalix.data.model.GameType;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import base.common.logger.ConsoleLogger;
import app.util.ObjectUtils;

public class GameRoomManager2 implements GameRoomApi, AudioListener {

    public static final String TAG = "d";
    /**
     * Application context stored by attach; recreateService builds every new service from it.
     */
    private Context appContext;
    private ZegoRoomService service;
    /**
     * Keyed by uid. Safe for concurrent access, and putName keeps the first name stored for a uid.
     */
    private ConcurrentHashMap<Long, String> nameById = new ConcurrentHashMap<>(2);
    private AudioListener listener;
    private GameType gameType;
    private boolean paused;

    public GameRoomManager2(Context context, GameType gameType) {
        this.gameType = gameType;
        attach(context);
    }

    /**
     * Releases the current service's SDK, if any, and drops the reference so ensureService builds
     * a fresh one.
     */
    private void releaseService() {
        ZegoRoomService zegoRoomService = this.service;
        if (zegoRoomService != null) {
            zegoRoomService.releaseSdk();
            this.service = null;
        }
    }

    public void attach(Context context) {
        // Only the application context is kept, and a new service is built at once.
        this.appContext = context.getApplicationContext();
        this.recreateService();
    }

    public void stopPlaying(String streamUrl) {
        this.ensureService();
        this.service.stopPlay(streamUrl);
    }

    public void recreateService() {
        // Releasing first keeps at most one service per manager. The new service sends recorded
        // audio back to onAudioData here.
        this.releaseService();
        this.service = new ZegoRoomService(this.appContext, gameType);
        this.service.setAudioListener(this);
    }

    public boolean isPaused() {
        return this.paused;
    }

    /**
     * Stops publishing but keeps the service's current stream id, so resume can publish the same
     * stream again.
     */
    public void pause() {
        this.ensureService();
        this.service.stopPublishing();
        this.paused = true;
    }

    public void release() {
        this.appContext = null;
        this.listener = null;
        this.releaseService();
    }

    /**
     * Republishes the stream the service last published. After stopPushing has cleared it, nothing
     * is published, but paused is still cleared.
     */
    public void resume() {
        this.ensureService();
        this.service.resumePublishing();
        this.paused = false;
    }

    public void stopAllPlaying() {
        // Stops each non-blank stored value as a stream. The map is left unchanged, so entries
        // stay until removeName.
        List<String> linkStreamUrls = this.collectNames();
        if (ObjectUtils.isEmptyCollection(linkStreamUrls)) {
            return;
        }
        for (String item : linkStreamUrls) {
            if (ObjectUtils.isBlank(item)) {
                continue;
            }
            this.stopPlaying(item);
        }
    }

    public void leaveRoom() {
        this.ensureService();
        this.stopAllPlaying();
        this.service.logoutRoom();
    }

    public void stopPushing() {
        this.ensureService();
        this.service.stopPushing();
    }

    public void ensureService() {
        if (null == this.service) {
            this.recreateService();
        }
    }

    /**
     * A zero uid is ignored, and removing an absent uid does nothing.
     */
    public void removeName(long uid) {
        if (ObjectUtils.isZeroLong(uid)) {
            return;
        }
        if (this.nameById.containsKey(uid)) {
            this.nameById.remove(uid);
        }
    }

    public void startPublish(String streamId, String extraInfo) {
        this.ensureService();
        this.service.startPublish(streamId, extraInfo);
    }

    /**
     * Copies the current non-null values into a new list, so later map changes do not affect the
     * result.
     */
    public List<String> collectNames() {
        List<String> result = new ArrayList<>();
        for (String name : this.nameById.values()) {
            if (ObjectUtils.isNotNull(name)) {
                result.add(name);
            }
        }
        return result;
    }

    /**
     * A blank id is only logged, and no service is created. isRoomId decides whether a failed
     * login is retried in ZegoRoomService.joinRoom.
     */
    public void joinRoom(String streamUrlOrRoomId, boolean isRoomId) {
        if (ObjectUtils.isBlank(streamUrlOrRoomId)) {
            ConsoleLogger.debug(TAG, "拉流地址或者房间ID不能为空");
            return;
        }
        this.ensureService();
        this.service.joinRoom(streamUrlOrRoomId, isRoomId);
    }

    public void startPlaying(String streamUrl, TextureView playView, boolean toPlay) {
        this.ensureService();
        this.service.startPlay(streamUrl, playView, toPlay);
    }

    @Override
    public void onAudioData(byte[] bytes) {
        if (ObjectUtils.isNotNull(listener)) {
            if (null != bytes && bytes.length > 0) {
                this.listener.onAudioData(bytes);
            }
        }
    }

    public void putName(long uid, String name) {
        // Zero uids and blank names are rejected, and existing entries are never overwritten:
        // putName(7, "a") then putName(7, "b") leaves "a".
        if (ObjectUtils.isZeroLong(uid) || ObjectUtils.isBlank(name)) {
            return;
        }
        if (!this.nameById.containsKey(uid)) {
            this.nameById.put(uid, name);
        }
    }

    public long getUidByName(String name) {
        // Matches names case-insensitively in the map's undefined order. Duplicate names may yield
        // any one of their uids, and no match or a null name yields 0.
        Optional<Long> m = this.nameById.keySet().stream().filter(id -> {
            String nameById = this.nameById.get(id);
            return ObjectUtils.isNotBlank(nameById) && nameById.equalsIgnoreCase(name);
        }).findFirst();
        return m.orElse(0L);
    }

    public String getName(long uid) {
        // Returns null for an unknown uid.
        return this.nameById.get(uid);
    }

}
