/*
 * Decides VIP status from the hundreds digit of a VIP level code, for any level or for the current
 * user's profile. The check is always false when AppInfoUtils reports the kitty build.
 */
package com.lanvalix.misc.vip;

import base.common.app.AppInfoUtils;

import app.util.ObjectUtils;

import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.UserProfileVO;

public class VipLevelUtils {

    public static int getVipLevelDigit(int vipLevel) {
        // Takes the hundreds digit: 1234 / 100 = 12, and 12 % 10 = 2. Negative levels give a digit
        // of zero or below.
        return (vipLevel / 100) % 10;
    }

    public static boolean isVipLevelInRange(int vipLevel) {
        // Checked first, so no level counts as VIP in this build.
        if (AppInfoUtils.INSTANCE.isKitty()) {
            return false;
        }
        int digit = getVipLevelDigit(vipLevel);
        return digit >= 2 && digit <= 9;
    }

    public static boolean isThisUserVip() {
        UserProfileVO userProfileVO = MeService.getThisUser();
        // Without a current user profile the result is false.
        if (!ObjectUtils.isNull(userProfileVO)) {
            return isVipLevelInRange(userProfileVO.getVipLevel());
        }
        return false;
    }

}
