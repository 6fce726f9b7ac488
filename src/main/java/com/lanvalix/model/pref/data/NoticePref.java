/*
 * Keeps notice counters for each notification type in the "NoticeNtyCountPref" preference file,
 * scoped to the current user because every key is built from MeService.getMeUid() plus "COUNT-"
 * and the MDUpdateTipType name. Two kinds of tally are kept: a plain integer count bumped by
 * addNoticeCount, and a set of uid strings whose size gives a count of distinct uids. The methods
 * that read and then rewrite a stored value are synchronized on the class, so two of them cannot
 * interleave their read and write.
 */
package com.lanvalix.model.pref.data;

import app.prefs.PrefUtils;

import app.util.ObjectUtils;

import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.model.pref.basic.Preferences;
import com.lanvalix.model.service.MeService;

import java.util.HashSet;
import java.util.Set;

public class NoticePref extends Preferences {

    private static final String NoticeNtyCountPref = "NoticeNtyCountPref";

    /**
     * Read-modify-write: a missing value reads as 0, so the first call stores 1.
     */
    public static synchronized void addNoticeCount(MDUpdateTipType otherNtyType) {
        int noticeCount = getNoticeCount(otherNtyType);
        noticeCount = noticeCount + 1;
        saveNoticeCount(otherNtyType, noticeCount);
    }

    /**
     * Adding a uid that is already present leaves the set unchanged, so repeated notices from the
     * same uid count once; a null set from PrefUtils is replaced by a new one.
     */
    public static synchronized void addNoticeWithUidCount(MDUpdateTipType otherNtyType, long uid) {
        Set<String> uidSet = PrefUtils.getStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType));
        if (ObjectUtils.isNull(uidSet)) {
            uidSet = new HashSet<>();
        }
        uidSet.add(String.valueOf(uid));
        PrefUtils.saveStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType), uidSet);
    }

    public static int getNoticeCount(MDUpdateTipType otherNtyType) {
        return PrefUtils.getInt(NoticeNtyCountPref, getNoticeCountKey(otherNtyType), 0);
    }

    private static String getNoticeCountKey(MDUpdateTipType otherNtyType) {
        return getUidKey("COUNT-" + otherNtyType.name());
    }

    /**
     * Returns the number of distinct uids recorded, or 0 when the set is null or empty.
     */
    public static int getNoticeWithUidCount(MDUpdateTipType otherNtyType) {
        Set<String> uidSet = PrefUtils.getStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType));
        return ObjectUtils.isNotEmptyCollection(uidSet)?uidSet.size():0;
    }

    /**
     * For uid 42 and key "COUNT-X", the stored key is whatever PrefUtils.genKey builds from "42"
     * and "COUNT-X", so a different signed-in user reads a separate set of counters.
     */
    private static String getUidKey(String key) {
        return PrefUtils.genKey(String.valueOf(MeService.getMeUid()), key);
    }

    /**
     * Despite sharing the count method's name, this answers membership: it is true only when the
     * set exists and holds this uid.
     */
    public static boolean getNoticeWithUidCount(MDUpdateTipType otherNtyType, long uid) {
        Set<String> uidSet = PrefUtils.getStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType));
        return ObjectUtils.isNotEmptyCollection(uidSet)&&uidSet.contains(String.valueOf(uid));
    }

    /**
     * Nothing is written when the set is null or empty; removing an absent uid rewrites the set
     * unchanged.
     */
    public static synchronized void removeNoticeWithUidCount(MDUpdateTipType otherNtyType, long uid) {
        Set<String> uidSet = PrefUtils.getStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType));
        if (ObjectUtils.isNotEmptyCollection(uidSet)) {
            uidSet.remove(String.valueOf(uid));
            PrefUtils.saveStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType), uidSet);
        }
    }

    /**
     * Stores an empty set rather than removing the key, so later reads report 0.
     */
    public static synchronized void resetNoticeWithUidCount(MDUpdateTipType otherNtyType) {
        PrefUtils.saveStringSet(NoticeNtyCountPref, getNoticeCountKey(otherNtyType), new HashSet<>());
    }

    /**
     * Not synchronized itself; it overwrites the value, and addNoticeCount calls it while holding
     * the class lock.
     */
    public static void saveNoticeCount(MDUpdateTipType otherNtyType, int noticeCount) {
        PrefUtils.saveInt(NoticeNtyCountPref, getNoticeCountKey(otherNtyType), noticeCount);
    }
}
