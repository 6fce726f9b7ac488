package com.lanvalix.md.main.utils;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.common.logger.EventLog;
import com.lanvalix.md.base.event.MDMainTabEvent;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.model.service.NewMessageService;

import rx.functions.Action1;
import rx.functions.Func1;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import widget.md.view.layout.CommonToolbar;

public class MainTipsUtils {
    private static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static void postTabEvent(final MDMainTabEvent event) {
        EventLog.eventD("postMainTabEvent setTipsCount:" + event);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MDMainTabEvent.post(event);
                } catch (Exception e) {
                    AppLogger.e(e);
                }
            }
        });
    }

    public static void updateChatHeaderCount(final CommonToolbar toolbar, final String title, final long convId, final boolean setZero) {
        rx.Observable.just(0)
                .observeOn(rx.schedulers.Schedulers.io())
                .map(new Func1<Object, Integer>() {
                    @Override
                    public Integer call(Object o) {
                        return NewMessageService.getInstance().getConvHasUnread();
                    }
                })
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(final Integer count) {
                        if (ObjectUtils.allNotNull(toolbar)) {

                            final String strTitle = ObjectUtils.isNull(title) ? "" : title;
                            try {
                                EventLog.eventD("onChatHeaderCount setTipsCount:" + count);

                                setToolbarTitle(toolbar, strTitle);

                                if (setZero) {
                                    NewMessageService.getInstance().updateConvToZero(convId);
                                    ChattingEventBus.sendEvent(ChattingEventType.SET_ZERO);
                                }
                            } catch (Throwable throwable) {
                                AppLogger.e(throwable);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable th) {
                        AppLogger.e(th);
                    }
                });
    }

    public static void setToolbarTitle(CommonToolbar toolbar, String toolBarTitle) {
        if (ObjectUtils.isNotNull(toolbar)) {
            toolbar.setTitle(toolBarTitle);
        }
    }

}
