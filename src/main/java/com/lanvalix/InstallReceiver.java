/*
 * Forwards each received broadcast to the analytics library's CampaignTrackingReceiver and logs
 * any exception instead of letting it propagate.
 */
package com.lanvalix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import base.common.logger.AppLogger;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            new CampaignTrackingReceiver().onReceive(context, intent);
        } catch (Exception e) {
            AppLogger.error(e);
        }

    }
}
