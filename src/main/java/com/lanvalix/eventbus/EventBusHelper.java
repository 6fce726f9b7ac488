package com.lanvalix.eventbus;

import android.os.Looper;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import d.g.a.b_2;

import base.common.logger.AppLogger;

/**
 * All three calls do nothing until initBus has run. Calls made off the main thread are deferred
 * rather than run in place.
 */
public class EventBusHelper {

    private static b_2 bus;

    /**
     * Replaces any earlier instance. Deferred calls read the field when they run, so they reach
     * the newest one.
     */
    public static b_2 initBus() {
        bus = new b_2();
        return bus;
    }

    public static void post(final Object event) {
        if(!ObjectUtils.isNull(bus)){
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                try {
                    bus.c(event);
                } catch (Throwable e) {
                    // Failures while posting are logged only when isDebug() is true, while
                    // register and unregister always log them.
                    if (AppInfoUtils.INSTANCE.isDebug()) {
                        AppLogger.e(e);
                    }
                }
            } else {
                // 切换到主线程后再投递
                i.a_2.a(Integer.valueOf(0)).a(i.g.b.a_2.a())
                        .a(new i.h.b_2<Object>() {
                            @Override
                            public void call(Object o) {
                                // A null event is dropped on this deferred path but is passed
                                // straight through on the main-thread path.
                                if (ObjectUtils.allNotNull(new Object[]{bus, event})) {
                                    try {
                                        bus.c(event);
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
                    bus.a(event);
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            } else {
                i.a_2.a(Integer.valueOf(0)).a(i.g.b.a_2.a())
                        .a(new i.h.b_2<Object>() {
                            @Override
                            public void call(Object o) {
                                if (ObjectUtils.allNotNull(new Object[]{bus, event})) {
                                    try {
                                        bus.a(event);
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
                    bus.b(event);
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
            } else {
                i.a_2.a(Integer.valueOf(0)).a(i.g.b.a_2.a())
                        .a(new i.h.b_2<Object>() {
                            @Override
                            public void call(Object o) {
                                if (ObjectUtils.allNotNull(new Object[]{bus, event})) {
                                    try {
                                        bus.b(event);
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
