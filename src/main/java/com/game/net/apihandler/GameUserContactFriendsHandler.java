/*
 * Merges the user's phone contacts with the server's lookup of them into one ordered list. Each
 * key of contactNames is matched to a parsed server entry by phone; unmatched keys and entries
 * with uid zero become unregistered, inviteable contacts. Registered ones take the local name and
 * go to the buddy list or the other-registered list, the user's own uid being skipped. Each list
 * is sorted by name and grouped by initial letter, and the posted list holds other registered
 * users, then unregistered contacts, then buddies.
 */
package com.game.net.apihandler;

import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.logger.AppLogger;

import core.lib.json.JsonObjectWrapper;

import com.game.friends.android.R;
import com.game.model.user.GameContactInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.utils.BaseResult;
import com.lanvalix.net.utils.RetrofitResponseHandler;

import app.game.net.convert.GameBuddyConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GameUserContactFriendsHandler extends RetrofitResponseHandler {

    /**
     * Keys have the form code, hyphen, phone, and values are display names; each key yields at
     * most one contact.
     */
    private Map<String, String> contactNames;

    public GameUserContactFriendsHandler(Object tag, Map<String, String> contactNames) {
        super(tag);
        this.contactNames = contactNames;
    }

    /**
     * Places contacts with a null or blank name after all others and returns 0 between two of them.
     * Collections.sort is stable, so such contacts keep their input order.
     */
    private Comparator<GameContactInfo> sortNameComparator() {
        return new Comparator<GameContactInfo>() {
            @Override
            public int compare(GameContactInfo lhs, GameContactInfo rhs) {
                // Any exception makes the pair compare as equal.
                try {
                    String name1 = ObjectUtils.isNotNull(lhs.getSortName()) ? lhs.getSortName().trim() : "";
                    String name2 = ObjectUtils.isNotNull(rhs.getSortName()) ? rhs.getSortName().trim() : "";
                    boolean has1 = ObjectUtils.isNotBlank(name1);
                    boolean has2 = ObjectUtils.isNotBlank(name2);
                    if (has1 && has2) {
                        // Case-insensitive, so "bob" sorts before "Carl".
                        return name1.compareToIgnoreCase(name2);
                    }
                    if (has1 != has2) {
                        return has1 ? -1 : 1;
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
                return 0;
            }
        };
    }


    @Override
    public void onSuccess(JsonObjectWrapper json) {
        GameLogger.d("GameUserContactFriendsHandler json:" + json);

        // Entries are removed from this list as keys claim them, so one server entry is used by at
        // most one key.
        List<GameContactInfo> resultList = GameBuddyConverter.parseContactInfos(json.getObject("result"));

        List<GameContactInfo> visibleList = new ArrayList<>();
        List<GameContactInfo> inactiveList = new ArrayList<>();
        List<GameContactInfo> activitedList = new ArrayList<>();

        Set<String> keySet = contactNames.keySet();
        int i = 0;
        // Each unregistered contact gets this time plus a running counter: at time T the first
        // gets T+1 and the second T+2, so flags are distinct within one response.
        long localFlag = System.currentTimeMillis();
        for (String key : keySet) {
            // The match compares the whole key, code and hyphen included, with the server entry's
            // phone field.
            GameContactInfo contactInfo = removeContactByPhone(resultList, key);
            if (ObjectUtils.isNull(contactInfo)) {
                contactInfo = new GameContactInfo();
                i = i + 1;
                contactInfo.localFlag = i + localFlag;
                contactInfo.isRegistered = false;
                contactInfo.inviteable = true;
                // Split at the first hyphen: "44-7700" gives code "44" and phone "7700".
                int indexOf = key.indexOf("-");
                contactInfo.phone = key.substring(indexOf + 1);
                contactInfo.code = key.substring(0, indexOf);
                contactInfo.name = contactNames.get(key);
                inactiveList.add(contactInfo);
                continue;
            }
            // A matched entry without a uid is handled like an unmatched key but keeps the
            // server's other fields, and its phone is rewritten without the code.
            if (ObjectUtils.isZeroLong(contactInfo.uid)) {
                i = i + 1;
                contactInfo.localFlag = i + localFlag;
                contactInfo.isRegistered = false;
                contactInfo.inviteable = true;
                int indexOf = key.indexOf("-");
                contactInfo.phone = key.substring(indexOf + 1);
                contactInfo.code = key.substring(0, indexOf);
                contactInfo.name = contactNames.get(key);
                inactiveList.add(contactInfo);
            } else {
                contactInfo.isRegistered = true;
                // The local contact name replaces whatever name the server sent.
                contactInfo.name = contactNames.get(key);
                // The user's own entry is left out of every list.
                if (contactInfo.uid == MeService.getMeUid()) {
                    continue;
                }
                if (contactInfo.relation == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy.getNumber()) {
                    activitedList.add(contactInfo);
                } else {
                    visibleList.add(contactInfo);
                }
            }
        }

        Comparator<GameContactInfo> comparator = sortNameComparator();
        Collections.sort(visibleList, comparator);
        Collections.sort(activitedList, comparator);
        Collections.sort(inactiveList, comparator);

        // Grouping keeps each list's sorted order within a letter, so the sort above decides the
        // order inside each group.
        List<GameContactInfo> finalList = groupBySortChar(visibleList);
        finalList.addAll(groupBySortChar(inactiveList));
        finalList.addAll(groupBySortChar(activitedList));

        new Result(tag, true, 0, finalList).post();
    }


    /**
     * Buckets contacts by the first character of their sort name, mapping it through
     * string_sort_char_extends when it is not in string_sort_char. Buckets come out in
     * string_sort_char order, followed by blank or unmapped names, with input order kept inside
     * each bucket.
     */
    private List<GameContactInfo> groupBySortChar(List<GameContactInfo> sourceContactList) {

        List<GameContactInfo> sortedList = new ArrayList<>();
        List<GameContactInfo> otherContactList = new ArrayList<>();
        Map<String, List<GameContactInfo>> contactsMap = new HashMap<>();

        List<String> sortCharList = Arrays.asList(ResUtils.getStringArray2(R.array.string_sort_char));
        String[] charSort_ex = ResUtils.getStringArray2(R.array.string_sort_char_extends);

        for (GameContactInfo contactInfo : sourceContactList) {

            String sortName = contactInfo.getSortName();
            if (ObjectUtils.isNotBlank(sortName)) {
                // For "  ada" this yields "A".
                String sortChar = sortName.trim().substring(0, 1).toUpperCase();
                int sortIndex = sortCharList.indexOf(sortChar);

                if (sortIndex == -1) {
                    // only the first extension entry containing the char is considered
                    for (String str : charSort_ex) {
                        if (str.contains(sortChar)) {
                            String orgin = str.substring(0, 1);
                            sortIndex = sortCharList.indexOf(orgin);
                            if (sortIndex != -1) {
                                sortChar = orgin;
                            }
                            break;
                        }
                    }
                }

                if (sortIndex == -1) {
                    otherContactList.add(contactInfo);
                } else {
                    List<GameContactInfo> contacts = contactsMap.get(sortChar);

                    if (ObjectUtils.isNull(contacts)) {
                        contacts = new ArrayList<GameContactInfo>();
                    }

                    contacts.add(contactInfo);
                    contactsMap.put(sortChar, contacts);
                }
            } else {
                otherContactList.add(contactInfo);
            }
        }


        // Walking the resource list rather than the HashMap fixes the bucket order.
        for (String charItem : sortCharList) {
            List<GameContactInfo> contacts = contactsMap.get(charItem);
            if (ObjectUtils.isNotEmptyCollection(contacts)) {
                sortedList.addAll(contacts);
            }
        }

        sortedList.addAll(otherContactList);

        return sortedList;
    }

    /**
     * Returns the first entry whose phone equals the key, or null when the key is null or nothing
     * matches; it returns right after removing, so the iterator is never advanced past the change.
     */
    private GameContactInfo removeContactByPhone(List<GameContactInfo> sourceList, String key) {
        Iterator<GameContactInfo> iterator = sourceList.iterator();
        while (iterator.hasNext()) {
            GameContactInfo contactInfo = iterator.next();
            if (key != null && key.equals(contactInfo.phone)) {
                sourceList.remove(contactInfo);
                return contactInfo;
            }
        }
        return null;
    }


    @Override
    public void onFailure(int errorCode) {
        // contacts is null on failure.
        new Result(tag, false, errorCode, null).post();
    }

    public static class Result extends BaseResult {

        public List<GameContactInfo> contacts;

        protected Result(Object tag, boolean success, int errorCode, List<GameContactInfo> contacts) {
            super(tag, success, errorCode);
            this.contacts = contacts;
        }
    }
}
