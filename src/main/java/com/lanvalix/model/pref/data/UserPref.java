/*
 * Stores the signed-in account's identity and credentials in the shared Preferences store: uid,
 * secret keys, ticket, ka value, account info, linked social emails and a local account password.
 * Login state is derived rather than stored: isLogined checks that a nonzero uid and a nonblank
 * secret key are both present. The password is written either as given or through
 * PasswordEncodeUtils.encode, and isMatchPassword accepts input that matches any of the forms it
 * checks. Missing strings read back as "" and the uid as 0.
 */
package com.lanvalix.model.pref.data;

import core.common.crypto.FileMd5Utils;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import com.lanvalix.common.secret.PasswordEncodeUtils;
import com.lanvalix.model.pref.basic.Preferences;
import com.lanvalix.model.vo.info.AccountType;

import java.util.Set;

public class UserPref extends Preferences {


    private static final String TAG_ACCOUNT_INFO = "TAG_ACCOUNT_INFO";
    private static final String TAG_ACCOUNT_TYPE = "TAG_ACCOUNT_TYPE";

    private static final String BACKGROUND_TO_FORE_COUNT = "backgroud_to_froe_count";
    private static final String UID = "uid";
    private static final String SECRET = "secret";
    private static final String SECRET2 = "secret2";
    private static final String TICKET = "ticket";
    private static final String KA = "ka";

    private static final String ACCOUNT_EMAIL_GOOGLE = "account_email_google";
    private static final String ACCOUNT_EMAIL_FACEBOOK = "account_email_facebook";
    /**
     * Public so other code can read or clear the stored password under the same key.
     */
    public static final String ACCOUNT_PASSWORD = "account_password";

    public static String getSecret2() {
        return Preferences.getString(SECRET2, "");
    }

    public static void setSecret2(String secret2) {
        saveString(SECRET2, secret2);
    }

    public static String getTicket() {
        return Preferences.getString(TICKET, "");
    }

    public static void setTicket(String ticket) {
        saveString(TICKET, ticket);
    }

    public static void setka(String ka) {
        saveString(KA, ka);
    }

    public static long getUID() {
        return Preferences.getLong(UID, 0);
    }

    public static void setUID(long uid) {
        Preferences.saveLong(UID, uid);
    }

    public static String getKa() {
        return Preferences.getString(KA, "");
    }

    public static String getSecretKey() {
        return Preferences.getString(SECRET, "");
    }

    public static void setSecretKey(String secretKey) {
        saveString(SECRET, secretKey);
    }

    /**
     * Both parts are required: a saved uid without a secret key, or a secret key with uid 0,
     * counts as logged out.
     */
    public static boolean isLogined() {
        long uid = getUID();
        String secretKey = getSecretKey();
        return !ObjectUtils.isZeroLong(uid) && !ObjectUtils.isBlank(secretKey);
    }

    public static Set<String> getAccountInfo() {
        return Preferences.getStringSet(TAG_ACCOUNT_INFO);
    }

    public static void saveAccountInfo(Set<String> values) {
        Preferences.saveStringSet(TAG_ACCOUNT_INFO, values);
    }

    /**
     * An account type that was never saved reads as int 0, which is then mapped by
     * AccountType.valueOf.
     */
    public static AccountType getAccountType() {
        return AccountType.valueOf(Preferences.getInt(TAG_ACCOUNT_TYPE, 0));
    }

    /**
     * Blank input returns early and keeps any password already stored. With safe set to true the
     * string is stored unchanged; otherwise its PasswordEncodeUtils encoding is stored.
     */
    public static void saveAccountPassword(String password, boolean safe) {
        if (ObjectUtils.isBlank(password)) {
            return;
        }
        if (safe) {
            saveString(ACCOUNT_PASSWORD, password);
        } else {
            saveString(ACCOUNT_PASSWORD, PasswordEncodeUtils.encode(password));
        }
    }


    /**
     * Public static form of the Preferences method, which the string setters in this class route
     * through.
     */
    public static void saveString(String key, String value) {
        Preferences.saveString(key, value);
    }

    public static String getString(String key) {
        return Preferences.getString(key, "");
    }

    /**
     * Counter stored under BACKGROUND_TO_FORE_COUNT; it reads 0 until it is first increased.
     */
    public static int getBackgroud2ForeAcount() {
        return Preferences.getInt(BACKGROUND_TO_FORE_COUNT,0);
    }

    /**
     * Pre-increment, so the saved value is one more than the value read: 4 becomes 5, and the
     * first call stores 1.
     */
    public static void increaseBackgroud2ForeAcount() {
        int acount = getBackgroud2ForeAcount();
        Preferences.saveInt(BACKGROUND_TO_FORE_COUNT,++acount);
    }

    /**
     * True once any nonblank value is stored, whichever form it was saved in.
     */
    public static boolean isSetAccountPassword() {
        String password = Preferences.getString(ACCOUNT_PASSWORD,"");
        return !ObjectUtils.isBlank(password);
    }

    /**
     * Returns false for blank input or when no password is saved. Otherwise the input matches if
     * the stored string equals it directly, equals its MD5 digest from FileMd5Utils, or passes
     * PasswordEncodeUtils.matches, which covers values stored in each of these forms.
     */
    public static boolean isMatchPassword(String inputPwd) {
        if(!ObjectUtils.isBlank(inputPwd)){
            String savePassword = Preferences.getString(ACCOUNT_PASSWORD,"");
            if(!ObjectUtils.isBlank(savePassword)){
                // getBytes() uses the platform default charset, so for non-ASCII input the digest
                // depends on that charset.
                String inputPwdMd5 = FileMd5Utils.md5(inputPwd.getBytes());
                if(savePassword.equals(inputPwd)||savePassword.equals(inputPwdMd5)){
                    return true;
                }else{
                    // Logged only on the fallback path; neither password value is included in the
                    // message.
                    AppLogger.debug("savePassword mismatch, checking encoded password");
                    if(PasswordEncodeUtils.matches(inputPwd,savePassword)){
                        return true;
                    }
                }

            }
        }
        return false;
    }

    public static void saveAccountGoogleEmail(String gmail){
        saveString(ACCOUNT_EMAIL_GOOGLE,gmail);
    }

    public static void saveAccountFacebookEmail(String fb){
        saveString(ACCOUNT_EMAIL_FACEBOOK,fb);
    }

    public static String getAccountGoogleEmail(){
        return  Preferences.getString(ACCOUNT_EMAIL_GOOGLE,"");
    }

    public static String getAccountFacebookEmail(){
        return  Preferences.getString(ACCOUNT_EMAIL_FACEBOOK,"");
    }

    /**
     * The live cover uses the literal key "cover". A missing value reads as "", and resetLiveCover
     * removes the key entirely.
     */
    public static String getLiveCover() {
        return getString("cover");
    }

    public static void saveLiveCover(String cover) {
        saveString("cover", cover);
    }

    public static void resetLiveCover() {
        remove("cover");
    }

    /**
     * The tag is used as the raw key, so it shares the key space of every other entry in the same
     * store.
     */
    public static void saveSocialBind(String tag, String value) {
        saveString(tag, value);
    }

    public static String getSocialBind(String tag) {
        return Preferences.getString(tag, "");
    }
}
