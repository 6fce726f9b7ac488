/*
 * Maps the server's numeric goods ids to constants and sorts them into families. valueOf(long)
 * scans the constants in declaration order and returns UNKNOWN for any id that has no constant.
 * Because of this, the firecracker, sweet-food and candy-prop checks are each a lookup followed by
 * identity comparisons, and an unlisted id belongs to no family. valueOf(int) widens its argument
 * and delegates. Flower ids are resolved by FlowerGoodsType instead.
 */
package com.game.model;

/**
 * Goods sold or given in the app, by the goods id the server uses.
 */
public enum GoodsType {
    UNKNOWN(0),
    TIME_THIEF(1),
    STRONG(2),
    VISIBLE_ONLINE(3),
    TimeBack(4),
    CLONE(5),
    CandyAddHp(11),
    CandyEliminateCol(12),
    CandyEliminateCube(13),
    FIRE_CRACKER_1(21),
    FIRE_CRACKER_2(22),
    FIRE_CRACKER_3(23),
    FIRE_CRACKER_4(24),
    FIRE_CRACKER_5(25),
    SWEET_FOOD_1(31),
    SWEET_FOOD_2(32),
    SWEET_FOOD_3(33),
    SWEET_FOOD_4(34),
    SWEET_FOOD_5(35),
    SWEET_FOOD_9(39);

    private final int code;

    GoodsType(int code) {
        this.code = code;
    }

    public int value() {
        return code;
    }

    /**
     * This is a linear scan. For example, 23 gives FIRE_CRACKER_3, while 6 or 40 gives UNKNOWN. A
     * long id outside int range can never match.
     */
    public static GoodsType valueOf(long code) {
        for (GoodsType type : GoodsType.values()) {
            if (code == type.value()) {
                return type;
            }
        }
        return UNKNOWN;
    }

    public static GoodsType valueOf(int code) {
        return valueOf((long) code);
    }

    public static boolean isFireCracker(long goodsId) {
        GoodsType type = valueOf(goodsId);
        return FIRE_CRACKER_1 == type || FIRE_CRACKER_2 == type || FIRE_CRACKER_3 == type
                || FIRE_CRACKER_4 == type || FIRE_CRACKER_5 == type;
    }

    public static boolean isSweetFood(long goodsId) {
        GoodsType type = valueOf(goodsId);
        return SWEET_FOOD_1 == type || SWEET_FOOD_2 == type || SWEET_FOOD_3 == type
                || SWEET_FOOD_4 == type || SWEET_FOOD_5 == type || SWEET_FOOD_9 == type;
    }

    /**
     * Candy-room props.
     */
    public static boolean isProp(long goodsId) {
        GoodsType type = valueOf(goodsId);
        return CandyAddHp == type || CandyEliminateCol == type || CandyEliminateCube == type;
    }

    /**
     * Flowers have their own id range in FlowerGoodsType.
     */
    public static boolean isFlowerGift(long goodsId) {
        // True only for ids that FlowerGoodsType knows, such as 41, which valueOf here turns into
        // UNKNOWN.
        return com.game.model.goods.FlowerGoodsType.UNKNOWN != com.game.model.goods.FlowerGoodsType.valueOf(goodsId);
    }
}
