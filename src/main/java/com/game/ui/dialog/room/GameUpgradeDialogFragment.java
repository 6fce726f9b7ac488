/*
 * Shows a full-screen grade-up dialog for the upgrade data passed in the arguments under
 * "extendInfo". The factory also loads the result sound, so the sound exists from creation on.
 * Both dismiss() and onDestroy() stop and release it. onCreate() restores the data and closes at
 * once if it is missing. bindViews() fills the icon and grade, and builds a styled rank line when
 * a rank is present. Tapping the root view or pressing back dismisses the dialog and sends the
 * close-alert event.
 */
package com.game.ui.dialog.room;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.loader.ImageLoader;
import com.game.model.room.GameUpgradeInfo;
import com.game.ui.util.GradeFormatter;
import com.game.util.SoundEffectPlayer;
import com.game.util.log.GameLogger;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameUpgradeDialogFragment extends MDFullScreenDialogFragment {

    @BindView(R.id.id_dialog_light_iv)
    public ImageView dialogLightIv;

    @BindView(R.id.id_grade_icon_curr_iv)
    MicoImageView gradeIconCurrIv;
    @BindView(R.id.id_game_grade_tv)
    TextView gradeTv;
    @BindView(R.id.id_game_grade_rank_tv)
    TextView gradeRankTv;

    private GameUpgradeInfo upgradeInfo;

    private SoundEffectPlayer soundPlayer;
    private int soundStreamId;

    public static GameUpgradeDialogFragment newInstance(GameUpgradeInfo extendInfo) {
        GameUpgradeDialogFragment fragment = new GameUpgradeDialogFragment();

        Bundle b = new Bundle();
        b.putSerializable("extendInfo", extendInfo);

        // Unlike the result dialogs, the sound here is loaded when the fragment is built, not when
        // it is shown.
        fragment.soundPlayer = new SoundEffectPlayer();
        if (ObjectUtils.isNotNull(fragment.soundPlayer)) {
            fragment.soundStreamId = fragment.soundPlayer.loadSound(R.raw.game_rank_result, 1);
        }

        fragment.setArguments(b);

        return fragment;
    }

    @Override
    public void dismiss() {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.CLOSE_GAME_ALERT);
        super.dismiss();

        // The player is nulled after release so that a later onDestroy() skips it.
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundStreamId);
            soundPlayer = null;
        }
    }

    @Override
    public void onDestroy() {
        // Here super.onDestroy() runs before the sound is released.
        super.onDestroy();
        if (ObjectUtils.isNotNull(soundPlayer)) {
            soundPlayer.stopAndRelease(soundStreamId);
            soundPlayer = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getArguments();
        if (ObjectUtils.isNotNull(extras)) {
            upgradeInfo = (GameUpgradeInfo) extras.getSerializable("extendInfo");
        }

        if (ObjectUtils.isNull(upgradeInfo)) {
            GameLogger.info("GameUpgradeDialogFragment gameUpgradeInfo is null");
            // Without upgrade data there is nothing to display, so the dialog closes during
            // creation.
            dismiss();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_grade_up_dialog_layout;
    }

    @Override
    public void bindViews(View view) {
        // The back-key handler is installed before the null check below, so back still dismisses
        // even when no data is bound.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && !ObjectUtils.isFastDoubleClick()) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });

        if (ObjectUtils.isNull(upgradeInfo)) {
            return;
        }

        ImageLoader.display(upgradeInfo.titleIcon, gradeIconCurrIv);

        TextViewUtils.setText(gradeTv, String.valueOf(upgradeInfo.grade));

        // A rank of 0 or below hides the rank line entirely.
        if (upgradeInfo.titleRank > 0) {
            try {
                String gradeName = GradeFormatter.format(upgradeInfo.grade);
                String rankStr = String.valueOf(upgradeInfo.titleRank);
                String rankGradeStr = ResUtils.getFormattedString(R.string.string_game_grade_up_rank, rankStr, gradeName);

                // Both indexOf calls take the first match. If the formatted text lacks "#" or the
                // rank digits, the index is -1 and setSpan throws. The catch below logs that, and
                // the rank view keeps its prior state.
                int centerStartIndex = rankGradeStr.indexOf("#");
                int centerEndIndex = centerStartIndex + 1;

                int packetNumStart = rankGradeStr.indexOf(rankStr);
                // The span covers exactly the rank digits. For example, rank "12" found at index 4
                // gives the range 4 to 6.
                int packetNumEnd = packetNumStart + rankStr.length();

                Spannable rankingSpanText = new SpannableString(rankGradeStr);
                // The rank digits and the single "#" character share one colour. The digits are
                // also made bold and set to 24 dip, because the second argument of
                // AbsoluteSizeSpan is true.
                rankingSpanText.setSpan(new ForegroundColorSpan(Color.parseColor("#6F41DA")), packetNumStart, packetNumEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                rankingSpanText.setSpan(new ForegroundColorSpan(Color.parseColor("#6F41DA")), centerStartIndex, centerEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                rankingSpanText.setSpan(new StyleSpan(Typeface.BOLD), packetNumStart, packetNumEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                rankingSpanText.setSpan(new AbsoluteSizeSpan(24, true), packetNumStart, packetNumEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                TextViewUtils.setText(gradeRankTv, rankingSpanText);
                ViewVisibleUtils.setVisibleGone(gradeRankTv, true);
            } catch (Throwable e) {
                GameLogger.error(e);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(gradeRankTv, false);
        }
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        super.showDialog(fragmentManager);
    }

    /**
     * A tap anywhere on the root view closes the dialog.
     */
    @OnClick(R.id.id_root_view)
    public void onViewClick() {
        dismiss();
    }
}
