/*
 * Serializable record of one attack in a round. It names the attacked, using and target players
 * with their ids and avatars, plus the weapon, the shield or guard, the damage and the elimination
 * flags. Two getters turn the damage and the remaining blood into short display strings and cache
 * them in private fields, which toString also prints. Both getters apply identical k and m
 * abbreviation rules.
 */
package com.game.model;

import app.util.ObjectUtils;

import com.game.model.goods.GuardOrShield;
import com.game.model.goods.WeaponType;
import com.game.util.KickType;

import java.io.Serializable;
import java.text.DecimalFormat;

public class KickPeopleWithShieldGuardBean implements Serializable{

    public boolean firstRound;  //是否为回合首个操作
    public KickType kickType;
    public String bName;     //被攻击者名字
    public long bUid;  //被攻击者UID
    public String  bAvatar;  //被攻击者头像
    public GuardOrShield guardOrShield;//GUARD守护 SHIELD 盾牌
    public WeaponType weaponType;//武器类型
    public String uName; //使用者名字
    public long uUid; //使用者UID
    public String  uAvatar;  //使用者头像
    public String  sName; //目标名字
    public long sUid; //目标UID
    public String  sAvatar;
    //使用获得的奖励修为
    public long coins;
    //盾牌名称
    public String shieldName;
    //伤害数值
    public long costBlood;
    //目标剩余血量
    public long remainderBlood;
    //被攻击者状态  未被淘汰   已被淘汰
    public boolean kickOut;
    //反弹攻击  true  false
    public boolean isRebound;
    public String picPath;//图片地址传的都是服务器地址
    //反弹之后 kickOut
    public boolean isReboundKickOut;
    //攻击类型
    public String attackTypeName;
    /**
     * Cache for getFormatCostBlood; it stays null, and prints as null in toString, until that
     * getter first runs.
     */
    private String formatCostBlood;
    /**
     * Cache for getFormatrRemainderBlood, filled the same way.
     */
    private String formatRemainderBlood;

    /**
     * Builds the string once and caches it; the result is never blank, so later changes to
     * costBlood are not reflected in what this returns.
     */
    public String getFormatCostBlood() {
        if (ObjectUtils.isBlank(formatCostBlood)) {
            StringBuilder builder = new StringBuilder();
            // Values below 10000, including zero and negatives, are printed as plain digits, e.g.
            // 9999 gives 9999.
            if (costBlood >= 10000) {
                if (costBlood < 1000000) {
                    // A remainder under 10 is treated as a whole thousand and truncated: 12000 and
                    // 12005 both give 12k.
                    if (costBlood % 1000 < 10) {
                        builder.append(costBlood / 1000);
                        builder.append("k");
                    } else {
                        // Up to two decimals with trailing zeros dropped, e.g. 12340 gives 12.34k
                        // and 12300 gives 12.3k; the separator follows the default locale.
                        DecimalFormat decimalFormat = new DecimalFormat(".##");
                        builder.append(decimalFormat.format(costBlood / 1000.0));
                        builder.append("k");
                    }
                } else if (costBlood >= 1000000) {
                    // Millions use a looser tolerance of 10000: 2005000 gives 2m, while 1500000
                    // goes to the decimal branch and gives 1.5m.
                    if (costBlood % 1000000 < 10000) {
                        builder.append(costBlood / 1000000);
                        builder.append("m");
                    } else {
                        DecimalFormat decimalFormat = new DecimalFormat(".##");
                        builder.append(decimalFormat.format(costBlood / 1000000.0));
                        builder.append("m");
                    }
                }
            } else {
                builder.append(costBlood);
            }
            formatCostBlood = builder.toString();
        }

        return formatCostBlood;
    }
    /**
     * Same rules and caching as getFormatCostBlood, applied to remainderBlood; e.g. 35000 gives
     * 35k.
     */
    public String getFormatrRemainderBlood() {
        if (ObjectUtils.isBlank(formatRemainderBlood)) {
            StringBuilder builder = new StringBuilder();
            if (remainderBlood >= 10000) {
                if (remainderBlood < 1000000) {
                    if (remainderBlood % 1000 < 10) {
                        builder.append(remainderBlood / 1000);
                        builder.append("k");
                    } else {
                        DecimalFormat decimalFormat = new DecimalFormat(".##");
                        builder.append(decimalFormat.format(remainderBlood / 1000.0));
                        builder.append("k");
                    }
                } else if (remainderBlood >= 1000000) {
                    if (remainderBlood % 1000000 < 10000) {
                        builder.append(remainderBlood / 1000000);
                        builder.append("m");
                    } else {
                        DecimalFormat decimalFormat = new DecimalFormat(".##");
                        builder.append(decimalFormat.format(remainderBlood / 1000000.0));
                        builder.append("m");
                    }
                }
            } else {
                builder.append(remainderBlood);
            }
            formatRemainderBlood = builder.toString();
        }

        return formatRemainderBlood;
    }



    /**
     * Includes the two cached strings, which reflect the last getter call rather than the current
     * numbers.
     */
    @Override
    public String toString() {
        return "KickPeopleWithShieldGuardBean{" +
                "firstRound=" + firstRound +
                ", kickType=" + kickType +
                ", bName='" + bName + '\'' +
                ", bUid=" + bUid +
                ", bAvatar='" + bAvatar + '\'' +
                ", guardOrShield=" + guardOrShield +
                ", weaponType=" + weaponType +
                ", uName='" + uName + '\'' +
                ", uUid=" + uUid +
                ", uAvatar='" + uAvatar + '\'' +
                ", sName='" + sName + '\'' +
                ", sUid=" + sUid +
                ", sAvatar='" + sAvatar + '\'' +
                ", coins=" + coins +
                ", shieldName='" + shieldName + '\'' +
                ", costBlood=" + costBlood +
                ", remainderBlood=" + remainderBlood +
                ", kickOut=" + kickOut +
                ", isRebound=" + isRebound +
                ", picPath='" + picPath + '\'' +
                ", isReboundKickOut=" + isReboundKickOut +
                ", attackTypeName='" + attackTypeName + '\'' +
                ", formatCostBlood='" + formatCostBlood + '\'' +
                ", formatRemainderBlood='" + formatRemainderBlood + '\'' +
                '}';
    }
}
