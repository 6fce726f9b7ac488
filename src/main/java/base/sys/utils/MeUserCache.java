/*
 * Keeps static in-memory copies of the logged-in user's id, top id, password and head frame id in
 * front of MeExtendPref. The getters load from the preference while a copy is unset, and the
 * setters write both the copy and the preference. Status and top-show gender are read from
 * MeExtendPref on every call instead of being served from a copy. setUserStatus sends a socket
 * event, and setUserGrade may post a MeExtendEvent.
 */
package base.sys.utils;

import com.lanvalix.login.session.SessionHelper;
import com.lanvalix.event.model.MDUpdateMeExtendType;
import com.lanvalix.event.model.MeExtendEvent;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.pref.user.RatePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.model.vo.user.UserStatus;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

/**
 * 用户信息
 *
 */
public class MeUserCache extends MeService {
    private static long userIdCache;
    private static long topId;
    private static String userPwd;
    private static String headframeFid;
    private static int topshowGenderValue;

    /**
     * An id that fails the isZeroLong check is ignored, so this method cannot clear the stored id.
     * A valid id is also passed to SessionHelper.
     */
    public static void setUserId(long userId) {
        if (ObjectUtils.isZeroLong(userId))
            return;

        userIdCache = userId;
        MeExtendPref.setUserId(userId);
        SessionHelper.saveLoginUserId(userId);
    }

    public static void setUserStatus(int status) {
        AppLogger.d("update userstatus status:"+ status);

        MeExtendPref.setStatus(status);
        // Ban statuses also adjust RatePref. The socket event is sent for every status, banned or
        // not.
        if(UserStatus.isBan(status)){
            RatePref.toAvoidBanUserRate();
        }
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.USER_STATUS_CHANGED);
    }

    public static int getTopshowGender() {
        topshowGenderValue = MeExtendPref.getTopshowSex();
        return topshowGenderValue;
    }

    public static String getUserPwd() {
        // Loaded while the copy is null. Because setUserPwd ignores null, after the first load the
        // copy only changes through a non-null setter call.
        if (ObjectUtils.isNull(userPwd))
            userPwd = MeExtendPref.getUserPwd();

        return userPwd;
    }

    public static int getUserStatus() {
        return MeExtendPref.getStatus();
    }

    public static long getUserId() {
        // While the copy is zero, for example before any id has been set, it is reloaded from the
        // preference on every call.
        if (ObjectUtils.isZeroLong(userIdCache))
            userIdCache = MeExtendPref.getUserId();

        return userIdCache;
    }

    public static void setTopshowGender(int sex) {
        topshowGenderValue = sex;
        MeExtendPref.setTopshowSex(topshowGenderValue);
    }

    /**
     * 头像装饰
     */

    public static String getHeadframeFid() {
        if (ObjectUtils.isNull(headframeFid))
            headframeFid = MeExtendPref.getHeadframeFid();
        return headframeFid;
    }

    public static long getTopId() {
        if(ObjectUtils.isZeroLong(topId))
            topId = MeExtendPref.getTopId();
        return topId;
    }


    /**
     * Unlike setUserPwd, this accepts null, and the next getHeadframeFid then reads the preference
     * again.
     */
    public static void setHeadframeFid(String fid) {
        headframeFid = fid;
        MeExtendPref.setHeadframeFid(headframeFid);
    }

    public static void setTopId(long tid) {
        if(ObjectUtils.isZeroLong(tid))
            return;
        topId = tid;
        MeExtendPref.setTopId(topId);
    }

    public static void setUserGrade(int grade) {
        MeExtendPref.setUserGrade(grade);
        UserInfo me = MeService.getThisUser();
        // The preference is written even when no user object is loaded, but the grade update event
        // is posted only when one is.
        if (me != null) {
            me.setUserGrade(grade);
            MeExtendEvent.post(MDUpdateMeExtendType.USER_ME_GRADE_UPDATE);
        }
    }

    public static void setUserPwd(String pwd) {
        if (!ObjectUtils.isNull(pwd)) {
            userPwd = pwd;
            MeExtendPref.setUserPwd(userPwd);
        }
    }
}
