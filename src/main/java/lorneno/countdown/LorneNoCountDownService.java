/*
 * Keeps a list of subscribed conversation ids and, once a second on a java.util.Timer thread,
 * posts a DOUBLE_GAME_UPDATE_MSG event for each while a chat screen is open. subscribe() gets or
 * creates the singleton, starts the timer and adds the id; notifyPendingConv() removes one id with
 * a last update. A tick that finds the list empty calls stopTimer(), which cancels the timer,
 * clears the list and drops the singleton, so the next getInstance() builds a new one.
 */
package lorneno.countdown;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import com.game.ui.util.LorneNoEvent;
import com.game.ui.util.event.GameEventType;
import com.game.util.LorneNoLogger;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.model.service.NewMessageService;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 双人游戏 倒计时服务，定时为订阅的会话发送更新事件
 */
public class LorneNoCountDownService {
    /**
     * Created lazily by subscribe() and nulled by release(); copy-on-write lets tick() iterate on
     * the timer thread while other threads add or remove ids.
     */
    private CopyOnWriteArrayList<Long> convIds;
    private Timer timer;
    /**
     * Non-null while polling is scheduled; startTimer() treats it as the running flag.
     */
    private TimerTask timerTask;

    // 禁止外部创建对象
    private LorneNoCountDownService() {
    }

    /**
     * 匹配 并发送时间驱动
     */
    private boolean removeAndNotify(Long convId) {
        try {
            // True only when the id was subscribed; an unknown id or a thrown error gives false.
            if (ObjectUtils.isNotEmptyCollection(convIds) && convIds.contains(convId)) {
                convIds.remove(convId);
                LorneNoEvent.postEvent(NewMessageService.getInstance().getCurrentConvId(), convId, GameEventType.DOUBLE_GAME_UPDATE_MSG);
                return true;
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return false;
    }

    private static LorneNoCountDownService instance;

    // 提供全局访问的方法
    public static LorneNoCountDownService getInstance() {
        // The lock is taken only when no instance exists; the inner check stops two threads each
        // creating one.
        if (instance == null) {
            synchronized (LorneNoCountDownService.class) {
                if (instance == null) {
                    LorneNoLogger.logDebugWithTag("LorneNoCountDownService", "初始化 LorneNoCountDownService");
                    instance = new LorneNoCountDownService();
                    return instance;
                }
            }
        }

        return instance;
    }

    private Timer getTimer() {
        if (ObjectUtils.isNull(timer)) {
            timer = new Timer();
        }
        return timer;
    }

    private void startTimer() {
        if (ObjectUtils.isNotNull(timerTask)) {
            return;
        }
        // Runs tick() 500 ms after scheduling, then every 1000 ms.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                tick();
            }
        };
        // 开始轮询
        getTimer().schedule(timerTask, 500L, 1000L);
        LorneNoLogger.logDebugWithTag("LorneNoCountDownService", "双人游戏倒计时定时器已启动");
    }

    public void subscribe(Long convId) {
        synchronized (LorneNoCountDownService.class) {
            // A caller may still hold an instance that stopTimer() dropped, so the id goes to the
            // current one instead of being lost.
            if (instance != this) {
                getInstance().subscribe(convId);
                return;
            }
            startTimer();
            if (ObjectUtils.isNull(convIds)) {
                convIds = new CopyOnWriteArrayList<>();
            }
            // Duplicates are skipped, so each conversation gets one event per tick.
            if (ObjectUtils.isNotNull(convIds) && !convIds.contains(convId)) {
                convIds.add(convId);
            }
        }
    }

    public void tick() {
        if (convIds.isEmpty()) {
            synchronized (LorneNoCountDownService.class) {
                // Rechecked under the lock because subscribe() may have added an id or the
                // instance may have been replaced meanwhile.
                if (instance == this && ObjectUtils.isNotNull(convIds) && convIds.isEmpty()) {
                    LorneNoLogger.logDebugWithTag("LorneNoCountDownService", "release 订阅队列为空，去掉倒计时任务");
                    // convId 0 makes stopTimer()'s different-conversation test false, so this
                    // always releases.
                    stopTimer("syncTimeTaskProgress", 0L);
                }
            }
        } else {
            // Ticks go to the open chat only; 0 means no chat screen is open.
            if (ObjectUtils.isZeroLong(NewMessageService.getInstance().getCurrentConvId())) {
                return;
            }
            // With conversation 5 open and ids 7 and 9 subscribed, events (5,7) and (5,9) are
            // posted.
            for (Long conv : convIds) {
                LorneNoEvent.postEvent(NewMessageService.getInstance().getCurrentConvId(), conv, GameEventType.DOUBLE_GAME_UPDATE_MSG);
            }
        }
    }

    public static boolean notifyPendingConv(Long convId) {
        if (ObjectUtils.isNotNull(instance)) {
            return instance.removeAndNotify(convId);
        }
        return false;
    }

    public void release() {
        try {
            if (ObjectUtils.isNotNull(timerTask)) {
                timerTask.cancel();
                timerTask = null;
            }
            if (ObjectUtils.isNotNull(timer)) {
                timer.cancel();
                timer = null;
            }
            if (ObjectUtils.isNotNull(convIds)) {
                convIds.clear();
                convIds = null;
            }
        } catch (Throwable e) {
            LorneNoLogger.logError(e);
        }
        // Posted even if cleanup threw, so bus listeners learn this instance was released.
        EventBusHelper.post(this);
    }

    public static void stopTimer(String tag, long convId) {
        // 不同会话界面，不停止
        boolean notInCurrentConv = NewMessageService.getInstance().getCurrentConvId() != convId && NewMessageService.getInstance().getCurrentConvId() != 0 && convId != 0;
        // Open conversation 5 with convId 7 skips the stop; convId 5, convId 0 or no open
        // conversation go on to release.
        if (notInCurrentConv) {
            LorneNoLogger.logDebugWithTag("LorneNoCountDownService", "release 停止双人游戏倒计时, tag:" + tag + ",convId:" + convId + ",CurrentConvId:" + NewMessageService.getInstance().getCurrentConvId());
            return;
        }
        if (ObjectUtils.isNotNull(instance)) {
            LorneNoLogger.logDebugWithTag("LorneNoCountDownService", "release 停止双人游戏倒计时, tag:" + tag + ",convId:" + convId);
            instance.release();
        }
        instance = null;
    }
}
