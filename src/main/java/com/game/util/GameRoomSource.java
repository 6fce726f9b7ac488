package com.game.util;

/**
 * Where the user entered a game room from.
 */
public enum GameRoomSource {
    ON_ONCLICK_MAIN_ROOM_LIST,//点击游戏厅房间列表
    SELECT_GAME_TYPE,//选择不同游戏类型
    OUT_PAGE_LINK,//外链跳转
    DOUBLE_GAME,
    PRIVATE_GAME,//进入与好友私下间的游戏
    CREATE_TOPIC_ROOM,//创建话题房间
    CREATE_GAME_PROP_GUIDE_ROOM,//创建游戏道具体验房
    GO_PROP_ROOM,//主动进入道具房
}
