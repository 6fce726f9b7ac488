/*
 * Receives Firebase messages and token refreshes. For a logged-in user, a Base64
 * "notify_destination" entry is decoded from protobuf into system notifies for MicoSocketManager.
 * A Base64 "message_destination" entry is dispatched as a passthrough packet after the socket
 * connection is woken and resumed. Messages sent to a topic also report push stats: network state,
 * the app_recreate flag and the heartbeat duration. A new token always goes to AppsFlyer's
 * uninstall tracking, and it is registered as an FCM token only when the Huawei ID check fails.
 */
package com.lanvalix.sys.fcm;

import android.content.Context;
import android.text.TextUtils;

import core.common.codec.Base64Utils;
import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.common.logger.ConsoleLogger;

import com.appsflyer.AppsFlyerLib;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lanvalix.BaseApplication;
import com.lanvalix.MimiApplication;
import com.lanvalix.data.model.TokenType;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.data.UserPref;
import com.lanvalix.model.pref.dev.DeviceInfoPref;
import com.lanvalix.model.protobuf.convert.Pb2Javabean;
import com.lanvalix.model.vo.newmsg.MsgSysNotifyEntity;
import com.lanvalix.sys.hwpush.HuaweiUtils;

import java.util.List;

import syncbox.app.state.AppStateHelper;
import syncbox.micosocket.ConnectionsManager;
import syncbox.micosocket.sdk.tools.GcmUtils;
import syncbox.micosocket.sdk.tools.NetWorkTools;

public class MsgReceptorService extends FirebaseMessagingService{

	/**
	 * True only for a non-empty sender that begins with "/topic"; only then does
	 * handleMessagePayload send the FCM_PUSH_TOPIC stats event.
	 */
	private boolean isTopicDestination(String from){
	    return !TextUtils.isEmpty(from) && from.startsWith("/topic");
    }
	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from FCM.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		String from = remoteMessage.getFrom();
		ConsoleLogger.debug("fcm", "From: " + from);

		// While no user is logged in, the whole message is dropped, including any system notifies.
		if (!UserPref.isLogined()) {
			return;
		}

		// Check if message contains a data payload.
		if (remoteMessage.getData().size() > 0) {
			ConsoleLogger.debug("fcm", "Message data payload: " + remoteMessage.getData());
		}

		// Check if message contains a notification payload.
		if (remoteMessage.getNotification() != null) {
			ConsoleLogger.debug("fcm", "Message Notification Body: " + remoteMessage.getNotification().getBody());
		}


	    boolean isTopicDest = isTopicDestination(from);
		// The notify payload and the message payload are independent, so a message may carry
		// either one, both or neither.
		String sysNotifyDestination = remoteMessage.getData().get("notify_destination");
		if(ObjectUtils.isNotBlank(sysNotifyDestination)){
			byte[] payload = Base64Utils.decode(sysNotifyDestination);
			List<MsgSysNotifyEntity> hintsNotifies = Pb2Javabean.toMsgSysNotifys(payload);
			MicoSocketManager.getInstance().updateSysNotifies(hintsNotifies);
		}

		String messageDestination = remoteMessage.getData().get("message_destination");
		// A missing or empty message_destination ends handling after any notify update has been
		// applied.
		if(TextUtils.isEmpty(messageDestination)){
			return;
		}

		byte[] pl = Base64Utils.decode(messageDestination);
		if (!UserPref.isLogined()) {
			return;
		}


		handleMessagePayload(isTopicDest,pl);
	}

	@Override
	public void onNewToken(String s) {
		super.onNewToken(s);
		AppsFlyerLib.getInstance().updateServerUninstallToken(MimiApplication.getAppContext(), s);
		if(!HuaweiUtils.isHuaweiIdInstalled()){
			// When the Huawei check passes, HuaweiPushRevicer.onToken registers a HUA_WEI token
			// through the same setDeviceToken call instead.
			ConnectionsManager.getInstance().setDeviceToken(s, TokenType.FCM);
			DeviceInfoPref.saveFcmPushToken(s);
		}
	}

	private void handleMessagePayload(boolean isTopic,byte[] payload){
		Context context = AppInfoUtils.getAppContext();
		if(context==null){
			return;
		}
		// The connection is woken and resumed before the connection state is sampled for the
		// heartbeat value and before the payload is dispatched.
		AppStateHelper.refreshState(context);
		ConnectionsManager.getInstance().wakeUp();
		ConnectionsManager.getInstance().resumeNetwork(true);
		boolean isRecreate = isAppRunning();
		long heartDuration =0;
		// heartDuration stays 0 when the connection is down or when the manager reports no
		// positive duration.
		if(ConnectionsManager.getInstance().isConnected()){
			heartDuration = ConnectionsManager.getInstance().getHeartDurtion();
			if(heartDuration>0){
				heartDuration = GcmUtils.regularSpentTime(heartDuration);
			}
		}

		if(isTopic){
			PushStatsReporter.reportPushStats(NetWorkTools.isNetWorkConnect(context),isRecreate,heartDuration);
		}

		// 透传消息
		MicoSocketManager.getInstance().passthroughPacketDispatcher(payload, false);
	}

	/**
	 * Returns hasNoneActivityResumed() of the application instance, or true when there is no
	 * instance; the result is reported as app_recreate.
	 */
	public boolean isAppRunning(){
		BaseApplication mimiApplication = MimiApplication.getInstance();
		if(mimiApplication != null){
			return mimiApplication.hasNoneActivityResumed();
		}
		return true;
	}
}
