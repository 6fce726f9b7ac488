package com.lanvalix.data.model;

/**
 * Each value is the six-digit guide id. UnKnow is 0.
 */
public enum PropGuideType {
    UnKnow(0),
    PropGuide504101(504101),// 指定房间
    PropGuide504102(504102),// 是否倒计时类型
    PropGuide504103(504103),// 是否立即开始
    PropGuide504301(504301),// 随机匹配
    PropGuide504302(504302),// 指定房间
    PropGuide504303(504303),// 是否倒计时类型
    PropGuide504304(504304),// 替换类型
    PropGuide504305(504305),// 赠送类型
    PropGuide504401(504401),// 是否立即开始
    PropGuide504402(504402),// 替换类型
    PropGuide504403(504403),// 赠送类型
    PropGuide504404(504404),// 指定房间
    PropGuide504501(504501),// 与同意类型引导一致
    PropGuide504601(504601),// 是否倒计时类型
    PropGuide504602(504602),// 替换类型
    PropGuide504603(504603),// 指定房间
    PropGuide504604(504604),// 随机匹配
    PropGuide504605(504605),// 赠送类型
    PropGuide504606(504606),// 立即开始
    PropGuide504701(504701),// 替换类型
    PropGuide504702(504702),// 高级搜查者
    PropGuide504703(504703);// 赠送类型
    public int value;

    PropGuideType(int value) {
        this.value = value;
    }

    /**
     * 未知值返回UnKnow
     */
    public static PropGuideType valueOf(int value) {
        // Linear scan over all constants, using exact matches only.
        for (PropGuideType type : PropGuideType.values()) {
            if (value == type.value) {
                return type;
            }
        }
        return UnKnow;
    }
}
