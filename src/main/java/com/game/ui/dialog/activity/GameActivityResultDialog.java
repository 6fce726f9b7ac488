/*
 * Displays the outcome of a finished game activity taken from preferences: a medal image, game and
 * user experience gains, and a ranking sentence styled with spans. The static show builds the
 * dialog with the result as a serializable argument and, once it is shown, saves an empty result
 * JSON in its place. onCreate restores the argument into resultInfo, and bindViews renders it.
 * Ranks 1 to 3 use dedicated texts, other ranks up to 10 share one formatted text, and ranks above
 * 10 use another, with the medal name and rank number highlighted where they appear.
 */
package com.game.ui.dialog.activity;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import base.common.logger.AppLogger;

import app.pref.GameActivityPref;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.GameImageCache;
import com.game.image.loader.ImageLoader;
import com.game.model.activity.GameActivityResultInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameActivityResultDialog extends MDSimpleDialogFragment {

    /**
     * Restored from arguments in onCreate; bindViews reads it without a null check.
     */
    private GameActivityResultInfo resultInfo;
    @BindView(R.id.id_game_activity_medal_icon_iv)
    MicoImageView activityMedalIconIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_game_exp_tv)
    TextView gameExpTv;
    @BindView(R.id.id_game_exp_iv)
    View gameExpIv;
    @BindView(R.id.id_user_exp_tv)
    TextView userExpTv;
    @BindView(R.id.id_user_exp_iv)
    View userExpIv;
    @BindView(R.id.id_game_activity_content_tv)
    TextView activityResultContentTv;

    public static GameActivityResultDialog show(FragmentManager fragmentManager) {
        GameActivityResultInfo activityResultInfo = GameActivityPref.getActivityResult();
        if (ObjectUtils.isNotNull(activityResultInfo)) {
            try {
                GameActivityResultDialog gameActivityResultDialog = new GameActivityResultDialog();
                Bundle bundle = new Bundle();
                bundle.putSerializable("extendInfo", activityResultInfo);
                gameActivityResultDialog.setArguments(bundle);
                gameActivityResultDialog.showDialog(fragmentManager);
                // Reached only if showDialog did not throw; on failure the error is logged, the
                // stored result is kept and null is returned.
                GameActivityPref.saveActivityResultJson("");
                return gameActivityResultDialog;
            } catch (Throwable e) {
                AppLogger.e(e);
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_activity_dialog_result_layout;
    }

    @Override
    public void bindViews(View view) {
        // The title text with a trailing space appended.
        TextViewUtils.setText(userNameTv, ResUtils.getStringOrEmpty(R.string.string_game_activity_result_title) + " ");
        if (ObjectUtils.isNotBlank(resultInfo.rewardMedalFid)) {
            ViewVisibleUtils.setVisibleGone(activityMedalIconIv, true);
            // A cached medal loads through the plain display path; otherwise the origin-size
            // source image is requested.
            if (GameImageCache.isCached(resultInfo.rewardMedalFid)) {
                ImageLoader.displayImage(resultInfo.rewardMedalFid, activityMedalIconIv);
            } else {
                ImageLoader.displaySourceImage(resultInfo.rewardMedalFid, GameImageSource.ORIGIN_IMAGE, activityMedalIconIv);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(activityMedalIconIv, false);
        }
        // Zero or negative experience hides both the icon and the number; for example, gameExp 0
        // hides them, while gameExp 15 shows "15".
        if (resultInfo.gameExp > 0) {
            ViewVisibleUtils.setVisibleGone(gameExpIv, true);
            ViewVisibleUtils.setVisibleGone(gameExpTv, true);
            TextViewUtils.setText(gameExpTv, String.valueOf(resultInfo.gameExp));
        } else {
            ViewVisibleUtils.setVisibleGone(gameExpIv, false);
            ViewVisibleUtils.setVisibleGone(gameExpTv, false);
        }

        if (resultInfo.userExp > 0) {
            ViewVisibleUtils.setVisibleGone(userExpIv, true);
            ViewVisibleUtils.setVisibleGone(userExpTv, true);
            TextViewUtils.setText(userExpTv, String.valueOf(resultInfo.userExp));
        } else {
            ViewVisibleUtils.setVisibleGone(userExpIv, false);
            ViewVisibleUtils.setVisibleGone(userExpTv, false);
        }

        try {
            String rank = String.valueOf(resultInfo.rank);
            // Rank 0 and negative ranks also take this branch and get the text used for ranks 4 to
            // 10.
            if (resultInfo.rank <= 10) {
                String medal = "";
                String text = "";
                if (resultInfo.rank == 1) {
                    medal = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top1_medal);
                    text = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top1);
                } else if (resultInfo.rank == 2) {
                    medal = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top2_medal);
                    text = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top2);
                } else if (resultInfo.rank == 3) {
                    medal = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top3_medal);
                    text = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top3);
                } else {
                    medal = ResUtils.getStringOrEmpty(R.string.string_game_activity_result_top4_medal);
                    // Only this text and the above-10 text are formatted with the rank. The first
                    // three texts are fixed, so the rank search below may find nothing in them.
                    text = ResUtils.getFormattedString(R.string.string_game_activity_result_top4, rank);
                }

                String padValue = rank;

                // Both searches take the first occurrence; a result of -1 skips the matching span.
                int padIndex = text.indexOf(padValue);
                int padEndIndex = padIndex + padValue.length();

                String medalPadValue = medal;
                int medalPadIndex = text.indexOf(medalPadValue);
                int medalPadEndIndex = medalPadIndex + medalPadValue.length();

                // Medal name in bold italic; rank number in green bold italic
                CharSequence charSequenceText = text;
                // If the medal name is not found in the text, no spans are applied at all, even
                // when the rank is present, and the plain string is shown.
                if (medalPadIndex >= 0) {
                    SpannableString msp = new SpannableString(text);
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD_ITALIC);
                    msp.setSpan(styleSpan, medalPadIndex, medalPadEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (padIndex >= 0) {
                        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2BCA39"));
                        msp.setSpan(foregroundColorSpan, padIndex, padEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD_ITALIC);
                        msp.setSpan(styleSpan2, padIndex, padEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    charSequenceText = msp;
                }
                TextViewUtils.setText(activityResultContentTv, charSequenceText);
            } else {
                String text = ResUtils.getFormattedString(R.string.string_game_activity_result_top_11, rank);
                int padIndex = text.indexOf(rank);
                int padEndIndex = padIndex + rank.length();

                SpannableString msp = new SpannableString(text);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#2BCA39"));
                msp.setSpan(foregroundColorSpan, padIndex, padEndIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                TextViewUtils.setText(activityResultContentTv, msp);
            }
        } catch (Throwable e) {
            // Any failure while formatting or styling the ranking text is logged, and the content
            // view keeps whatever it showed before.
            AppLogger.e(e);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (ObjectUtils.isNotNull(bundle)) {
            resultInfo = (GameActivityResultInfo) bundle.getSerializable("extendInfo");
        }
        // Missing result info is logged and the dialog is dismissed.
        if (ObjectUtils.isNull(resultInfo)) {
            GameLogger.log("GameActivityDialog gameActivityInfo is null");
            dismiss();
        }
    }

    @OnClick(R.id.id_game_activity_result_ok_tv)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.id_game_activity_result_ok_tv:
                dismiss();
                break;
        }
    }

    @Override
    public void showDialog(FragmentManager fragmentManager) {
        super.showDialog(fragmentManager);
    }
}
