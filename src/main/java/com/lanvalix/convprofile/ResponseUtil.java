/*
 * Adds a success check to UserInfoParser by reading the response's boolean result field.
 */
package com.lanvalix.convprofile;

import core.lib.json.JsonObjectWrapper;

import com.lanvalix.user.parse.UserInfoParser;

public class ResponseUtil extends UserInfoParser {

    public static boolean isSuccess(JsonObjectWrapper json) {
        return json.getBoolean("result");
    }
}
