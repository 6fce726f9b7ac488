/*
 * Drives one ZegoLiveRoom instance for audio-only rooms. initZegoRoom sets the SDK user from the
 * signed-in profile, initialises the SDK, turns the camera off and the microphone and echo
 * cancellation on, and then registers callbacks. SDK callbacks become socket-manager events for
 * streams added or removed, disconnects, publish and play failures, microphone errors and sound
 * levels. Recorded audio goes to an AudioListener. Public methods log in, publish, play and stop,
 * and most of them return early when no SDK instance exists. A failed login by stream id starts a
 * retry loop, which a successful login or releaseSdk cancels.
 */
package com.game.ui.gameroom.service;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.TextureView;

import com.game.util.log.GameLog;
import com.lanvalix.data.model.GameType;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.event.model.LinkVoiceEvent;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoDeviceEventCallback;
import com.zego.zegoliveroom.callback.IZegoLiveEventCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import app.zego.log.ZegoStreamEvent;
import app.util.ObjectUtils;

public class ZegoRoomService {

    private static final String TAG = "g";
    /**
     * Replaced on every initZegoRoom and uninitialised by releaseSdk.
     */
    private ZegoLiveRoom zegoRoom;
    private ZegoAvConfig avConfig;
    /**
     * The last id passed to startPublish. resumePublishing republishes it, stopPushing clears it,
     * and stopPublishing leaves it in place.
     */
    private String currentStreamId;
    /**
     * The SDK context callback casts this context's application context to Application.
     */
    private Context context;
    /**
     * Non-null while a rejoin is scheduled. A successful login or releaseSdk clears it.
     */
    private rx.Subscriber<Long> rejoinSubscriber;
    /**
     * Read each time a buffer arrives, so setting it after construction still takes effect.
     * releaseSdk clears it.
     */
    private AudioListener listener;
    /**
     * Selects the sound-level reporting cycle in setupSoundLevel.
     */
    private GameType gameType;

    public ZegoRoomService(Context context, GameType gameType) {
        this.context = context;
        this.gameType = gameType;
        this.initZegoRoom();
    }

    // Zego app id and app sign: placeholders, fill in the values issued for the app.
    private static final long ZEGO_APP_ID = 0L;
    private static final byte[] appSign = new byte[32];

    private void initZegoRoom() {
        GameLog.debug("ZegoRoomService initZegoRoom zegoLiveRoom:" + zegoRoom);
        // An existing instance is released first, so a second call restarts the SDK from scratch.
        if (ObjectUtils.isNotNull(zegoRoom)) {
            releaseSdk();
        }

        ZegoLiveRoom.setAudioDeviceMode(2);

        // Gives the SDK the application. Both path methods return null.
        ZegoLiveRoom.setSDKContext(new ZegoLiveRoom.SDKContext() {

            @Override
            public String getSoFullPath() {
                return null;
            }

            @Override
            public String getLogPath() {
                return null;
            }

            @Override
            public Application getAppContext() {
                return (Application) context.getApplicationContext();
            }
        });

        UserProfileVO user = MeService.getThisUser();
        // The SDK user is set only when a profile exists. A blank display name is replaced by a
        // fixed fallback so the user still has a name.
        if (ObjectUtils.isNotNull(user)) {
            String siToAdd = user.getDisplayName();
            GameLog.d(TAG, "zego sdk setUser, uid:" + user.getUid() + ",name:" + siToAdd);
            if (ObjectUtils.isBlank(siToAdd)) {
                siToAdd = "TopTop";
            }
            ZegoLiveRoom.setUser(String.valueOf(user.getUid()), siToAdd);
        }

        GameLog.d(TAG, "zego sdk version：" + ZegoVersion.getZegoVersion());
        GameLog.d(TAG, "zego sdk version2：" + ZegoVersion.getZegoVersion2());

        zegoRoom = new ZegoLiveRoom();
        // Any leftover SDK state is torn down before init. A throw here is logged and swallowed,
        // so initialisation continues.
        try {
            GameLog.debug("ZegoRoomService unInitSDK when init");
            zegoRoom.unInitSDK();
        } catch (Throwable e) {
            GameLog.error("ZegoRoomService init unInitSDK", e);
        }
        boolean isInitSdk = this.zegoRoom.initSDK(ZEGO_APP_ID, appSign);
        // A failed init is only logged; the config and callbacks below are still applied.
        if (!isInitSdk) {
            GameLog.d(TAG, "即构SDK初始化失败");
        }
        this.avConfig = new ZegoAvConfig(0);
        this.zegoRoom.setAVConfig(this.avConfig);
        // Audio only: the camera is off, and the microphone and echo cancellation are on.
        this.zegoRoom.enableCamera(false);
        this.zegoRoom.enableMic(true);
        this.zegoRoom.enableAEC(true);
        this.setRoomCallback();
        this.setPublisherCallback();
        this.setPlayerCallback();
        this.setDeviceCallback();
        this.setLiveEventCallback();
        this.setupAudioRecord();
        this.setupSoundLevel();
    }

    /**
     * Enables recording of selected audio at 44100 Hz with mask 4 and hands each buffer to the
     * listener.
     */
    private void setupAudioRecord() {
        ZegoAudioRecordConfig config = new ZegoAudioRecordConfig();
        config.sampleRate = 44100;
        config.mask = 4;
        this.zegoRoom.enableSelectedAudioRecord(config);
        this.zegoRoom.setZegoAudioRecordCallback(new IZegoAudioRecordCallback2() {
            @Override
            public void onAudioRecordCallback(byte[] buffer, int size, int sampleRate,
                                              int channelCount, int bitDepth) {
                // Only the buffer reaches the listener; size, sample rate, channel count and bit
                // depth are dropped. Nothing is sent while the listener is null.
                if (ObjectUtils.isNotNull(listener)) {
                    listener.onAudioData(buffer);
                }
            }
        });
    }

    public void setAudioListener(AudioListener listener) {
        this.listener = listener;
    }


    private void setRoomCallback() {
        zegoRoom.setZegoRoomCallback(new IZegoRoomCallback() {

            @Override
            public void onKickOut(int reason, String roomId) {
                GameLog.d(TAG, String.format(Locale.ENGLISH, "有用户被踢下线：resaon=%s,roomID=%s", reason, roomId));
            }

            @Override
            public void onDisconnect(int stateCode, String roomId) {
                GameLog.d(TAG, String.format(Locale.ENGLISH, "断线了：errorCode=%s,roomID=%s", stateCode, roomId));
                // A disconnect is forwarded as ZEGO_ROOM_DISCONNECTED with its room id, while
                // kick-outs are only logged.
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ZEGO_ROOM_DISCONNECTED, roomId);
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streamList, String roomId) {
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streamList, String roomId) {
                logStreamUpdate(type, streamList, roomId);
                // Null or empty lists are dropped. Type 2001 sends LIVE_ZEGO_STREAM_ADD and 2002
                // sends LIVE_ZEGO_STREAM_DELETE, each carrying the room id and the whole list; any
                // other type sends nothing.
                if (null != streamList && streamList.length > 0) {
                    ZegoStreamUpdateEvent event = new ZegoStreamUpdateEvent(roomId, streamList);
                    switch (type) {
                        case 2001:
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_ZEGO_STREAM_ADD, event);
                            break;
                        case 2002:
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_ZEGO_STREAM_DELETE, event);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onRecvCustomCommand(String fromUserId, String fromUserName, String command, String roomId) {
            }

            @Override
            public void onTempBroken(int stateCode, String roomId) {
            }

            @Override
            public void onReconnect(int stateCode, String roomId) {
            }

        });
    }

    private void setLiveEventCallback() {
        zegoRoom.setZegoLiveEventCallback(new IZegoLiveEventCallback() {

            @Override
            public void onLiveEvent(int code, HashMap<String, String> infos) {
                GameLog.d(TAG, String.format("SDK事件通知：%s", code));
                // Events 1 and 5 are forwarded with the affected stream id.
                if (code == 1 || code == 5) {
                    // HashMap.get returns null when the info has no StreamID key, and that null is
                    // forwarded as is.
                    String streamId = infos.get("StreamID");
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ZEGO_LIVE_EVENT, streamId);
                }
            }
        });
    }

    private void setPlayerCallback() {
        zegoRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {

            @Override
            public void onPlayStateUpdate(int stateCode, String streamId) {
                GameLog.d(TAG, String.format("拉流状态发生变更：code=%s, streamID=%s", stateCode, streamId));
                // Every play state change goes through notifyRoomState, which ignores blank stream
                // ids.
                notifyRoomState(stateCode, streamId);
            }

            @Override
            public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality quality) {
                onPlayQuality(streamId, quality);
            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomId) {
            }

            @Override
            public void onVideoSizeChangedTo(String streamId, int width, int height) {
                GameLog.d(TAG, String.format("拉流视频大小变更通知：streamID=%s,w&h=%s:%s", streamId, width, height));
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            }
        });
    }

    private void setPublisherCallback() {
        zegoRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {

            @Override
            public void onPublishStateUpdate(int stateCode, String streamId, HashMap<String, Object> streamInfo) {
                GameLog.d(TAG,
                        String.format("推流状态变更：code=%s，streamID=%s", stateCode, streamId));
                // Any non-zero state counts as a failure and is sent without the stream id; state
                // 0 sends nothing.
                if (stateCode != 0) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ZEGO_PUBLISH_FAILED);
                }
            }

            @Override
            public AuxData onAuxCallback(int dataLen) {
                // Returns null for every request.
                return null;
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {

            }

            @Override
            public void onCaptureVideoFirstFrame() {

            }

            @Override
            public void onCaptureAudioFirstFrame() {

            }

            @Override
            public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality quality) {
                onPublishQuality(streamId, quality);
            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
            }

            @Override
            public void onMixStreamConfigUpdate(int errorCode, String mixStreamID, HashMap<String, Object> infos) {
            }

        });
    }

    private void setupSoundLevel() {
        // Voice game types get a cycle of 200 and all other types 1000, so voice games receive
        // five times as many level updates.
        if (GameType.isGameVoiceType(gameType)) {
            ZegoSoundLevelMonitor.getInstance().setCycle(200);
        } else {
            ZegoSoundLevelMonitor.getInstance().setCycle(1000);

        }
        ZegoSoundLevelMonitor.getInstance().setCallback(new IZegoSoundLevelCallback() {

            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] soundLevelInfos) {
                if (ObjectUtils.isEmptyArray(soundLevelInfos)) {
                    return;
                }
                // Sends one LINK_VOICE_EVENT per remote entry with the uid left unset, so two
                // entries give two events.
                for (ZegoSoundLevelInfo item : soundLevelInfos) {
                    LinkVoiceEvent event = new LinkVoiceEvent(item.soundLevel, item.streamID);
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LINK_VOICE_EVENT, event);
                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {
                if (ObjectUtils.isNull(soundLevelInfo)) {
                    return;
                }
                LinkVoiceEvent event = new LinkVoiceEvent(soundLevelInfo.soundLevel, soundLevelInfo.streamID);
                // The local capture level is tagged with the signed-in uid, which sets it apart
                // from remote entries.
                event.uid = MeService.getMeUid();
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LINK_VOICE_EVENT, event);
            }
        });
        // The monitor is a shared singleton. releaseSdk stops it and clears this callback.
        ZegoSoundLevelMonitor.getInstance().start();
    }

    private void setDeviceCallback() {
        this.zegoRoom.setZegoDeviceEventCallback(new IZegoDeviceEventCallback() {
            @Override
            public void onDeviceError(String deviceName, int errorCode) {
                GameLog.d(TAG, "onDeviceError：name:" + deviceName + ", code:" + errorCode);
                if (ObjectUtils.isBlank(deviceName)) {
                    return;
                }
                // The match is exact and case-sensitive: only "microphone" raises
                // PUSH_MIC_RECORD_FAIL. Other devices and blank names are only logged.
                if (deviceName.equals("microphone")) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PUSH_MIC_RECORD_FAIL);
                }
            }
        });
    }

    private void onPublishQuality(String streamId, ZegoPublishStreamQuality quality) {
    }

    private void onPlayQuality(String streamId, ZegoPlayStreamQuality quality) {
    }

    public void resumePublishing() {
        // Republishes the remembered stream with no extra target. Does nothing before any publish
        // or after stopPushing.
        if (ObjectUtils.isNotBlank(this.currentStreamId)) {
            this.startPublish(this.currentStreamId, null);
        }
    }

    public void stopPushing() {
        if (this.zegoRoom == null) return;
        GameLog.debug("stopPush");
        this.zegoRoom.stopPublishing();
        // Unlike stopPublishing, this forgets the stream id, so a later resumePublishing does
        // nothing.
        this.currentStreamId = null;
    }

    public void stopPublishing() {
        // Keeps currentStreamId so that resumePublishing can restart the same stream.
        this.zegoRoom.stopPublishing();
    }

    public void releaseSdk() {
        // Called by initZegoRoom before a restart, and by GameRoomManager2 when its service is
        // replaced or released.
        ZegoLiveRoom.setTestEnv(false);
        ZegoLiveRoom.setVideoCaptureFactory(null);
        avConfig = null;
        this.listener = null;
        ZegoSoundLevelMonitor.getInstance().stop();
        ZegoSoundLevelMonitor.getInstance().setCallback(null);
        // Cancelling here stops later retry ticks from calling joinRoom after shutdown.
        if (ObjectUtils.isNotNull(rejoinSubscriber) && !rejoinSubscriber.isUnsubscribed()) {
            rejoinSubscriber.unsubscribe();
        }
        rejoinSubscriber = null;
        if (ObjectUtils.isNotNull(zegoRoom)) {
            GameLog.debug("ZegoRoomService unInitSDK");
            this.zegoRoom.unInitSDK();
        }
    }

    // Retries joining the room after 3 seconds.
    private void scheduleRejoin(String streamId) {
        // Only one loop runs at a time: while a subscriber exists, further failures add nothing.
        // interval fires every 3 seconds until unsubscribed, so joinRoom(streamId, false) repeats
        // at 3, 6, 9 s and so on until a login succeeds or releaseSdk cancels it.
        if (ObjectUtils.isNull(this.rejoinSubscriber)) {
            this.rejoinSubscriber = new rx.Subscriber<Long>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Long aLong) {
                    joinRoom(streamId, false);
                }
            };
            // Each tick is delivered on the Android main thread.
            rx.Observable.interval(3L, TimeUnit.SECONDS).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(this.rejoinSubscriber);
        }
    }

    private void logStreamUpdate(int type, ZegoStreamInfo[] streamList, String roomId) {
        // Logs nothing for an empty list or a blank room id. Type 2001 gets the added prefix and
        // any other type the removed one, and each stream is appended as "streamID=...,
        // userId=...;".
        if (null != streamList && streamList.length > 0) {
            if (ObjectUtils.isBlank(roomId)) {
                return;
            }
            String prefix = 2001 == type ? "流数据增加" : "流数据删除";
            StringBuilder builder = new StringBuilder(prefix);
            for (ZegoStreamInfo item : streamList) {
                builder.append(String.format("streamID=%s, userId=%s", item.streamID, item.userID));
                builder.append(";");
            }
            GameLog.d(TAG, builder.toString());
        }
    }

    private void notifyRoomState(int stateCode, String streamId) {
        if (ObjectUtils.isBlank(streamId)) {
            return;
        }
        // Each non-blank stream id posts a ZegoStreamEvent with its state. State 7 also sends
        // ZEGO_PLAY_STATE_ERROR, and other states send nothing more.
        new ZegoStreamEvent(stateCode, streamId).post();
        switch (stateCode) {
            case 0:
                break;
            case 7:
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ZEGO_PLAY_STATE_ERROR, streamId);
                break;
            default:
                break;

        }
    }

    public void logoutRoom() {
        ZegoLiveRoom zegoRoom = this.zegoRoom;
        if (zegoRoom == null) return;
        zegoRoom.logoutRoom();
        // After logout, this service instance is posted on the event bus for any subscriber to it.
        EventBusHelper.post(this);
    }

    public void startPublish(String streamId, String publishTarget) {
        if (this.zegoRoom == null) return;
        // A blank id is rejected before currentStreamId changes, so the previously remembered
        // stream is kept.
        if (ObjectUtils.isBlank(streamId)) {
            GameLog.debug("Zego startPush:streamId is null");
            return;
        }
        String message = "Zego startPush:streamId=" + streamId + ",extra=" + publishTarget;
        GameLog.debug(message);

        this.currentStreamId = streamId;
        // With an empty target, the three-argument overload is used; otherwise the target goes in
        // as the extra argument. The boolean result is only logged.
        boolean res = TextUtils.isEmpty(publishTarget) ?
                this.zegoRoom.startPublishing(this.currentStreamId, "", 0) :
                this.zegoRoom.startPublishing(this.currentStreamId, "", 0, publishTarget);
        GameLog.debug("Zego startPush startPostStreamVoice:" + streamId + ",isStartPush:" + res);
    }

    public void joinRoom(String streamId, boolean isRoomId) {
        ZegoLiveRoom zegoRoom = this.zegoRoom;
        if (zegoRoom == null) return;
        // On success, any rejoin loop is cancelled, ZEGO_LOGIN_SUCCESS is sent only for room-id
        // joins, and the initial stream list is forwarded. On failure, only stream-id joins retry:
        // joinRoom("s1", false) failing starts the loop, while joinRoom("r1", true) failing is
        // only logged.
        zegoRoom.loginRoom(streamId, 2, new IZegoLoginCompletionCallback() {

            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] zegoStreamInfos) {
                GameLog.d(TAG, String.format("登录直播间结果：%s", errorCode)
                        + ",roomId:" + streamId + ", zegoStreamInfos isHas:" + !ObjectUtils.isEmptyArray(zegoStreamInfos));
                if (0 == errorCode) {
                    if (ObjectUtils.isNotNull(rejoinSubscriber) && !rejoinSubscriber.isUnsubscribed()) {
                        rejoinSubscriber.unsubscribe();
                    }
                    rejoinSubscriber = null;
                    if (isRoomId) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.ZEGO_LOGIN_SUCCESS);
                    }
                    notifyStreamList(streamId, zegoStreamInfos);
                } else {
                    if (!isRoomId) {
                        scheduleRejoin(streamId);
                    }
                }
            }
        });
    }


    private void notifyStreamList(String roomId, ZegoStreamInfo[] zegoStreamInfos) {
        // Sends LIVE_ZEGO_PLAY_STREAM_INFOS only when the login returned at least one stream,
        // reporting the id used to log in as the room id.
        if (null != zegoStreamInfos && zegoStreamInfos.length > 0) {
            ZegoStreamUpdateEvent event = new ZegoStreamUpdateEvent(roomId, zegoStreamInfos);
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.LIVE_ZEGO_PLAY_STREAM_INFOS, event);
        }
    }

    public void startPlay(String streamId, TextureView playView, boolean isLinkStream) {
        // Does nothing without an SDK instance or with an empty id. Otherwise it binds the stream
        // to the view and sets view mode 1 for that stream.
        if (this.zegoRoom == null || TextUtils.isEmpty(streamId))
            return;
        String msg = "startPlay, streamId:" + streamId;
        GameLog.debug(msg);
        this.zegoRoom.startPlayingStream(streamId, playView);
        this.zegoRoom.setViewMode(1, streamId);
    }

    public void stopPlay(String streamId) {
        // Same guards as startPlay. GameRoomManager2.stopAllPlaying calls this once for each
        // tracked stream.
        if (ObjectUtils.isNull(this.zegoRoom) || TextUtils.isEmpty(streamId)) {
            return;
        }
        this.zegoRoom.stopPlayingStream(streamId);
    }

}
