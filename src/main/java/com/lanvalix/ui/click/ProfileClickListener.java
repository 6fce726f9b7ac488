/*
 * Opens a user info dialog when a view bound by ViewTagBinder.bindProfileClick is clicked from a
 * chat avatar. It reads the uid and the source from the view's tags.
 */
package com.lanvalix.ui.click;

import android.view.View;

import base.sys.activity.BaseActivity;

import com.game.friends.android.R;
import com.game.model.user.GameUserInfo;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.sys.bigdata.ProfileSourceType;

import app.util.ObjectUtils;

public class ProfileClickListener extends BaseActivityClickListener {
    public ProfileClickListener(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected void onViewClick(View v, BaseActivity activity) {
        // Tags of the wrong type throw ClassCastException, which the base class logs.
        Long uid = (Long) v.getTag(R.id.id_tag_uid);
        String source = (String) v.getTag(R.id.tag_source);

        if (ProfileSourceType.CHAT_AVATAR.value().equalsIgnoreCase(source)) {
            // Only users already in the local cache get a dialog; a cache miss does nothing.
            UserInfo match = UserInfoCacheHelper.getUserInfoById(uid);
            if (ObjectUtils.isNotNull(match))
                GameUserInfoBaseDialog.newInstance(new GameUserInfo(match), false, true, activity.getSupportFragmentManager());
        }
    }
}
