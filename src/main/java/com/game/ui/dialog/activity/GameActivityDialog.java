/*
 * Shows a full-screen promotion for the current game activity, read from preferences, with a cover
 * image, a go button that opens the activity link, and a checkbox that records or removes a
 * per-activity tip flag. The static show decides whether to display it. The activity must pass the
 * preference check and then either differ from the last one shown in this process or have its
 * timed reminder due. show then closes a given other dialog, passes the info as a serializable
 * argument and records the reminder time. onCreate reads that argument back, and bindViews fills
 * the views from it.
 */
package com.game.ui.dialog.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import app.game.net.StoreRequests;
import app.pref.GameActivityPref;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.link.LinkHandler;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.activity.GameActivityInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.ui.click.ActivityCheckedChangeListener;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDBaseDialogFragment;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import widget.ui.view.utils.TextViewUtils;

public class GameActivityDialog extends MDFullScreenDialogFragment {

    /**
     * Process-wide and shared by all instances. 0 means nothing has been shown yet, so any
     * eligible activity with a non-zero id passes the id comparison in show.
     */
    private static long lastActivityId = 0;

    /**
     * Lets callers force the next show to treat the current activity as new.
     */
    public static void resetLastActivityId() {
        lastActivityId = 0;
    }

    @BindView(R.id.id_game_activity_checkbox)
    CheckBox gameActivityCheckBox;
    @BindView(R.id.id_game_activity_cover_iv)
    MicoImageView gradeIconCurrIv;
    @BindView(R.id.id_game_activity_go_tv)
    TextView gameActivityGoTv;

    private GameActivityInfo activityInfo;

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            // Read from arguments, so the info survives the framework re-creating the dialog; a
            // missing value is logged and the dialog dismisses.
            activityInfo = (GameActivityInfo) bundle.getSerializable("extendInfo");
        }
        if (ObjectUtils.isNull(activityInfo)) {
            GameLogger.log("GameActivityDialog gameActivityInfo is null");
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding must happen before bindViews, which reads the bound fields.
        ButterKnife.bind(this, view);
        bindViews(view);
        return view;
    }

    @OnClick({R.id.id_game_activity_close_iv, R.id.id_game_activity_cover_iv, R.id.id_game_activity_go_tv})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_game_activity_close_iv:
                dismiss();
                break;
            case R.id.id_game_activity_cover_iv:
            case R.id.id_game_activity_go_tv:
                // Both the cover and the go button issue the store request, open the activity
                // link, then close the dialog.
                StoreRequests.requestBlackStreetStore(resolveTag(), false);
                LinkHandler.openLink(getActivity(), activityInfo.link);
                dismiss();
                break;
        }
    }

    /**
     * Closes another dialog only if it exists and is showing; a failure while closing is logged
     * and does not stop the new dialog.
     */
    private static void dismissSafely(MDBaseDialogFragment baseDialogFragment) {
        if (ObjectUtils.isNotNull(baseDialogFragment)) {
            try {
                if (baseDialogFragment.isDialogShowing()) {
                    baseDialogFragment.dismiss();
                }
            } catch (Throwable e) {
                GameLogger.e(e);
            }
        }
    }

    // Shown again only for a new activity or when the timed reminder is due
    public static GameActivityDialog show(FragmentManager fragmentManager, MDBaseDialogFragment baseDialogFragment) {
        GameActivityInfo gameActivityInfo = GameActivityPref.getActivityInfo();
        if (ObjectUtils.isNotNull(gameActivityInfo)) {
            if (GameActivityPref.shouldShowActivityTip(gameActivityInfo.activityId)) {
                long activityId = gameActivityInfo.activityId;
                // Example: with lastActivityId 5 and current id 7, the dialog shows; with both at
                // 7, it shows only if the timed reminder is due.
                if ((activityId != lastActivityId) || GameActivityPref.isActivityTimeTipDue(activityId)) {
                    dismissSafely(baseDialogFragment);
                    GameActivityDialog gameActivityDialog = new GameActivityDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("extendInfo", gameActivityInfo);
                    gameActivityDialog.setArguments(bundle);
                    gameActivityDialog.showDialog(fragmentManager);

                    // Recorded only after showDialog returns, so a throwing show leaves both the
                    // reminder time and lastActivityId untouched.
                    GameActivityPref.recordActivityTimeTip(gameActivityInfo.activityId);
                    lastActivityId = gameActivityInfo.activityId;
                    return gameActivityDialog;
                }
            }
        }
        // Null means no dialog was shown, either because there was no stored info or because the
        // checks failed.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_activity_dialog_layout;
    }

    @Override
    public void bindViews(View view) {
        ImageLoader.displayImage(activityInfo.imageFid, gradeIconCurrIv);
        TextViewUtils.setText(gameActivityGoTv, activityInfo.showBtnStr);
        // Checking the box stores the tip flag for this activity id; unchecking it removes the
        // flag.
        gameActivityCheckBox.setOnCheckedChangeListener(new ActivityCheckedChangeListener(getActivity()) {
            @Override
            protected void onCheckedChange(Activity activity, CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GameActivityPref.markActivityTipShown(activityInfo.activityId);
                } else {
                    GameActivityPref.removeActivityTip(activityInfo.activityId);
                }
            }
        });
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        super.showDialog(fragmentManager);
    }
}
