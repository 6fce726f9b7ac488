/*
 * Shows a reward notice for an activity and opens its web page when tapped. show() decides whether
 * to display the dialog at all. It stores the url, type and value before showing, so bindViews can
 * read them.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.game.net.GameUserRequests;
import app.pref.GameTipPointPref;
import app.util.ResUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.ActivityRewardType;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import base.sys.web.WebLinkOpener;

import widget.ui.view.utils.TextViewUtils;

public class ActivityRewardDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_activity_title_text)
    TextView activityTitleText;

    @BindView(R.id.id_see_it_text)
    TextView seeItText;

    private String url;
    private ActivityRewardType rewardType;
    private Object rewardValue;

    /**
     * Returns null and shows nothing unless the wealth-union prize tip is still pending or the
     * type is FlowerActivity, so callers must allow for a null dialog.
     */
    public static ActivityRewardDialog show(FragmentManager gManager, String url, ActivityRewardType rewardType, Object rewardValue) {
        ActivityRewardDialog dialog = null;
        if (GameTipPointPref.isShowTip("TIP_WEALTH_UNION_PRIZE") || rewardType == ActivityRewardType.FlowerActivity) {
            dialog = new ActivityRewardDialog();
            dialog.url = url;
            dialog.rewardType = rewardType;
            dialog.rewardValue = rewardValue;
            dialog.showDialog(gManager);
        }
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reward_dialog;
    }

    @Override
    public void bindViews(View view) {
        if (rewardType == ActivityRewardType.FlowerActivity) {
            // The value is appended to an empty string, so a null value shows as "null" in the
            // title.
            TextViewUtils.setText(activityTitleText, ResUtils.getFormattedString(R.string.string_flower_activity_reward, rewardValue + ""));
            TextViewUtils.setText(seeItText, ResUtils.getStringOrEmpty(R.string.string_see_prize));
            GameUserRequests.requestFriendsInfo(resolveTag());
        } else {
            // Non-flower rewards clear the tip point that show() checks.
            GameTipPointPref.dismissTipPoint("TIP_WEALTH_UNION_PRIZE");
        }
    }


    @OnClick(R.id.id_see_it_text)
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_see_it_text:
                // Opens the stored url, then closes the dialog.
                WebLinkOpener.openNativeWebLink(getActivity(), url);
                dismiss();
                break;
        }
    }
}
