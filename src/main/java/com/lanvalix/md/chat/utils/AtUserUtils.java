package com.lanvalix.md.chat.utils;

import com.lanvalix.model.vo.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The users @-mentioned in the text being typed; cleared once the text is sent.
 */
public class AtUserUtils {

    private static final List<UserInfo> atUsers = new ArrayList<>();

    public static synchronized List<UserInfo> getAtUsers() {
        return new ArrayList<>(atUsers);
    }

    public static synchronized void reset() {
        atUsers.clear();
    }
}
