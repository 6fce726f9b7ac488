/*
 * Throttles user profile requests per uid. Each request runs on the RxJava io scheduler and is
 * dropped while the uid's tag is in pendingTags. Otherwise it goes to
 * AccountServiceLocator.requestUserInfo with a fetch or an update tag. fetchUserProfile opens a 10
 * second window and updateUserProfile a 200 second one.
 */
package base.sys.utils;

import base.common.logger.AppLogger;

import app.account.bridge.AccountServiceLocator;
import app.util.ObjectUtils;

import com.lanvalix.common.logger.EventLog;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class UserProfileFetcher {

    /**
     * Tags that are still inside their throttle window. The set is synchronized because adds
     * happen on io threads and removals on the timer's threads.
     */
    protected static Set<String> pendingTags = Collections.synchronizedSet(new HashSet<String>());

    public static void fetchUserProfile(long uid) {
        requestProfile(uid, true);
    }

    public static void updateUserProfile(long uid) {
        requestProfile(uid, false);
    }

    private static void requestProfile(final long uid, final boolean needCheck) {
        rx.Observable.just(Integer.valueOf(0)).observeOn(rx.schedulers.Schedulers.io()).subscribe(new rx.functions.Action1<Object>() {
            @Override
            public void call(Object o) {
                if (ObjectUtils.isZeroLong(uid)) {
                    AppLogger.d("userInfoGet uid is 0");
                    return;
                }

                // Both paths use the same key, uid-TAG_PROFILE. A fetch and an update for the same
                // uid therefore throttle each other, and the window length comes from whichever
                // call added the key first.
                if (needCheck) {
                    if (isFreqLimited(buildTagKey(uid,"TAG_PROFILE"), 10L)) {
                        return;
                    }
                    AccountServiceLocator.requestUserInfo("TAG_PROFILE_GET", uid);
                } else {
                    if (isFreqLimited(buildTagKey(uid,"TAG_PROFILE"), 200L)) {
                        return;
                    }
                    AccountServiceLocator.requestUserInfo("TAG_PROFILE_UPDATE", uid);
                }
            }
        });
    }

    protected static String buildTagKey(long uid, String tag){
        return uid+"-"+tag;
    }

    /*
        * 设置访问时间 n内只能访问一次
        *
        * @param tag  判断是否可以发送标签
        * @param time 设定的时间 单位秒
        */
    protected static boolean isFreqLimited(final String tag, final long time) {
        // add returns false for a tag that is already present, which makes ret true and tells the
        // caller to skip. A new tag is added, a timer removes it after time seconds, and false is
        // returned. Example: two calls with "42-TAG_PROFILE" and 10 made within ten seconds return
        // false and then true.
        boolean ret;
        if (ret = !pendingTags.add(tag)) {
            return ret;
        }

        EventLog.eventD("setFreqTimer add:" + tag);
        rx.Observable.timer(time, TimeUnit.SECONDS).subscribe(new rx.functions.Action1<Long>() {
            @Override
            public void call(Long tick) {
                EventLog.eventD("freqsET remove:" + tag);
                pendingTags.remove(tag);
            }
        });

        return ret;
    }
}
