package com.game.msg;

import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.model.service.MeService;

import core.lib.json.JsonObjectWrapper;

/**
 * A pushed weapon notice (a weapon or shield was given to this user): the own profile, which
 * carries the weapons and shields, is loaded again.
 */
public class WeaponMsgHandler {

    public static void handleWeaponMsg(JsonObjectWrapper jsonObj) {
        UserProfileRequests.loadUserProfile("", MeService.getMeUid());
    }
}
