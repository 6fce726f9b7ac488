/*
 * Turns buddy records into the flat, ordered row lists that a sectioned buddy list shows, using
 * one shared grouping scheme. Each name's trimmed, upper-cased first character is looked up in the
 * sort-letter array, then in the extension array. Names that match neither, or are blank, fall
 * into a trailing "#" group. Groups come out in sort-letter order, and each group is sorted by
 * name ignoring case. buildOfficialAwareBuddyList puts official accounts and an online section
 * ahead of the letter groups, buildBuddyList groups every buddy by letter, and
 * sortStoreItemsByName groups settings the same way but with no header rows and with names
 * descending.
 */
package com.game.ui.util;

import com.game.friends.android.R;
import com.game.model.store.BuddySetting;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.model.user.GameBuddyInfo;
import com.game.model.user.GameBuddyList;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.protobuf.PbHandShake;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.user.UserInfo;
import base.common.logger.AppLogger;
import app.util.ObjectUtils;
import app.util.ResUtils;
import core.lib.json.JsonObjectWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static methods and no fields, so calls share no state; each call loads both character
 * arrays from resources again.
 */
public class GameBuddyListBuilder {

    /**
     * Builds the buddy list with official accounts first, then online buddies,
     * then offline buddies grouped by the first letter of their nickname.
     */
    public static GameBuddyList buildOfficialAwareBuddyList(List<GameBuddyInfo> buddyInfoList, boolean cacheUserInfo) {
        // Stays empty when buddyInfoList is null, so the caller then gets a GameBuddyList with no
        // rows rather than null.
        final List<GameBuddyExtendInfo> buddyExtendList = new ArrayList<>();
        if (ObjectUtils.isNotNull(buddyInfoList)) {
            //Sort letters
            final String[] stringArray = ResUtils.getStringArray2(R.array.string_sort_char);
            // indexOf on this list gives a letter's position in the sort array, the same array
            // whose order the letter groups follow later.
            List<String> charSortList = Arrays.asList(stringArray);
            //Buddies without a sort letter
            final List<GameBuddyExtendInfo> buddyExtendListNoChar = new ArrayList<>();
            //Buddies by sort letter
            final Map<String, List<GameBuddyExtendInfo>> buddyExtendSortMap = new HashMap<String, List<GameBuddyExtendInfo>>();
            //Extra characters mapped to a sort letter
            final String[] extendCharArray = ResUtils.getStringArray2(R.array.string_sort_char_extends);
            //Online buddies
            ArrayList<GameBuddyExtendInfo> onlineUserInfoList = new ArrayList<>();
            //Non-official buddies
            final ArrayList<GameBuddyInfo> otherBuddyInfoList = new ArrayList<>();
            /**
             * Official accounts
             */
            boolean header = false;
            // First pass splits official accounts from the rest. Officials are found through the
            // isOfficial flag in the extend JSON of the cached UserInfo. They keep their input
            // order, are never sorted, and skip the relation update and field copying that other
            // buddies get in the second pass.
            for (int i = 0; i < buddyInfoList.size(); i++) {
                UserInfo userInfo = UserInfoCacheHelper.getUserInfoById(buddyInfoList.get(i).uid);
                String extend = userInfo.getExtend();
                // An extend value that is blank or is the literal text "null" is treated as having
                // no JSON, so that buddy counts as non-official.
                if (ObjectUtils.isNotBlank(extend) && !"null".equals(extend)) {
                    JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(extend);

                    if (jsonObjectWrapper.getBoolean("isOfficial")){
                        // header makes the type 2 official header row appear once, just before the
                        // first official item, and not at all when no buddy is official.
                        if (!header){
                            GameBuddyExtendInfo official = new GameBuddyExtendInfo();
                            official.type = 2;
                            buddyExtendList.add(official);
                            header = true;
                        }
                        GameBuddyExtendInfo official = new GameBuddyExtendInfo();
                        official.type = 3;
                        // Official rows hold the cached UserInfo object itself, while every other
                        // buddy gets a new UserInfo built from its own fields.
                        official.userInfo = userInfo;
                        buddyExtendList.add(official);
                    }else {
                        otherBuddyInfoList.add(buddyInfoList.get(i));
                    }
                }else {
                    otherBuddyInfoList.add(buddyInfoList.get(i));
                }
            }
            //Online
            int onlineSize = 0;
            // Counts with the same test that later picks the online section, so the number in the
            // online header equals the rows placed there. A buddy counts unless its game type is
            // NotSupport and its status is kNotOnline. For example, a kNotOnline buddy whose game
            // type is supported still counts.
            for (GameBuddyInfo buddyInfo : otherBuddyInfoList) {
                //NOT_SUPPORT and not online
                if (GameType.NotSupport == buddyInfo.getGameType() && PbHandShake.OnlineStatus.kNotOnline == buddyInfo.onlineStatus) {
                    continue;
                }
                onlineSize++;
            }
            //Online header
            if (onlineSize > 0) {
                // The type 4 online header is added only when at least one buddy counts, with
                // onlineSize formatted into its label text.
                GameBuddyExtendInfo official = new GameBuddyExtendInfo();
                official.type = 4;
                official.onlineTag = ResUtils.getFormattedString(R.string.string_game_user_online, onlineSize);
                buddyExtendList.add(official);
            }

            // Second pass over non-official buddies in input order. Each buddy is first recorded
            // with kRelationBuddy, whether it ends up online or offline. It then gets a new row
            // and goes either to the online list or into a letter group.
            for (GameBuddyInfo buddyInfo : otherBuddyInfoList) {
                //Relationship
                RelationService.setGameBuddyRelationStatus(buddyInfo.uid, PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy, false);
                GameBuddyExtendInfo extendInfo = new GameBuddyExtendInfo();
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(buddyInfo.uid);
                userInfo.setAvatar(buddyInfo.avatar);
                userInfo.setDisplayName(buddyInfo.nickName);
                userInfo.setGendar(buddyInfo.gendar);
                userInfo.setBirthday(buddyInfo.birthday);
                // setOnline reflects onlineStatus alone, which can differ from the section chosen
                // below: a supported-game buddy with kNotOnline gets online false yet lands in the
                // online section.
                if (PbHandShake.OnlineStatus.kNotOnline != buddyInfo.onlineStatus) {
                    userInfo.setOnline(true);
                } else {
                    userInfo.setOnline(false);
                }
                // Runs only when the caller passes cacheUserInfo true, and only after all the
                // UserInfo fields above are filled in.
                if (cacheUserInfo) {
                    UserInfoCacheHelper.getUserInfo(userInfo, false);
                }
                // These copies are the only buddy data the row keeps; nothing reads buddyInfo
                // again after this point.
                extendInfo.userInfo = userInfo;
                extendInfo.roomId = buddyInfo.roomId;
                extendInfo.gameId = buddyInfo.getGameId();
                extendInfo.roomName = buddyInfo.roomName;
                extendInfo.des_user = buddyInfo.desUser;
                extendInfo.idle = buddyInfo.idle;
                extendInfo.buddy_source = buddyInfo.buddy_source;
                extendInfo.onlineStatus = buddyInfo.onlineStatus;
                //0: user item; 1: char item; 2: official head; 3: official item; 4: online head
                extendInfo.type = 0;
                // Only rows failing the online count test are grouped by letter; the rest are
                // flagged isOnline and kept apart.
                if (GameType.NotSupport == buddyInfo.getGameType() && PbHandShake.OnlineStatus.kNotOnline == buddyInfo.onlineStatus) {
                    String displayName = buddyInfo.nickName;
                    //An empty nickname goes under "#"
                    if (ObjectUtils.isNotBlank(displayName)) {
                        // Example: nickname "  bob" trims to "bob" and yields "B". If "B" is in
                        // the sort array, findIndex is its position and the row joins the "B"
                        // group. Blank names never reach this line, so substring(0, 1) always has
                        // a character to take.
                        final String curFirstChar = displayName.trim().substring(0, 1).toUpperCase();
                        int findIndex = charSortList.indexOf(curFirstChar);
                        String firstChar = curFirstChar;
                        // A character missing from the sort array is searched for in the extension
                        // entries, and the first character of the matching entry becomes the group
                        // key. For example, with an entry such as "AÀÁ", a name starting with "á"
                        // upper-cases to "Á" and is grouped under "A".
                        if (findIndex == -1) {
                            for (String charExtend : extendCharArray) {
                                //Only the first entry containing the character is checked
                                if (charExtend.contains(curFirstChar)) {
                                    String targetChar = charExtend.substring(0, 1);
                                    findIndex = charSortList.indexOf(targetChar);
                                    firstChar = targetChar;
                                    break;
                                }
                            }

                        }
                        // Still -1 when no extension entry holds the character, or when the
                        // matched entry's first character is itself missing from the sort array.
                        // Either way the row goes to the "#" list. So every map key is a
                        // sort-array letter, and the letter loop below emits every grouped row.
                        if (findIndex == -1) {
                            //Not found: goes under "#"
                            buddyExtendListNoChar.add(extendInfo);
                        } else {
                            // The first row of a letter creates the list and put stores it; for
                            // later rows put stores the same list again.
                            List<GameBuddyExtendInfo> extendInfoList = buddyExtendSortMap.get(firstChar);
                            if (ObjectUtils.isNull(extendInfoList)) {
                                extendInfoList = new ArrayList<>();
                            }
                            extendInfoList.add(extendInfo);
                            buddyExtendSortMap.put(firstChar, extendInfoList);
                        }
                    } else {
                        buddyExtendListNoChar.add(extendInfo);
                    }
                } else {
                    //Online buddy
                    extendInfo.isOnline = true;
                    onlineUserInfoList.add(extendInfo);
                }
            }
            // System.setProperty changes a process-wide property. Any Throwable it raises, such as
            // a SecurityException, is only logged, and the build goes on.
            try {
                //Legacy merge sort tolerates the inconsistent comparators below
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Throwable e) {
                AppLogger.error("Collections.sort: " + e);
            }

            //Online
            if (ObjectUtils.isNotEmptyCollection(onlineUserInfoList)) {
                try {
                    // Sorts online rows by trimmed display name ignoring case, so "adam" comes
                    // before "Bob". A pair where either name is blank compares as 0. If the sort
                    // throws, the error is logged and the list is used in its order at that point.
                    Collections.sort(onlineUserInfoList, new Comparator<GameBuddyExtendInfo>() {

                        @Override
                        public int compare(GameBuddyExtendInfo o1, GameBuddyExtendInfo o2) {
                            if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                                String key1 = o1.userInfo.getDisplayName().trim();
                                String key2 = o2.userInfo.getDisplayName().trim();
                                if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                    return key1.compareToIgnoreCase(key2);
                                }
                            }
                            return 0;
                        }
                    });
                } catch (Throwable e) {
                    AppLogger.error("Collections.sort: " + e);
                }

                //No line under the last item
                onlineUserInfoList.get(onlineUserInfoList.size() - 1).isShowLine = false;
                // isShowLine is cleared on the last row only after sorting, so the flag lands on
                // the row that is actually shown last.
                buddyExtendList.addAll(onlineUserInfoList);
            }

            /**
             * Offline buddies by letter
             */
            for (String curChar : stringArray) {
                // Walks the sort array rather than the map, so letter groups come out in resource
                // order whatever the HashMap iteration order is. A letter with no rows produces no
                // header.
                List<GameBuddyExtendInfo> extendInfoList = buddyExtendSortMap.get(curChar);
                if (ObjectUtils.isNotEmptyCollection(extendInfoList)) {
                    try {
                        // Same ascending, case-insensitive order as the online section.
                        Collections.sort(extendInfoList, new Comparator<GameBuddyExtendInfo>() {

                            @Override
                            public int compare(GameBuddyExtendInfo o1, GameBuddyExtendInfo o2) {
                                if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                                    String key1 = o1.userInfo.getDisplayName().trim();
                                    String key2 = o2.userInfo.getDisplayName().trim();
                                    if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                        return key1.compareToIgnoreCase(key2);
                                    }
                                }
                                return 0;
                            }
                        });
                    } catch (Throwable e) {
                        AppLogger.error("Collections.sort: " + e);
                    }
                    //Letter header
                    GameBuddyExtendInfo extendInfo = new GameBuddyExtendInfo();
                    // A type 1 header carries the letter in firstChar and goes in just before that
                    // letter's rows.
                    extendInfo.firstChar = curChar;
                    extendInfo.type = 1;
                    buddyExtendList.add(extendInfo);
                    //No line under the last item
                    extendInfoList.get(extendInfoList.size() - 1).isShowLine = false;
                    // Rows follow their header directly, so each section reads header, then sorted
                    // rows, with the last row's line hidden.
                    buddyExtendList.addAll(extendInfoList);
                }
            }

            /**
             * Offline buddies without a letter
             */
            if (ObjectUtils.isNotEmptyCollection(buddyExtendListNoChar)) {
                // The "#" group always comes last. Its header row is built after its rows are
                // sorted, but the output order is still header first, then rows.
                try {
                    Collections.sort(buddyExtendListNoChar, new Comparator<GameBuddyExtendInfo>() {

                        @Override
                        public int compare(GameBuddyExtendInfo o1, GameBuddyExtendInfo o2) {
                            if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                                // A null display name becomes "" here, so that row compares as 0
                                // with every other row instead of reaching trim.
                                String key1 = o1.userInfo.getDisplayName() == null ? "" : o1.userInfo.getDisplayName().trim();
                                String key2 = o2.userInfo.getDisplayName() == null ? "" : o2.userInfo.getDisplayName().trim();
                                if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                    return key1.compareToIgnoreCase(key2);
                                }
                            }
                            return 0;
                        }
                    });
                } catch (Throwable e) {
                    AppLogger.error("Collections.sort: " + e);
                }

                //No line under the last item
                buddyExtendListNoChar.get(buddyExtendListNoChar.size() - 1).isShowLine = false;
                //"#" header
                GameBuddyExtendInfo extendInfo = new GameBuddyExtendInfo();
                // "#" is a fixed key and is never looked up in the sort array, so it sits apart
                // from the letter headers.
                extendInfo.firstChar = "#";
                extendInfo.type = 1;
                buddyExtendList.add(extendInfo);
                buddyExtendList.addAll(buddyExtendListNoChar);
            }
        }
        // The returned GameBuddyList wraps the row list built above, and a new one is made on
        // every call.
        GameBuddyList buddyList = new GameBuddyList();
        buddyList.buddyExtendInfos = buddyExtendList;
        return buddyList;
    }

    /**
     * Orders store settings by their userInfo display name using the same letter grouping. It
     * returns only the settings themselves, with no header rows and no line flags. When
     * isEmptyCollection holds, the given list object comes back as is. Otherwise a new list is
     * built and the input list keeps its order.
     */
    public static List<BuddySetting> sortStoreItemsByName(List<BuddySetting> dataList) {
        if (ObjectUtils.isEmptyCollection(dataList)) {
            return dataList;
        }
        final String[] stringArray = ResUtils.getStringArray2(R.array.string_sort_char);
        List<String> charSortList = Arrays.asList(stringArray);
        //Items without a sort letter
        final List<BuddySetting> buddyExtendListNoChar = new ArrayList<>();
        //Items by sort letter
        final Map<String, List<BuddySetting>> buddyExtendSortMap = new HashMap<String, List<BuddySetting>>();
        final String[] extendCharArray = ResUtils.getStringArray2(R.array.string_sort_char_extends);
        List<BuddySetting> sortedList = new ArrayList<>();
        for (BuddySetting setting : dataList) {
            // Reads setting.userInfo directly, so each setting is expected to carry a userInfo.
            String displayName = setting.userInfo.getDisplayName();
            if (ObjectUtils.isNotBlank(displayName)) {

                final String curFirstChar = displayName.trim().substring(0, 1).toUpperCase();
                int findIndex = charSortList.indexOf(curFirstChar);
                String firstChar = curFirstChar;
                if (findIndex == -1) {
                    for (String charExtend : extendCharArray) {
                        //Only the first entry containing the character is checked
                        if (charExtend.contains(curFirstChar)) {
                            String targetChar = charExtend.substring(0, 1);
                            findIndex = charSortList.indexOf(targetChar);
                            firstChar = targetChar;
                            break;
                        }
                    }

                }
                // As in the buddy builders, an unmatched name goes to the no-letter list, which is
                // appended after every letter group.
                if (findIndex == -1) {
                    buddyExtendListNoChar.add(setting);
                } else {
                    List<BuddySetting> extendInfoList = buddyExtendSortMap.get(firstChar);
                    if (ObjectUtils.isNull(extendInfoList)) {
                        extendInfoList = new ArrayList<>();
                    }
                    extendInfoList.add(setting);
                    buddyExtendSortMap.put(firstChar, extendInfoList);
                }
            } else {
                buddyExtendListNoChar.add(setting);
            }
        }

        try {
            //Legacy merge sort tolerates the inconsistent comparators below
            System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        } catch (Throwable e) {
            AppLogger.error("Collections.sort: " + e);
        }

        /**
         * Items by letter, names in descending order
         */
        for (String curChar : stringArray) {
            // Groups follow the sort array in ascending order, but the comparator swaps its
            // arguments, so names inside a group run descending. For example, "Amy" comes before
            // "adam", because "amy" is greater than "adam" ignoring case.
            List<BuddySetting> extendInfoList = buddyExtendSortMap.get(curChar);
            if (ObjectUtils.isNotEmptyCollection(extendInfoList)) {
                try {
                    Collections.sort(extendInfoList, new Comparator<BuddySetting>() {

                        @Override
                        public int compare(BuddySetting o1, BuddySetting o2) {
                            if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                                String key1 = o1.userInfo.getDisplayName().trim();
                                String key2 = o2.userInfo.getDisplayName().trim();
                                if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                    return key2.compareToIgnoreCase(key1);
                                }
                            }
                            return 0;
                        }
                    });
                } catch (Throwable e) {
                    AppLogger.error("Collections.sort: " + e);
                }
                sortedList.addAll(extendInfoList);
            }
        }
        /**
         * Items without a letter
         */
        if (ObjectUtils.isNotEmptyCollection(buddyExtendListNoChar)) {
            // No-letter items are also sorted descending and appended last, with no "#" marker in
            // front of them.
            try {
                Collections.sort(buddyExtendListNoChar, new Comparator<BuddySetting>() {

                    @Override
                    public int compare(BuddySetting o1, BuddySetting o2) {
                        if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                            String key1 = o1.userInfo.getDisplayName() == null ? "" : o1.userInfo.getDisplayName().trim();
                            String key2 = o2.userInfo.getDisplayName() == null ? "" : o2.userInfo.getDisplayName().trim();
                            if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                return key2.compareToIgnoreCase(key1);
                            }
                        }
                        return 0;
                    }
                });
            } catch (Throwable e) {
                AppLogger.error("Collections.sort: " + e);
            }

            sortedList.addAll(buddyExtendListNoChar);
        }
        // Every input item appears exactly once: each one lands in a single map list or in the
        // no-letter list, and every map key is a letter the loop above visits.
        return sortedList;
    }

    /**
     * Builds the buddy list grouped by the first letter of the nickname.
     */
    public static GameBuddyList buildBuddyList(List<GameBuddyInfo> buddyInfoList) {
        // There is no official or online section here: every buddy, online or not, is grouped by
        // nickname letter. A null input gives a GameBuddyList with no rows.
        final List<GameBuddyExtendInfo> buddyExtendList = new ArrayList<>();
        if (ObjectUtils.isNotNull(buddyInfoList)) {
            //Sort letters
            final String[] stringArray = ResUtils.getStringArray2(R.array.string_sort_char);
            List<String> charSortList = Arrays.asList(stringArray);
            //Buddies without a sort letter
            final List<GameBuddyExtendInfo> buddyExtendListNoChar = new ArrayList<>();
            //Buddies by sort letter
            final Map<String, List<GameBuddyExtendInfo>> buddyExtendSortMap = new HashMap<String, List<GameBuddyExtendInfo>>();
            //Extra characters mapped to a sort letter
            final String[] extendCharArray = ResUtils.getStringArray2(R.array.string_sort_char_extends);
            // Each buddy is recorded with kRelationBuddy and copied into a new row. count and
            // delivered are copied as well, which the official-aware builder does not set.
            for (GameBuddyInfo buddyInfo : buddyInfoList) {
                //Relationship
                RelationService.setGameBuddyRelationStatus(buddyInfo.uid, PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy, false);
                GameBuddyExtendInfo extendInfo = new GameBuddyExtendInfo();
                // The UserInfo's online flag is never set in this method, and no cache lookup is
                // made.
                UserInfo userInfo = new UserInfo();
                userInfo.setUid(buddyInfo.uid);
                userInfo.setAvatar(buddyInfo.avatar);
                userInfo.setDisplayName(buddyInfo.nickName);
                userInfo.setGendar(buddyInfo.gendar);
                userInfo.setBirthday(buddyInfo.birthday);
                extendInfo.userInfo = userInfo;
                extendInfo.roomId = buddyInfo.roomId;
                extendInfo.gameId = buddyInfo.getGameId();
                extendInfo.roomName = buddyInfo.roomName;
                extendInfo.des_user = buddyInfo.desUser;
                extendInfo.idle = buddyInfo.idle;
                extendInfo.buddy_source = buddyInfo.buddy_source;
                extendInfo.onlineStatus = buddyInfo.onlineStatus;
                //0: user item; 1: char item
                extendInfo.type = 0;
                extendInfo.count = buddyInfo.count;
                extendInfo.delivered = buddyInfo.delivered;
                {
                    // The bare block only limits the scope of these variables. The lookup matches
                    // the other builders: sort array first, then the first extension entry that
                    // contains the character, otherwise "#".
                    String displayName = buddyInfo.nickName;
                    //An empty nickname goes under "#"
                    if (ObjectUtils.isNotBlank(displayName)) {
                        final String curFirstChar = displayName.trim().substring(0, 1).toUpperCase();
                        int findIndex = charSortList.indexOf(curFirstChar);
                        String firstChar = curFirstChar;
                        if (findIndex == -1) {
                            for (String charExtend : extendCharArray) {
                                //Only the first entry containing the character is checked
                                if (charExtend.contains(curFirstChar)) {
                                    String targetChar = charExtend.substring(0, 1);
                                    findIndex = charSortList.indexOf(targetChar);
                                    firstChar = targetChar;
                                    break;
                                }
                            }

                        }
                        if (findIndex == -1) {
                            //Not found: goes under "#"
                            buddyExtendListNoChar.add(extendInfo);
                        } else {
                            List<GameBuddyExtendInfo> extendInfoList = buddyExtendSortMap.get(firstChar);
                            if (ObjectUtils.isNull(extendInfoList)) {
                                extendInfoList = new ArrayList<>();
                            }
                            extendInfoList.add(extendInfo);
                            buddyExtendSortMap.put(firstChar, extendInfoList);
                        }
                    } else {
                        buddyExtendListNoChar.add(extendInfo);
                    }
                }
            }
            // The same process-wide property as in the official-aware builder; a failure is only
            // logged.
            try {
                //Legacy merge sort tolerates the inconsistent comparators below
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Throwable e) {
                AppLogger.error("Collections.sort: " + e);
            }

            /**
             * Buddies by letter
             */
            for (String curChar : stringArray) {
                // Same output per letter as the official-aware builder: a header row, then rows
                // ascending by name, with the last row's isShowLine cleared.
                List<GameBuddyExtendInfo> extendInfoList = buddyExtendSortMap.get(curChar);
                if (ObjectUtils.isNotEmptyCollection(extendInfoList)) {
                    try {
                        Collections.sort(extendInfoList, new Comparator<GameBuddyExtendInfo>() {

                            @Override
                            public int compare(GameBuddyExtendInfo o1, GameBuddyExtendInfo o2) {
                                if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                                    String key1 = o1.userInfo.getDisplayName().trim();
                                    String key2 = o2.userInfo.getDisplayName().trim();
                                    if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                        return key1.compareToIgnoreCase(key2);
                                    }
                                }
                                return 0;
                            }
                        });
                    } catch (Throwable e) {
                        AppLogger.error("Collections.sort: " + e);
                    }
                    //Letter header
                    GameBuddyExtendInfo extendInfo = new GameBuddyExtendInfo();
                    extendInfo.firstChar = curChar;
                    extendInfo.type = 1;
                    buddyExtendList.add(extendInfo);
                    //No line under the last item
                    extendInfoList.get(extendInfoList.size() - 1).isShowLine = false;
                    buddyExtendList.addAll(extendInfoList);
                }
            }

            /**
             * Buddies without a letter
             */
            if (ObjectUtils.isNotEmptyCollection(buddyExtendListNoChar)) {
                // The "#" section comes last, sorted ascending with null names treated as blank.
                try {
                    Collections.sort(buddyExtendListNoChar, new Comparator<GameBuddyExtendInfo>() {

                        @Override
                        public int compare(GameBuddyExtendInfo o1, GameBuddyExtendInfo o2) {
                            if (ObjectUtils.isNotNull(o1.userInfo) && ObjectUtils.isNotNull(o2.userInfo)) {
                                String key1 = o1.userInfo.getDisplayName() == null ? "" : o1.userInfo.getDisplayName().trim();
                                String key2 = o2.userInfo.getDisplayName() == null ? "" : o2.userInfo.getDisplayName().trim();
                                if (ObjectUtils.isNotBlank(key1) && ObjectUtils.isNotBlank(key2)) {

                                    return key1.compareToIgnoreCase(key2);
                                }
                            }
                            return 0;
                        }
                    });
                } catch (Throwable e) {
                    AppLogger.error("Collections.sort: " + e);
                }

                //No line under the last item
                buddyExtendListNoChar.get(buddyExtendListNoChar.size() - 1).isShowLine = false;
                //"#" header
                GameBuddyExtendInfo extendInfo = new GameBuddyExtendInfo();
                extendInfo.firstChar = "#";
                extendInfo.type = 1;
                buddyExtendList.add(extendInfo);
                buddyExtendList.addAll(buddyExtendListNoChar);
            }
        }
        // buddyExtendInfos holds headers and buddy rows mixed in display order, told apart by
        // their type field.
        GameBuddyList buddyList = new GameBuddyList();
        buddyList.buddyExtendInfos = buddyExtendList;
        return buddyList;
    }
}
