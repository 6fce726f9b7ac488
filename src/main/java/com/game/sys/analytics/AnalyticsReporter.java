/*
 * Sets up Firebase and Google Analytics, tags analytics and crash reports with the logged-in user
 * and the device, and logs a few named events. initAnalytics has to run first: it initializes
 * FirebaseApp and then has RemoteConfigFetcher.applyConfigSettings install remote config settings
 * and defaults. The other methods fetch the FirebaseAnalytics instance themselves, and most SDK
 * calls sit in try blocks that log the failure through AppLogger instead of throwing.
 */
package com.game.sys.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import base.common.app.AppInfoUtils;
import base.common.device.DeviceIds;
import base.common.logger.AppLogger;
import base.sys.utils.MeUserCache;

import app.util.ObjectUtils;

import core.lib.json.JsonObjectWrapper;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanvalix.api.ShareRequests;

public class AnalyticsReporter {
    @SuppressLint("MissingPermission")
    public static  void initAnalytics(Context context){
        // FirebaseApp must be initialized before applyConfigSettings asks for the
        // FirebaseRemoteConfig instance.
        FirebaseApp.initializeApp(context);
        RemoteConfigFetcher.applyConfigSettings();

        try{
            GoogleAnalytics.getInstance(context).setDryRun(false);


        }catch (Throwable e){
            AppLogger.error(e);
        }
    }
    @SuppressLint("MissingPermission")
    public static void setUserProperties(Context context){
        FirebaseAnalytics firebaseAnalytics=FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        long uid= MeUserCache.getUserId();
        // A uid of 0 is skipped, so neither analytics nor Crashlytics is given a user id in that
        // case.
        if(uid!=0){
            firebaseAnalytics.setUserId(String.valueOf(uid));
            try{
                // Crashlytics has its own try block, so a failure there does not stop the
                // ANDROID_ID property below from being set.
                FirebaseCrashlytics.getInstance().setUserId(String.valueOf(uid));

            }catch (Throwable e){
                AppLogger.error(e);
            }
        }
        try{
            firebaseAnalytics.setUserProperty("ANDROID_ID", DeviceIds.getAndroidId());
        }catch (Throwable e){
            AppLogger.error(e);
        }
    }

    /**
     * 上报虚拟货币消耗事件到google
     */
    public static void reportVirtualCurrencySpend(JsonObjectWrapper orders){
        if(ObjectUtils.isNull(orders)){
            return;
        }try {

            // Only a JSON array is walked; any other value is ignored. Entries without
            // "needReport" or with a blank item_name are skipped. An item_name of "gift" logs
            // "spend_virtual_currency_gift" and also goes to ShareRequests. One throwing entry
            // ends the loop for all later entries.
            if (orders.isArray()) {
                int size=orders.length();
                for (int i = 0; i <size ; i++) {
                    JsonObjectWrapper object=orders.getObject(i);
                    if(object.has("needReport")){
                        String item_name=object.getString("item_name");
                        if(ObjectUtils.isNotBlank(item_name)){
                            FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("spend_virtual_currency_" + item_name, new Bundle());

                            ShareRequests.reportShareClick(item_name);
                        }
                    }
                }
            }
        }catch (Throwable e){
            AppLogger.error(e);
        }
    }
    public static void reportSessionStart(){
        try{
            // Failures here are dropped without being logged.
            FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("session_start_three_day",new Bundle());
        }catch (Throwable e){

        }
    }


}
