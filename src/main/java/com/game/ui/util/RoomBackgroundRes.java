/*
 * Maps a position to a drawable id by cycling fixed tables of six circle backgrounds and twelve
 * room backgrounds.
 */
package com.game.ui.util;

import com.game.friends.android.R;

/**
 * <p> 房间 背景和 圆形背景的 res</p>
 * */
public class RoomBackgroundRes {
    /*六种圆形背景*/
    private static int[] circleBgIds = new int[]{
            R.drawable.game_room_bg_1_circle, R.drawable.game_room_bg_2_circle,
            R.drawable.game_room_bg_3_circle, R.drawable.game_room_bg_4_circle,
            R.drawable.game_room_bg_5_circle, R.drawable.game_room_bg_6_circle};
    /*十二项房间背景，由六种背景组成*/
    private static int[] roomBgIds = new int[]{
            R.drawable.game_room_bg_1, R.drawable.game_room_bg_2,
            R.drawable.game_room_bg_3, R.drawable.game_room_bg_4,
            R.drawable.game_room_bg_5, R.drawable.game_room_bg_6,
            R.drawable.game_room_bg_2, R.drawable.game_room_bg_1, R.drawable.game_room_bg_4,
            R.drawable.game_room_bg_3, R.drawable.game_room_bg_6, R.drawable.game_room_bg_5};

    /*获得圆形背景*/
    public static int getCircleBgRes(int pos) {
        // pos must be non-negative, since a negative remainder is an invalid index; pos 7 gives
        // index 1, the second circle.
        return circleBgIds[pos % 6];
    }

    /*获得房间背景*/
    public static int getRoomBgRes(int pos) {
        // Entries 6 to 11 repeat the six backgrounds in swapped pairs, so pos 6 and pos 13 both
        // give game_room_bg_2.
        return roomBgIds[pos % 12];
    }

}
