/*
 * Extends the stored profile with the state that comes with it, kept in private fields behind
 * getters and setters. Age is the one derived value: it is computed from the birthday on the first
 * read and cached, and setBirthday clears that cache so the next getAge recomputes it. isOfficial
 * parses the profile's extend JSON again on each call.
 */
package com.lanvalix.model.vo.user;

import app.util.ObjectUtils;

import com.lanvalix.data.model.GameGrade;
import com.lanvalix.data.model.UserVip;
import com.lanvalix.model.po.UserProfilePO;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * A user as the app shows it: the stored profile plus the state the server sends with it.
 */
public class UserInfo extends UserProfileVO implements Serializable {

    private int status;
    private String locale;
    private String country;
    private String topShowFid;
    private boolean online;
    private int userGrade;
    private UserLevel userLevel;
    private UserVip userVip;
    /**
     * Cache of the computed age; null means it has not been computed yet.
     */
    private String age;
    private List<GameGrade> gameGrades;
    /**
     * Set separately from gameGrades; nothing in this class keeps the two in step.
     */
    private HashMap<Integer, GameGrade> gameGradeHash;
    private List<GameActivityMedal> gameActivityMedalList;

    public UserInfo() {
    }

    public UserInfo(UserProfilePO po) {
        super(po);
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getTopShowFid() {
        return topShowFid;
    }

    public void setTopShowFid(String topShowFid) {
        this.topShowFid = topShowFid;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public int getUserGrade() {
        return userGrade;
    }

    public void setUserGrade(int userGrade) {
        this.userGrade = userGrade;
    }

    public UserLevel getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(UserLevel userLevel) {
        this.userLevel = userLevel;
    }

    public UserVip getUserVip() {
        return userVip;
    }

    public void setUserVip(UserVip userVip) {
        this.userVip = userVip;
    }

    public List<GameGrade> getGameGrades() {
        return gameGrades;
    }

    public void setGameGrades(List<GameGrade> gameGrades) {
        this.gameGrades = gameGrades;
    }

    public HashMap<Integer, GameGrade> getGameGradeHash() {
        return gameGradeHash;
    }

    public void setGameGradeHash(HashMap<Integer, GameGrade> gameGradeHash) {
        this.gameGradeHash = gameGradeHash;
    }

    public List<GameActivityMedal> getGameActivityMedalList() {
        return gameActivityMedalList;
    }

    public void setGameActivityMedalList(List<GameActivityMedal> gameActivityMedalList) {
        this.gameActivityMedalList = gameActivityMedalList;
    }

    /**
     * Drops the cached age, so a changed birthday shows up in the next getAge.
     */
    @Override
    public void setBirthday(long birthday) {
        super.setBirthday(birthday);
        resetAge();
    }

    /**
     * Whole years from the birthday to today, or "" without a birthday.
     */
    public String getAge() {
        // An empty result is cached too, so a profile with no birthday is computed only once until
        // the next reset.
        if (ObjectUtils.isNull(age)) {
            age = computeAge(getBirthday());
        }
        return age;
    }

    public void resetAge() {
        age = null;
    }

    /**
     * Example: a birthday of 15 March 2000 read on 10 March 2024 gives 2024 − 2000 = 24, then one
     * less because that day is still ahead, so "23". Both dates come from Calendar.getInstance, so
     * the device's default time zone applies.
     */
    private static String computeAge(long birthday) {
        // Zero or negative millis are treated as no birthday.
        if (birthday <= 0) {
            return "";
        }
        Calendar birth = Calendar.getInstance();
        birth.setTimeInMillis(birthday);
        Calendar now = Calendar.getInstance();
        int years = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            years--;
        }
        // The max with 0 keeps a birthday in the future from showing a negative age.
        return String.valueOf(Math.max(years, 0));
    }

    /**
     * Official accounts carry "isOfficial" in the extend JSON.
     */
    public boolean isOfficial() {
        String extend = getExtend();
        if (ObjectUtils.isBlank(extend)) {
            return false;
        }
        // Malformed JSON makes the JSONObject constructor throw, and that case counts as not
        // official.
        try {
            String official = new JSONObject(extend).optString("isOfficial");
            // Accepts "1" or "true" in any letter case. optString also turns a JSON boolean true
            // or the number 1 into those strings, so both forms pass.
            return "1".equals(official) || "true".equalsIgnoreCase(official);
        } catch (Throwable e) {
            return false;
        }
    }
}
