/*
 * Answers whether the current user's uid, taken from MeService, falls in one of three nested uid
 * sets, and whether a room id is in one of two fixed room lists.
 */
package com.lanvalix.constants;

import com.lanvalix.model.service.MeService;

import java.util.HashSet;

public class UidWhiteList {

    private static HashSet<Long> privilegedUids = new HashSet<>();
    private static HashSet<Long> internalUids = new HashSet<>();
    private static HashSet<Long> testerUids = new HashSet<>();

    static {
        testerUids.add(638321781731860481L);
        internalUids.addAll(testerUids);
        internalUids.add(402330568465203201L);
        privilegedUids.addAll(internalUids);

        privilegedUids.add(3815928615616L);
    }

    /**
     * Being a tester also makes a user internal and privileged, through the nested sets.
     */
    public static boolean isPrivileged() {
        return privilegedUids.contains(MeService.getMeUid());
    }

    /**
     * 内部可见玩家
     */
    public static boolean isInternal() {
        return internalUids.contains(MeService.getMeUid());
    }

    public static boolean isTester() {
        return testerUids.contains(MeService.getMeUid());
    }

    /**
     * Every room id accepted here is also accepted by isKnownRoom.
     */
    public static boolean isSpecialRoom(long roomId) {
        return 696074827412643841L == roomId
                || 696076740749271041L == roomId
                || 696074812436357121L == roomId
                || 696076760237056001L == roomId;

    }

    public static boolean isKnownRoom(long roomId) {
        return 696074812436357121L == roomId
                || 695344239907020801L == roomId
                || 696074827412643841L == roomId
                || 696076760237056001L == roomId
                || 695564187898060801L == roomId
                || 696076740749271041L == roomId;
    }
}
