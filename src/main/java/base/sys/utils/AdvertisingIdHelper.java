/*
 * Returns the Google advertising id without blocking the caller. A value already held in memory is
 * returned at once. Otherwise one background lookup is started, and the value saved earlier in
 * DeviceInfoPref is returned in the meantime. The lookup runs on the RxJava io scheduler and its
 * result is handled on the main thread, where a non-blank id is cached and saved.
 */
package base.sys.utils;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.lanvalix.model.pref.dev.DeviceInfoPref;

import java.util.concurrent.Callable;

public class AdvertisingIdHelper {
    /**
     * Set before a lookup starts and cleared in both the success and the error callback, so calls
     * made during a lookup do not start another one.
     */
    private static volatile boolean gaidFetching = false;
    private static String gaid;

    public static String getGaid() {
        if (ObjectUtils.isNotBlank(gaid)) {
            return gaid;
        }
        if (!gaidFetching) {
            gaidFetching = true;
            rx.Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() {
                    // Any failure inside the lookup is caught here and gives null, so the success
                    // callback runs with a blank value and nothing is stored.
                    String gaidString = null;
                    try {
                        AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(AppInfoUtils.getAppContext());
                        if (ObjectUtils.isNotNull(info)) {
                            gaidString = info.getId();
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return gaidString;
                }
            }).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<String>() {
                @Override
                public void call(String gaidStr) {
                    gaidFetching = false;
                    if (ObjectUtils.isNotBlank(gaidStr)) {
                        gaid = gaidStr;
                        DeviceInfoPref.saveGaid(gaid);
                    }
                }
            }, new rx.functions.Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    gaidFetching = false;
                    throwable.printStackTrace();
                }
            });
        }

        // On the first call this is whatever an earlier run saved, and it may be empty; the new id
        // is only seen by calls made after the callback has run.
        return DeviceInfoPref.getGaid();
    }
}
