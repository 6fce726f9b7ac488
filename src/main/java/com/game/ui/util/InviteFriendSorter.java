/*
 * Builds a sectioned invite list for an adapter: each friend is wrapped, bucketed by the
 * uppercased first character of its trimmed name, and emitted group by group. Groups appear in the
 * order of the string_sort_char array, each led by a title item of type 1, and friends whose name
 * is blank or whose character maps to no letter go to a final "#" group. Null input yields an
 * empty list.
 */
package com.game.ui.util;

import com.game.friends.android.R;
import com.game.model.activity.InviteCheckExtendFriend;
import com.game.model.activity.InviteCheckFriend;

import app.util.ObjectUtils;
import app.util.ResUtils;
import base.common.logger.AppLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class InviteFriendSorter {
    /**根据首字母分组排序，生成adapter需要的好友列表*/
    public static ArrayList<InviteCheckExtendFriend> sortInviteFriends(List<InviteCheckFriend> origin) {
        ArrayList<InviteCheckExtendFriend> sortedFriendList = new ArrayList<InviteCheckExtendFriend>();
        if (ObjectUtils.isNotNull(origin)) {
            String[] stringArray = ResUtils.getStringArray2(R.array.string_sort_char);
            // firstChars is the lookup view for membership; stringArray itself fixes the output
            // order of the groups.
            List<String> firstChars = Arrays.asList(stringArray);

            final String other = "#";
            List<InviteCheckExtendFriend> otherItems = new ArrayList<InviteCheckExtendFriend>();
            HashMap<String, List<InviteCheckExtendFriend>> sortedMap = new HashMap<String, List<InviteCheckExtendFriend>>();
            String[] firstCharExtends = ResUtils.getStringArray2(R.array.string_sort_char_extends);
            List<String> firstCharExtendsList = Arrays.asList(firstCharExtends);

            for (InviteCheckFriend item : origin) {
                InviteCheckExtendFriend extendItem = new InviteCheckExtendFriend();
                extendItem.friend = item;

                String displayName = item.name;
                if (ObjectUtils.isNotBlank(displayName)) {
                    // Only the first character counts, after trim and toUpperCase, so leading
                    // spaces and letter case do not affect grouping.
                    String firstChar = displayName.trim().substring(0, 1);
                    firstChar = firstChar.toUpperCase();

                    int index = firstChars.indexOf(firstChar);
                    if (index == -1) {
                        //在扩展字符表中查找对应的首字母
                        for (String it : firstCharExtendsList) {
                            // Only the first extension entry containing the character is used, and
                            // its first character must itself be a sort letter; otherwise the loop
                            // still breaks, index stays -1 and the friend goes to the "#" group.
                            if (it.contains(firstChar)) {
                                String firstC = it.substring(0, 1);
                                index = firstChars.indexOf(firstC);
                                if (-1 != index) {
                                    firstChar = firstC;
                                }

                                break;
                            }
                        }
                    }

                    if (index == -1) {
                        otherItems.add(extendItem);
                    } else {
                        // Groups are keyed by the mapped letter, so a friend matched through the
                        // extension table joins the plain letter's group.
                        List<InviteCheckExtendFriend> fdList = sortedMap.get(firstChar);
                        if (ObjectUtils.isNull(fdList)) {
                            fdList = new ArrayList<>();
                        }
                        fdList.add(extendItem);
                        sortedMap.put(firstChar, fdList);
                    }
                } else {
                    otherItems.add(extendItem);
                }
            }
            //sort补丁
            try {
                // The comparators below return 0 whenever either name is blank, so they need not
                // be consistent across items; this property requests the JDK's legacy merge sort,
                // which does not check the comparator contract, and a failure to set it is only
                // logged.
                System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
            } catch (Throwable e) {
                AppLogger.warn("Collections.sort: " + e);
            }
            for (String one : stringArray) {
                List<InviteCheckExtendFriend> items = sortedMap.get(one);
                if (ObjectUtils.isNotEmptyCollection(items)) {
                    try {
                        // Sorts within the group case-insensitively by trimmed name; if the sort
                        // throws, the error is logged and the group is still emitted in whatever
                        // order it has.
                        Collections.sort(items, new Comparator<InviteCheckExtendFriend>() {
                            @Override
                            public int compare(InviteCheckExtendFriend lhs, InviteCheckExtendFriend rhs) {
                                if (ObjectUtils.isNotNull(lhs.friend) && ObjectUtils.isNotNull(rhs.friend)) {
                                    String lrn = lhs.friend.name.trim();
                                    String rhn = rhs.friend.name.trim();

                                    if (ObjectUtils.isNotBlank(lrn) && ObjectUtils.isNotBlank(rhn)) {
                                        return lrn.compareToIgnoreCase(rhn);
                                    }
                                }
                                return 0;
                            }
                        });
                    } catch (Throwable e) {
                        AppLogger.warn("Collections.sort: " + e);
                    }
                    InviteCheckExtendFriend sectionItem = new InviteCheckExtendFriend();
                    sectionItem.title = one;
                    sectionItem.type = 1;
                    // The title item carries no friend, only the group letter in title.
                    sortedFriendList.add(sectionItem);
                    //标记最后一项元素
                    items.get(items.size() - 1).notLastInGroup = false;
                    sortedFriendList.addAll(items);
                }
            }

            // The "#" group is sorted the same way and always comes after every letter group.
            if (ObjectUtils.isNotEmptyCollection(otherItems)) {
                try {
                    Collections.sort(otherItems, new Comparator<InviteCheckExtendFriend>() {
                        @Override
                        public int compare(InviteCheckExtendFriend lhs, InviteCheckExtendFriend rhs) {
                            if (ObjectUtils.isNotNull(lhs.friend) && ObjectUtils.isNotNull(rhs.friend)) {
                                String lrn = lhs.friend.name.trim();
                                String rhn = rhs.friend.name.trim();

                                if (ObjectUtils.isNotBlank(lrn) && ObjectUtils.isNotBlank(rhn)) {
                                    return lrn.compareToIgnoreCase(rhn);
                                }
                            }
                            return 0;
                        }
                    });
                } catch (Throwable e) {
                    AppLogger.warn("Collections.sort: " + e);
                }

                //标记最后一项元素
                int position = otherItems.size() - 1;
                otherItems.get(position).notLastInGroup = false;
                //分组标题
                InviteCheckExtendFriend sectionItem = new InviteCheckExtendFriend();
                sectionItem.title = other;
                sectionItem.type = 1;
                sortedFriendList.add(sectionItem);

                sortedFriendList.addAll(otherItems);
            }
        }
        return sortedFriendList;
    }
}
