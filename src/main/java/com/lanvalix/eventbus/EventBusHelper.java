/*
 * Wraps one static Otto Bus so that posting, registering and unregistering always happen on the
 * Android main thread. initBus creates the bus and must run before the other methods, which do
 * nothing while the field is null. Calls made on the main thread run at once. Calls from other
 * threads are handed to the main looper through an RxJava observable and run later, so the caller
 * returns before the action takes effect. Errors from the bus are caught and logged rather than
 * thrown.
 */
package com.lanvalix.eventbus;

import android.os.Looper;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.squareup.otto.Bus;

import base.common.logger.AppLogger;

public class EventBusHelper {

    /**
     * Every method reads this field, and each main-thread callback reads it again when it runs, so
     * a later initBus call sends queued actions to the new bus.
     */
    private static Bus bus;

    /**
     * Replaces any existing bus; objects registered on the old bus are not registered on the new
     * one.
     */
    public static Bus initBus() {
        bus = new Bus();
        return bus;
    }

    public static void post(final Object event) {
        if(!ObjectUtils.isNull(bus)){
            // Otto's default Bus enforces the main thread, which is why this check chooses between
            // a direct call and a hop to the main looper.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    bus.post(event);
                } catch (Throwable e) {
                    // Post failures are logged only in debug builds, while register and unregister
                    // failures below are always logged.
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        AppLogger.e(e);
                    }
                }
            } else {
                // 切换到主线程后再投递
                rx.Observable.just(Integer.valueOf(0)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                // The emitted 0 only triggers the callback. The null checks are
                                // repeated because the callback runs later, on the main thread.
                                if (ObjectUtils.allNotNull(new Object[]{bus, event})) {
                                    try {
                                        bus.post(event);
                                    } catch (Throwable e) {
                                        if (AppInfoUtils.INSTANCE.isDebug()) {
                                            AppLogger.e(e);
                                        }
                                    }
                                }
                            }
                        });
            }
        }
    }

    public static void register(final Object event) {
        if(!ObjectUtils.isNull(bus)){
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    bus.register(event);
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            } else {
                rx.Observable.just(Integer.valueOf(0)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                if (ObjectUtils.allNotNull(new Object[]{bus, event})) {
                                    try {
                                        bus.register(event);
                                    } catch (Throwable e) {
                                        AppLogger.e(e);
                                    }
                                }
                            }
                        });
            }
        }
    }

    public static void unregister(final Object event) {
        if(!ObjectUtils.isNull(bus)){
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    // Otto throws when asked to unregister an object that is not registered; that
                    // exception is caught and logged here.
                    bus.unregister(event);
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            } else {
                rx.Observable.just(Integer.valueOf(0)).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new rx.functions.Action1<Object>() {
                            @Override
                            public void call(Object o) {
                                if (ObjectUtils.allNotNull(new Object[]{bus, event})) {
                                    try {
                                        bus.unregister(event);
                                    } catch (Throwable e) {
                                        AppLogger.e(e);
                                    }
                                }
                            }
                        });
            }
        }

    }
}
