/*
 * Configures Firebase remote config and fetches it, then logs one analytics event for each
 * prediction flag that reads true. applyConfigSettings, called from
 * AnalyticsReporter.initAnalytics, sets developer mode from the debug flag and installs the
 * defaults from RemoteConfig. fetchConfig reads that developer mode flag to choose the cache age.
 * Fetched values are only seen by the getBoolean checks after activateFetched runs in the
 * completion callback.
 */
package com.game.sys.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

public class RemoteConfigFetcher {
    /**
     * 获取Config数据
     */
        public static void fetchConfig(){
        final FirebaseRemoteConfig remoteConfig=FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings=remoteConfig.getInfo().getConfigSettings();
        // The value is doubled when passed to fetch, so it allows a 7200-second cache normally and
        // 0 in developer mode, where every call goes to the server.
        long cacheExpiration=3600;
        if(configSettings.isDeveloperModeEnabled()){
            cacheExpiration=0;
        }
         remoteConfig.fetch(cacheExpiration*2)
            .addOnCompleteListener(new OnCompleteListener<Void>() {
                @SuppressLint("MissingPermission")
                 @Override
                 public void onComplete(Task<Void> task) {
                     // On success the fetched values are activated so the checks below read them;
                     // on failure the checks read whatever values were already active, or the
                     // defaults.
                     if (task.isSuccessful()) {
                         AppLogger.debug("FirebaseConfigUtils get success");
                         FirebaseRemoteConfig.getInstance().activateFetched();
                     } else {
                         AppLogger.debug("FirebaseConfigUtils get failed");
                         task.getException().printStackTrace();
                     }

                     // The flag checks run after both success and failure. With the defaults all
                     // false, nothing is logged until a true value is active. Each event has its
                     // own try block, so one failure does not skip the rest.
                     if(remoteConfig.getBoolean("prediction_test")){
                             try{
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_result",new Bundle());

                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                     if(remoteConfig.getBoolean("prediction_in_app_purchase")){
                             try{
                                 // The event name here is not the same as the config key.
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_in_app_purchase_r",new Bundle());
                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                     if(remoteConfig.getBoolean("prediction_purchase_small")){
                             try{
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_purchase_small",new Bundle());
                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                     if(remoteConfig.getBoolean("prediction_purchase_small_mult")){
                             try{
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_purchase_small_mult",new Bundle());
                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                     if(remoteConfig.getBoolean("prediction_purchase_middle")){
                             try{
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_purchase_middle",new Bundle());
                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                     if(remoteConfig.getBoolean("prediction_purchase_large")){
                             try{
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_purchase_large",new Bundle());
                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                     if(remoteConfig.getBoolean("prediction_purchase_super_large")){
                             try{
                                 FirebaseAnalytics.getInstance(AppInfoUtils.getAppContext()).logEvent("prediction_purchase_super_large",new Bundle());
                             }catch (Throwable e){
                                 AppLogger.error(e);
                             }
                     }

                    }
             });
    }
    /**
     * This must run after FirebaseApp.initializeApp; developer mode is on only for debug builds.
     */
    static void applyConfigSettings(){
        FirebaseRemoteConfig remoteConfig= FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder builder=new FirebaseRemoteConfigSettings.Builder();
        builder.setDeveloperModeEnabled(AppInfoUtils.INSTANCE.isDebug());
        remoteConfig.setConfigSettings(builder.build());
        // With these defaults every prediction key reads false before any fetch has been
        // activated.
        remoteConfig.setDefaults(RemoteConfig.buildDefaults());

    }
    }
