package com.lanvalix.md.sso;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import app.util.ObjectUtils;

import base.common.app.AppInfoUtils;
import base.sys.utils.MeUserCache;

import com.lanvalix.model.service.MeService;

/**
 * Sign-in elsewhere (the server's single-point error), a user status that ends the session (a ban)
 * and in-app notices, broadcast inside the app to the screen that is registered, which shows them
 * through its SsoHandler.
 */
public class SinglePointReceiver extends BroadcastReceiver {
    private static final String ACTION_SINGLE_POINT = "com.game.friends.android.sso.SINGLE_POINT";
    private static final String ACTION_GAME_NOTIFY = "com.game.friends.android.sso.GAME_NOTIFY";
    private static final String ACTION_USER_STATUS = "com.game.friends.android.sso.USER_STATUS";

    private SsoHandler ssoHandler;

    public SinglePointReceiver() {
    }

    public SinglePointReceiver(SsoHandler ssoHandler) {
        this.ssoHandler = ssoHandler;
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_SINGLE_POINT);
        filter.addAction(ACTION_GAME_NOTIFY);
        filter.addAction(ACTION_USER_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // not registered
        }
    }

    /**
     * The server reported that this account signed in on another device at timestamp.
     */
    public void onSinglePoint(Context context, long timestamp) {
        Intent intent = new Intent(ACTION_SINGLE_POINT);
        intent.setPackage(context.getPackageName());
        intent.putExtra("uid", MeService.getMeUid());
        intent.putExtra("timestamp", timestamp);
        context.sendBroadcast(intent);
    }

    /**
     * A status other than normal (0) or limited (1), such as a ban, goes to the open screen's
     * onEventReceived with the account's name and top id.
     */
    public static void handleUserStatus(int userStatus) {
        Context context = AppInfoUtils.getAppContext();
        Intent intent = new Intent(ACTION_USER_STATUS);
        intent.setPackage(context.getPackageName());
        intent.putExtra("status", userStatus);
        intent.putExtra("name", MeService.getMeUserName());
        intent.putExtra("userId", MeUserCache.getUserId());
        context.sendBroadcast(intent);
    }

    public static void sendGameNotify(Context context, GameNotify gameNotify) {
        Intent intent = new Intent(ACTION_GAME_NOTIFY);
        intent.setPackage(context.getPackageName());
        intent.putExtra("notify", gameNotify);
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ObjectUtils.isNull(ssoHandler) || ObjectUtils.isNull(intent)) {
            return;
        }
        if (ACTION_SINGLE_POINT.equals(intent.getAction())) {
            // The screens' signInWithUid hands this value to showForceLogoutDialog as the sign-in time.
            ssoHandler.obtainMessage(SsoHandler.MSG_SINGLE_POINT, intent.getLongExtra("timestamp", 0L)).sendToTarget();
        } else if (ACTION_GAME_NOTIFY.equals(intent.getAction())) {
            ssoHandler.obtainMessage(SsoHandler.MSG_GAME_NOTIFY, intent.getSerializableExtra("notify")).sendToTarget();
        } else if (ACTION_USER_STATUS.equals(intent.getAction())) {
            ssoHandler.obtainMessage(SsoHandler.MSG_USER_STATUS, intent.getIntExtra("status", 0), 0, intent).sendToTarget();
        }
    }
}
