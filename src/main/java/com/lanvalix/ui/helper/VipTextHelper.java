/*
 * Writes a user's display name into a TextView and sets the view's selected state to whether the
 * user's VIP level is in range. It returns that same VIP result.
 */
package com.lanvalix.ui.helper;

import android.widget.TextView;

import app.util.ObjectUtils;

import com.lanvalix.misc.vip.VipLevelUtils;
import com.lanvalix.model.vo.user.UserInfo;

import widget.ui.view.utils.TextViewUtils;

public class VipTextHelper {

    /**
     * 应用VIP颜色样式
     */
    public static boolean applyVipStyle(UserInfo userInfo,
                                        TextView tvText) {
        boolean vip = false;
        // With a null user or view nothing is changed and false is returned.
        if (ObjectUtils.allNotNull(userInfo, tvText)) {
            int vipLevel = userInfo.getVipLevel();
            TextViewUtils.setText(tvText, userInfo.getDisplayName());
            vip = VipLevelUtils.isVipLevelInRange(vipLevel);
            tvText.setSelected(vip);
        }

        return vip;
    }
}
