/*
 * Static helpers that drive layouts held in GameViewStub instances. Each method gets its root
 * through ViewStubUtils.inflateStub(stub, flag) and does nothing, or returns null, when that root
 * is null. One group binds the home page's top-show and mirror entries and places their red dots.
 * Another runs the synthesis overlay: playSynthesisSuccess posts three delayed callbacks on the
 * animation image, cancelAnimationCallbacks removes them from that same view, and
 * isAnimationPlaying reads the overlay's visibility as the shared state. The rest set up the card
 * result view and look up the save button and progress bar.
 */
package com.game.ui.toptopshow.animation;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.pref.GameTipPointPref;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.topshow.TopShowLevelEnum;
import com.game.ui.adapter.TopShowCardResultAdapter;
import com.game.ui.util.ViewAnimUtil;
import com.game.ui.util.ViewStubUtils;
import com.game.widget.GameViewStub;
import com.lanvalix.MimiApplication;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.event.model.MDUpdateTipType;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class TopShowViewHelper {

    /**
     * Exactly one entry is made visible: the user's own top show when isMeId is true, otherwise
     * the mirror. The listener goes on the visible entry, and the other entry's root and red-dot
     * root are hidden if it was inflated.
     */
    public static void bindHomeTopShow(GameViewStub mirrorStub, GameViewStub homeTopShowStub, boolean isMeId, View.OnClickListener listener) {
        FrameLayout mirrorRootView = (FrameLayout) ViewStubUtils.inflateStub(mirrorStub, !isMeId);

        FrameLayout homeTopShowRootView = (FrameLayout) ViewStubUtils.inflateStub(homeTopShowStub, isMeId);


        if (isMeId && ObjectUtils.isNotNull(homeTopShowRootView)) {
            View homeTopShowView = homeTopShowRootView.findViewById(R.id.id_home_top_show_view);
            MicoImageView homeTopShowIv = homeTopShowRootView.findViewById(R.id.id_home_top_show_iv);

            ViewVisibleUtils.setVisibleGone(true, homeTopShowRootView, homeTopShowView, homeTopShowRootView.findViewById(R.id.id_home_top_show_red_root_view));
            // Loads the current user's top-show file id at original-image quality.
            ImageLoader.loadWithSource(MeService.getThisUser().getTopShowFid(), GameImageSource.ORIGIN_IMAGE, homeTopShowIv);
            homeTopShowView.setOnClickListener(listener);
            if (ObjectUtils.isNotNull(mirrorRootView)) {
                ViewVisibleUtils.setVisibleGone(false, mirrorRootView, mirrorRootView.findViewById(R.id.id_home_top_show_mirror_red_root_view));
            }
        } else {
            if (ObjectUtils.isNotNull(mirrorRootView)) {
                View mirrorView = mirrorRootView.findViewById(R.id.id_home_top_show_mirror_view);
                ViewVisibleUtils.setVisibleGone(true, mirrorRootView, mirrorView, mirrorRootView.findViewById(R.id.id_home_top_show_mirror_red_root_view));
                mirrorView.setOnClickListener(listener);
            }
            if (ObjectUtils.isNotNull(homeTopShowRootView)) {
                ViewVisibleUtils.setVisibleGone(false, homeTopShowRootView, homeTopShowRootView.findViewById(R.id.id_home_top_show_red_root_view));
            }
        }
    }


    // 获取动画播放状态
    public static boolean isAnimationPlaying(GameViewStub animationLayoutVs, boolean flag) {
        // Returns true only while id_top_show_animation_view is visible; a null root counts as not
        // playing.
        boolean isPlaying = false;
        FrameLayout cardReverseRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        if (ObjectUtils.isNotNull(cardReverseRootView)) {
            FrameLayout topShowAnimationView = cardReverseRootView.findViewById(R.id.id_top_show_animation_view);
            if (topShowAnimationView.getVisibility() == View.VISIBLE) {
                isPlaying = true;
            }
        }
        return isPlaying;
    }


    // 合成成功后播放合成动画
    public static void playSynthesisSuccess(GameViewStub animationLayoutVs, boolean flag, String imageUrl, TopShowLevelEnum levelEnum, Runnable showSuccessRunnable, Runnable hideAnimationImageRunnable, Runnable resetAnimationRunnable) {
        FrameLayout topshowSynthesisAnimationRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        //动画
        if (ObjectUtils.isNotNull(topshowSynthesisAnimationRootView)) {
            View successTv = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_success_tv);
            MicoImageView animationImage = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_animation_iv);
            ImageView img_level = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_level_iv);
            View iconRootView = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_icon_view);
            MicoImageView iconImageView = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_icon_iv);
            View iconLightView = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_light_view);

            View animationRootView = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_animation_view);

            // Hides the icon, light and success text from an earlier run before showing the
            // overlay, so each run starts from the same state.
            ViewVisibleUtils.setVisibleGone(false, iconLightView, iconRootView, successTv);
            ViewVisibleUtils.setVisibleGone(true, animationRootView, animationImage);

            ImageLoader.loadResource(R.drawable.top_show_magic, animationImage);
            // The final item image is loaded now into the icon view, which stays hidden until
            // showSuccessRunnable reveals it.
            ImageLoader.loadUrl(imageUrl, iconImageView);
            //等级
            ViewStubUtils.setLevelImage(levelEnum, img_level);

            // The delays count from this call and are posted on animationImage, because
            // cancelAnimationCallbacks removes them from that same view. The success icon stays up
            // from 2000 ms until the overlay hides at 5100 ms, about 3.1 seconds.
            animationImage.postDelayed(showSuccessRunnable, 2000L);
            animationImage.postDelayed(hideAnimationImageRunnable, 2100L);
            animationImage.postDelayed(resetAnimationRunnable, 5100L);
        }

    }


    // 取消动画回调并隐藏动画
    public static void cancelAnimationCallbacks(GameViewStub animationLayoutVs, boolean flag, Runnable showSuccessRunnable, Runnable hideAnimationImageRunnable, Runnable resetAnimationRunnable) {
        FrameLayout animationRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        if (ObjectUtils.isNotNull(animationRootView)) {

            FrameLayout topShowAnimationView = animationRootView.findViewById(R.id.id_top_show_animation_view);
            MicoImageView animationImage = animationRootView.findViewById(R.id.id_top_show_animation_iv);

            // Removal matches by instance, so callers must pass the same Runnable objects they
            // gave to playSynthesisSuccess.
            animationImage.removeCallbacks(showSuccessRunnable);
            animationImage.removeCallbacks(hideAnimationImageRunnable);
            animationImage.removeCallbacks(resetAnimationRunnable);
            // Only the outer view is hidden, which makes isAnimationPlaying return false; inner
            // views keep their state until the next playSynthesisSuccess resets them.
            ViewVisibleUtils.setVisibleGone(topShowAnimationView, false);

        }
    }

    // 隐藏动画视图
    public static void hideAnimationView(GameViewStub animationLayoutVs, boolean flag) {
        FrameLayout animationRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        if (ObjectUtils.isNotNull(animationRootView)) {
            View topShowAnimationView = animationRootView.findViewById(R.id.id_top_show_animation_view);
            ViewVisibleUtils.setVisibleGone(topShowAnimationView, false);
        }
    }

    // 隐藏动画图片
    public static void hideAnimationImage(GameViewStub animationLayoutVs, boolean flag) {
        FrameLayout topshowSynthesisAnimationRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        if (ObjectUtils.isNotNull(topshowSynthesisAnimationRootView)) {
            MicoImageView animationImage = topshowSynthesisAnimationRootView.findViewById(R.id.id_top_show_animation_iv);
            ViewVisibleUtils.setVisibleGone(animationImage, false);
        }
    }

    public static void updateMirrorRedView(GameViewStub gameViewStub, boolean visible) {
        FrameLayout rootView = (FrameLayout) ViewStubUtils.inflateStub(gameViewStub, visible);
        if (ObjectUtils.isNotNull(rootView)) {
            View redView = rootView.findViewById(R.id.id_home_top_show_mirror_red_view);
            // The dot follows the stored tip flag; the visible argument only reaches inflateStub.
            ViewVisibleUtils.setVisibleGone(redView, GameTipPointPref.isShowTip("TOP_SHOW_CARD_NO_TOP_SHOW_FIRST"));

        }
    }

    public static void updateHomelandRedDot(GameViewStub homeTopShowStub, boolean visible) {
        FrameLayout rootView = (FrameLayout) ViewStubUtils.inflateStub(homeTopShowStub, visible);
        if (ObjectUtils.isNotNull(rootView)) {
            View cornerRedV = rootView.findViewById(R.id.id_home_top_show_red_view);
            // The dot is shown only when the homeland notice count is above zero.
            int noticeCnt = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_MY_HOMELAND);

            FrameLayout.LayoutParams cornerRedVLayoutParams = (FrameLayout.LayoutParams) cornerRedV.getLayoutParams();
            // Views without layout params get a 10 dp square.
            if (ObjectUtils.isNull(cornerRedVLayoutParams)) {
                int dp_10 = ResUtils.dpToPx(10.0F);
                cornerRedVLayoutParams = new FrameLayout.LayoutParams(dp_10, dp_10);
            }
            // Margins scale with screen width minus 80 dp. For example, a 1080 px screen at
            // density 3 gives width 840, topMargin (int)(1.667 × 840 × 116 / 500) = 324, and a
            // side margin of (int)(840 × 66 / 300) = 184.
            float width = ResUtils.getScreenWidth() - ResUtils.dpToPxFloat(80.0F);
            cornerRedVLayoutParams.topMargin = (int) (1.667F * width * 116F / 500F);
            //positon 判断、
            boolean isRtl = ActivityUiUtils.isRtl(MimiApplication.getAppContext());
            // In right-to-left layouts the offset goes on the left margin, otherwise on the right;
            // only one side is set per call.
            if (isRtl) {
                cornerRedVLayoutParams.leftMargin = (int) (width * 66F / 300F);
            } else {
                cornerRedVLayoutParams.rightMargin = (int) (width * 66F / 300F);
            }
            cornerRedV.setLayoutParams(cornerRedVLayoutParams);
            ViewVisibleUtils.setVisibleGone(cornerRedV, noticeCnt > 0);
        }
    }

    /**
     * topShowsuccessCb
     */
    public static void showSuccessIcon(GameViewStub animationLayoutVs, boolean showAnimation) {
        FrameLayout topShowRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, showAnimation);
        if (ObjectUtils.isNotNull(topShowRootView)) {
            View iconView = topShowRootView.findViewById(R.id.id_top_show_icon_view);
            View lightView = topShowRootView.findViewById(R.id.id_top_show_light_view);
            View successView = topShowRootView.findViewById(R.id.id_top_show_success_tv);
            // Runs from showSuccessRunnable: it reveals the icon and light, scales them over 1000
            // ms, spins the light for 3000 ms and fades in the success text over 1000 ms.
            ViewVisibleUtils.setVisibleGone(true, iconView, lightView);

            ViewUtil.animateScale(iconView, 1000, 1.0f);
            ViewUtil.animateScale(lightView, 1000, 1.0f);
            ViewAnimUtil.startSpin(lightView, 3000L);

            ViewUtil.animateAlphaShow(successView, 1000);
        }
    }


    /**
     * Returns null when the root is null, so callers must check before using the text view.
     */
    public static TextView bindSaveButton(GameViewStub animationLayoutVs, boolean flag, View.OnClickListener listener) {
        FrameLayout topShowSaveRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        if (ObjectUtils.isNotNull(topShowSaveRootView)) {
            TextView saveTv = topShowSaveRootView.findViewById(R.id.id_text_save);
            saveTv.setOnClickListener(listener);
            return saveTv;
        }
        return null;
    }

    public static ProgressBar getProgressBar(GameViewStub animationLayoutVs, boolean flag) {
        FrameLayout topShowSaveRootView = (FrameLayout) ViewStubUtils.inflateStub(animationLayoutVs, flag);
        if (ObjectUtils.isNotNull(topShowSaveRootView)) {
            // Returns null when the root is null.
            return topShowSaveRootView.findViewById(R.id.id_progress);

        }
        return null;
    }


    public static void setupCardResultView(GameViewStub cardResultVs, boolean showCardResultView, TopShowCardResultAdapter cardResultAdapter){

        FrameLayout cardResultRootView = (FrameLayout) ViewStubUtils.inflateStub(cardResultVs, showCardResultView);
        if (ObjectUtils.isNotNull(cardResultRootView)) {
            TextView jumpOverView = cardResultRootView.findViewById(R.id.id_top_show_card_jump_over_view);
            MicoImageView lotteryImg_1 = cardResultRootView.findViewById(R.id.id_continue_lottery_img_1);
            MicoTextView cardTv_1 = cardResultRootView.findViewById(R.id.id_close_text_1);
            MicoImageView lotteryImg_10 = cardResultRootView.findViewById(R.id.id_continue_lottery_img_10);
            MicoTextView cardTv_10 = cardResultRootView.findViewById(R.id.id_close_text_10);
            View animationRootView = cardResultRootView.findViewById(R.id.top_show_shopping_animation_view);
            ImageView animationImage = cardResultRootView.findViewById(R.id.top_show_shopping_box_animation_iv);
            RecyclerView recyclerView = cardResultRootView.findViewById(R.id.id_recycler_view);
            ImageViewHelper.setImageResourceSafe(animationImage, R.drawable.top_show_shopping_box_light);
            // The shopping box animation starts hidden.
            ViewVisibleUtils.setVisibleGone(animationRootView, false);

            //下划线
            jumpOverView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            jumpOverView.getPaint().setAntiAlias(true);

            // The result grid has 3 columns and is built with the application context.
            recyclerView.setLayoutManager(new GridLayoutManager(MimiApplication.getAppContext(), 3));
            recyclerView.setAdapter(cardResultAdapter);

            cardTv_1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cardTv_1.getPaint().setAntiAlias(true);
            cardTv_10.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cardTv_10.getPaint().setAntiAlias(true);

            // Both lottery images get a height of one third of the screen width, e.g. 360 px on a
            // 1080 px screen. The cast requires their parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams_1 = (FrameLayout.LayoutParams) lotteryImg_1.getLayoutParams();
            layoutParams_1.height = ResUtils.getScreenWidth() / 3;
            lotteryImg_1.setLayoutParams(layoutParams_1);

            FrameLayout.LayoutParams layoutParams_10 = (FrameLayout.LayoutParams) lotteryImg_10.getLayoutParams();
            layoutParams_10.height = ResUtils.getScreenWidth() / 3;
            lotteryImg_10.setLayoutParams(layoutParams_10);


        }

    }
}
