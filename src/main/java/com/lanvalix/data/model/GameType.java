/*
 * Maps integer game codes to named game and interest types. Static predicates group the constants
 * by code range or by membership in small fixed sets. valueOf(int) turns a raw code into a
 * constant and never returns null, so its result can be passed straight to the predicates.
 */
package com.lanvalix.data.model;

public enum GameType {
    NotSupport(0),
    Ludo(200),
    Domino(201),// 多米诺
    Sound(203),
    CandyBoom(204),// 搜查线索
    MineSweeper(205),// 扫雷
    NinjaNew(206),// 忍者新版
    Draw(207),// 你画我猜
    GameUnfo(208),// 真心话大冒险
    // 多人游戏
    DominoDouble(300),// 多米诺双拼
    BackGame(301),// 飞行棋
    FourChess(302),// 四国军棋
    // 兴趣
    Friends(401),// 交友
    Music(402),// 音乐
    Sports(403),// 体育
    Games(404),// 游戏
    Family(405),// 家庭
    Love(406),// 爱情
    Education(407),// 教育
    Fashion(408),// 流行
    Food(409),// 美食
    Gossip(410),// 八卦
    Children(411),// 儿童
    Other(412),// 其他

    PropCandyBoom(504);// 简化版猜画道具

    public int value;

    GameType(int value) {
        this.value = value;
    }

    /**
     * 未知值返回NotSupport
     */
    public static GameType valueOf(int value) {
        // Linear scan over all constants. Every code is distinct, so the first match is the only
        // one.
        for (GameType type : GameType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return NotSupport;
    }

    /**
     * 链接游戏是否为双拼房
     */
    public static boolean isLorneNo(GameType type) {
        return DominoDouble == type || BackGame == type || FourChess == type;
    }

    public static boolean isVoiceRoomType(GameType gameType) {
        // Half-open range, so 401 Friends through 412 Other count while 400 or 500 would not. A
        // null type fails here on the field read.
        return gameType.value >= 400 && gameType.value < 500;
    }

    public static boolean isPropType(GameType gameType) {
        return PropCandyBoom == gameType;
    }

    /**
     * Compares a raw code, so callers need no valueOf conversion first. Only 504 matches.
     */
    public static boolean isPropType(int game) {
        return PropCandyBoom.value == game;
    }

    public static boolean isShowGame(GameType type) {
        return NotSupport != type;
    }

    /**
     * 是否语音类游戏
     */
    public static boolean isGameVoiceType(GameType type) {
        return Sound == type;
    }

    /**
     * 是否存在游戏预创建事件
     */
    public static boolean isHasPreEvent(GameType type) {

        // Only these three types report no pre-create event. Every other type, including
        // NotSupport and null, returns true.
        if (CandyBoom == type
                || PropCandyBoom == type
                || Draw == type) {
            return false;
        }
        return true;
    }
}
