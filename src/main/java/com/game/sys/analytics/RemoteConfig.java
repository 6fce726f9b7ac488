/*
 * Holds fallback values for remote config keys and reads remote string values, falling back to
 * them. buildDefaults fills the shared static map, which RemoteConfigFetcher.applyConfigSettings
 * installs as the Firebase defaults. getString reads that same map whenever Firebase returns a
 * blank value or throws.
 */
package com.game.sys.analytics;

import base.common.logger.AppLogger;

import app.util.ObjectUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;

public class RemoteConfig {
    /**
     * buildDefaults returns this map itself, so Firebase receives the same entries that getString
     * falls back to.
     */
    public static HashMap<String,Object> defaults =new HashMap<String,Object>();
    /**
     * Calling this again only overwrites the same keys with the same values.
     */
    static HashMap<String,Object> buildDefaults(){

        defaults.put("app_forceupdate_version", 0);
        defaults.put("app_update_version", 0);

        defaults.put("prediction_test",false);
        defaults.put("prediction_in_app_purchase", false);
        defaults.put("prediction_purchase_small",false);
        defaults.put("prediction_purchase_small_mult",false);
        defaults.put("prediction_purchase_middle", false);
        defaults.put("prediction_purchase_large", false);
        defaults.put("prediction_purchase_super_large", false);

        return defaults;
    }
    public static String getString(String key){
        String result=null;
        try{
            FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            result=firebaseRemoteConfig.getString(key);
            AppLogger.debug("FirebaseConfigUtils getString:" + key + ",value:" + result);
        }catch(Throwable e){
            AppLogger.error(e);
        }
        // Example: "prediction_test" with no remote value yields "false", and a key missing from
        // the map yields null.
        try{if(ObjectUtils.isBlank(result)){
            Object defaultValue = defaults.get(key);
            result = defaultValue == null ? null : String.valueOf(defaultValue);
            AppLogger.debug("FirebaseConfigUtils defalut getString:" + key + ",value:" + result);
            }
        }catch(Throwable e){
            AppLogger.error(e);
        }
			return result;
    }

}
