/*
 * Stand-in for the Zego voice SDK's ZegoLiveRoom (com.zego.zegoliveroom, not served). No audio goes
 * anywhere: rooms live in this process. Logging into a room completes with the streams published in
 * it; publishing or stopping a stream is reported (2001 added, 2002 deleted) to the other instances
 * logged into the same room; publish, play and mute calls keep their state, which
 * ZegoSoundLevelMonitor reads. Callbacks come on the main thread. As the SDK does, it keeps its log
 * (init, room logins and logouts, streams, errors) in zegoavlog1.txt under the SDK context's log
 * path, or the app's external files dir when that is null.
 */
package com.zego.zegoliveroom;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {

    public interface SDKContext {
        String getSoFullPath();

        String getLogPath();

        Application getAppContext();
    }

    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** roomId -> streams published there, by stream id. */
    private static final Map<String, Map<String, ZegoStreamInfo>> ROOM_STREAMS = new HashMap<>();
    private static final Set<ZegoLiveRoom> LOGGED_IN = new LinkedHashSet<>();

    private static SDKContext sdkContext;
    private static String userId;
    private static String userName;
    private static int audioDeviceMode;
    private static boolean testEnv;
    private static Object videoCaptureFactory;

    private boolean initialized;
    private ZegoAvConfig avConfig;
    private boolean cameraEnabled;
    private boolean micEnabled = true;
    private boolean aecEnabled;
    private ZegoAudioRecordConfig audioRecordConfig;
    private String roomId;
    private String publishingStreamId;
    private final Map<String, Integer> playingViewModes = new LinkedHashMap<>();

    /**
     * Only the room, player and publisher callbacks are ever invoked here; the audio record, live
     * event and device event callbacks stay silent, unlike the SDK.
     */
    private IZegoAudioRecordCallback2 audioRecordCallback;
    private IZegoRoomCallback roomCallback;
    private IZegoLiveEventCallback liveEventCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoDeviceEventCallback deviceEventCallback;

    /**
     * This returns fixed text here, not the SDK's version number.
     */
    public static String version() {
        return "stand-in";
    }

    public static String version2() {
        return "stand-in";
    }

    public static void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    public static void setSDKContext(SDKContext context) {
        sdkContext = context;
    }

    public static void setUser(String id, String name) {
        userId = id;
        userName = name;
    }

    /**
     * The value is only stored here; in the SDK the test environment uses separate servers.
     */
    public static void setTestEnv(boolean isTestEnv) {
        testEnv = isTestEnv;
    }

    public static void setVideoCaptureFactory(Object factory) {
        videoCaptureFactory = factory;
    }

    /**
     * Stream ids being published, for ZegoSoundLevelMonitor.
     */
    public static synchronized List<String> getPublishingStreamIds() {
        List<String> ids = new ArrayList<>();
        for (ZegoLiveRoom room : LOGGED_IN) {
            if (room.publishingStreamId != null) {
                ids.add(room.publishingStreamId);
            }
        }
        return ids;
    }

    /**
     * Stream ids being played, for ZegoSoundLevelMonitor.
     */
    public static synchronized List<String> getPlayingStreamIds() {
        List<String> ids = new ArrayList<>();
        for (ZegoLiveRoom room : LOGGED_IN) {
            ids.addAll(room.playingViewModes.keySet());
        }
        return ids;
    }

    /** Appends a line to the SDK's log file; nothing is written before the SDK context is set. */
    private static synchronized void log(String line) {
        if (sdkContext == null) {
            return;
        }
        String path = sdkContext.getLogPath();
        Application app = sdkContext.getAppContext();
        File dir = path != null ? new File(path) : app == null ? null : app.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        dir.mkdirs();
        try (FileWriter out = new FileWriter(new File(dir, "zegoavlog1.txt"), true)) {
            out.write(System.currentTimeMillis() + " [" + userId + "] " + line + "\n");
        } catch (IOException e) {
            Log.w("ZegoLiveRoom", "log not written", e);
        }
    }

    /**
     * appId and appSign are never checked, so the call always succeeds here, while the SDK can
     * reject them.
     */
    public boolean initSDK(long appId, byte[] appSign) {
        initialized = true;
        log("initSDK appId=" + appId + " user=" + userName);
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        if (initialized) {
            log("unInitSDK");
        }
        initialized = false;
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        avConfig = config;
        return true;
    }

    /**
     * The value is only stored; no camera is opened here.
     */
    public boolean enableCamera(boolean enable) {
        cameraEnabled = enable;
        return true;
    }

    /**
     * Nothing in this stub reads the stored value, whereas the SDK stops capturing the microphone
     * when it is disabled.
     */
    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableAEC(boolean enable) {
        aecEnabled = enable;
        return true;
    }

    /**
     * The config is only stored because there is no audio here; the SDK delivers recorded audio
     * data through the record callback.
     */
    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        audioRecordConfig = config;
        return true;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLiveEventCallback(IZegoLiveEventCallback callback) {
        liveEventCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoDeviceEventCallback(IZegoDeviceEventCallback callback) {
        deviceEventCallback = callback;
    }

    /**
     * Completes with error 0 and the streams already published in the room; false before initSDK.
     */
    public boolean loginRoom(final String newRoomId, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized || newRoomId == null) {
            log("error: loginRoom " + newRoomId + (initialized ? " without a room id" : " before initSDK"));
            return false;
        }
        logoutRoom();
        log("loginRoom " + newRoomId + " role=" + role);
        final ZegoStreamInfo[] streams;
        synchronized (ZegoLiveRoom.class) {
            roomId = newRoomId;
            LOGGED_IN.add(this);
            Map<String, ZegoStreamInfo> published = ROOM_STREAMS.get(newRoomId);
            streams = published == null ? new ZegoStreamInfo[0] : published.values().toArray(new ZegoStreamInfo[0]);
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginCompletion(0, streams);
                }
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        synchronized (ZegoLiveRoom.class) {
            if (roomId != null) {
                log("logoutRoom " + roomId);
            }
            playingViewModes.clear();
            LOGGED_IN.remove(this);
            roomId = null;
        }
        return true;
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        return startPublishing(streamId, title, flag, null);
    }

    /**
     * Publishes into the room logged into; false when not in a room.
     */
    public boolean startPublishing(final String streamId, String title, int flag, String params) {
        final ZegoStreamInfo info = new ZegoStreamInfo();
        synchronized (ZegoLiveRoom.class) {
            if (roomId == null || streamId == null) {
                log("error: startPublishing " + streamId + " outside a room");
                return false;
            }
            log("startPublishing " + streamId + " in " + roomId);
            if (publishingStreamId != null) {
                removeStream(publishingStreamId);
            }
            info.userID = userId;
            info.userName = userName;
            info.streamID = streamId;
            Map<String, ZegoStreamInfo> published = ROOM_STREAMS.get(roomId);
            if (published == null) {
                published = new LinkedHashMap<>();
                ROOM_STREAMS.put(roomId, published);
            }
            published.put(streamId, info);
            publishingStreamId = streamId;
            notifyOthers(STREAM_ADDED, info);
        }
        final IZegoLivePublisherCallback callback = publisherCallback;
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The SDK fills this map with the stream's play URL lists (rtmp, flv, hls);
                    // here it is always empty.
                    callback.onPublishStateUpdate(0, streamId, new HashMap<String, Object>());
                }
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        synchronized (ZegoLiveRoom.class) {
            if (publishingStreamId != null) {
                log("stopPublishing " + publishingStreamId);
                removeStream(publishingStreamId);
                publishingStreamId = null;
            }
        }
        return true;
    }

    /**
     * Plays a stream of the room; its state is reported (0) once the stream is published there.
     */
    public boolean startPlayingStream(final String streamId, View view) {
        // The view is not used here; the SDK renders the played stream's video into it.
        boolean published;
        synchronized (ZegoLiveRoom.class) {
            if (roomId == null || streamId == null) {
                log("error: startPlayingStream " + streamId + " outside a room");
                return false;
            }
            log("startPlayingStream " + streamId + " in " + roomId);
            playingViewModes.put(streamId, 0);
            Map<String, ZegoStreamInfo> streams = ROOM_STREAMS.get(roomId);
            published = streams != null && streams.containsKey(streamId);
        }
        if (published) {
            final IZegoLivePlayerCallback callback = playerCallback;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onPlayStateUpdate(0, streamId);
                    }
                }
            });
        }
        return true;
    }

    public boolean setViewMode(int mode, String streamId) {
        synchronized (ZegoLiveRoom.class) {
            if (!playingViewModes.containsKey(streamId)) {
                return false;
            }
            playingViewModes.put(streamId, mode);
        }
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        synchronized (ZegoLiveRoom.class) {
            if (playingViewModes.remove(streamId) == null) {
                return false;
            }
            log("stopPlayingStream " + streamId);
            return true;
        }
    }

    /** Called holding the class lock. */
    private void removeStream(String streamId) {
        Map<String, ZegoStreamInfo> published = roomId == null ? null : ROOM_STREAMS.get(roomId);
        if (published == null) {
            return;
        }
        ZegoStreamInfo info = published.remove(streamId);
        if (published.isEmpty()) {
            ROOM_STREAMS.remove(roomId);
        }
        if (info != null) {
            notifyOthers(STREAM_DELETED, info);
        }
    }

    /** Called holding the class lock. */
    private void notifyOthers(final int type, ZegoStreamInfo info) {
        final ZegoStreamInfo[] list = new ZegoStreamInfo[]{info};
        final String room = roomId;
        for (ZegoLiveRoom other : LOGGED_IN) {
            if (other == this || !room.equals(other.roomId)) {
                continue;
            }
            final IZegoRoomCallback callback = other.roomCallback;
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onStreamUpdated(type, list, room);
                    }
                }
            });
        }
    }
}
