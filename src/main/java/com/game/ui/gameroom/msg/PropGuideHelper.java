/*
 * Drives a game room's prop bar and its step-by-step prop tutorial overlays. Nearly every method
 * resolves a view from a GameViewStub through ViewStubUtils.getOrInflate and casts it. When no
 * view comes back, the method returns a default or does nothing. The show methods share one
 * pattern: pick bottom margins from hasEnoughBottomSpace, show one guide row and finger image
 * while hiding the others, fill a PropView with an owned count or a price, attach the caller's
 * listener, and often post the caller's hide runnable. No state is kept here; callers own the
 * stubs, listeners, runnables and call order.
 */
package com.game.ui.gameroom.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.room.GameInfo;
import com.game.ui.gameroom.service.PropGuideManager;
import com.game.ui.util.ViewStubUtils;
import com.game.widget.GameMicLayout;
import com.game.widget.GameRoomPropLayout;
import com.game.widget.GameRoomPropLotteryLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.game.widget.IncreaseTextView;
import com.game.widget.PropLotteryLayout;
import com.game.widget.PropView;
import com.lanvalix.MimiApplication;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.PropGuideType;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.vo.user.Gendar;

import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Holds no fields and has only static methods, so all shared state lives in the views behind the
 * stubs, in PropGuideManager, or with the caller.
 */
public class PropGuideHelper {

    /**
     * Binds the four prop-bar click handlers. The stub's view must be a GameRoomPropLayout or the
     * cast throws ClassCastException; a null result from getOrInflate skips the binding without
     * error.
     */
    public static void setPropListeners(GameViewStub stub,
                                        View.OnClickListener micListener,
                                        View.OnClickListener addHpListener,
                                        View.OnClickListener eliminateColListener,
                                        View.OnClickListener eliminateCubeListener
    ) {

        // Passes true to getOrInflate, as inflatePropStub and the guide show methods do, where the
        // read-only accessors below pass false.
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, true);

        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            gameRoomPropLayout.setOnMicListener(micListener);
            gameRoomPropLayout.setOnPropAddHpListener(addHpListener);
            gameRoomPropLayout.setOnPropEliminateColListener(eliminateColListener);
            gameRoomPropLayout.setOnPropEliminateCubeListener(eliminateCubeListener);
        }
    }

    /**
     * Sets the sweet-tips image on the prop layout; with no layout it returns before touching
     * anything, so resId is ignored.
     */
    public static void setSweetTipsImage(GameViewStub stub, int resId) {

        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.setSweetTipsImg(resId);
    }

    /**
     * Returns the coin text of the prop layout as a string for showOpponentBuyPropGuide and
     * showCoinGuide7, which feed it to Integer.valueOf; any non-empty value is passed through
     * unchanged, so it must already be a decimal integer for those callers.
     */
    public static String getPropCoins(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            // "0" is the fallback when the layout is absent, so callers that parse the result get
            // a valid integer; the same holds for the empty text shown until the first reward coins.
            return "0";
        }
        // Text "120" is returned as is; getCoins is read twice, once for the test and once for the
        // result.
        return "".equals(gameRoomPropLayout.getCoins()) ? "0" : gameRoomPropLayout.getCoins();
    }

    /**
     * Looks up the add-HP PropView by id inside whatever view the stub holds, the first overlay
     * whose ids end in _1; findViewById gives null when the id is not under that view, and a
     * missing layout also gives null.
     */
    public static PropView findAddHpPropView1(GameViewStub stub) {
        PropView propView = null;
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            propView = relativeLayout.findViewById(R.id.id_prop_add_hp_view_1);
        }
        return propView;
    }

    /**
     * Same lookup as findAddHpPropView1 for the eliminate-column copy; the stub's view must be a
     * RelativeLayout for the cast.
     */
    public static PropView findEliminateColPropView1(GameViewStub stub) {
        PropView propView = null;
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            propView = relativeLayout.findViewById(R.id.id_prop_eliminate_col_view_1);
        }
        return propView;
    }

    /**
     * Same lookup for the eliminate-cube copy in the _1 overlay.
     */
    public static PropView findEliminateCubePropView1(GameViewStub stub) {
        PropView propView = null;
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            propView = relativeLayout.findViewById(R.id.id_prop_eliminate_cube_view_1);
        }
        return propView;
    }

    /**
     * Forwards to setUsePropGuideVisible1 on the prop layout; setUsePropGuideVisible further down
     * drives the other use-prop guide.
     */
    public static void setPropGuideVisible1(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            gameRoomPropLayout.setUsePropGuideVisible1(isVisible);
        }
    }

    public static void setPropGameUserFrameVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.setPropGameUserFrameVisible(isVisible);
    }

    /**
     * Returns the bar's own add-HP view rather than an overlay copy; the bar's column and cube
     * counterparts are what the show methods read to choose between price and count.
     */
    public static PropView getAddHpPropView(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getPropAddHpView();
    }

    /**
     * Read by showPropGuideEliminateCol, showPropGuide2 and showGiftCoinsGuide; its isCountIsZero
     * flag picks whether the overlay copy shows a price or a count.
     */
    public static PropView getEliminateColPropView(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getPropEliminateColView();
    }

    /**
     * Looks up the _2 eliminate-column view; this overlay root is cast to FrameLayout, matching
     * showGiftCoinsGuide, which finds the same id in its frame.
     */
    public static PropView findEliminateColPropView2(GameViewStub stub) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(frameLayout)) {
            return null;
        }
        return frameLayout.findViewById(R.id.id_prop_eliminate_col_view_2);
    }

    /**
     * Read by showPropGuideEliminateCube to decide whether the overlay's cube copy shows a price
     * or a count.
     */
    public static PropView getEliminateCubePropView(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getPropEliminateCubeView();
    }

    /**
     * Looks up the _8 add-HP view, the one showAddHpGuideEight fills and wires.
     */
    public static PropView findAddHpPropView8(GameViewStub stub) {
        RelativeLayout relativeLayout = (RelativeLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(relativeLayout)) {
            return null;
        }
        return relativeLayout.findViewById(R.id.id_prop_add_hp_view_8);
    }

    /**
     * Toggles the reward-coin area of the prop layout; does nothing without the layout.
     */
    public static void setRewardCoinVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.setpropRewardCoinRelativeVisible(isVisible);
    }

    /**
     * Returns the reward-coins text view, or null when the prop layout is absent, so callers must
     * check before using it.
     */
    public static IncreaseTextView getRewardCoinsText(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getPropRewardCoinsText();
    }

    public static LinearLayout getAddCoinsAnimLayout(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getaddCoinsAnimLayout();
    }

    public static GameMicLayout getMicUpView(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getpropMicUpView();
    }

    /**
     * Reports true, not false, when the prop layout is absent, so a caller that skips work while
     * the mask is shown also skips it when there is no layout.
     */
    public static boolean isPropMaskLayerVisible(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return true;
        }
        return gameRoomPropLayout.isPropMaskLayerVisible();
    }

    /**
     * Calls getOrInflate with true and discards the returned view.
     */
    public static void inflatePropStub(GameViewStub stub) {
        ViewStubUtils.getOrInflate(stub, true);
    }

    /**
     * Returns false when the layout is absent, the opposite default to isPropMaskLayerVisible.
     */
    public static boolean isMicUpViewVisible(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return false;
        }
        return gameRoomPropLayout.propMicUpViewIsVisible();
    }

    /**
     * Passes false, the same flag the accessors use, then hides the overlay root with
     * setVisibleGone; nothing happens when the stub yields no view.
     */
    public static void hideGuideLayout(GameViewStub stub) {
        RelativeLayout relativeLayout = findRelativeLayout(stub, false);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            ViewVisibleUtils.setVisibleGone(relativeLayout, false);
        }
    }

    /**
     * Sets the caller's click listener, makes the frame visible, then posts hideRunnable on the
     * frame to run 3000 ms later on the UI thread. Each call posts another run and none of the
     * earlier posts are removed here, so the caller's runnable must tolerate running more than
     * once.
     */
    public static void showPropGuideTimed(GameViewStub stub,
                                          Runnable hideRunnable,
                                          View.OnClickListener clickListener) {
        FrameLayout frameLayout = findPropFrame(stub, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            frameLayout.setOnClickListener(clickListener);
            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            frameLayout.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * Performs the same steps with the same 3000 ms delay as showPropGuideTimed.
     */
    public static void showPropGuideTimedAgain(GameViewStub stub,
                                               Runnable hideRunnable,
                                               View.OnClickListener clickListener) {
        FrameLayout frameLayout = findPropFrame(stub, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            frameLayout.setOnClickListener(clickListener);
            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            frameLayout.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * Returns the stub's view cast to FrameLayout, or null; the null branch returns the same value
     * as the last line, so the result always equals the cast. isVisible goes straight to
     * getOrInflate.
     */
    public static FrameLayout findPropFrame(GameViewStub stub, boolean isVisible) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getOrInflate(stub, isVisible);
        if (ObjectUtils.isNull(frameLayout)) {
            return null;
        }
        return frameLayout;
    }

    public static void setPropMaskVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            gameRoomPropLayout.setPropMaskLayerVisible(isVisible);
        }
    }

    /**
     * Toggles the use-prop guide inside the prop layout; hideUsePropGuide reaches the same setter
     * only when both of its flags are false.
     */
    public static void setUsePropGuideVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            gameRoomPropLayout.setUsePropGuideVisible(isVisible);
        }
    }

    public static FrameLayout getGamePropFrame(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getGamePropFrame();
    }

    public static GameRoomUserLayout getGameRoomUserLayout(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getGameRoomUserLayout();
    }

    /**
     * Shows or hides the whole prop bar; updatePropLayout calls this with true for prop-type
     * games.
     */
    public static void setPropLayoutVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.setPropLayoutVisible(isVisible);
    }

    public static void setPropSelectLayerVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.setPropSelectLayerVisibe(isVisible);
    }

    public static void setPropViewEnabled(GameViewStub stub, boolean isEnabled) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            gameRoomPropLayout.setPropViewEnabled(isEnabled);
        }
    }

    /**
     * After the user's own seat changes, a prop game shows its prop bar; other games leave it.
     */
    public static void updatePropLayout(GameViewStub stub, GameInfo gameInfo) {
        // A null gameInfo is tolerated here, unlike hidePropMaskForPropGame, and this path can
        // only show the bar, never hide it.
        if (ObjectUtils.isNotNull(gameInfo) && GameType.isPropType(gameInfo.getId())) {
            setPropLayoutVisible(stub, true);
        }
    }

    public static void setRewardCoinLayoutVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            gameRoomPropLayout.setRewardCoinLayoutVisible(isVisible);
        }
    }

    public static void setSelectSweetTipsVisible(GameViewStub stub, boolean isVisible) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.setSelectSweetTipsVisible(isVisible);
    }

    /**
     * The lottery stub must hold a GameRoomPropLotteryLayout, a different type from the prop
     * stub's layout, or the cast fails.
     */
    public static PropLotteryLayout getPropLotteryLayout(GameViewStub stub) {
        GameRoomPropLotteryLayout gameRoomPropLotteryLayout = (GameRoomPropLotteryLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLotteryLayout)) {
            return null;
        }
        return gameRoomPropLotteryLayout.getPropLotteryLayout();
    }

    /**
     * Like showPropGuideTimed but waits 5000 ms before hideRunnable, and also replaces the third
     * guide's title with the how-to-use string.
     */
    public static void showHowToUsePropGuide(GameViewStub stub, Runnable hideRunnable, View.OnClickListener clickListener) {
        FrameLayout frameLayout = findPropFrame(stub, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            frameLayout.setOnClickListener(clickListener);
            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            frameLayout.postDelayed(hideRunnable, 5000);
            // The title id belongs to the third guide frame; findViewById gives null if this stub
            // holds a different layout.
            TextView description = frameLayout.findViewById(R.id.id_prop_guide_3_title);
            TextViewUtils.setText(description, R.string.string_how_to_use_props);
        }
    }

    /**
     * Marks the given GoodsType as selected on the bar; how the type maps to a view is decided
     * inside GameRoomPropLayout.
     */
    public static void selectProp(GameViewStub stub, GoodsType goodsType) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return;
        }
        gameRoomPropLayout.selectPropSign(goodsType);
    }

    /**
     * No null check is needed: casting a null view yields null, which callers test with
     * ObjectUtils.
     */
    public static RelativeLayout findRelativeLayout(GameViewStub stub, boolean isVisible) {
        return (RelativeLayout) ViewStubUtils.getOrInflate(stub, isVisible);
    }

    /**
     * Returns the coin text view of the fifth guide frame, the same id showOpponentBuyPropGuide
     * fills through setNum.
     */
    public static TextView findCoinGuideText(GameViewStub stub, boolean isVisible) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getOrInflate(stub, isVisible);
        if (ObjectUtils.isNull(frameLayout)) {
            return null;
        }
        return frameLayout.findViewById(R.id.id_prop_coin_guide_5_text);
    }

    /**
     * Hides the use-prop guide only when both flags are false; example: flag1=false, flag2=true
     * leaves it as it was, while flag1=false, flag2=false hides it. This method never shows the
     * guide.
     */
    public static void hideUsePropGuide(GameViewStub stub, boolean flag1, boolean flag2) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
            // Either flag being true is enough to keep the guide in its current state.
            if (!flag1 && !flag2) {
                gameRoomPropLayout.setUsePropGuideVisible(false);
            }
        }
    }

    public static View findBottomPropBgView(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return null;
        }
        return gameRoomPropLayout.getBottomPropBgView();
    }

    /**
     * Shows the second guide row, the eliminate-column step, in the first overlay. The overlay's
     * own PropView copies are what the user sees and taps, while the real bar view from stub is
     * only read for its zero-count flag; coins is the price shown when that count is zero, and
     * count is shown otherwise.
     */
    public static void showPropGuideEliminateCol(GameViewStub guideStub1,
                                                 GameViewStub stub,
                                                 int coins,
                                                 int count,
                                                 View.OnClickListener clickListener) {

        // Passing true asks for the overlay view; if none comes back the whole guide is skipped.
        RelativeLayout relativeLayout = findRelativeLayout(guideStub1, true);
        if (ObjectUtils.isNull(relativeLayout)) {
            return;
        }

        // The views touched directly below, such as eliminatePropView, guideLayout and the finger
        // images, must exist in this overlay layout for the calls on them to work.
        LinearLayout prop2GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop2_guide_linear);
        LinearLayout prop1GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop1_guide_linear);
        LinearLayout prop3GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop3_guide_linear);
        MicoImageView prop1FingerImg = relativeLayout.findViewById(R.id.id_prop1_finger_img);
        MicoImageView prop2FingerImg = relativeLayout.findViewById(R.id.id_prop2_finger_img);
        MicoImageView prop3FingerImg = relativeLayout.findViewById(R.id.id_prop3_finger_img);
        PropView eliminatePropView = relativeLayout.findViewById(R.id.id_prop_eliminate_col_view_1);
        PropView addHpPropView = relativeLayout.findViewById(R.id.id_prop_add_hp_view_1);
        PropView eliminateCubePropView = relativeLayout.findViewById(R.id.id_prop_eliminate_cube_view_1);


        // Here the bottom bar and finger frame are looked up under this inner layout, while the
        // cube, add-HP and second-guide methods search from the overlay root.
        RelativeLayout guideLayout = relativeLayout.findViewById(R.id.id_prop_guide_relative);

        // Tapping the overlay's eliminate-column copy is what calls the caller's listener.
        eliminatePropView.setOnClickListener(clickListener);

        LinearLayout bottomPropLinearLayout = guideLayout.findViewById(R.id.id_bottom_prop_linear);
        FrameLayout propFingerFrame = guideLayout.findViewById(R.id.id_prop_finger_frame);
        // Margins are recomputed from the current screen size on every call; both views' parents
        // must be RelativeLayouts for the LayoutParams casts.
        boolean isTrue = hasEnoughBottomSpace();

        // With enough space the bar sits 88 dp above the bottom and the finger frame 53 dp;
        // without, 16 dp and -4 dp, a negative margin for the finger frame.
        if (isTrue) {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(88);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(53);
            propFingerFrame.setLayoutParams(fingerFrameMp);
        } else {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(16);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(-4);
            propFingerFrame.setLayoutParams(fingerFrameMp);
        }

        // 展示引导图层
        ViewVisibleUtils.setVisibleInVisible(true, guideLayout, prop2GuideLinearLayout, prop2FingerImg);
        // Rows 1 and 3 and their fingers are hidden so rows left over from an earlier step in the
        // same overlay are cleared.
        ViewVisibleUtils.setVisibleInVisible(false, prop1GuideLinearLayout, prop3GuideLinearLayout, prop1FingerImg, prop3FingerImg);

        //防止点击切换时候花屏
        ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, prop2FingerImg);

        // 展示道具栏
        ViewVisibleUtils.setVisibleInVisible(eliminatePropView, true);
        // Only the eliminate-column copy stays in the overlay's prop row; the other two copies are
        // hidden.
        ViewVisibleUtils.setVisibleInVisible(false, addHpPropView, eliminateCubePropView);

        // The bar's own view decides price versus count; example: if isCountIsZero() is true and
        // coins is 30, the overlay copy shows price 30, otherwise it shows count.
        PropView propColView = getEliminateColPropView(stub);
        boolean countIsZero = false;

        // If the bar view is missing, neither price nor count is set and the copy keeps whatever
        // it last displayed.
        if (ObjectUtils.isNotNull(propColView)) {
            countIsZero = propColView.isCountIsZero();

            if (countIsZero) {
                eliminatePropView.setPropPrice(coins, false);
            } else {
                eliminatePropView.setPropCount(count, false, false, false);
            }
        }

    }

    public static boolean isGamePropRoomUserLayoutVisible(GameViewStub stub) {
        GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
        if (ObjectUtils.isNull(gameRoomPropLayout)) {
            return false;
        }
        return gameRoomPropLayout.gamePropRoomUserLayoutIsVisible();
    }

    /**
     * Decides whether the screen has room below the game area for the prop bar by comparing
     * screenHeight - screenWidth * 1.36 + dpToPx(85) with dpToPx(222). Example with width 1080 px,
     * height 2340 px, and supposing dpToPx(85)=255 and dpToPx(222)=666: 2340 - 1468.8 + 255 =
     * 1126.2, at least 666, so true. With height 1700: 1700 - 1468.8 + 255 = 486.2, so false.
     */
    public static boolean hasEnoughBottomSpace() {
        boolean isTrue;
        // Uses the real screen height but the plain screen width; values are kept as doubles so
        // the 1.36 product is not truncated.
        double screenHeight = ResUtils.getRealScreenHeight();
        double screenWidth = ResUtils.getScreenWidth();

        // 计算出游戏的高度
        double homeHeaderHeight = screenWidth * 1.36;
        double statusBarHeight = ResUtils.dpToPx(85);

        // 展示道具栏条件满足 以及 底部的空间 容纳的下 prop
        isTrue = screenHeight - homeHeaderHeight + statusBarHeight >= ResUtils.dpToPx(222);

        return isTrue;
    }

    /**
     * Shows the third guide row, the eliminate-cube step, in the first overlay, with the same
     * margin rule, price-or-count choice and listener wiring as showPropGuideEliminateCol. It also
     * sets the third finger's left margin to 32 dp when the app context reports RTL.
     */
    public static void showPropGuideEliminateCube(GameViewStub guideStub1,
                                                  GameViewStub stub,
                                                  int coins,
                                                  int count,
                                                  View.OnClickListener clickListener) {

        // Passing true requests the overlay; a null result skips the guide.
        RelativeLayout relativeLayout = findRelativeLayout(guideStub1, true);

        if (ObjectUtils.isNull(relativeLayout)) {
            return;
        }

        LinearLayout prop2GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop2_guide_linear);
        LinearLayout prop1GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop1_guide_linear);
        LinearLayout prop3GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop3_guide_linear);
        MicoImageView prop1FingerImg = relativeLayout.findViewById(R.id.id_prop1_finger_img);
        MicoImageView prop2FingerImg = relativeLayout.findViewById(R.id.id_prop2_finger_img);
        MicoImageView prop3FingerImg = relativeLayout.findViewById(R.id.id_prop3_finger_img);
        PropView propCubeView = relativeLayout.findViewById(R.id.id_prop_eliminate_cube_view_1);
        PropView addHpPropView = relativeLayout.findViewById(R.id.id_prop_add_hp_view_1);
        PropView eliminateColPropView = relativeLayout.findViewById(R.id.id_prop_eliminate_col_view_1);


        // Found from the overlay root instead of the inner guide layout; findViewById searches the
        // whole subtree, so both routes reach the same views when the ids are unique.
        LinearLayout bottomPropLinearLayout = relativeLayout.findViewById(R.id.id_bottom_prop_linear);
        FrameLayout propFingerFrame = relativeLayout.findViewById(R.id.id_prop_finger_frame);
        boolean isTrue = hasEnoughBottomSpace();

        if (isTrue) {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(88);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(53);
            propFingerFrame.setLayoutParams(fingerFrameMp);
        } else {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(16);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(-4);
            propFingerFrame.setLayoutParams(fingerFrameMp);
        }

        // RTL下 处理引导手指
        Context context = MimiApplication.getAppContext();
        // The RTL check uses the application context; only the RTL case sets leftMargin, and the
        // LTR path leaves whatever margin the view already has. The finger's parent must be a
        // FrameLayout for this cast.
        boolean result = ActivityUiUtils.isRtl(context);
        if (result) {
            FrameLayout.LayoutParams fingerImgMp = (FrameLayout.LayoutParams) prop3FingerImg.getLayoutParams();
            fingerImgMp.leftMargin = ResUtils.dpToPx(32);
            prop3FingerImg.setLayoutParams(fingerImgMp);
        }

        // Tapping the overlay's cube copy calls the caller's listener.
        propCubeView.setOnClickListener(clickListener);

        // 展示引导图层
        ViewVisibleUtils.setVisibleInVisible(true, relativeLayout, prop3GuideLinearLayout, prop3FingerImg);
        // Here the overlay root itself is shown with row 3, whereas showPropGuideEliminateCol
        // shows its inner guideLayout.
        ViewVisibleUtils.setVisibleInVisible(false, prop1GuideLinearLayout, prop2GuideLinearLayout, prop1FingerImg, prop2FingerImg);

        //防止点击切换时候花屏
        ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, prop3FingerImg);

        // 展示道具栏
        ViewVisibleUtils.setVisibleInVisible(propCubeView, true);
        ViewVisibleUtils.setVisibleInVisible(false, eliminateColPropView, addHpPropView);


        // Reads the bar's cube view; example: with a zero count and coins 40 the overlay copy
        // shows price 40, otherwise it shows count. A missing bar view leaves the copy unchanged.
        PropView propCubeView2 = getEliminateCubePropView(stub);
        boolean countIsZero = false;
        if (ObjectUtils.isNotNull(propCubeView2)) {
            countIsZero = propCubeView2.isCountIsZero();
            if (countIsZero) {
                propCubeView.setPropPrice(coins, false);
            } else {
                propCubeView.setPropCount(count, false, false, false);
            }
        }

    }

    /**
     * Clears the mask layer for prop-type games. gameInfo is dereferenced before any check, so
     * callers must pass a non-null value; non-prop games leave the mask as is.
     */
    public static void hidePropMaskForPropGame(GameViewStub stub, GameInfo gameInfo) {
        if (GameType.isPropType(gameInfo.getId())) {
            GameRoomPropLayout gameRoomPropLayout = (GameRoomPropLayout) ViewStubUtils.getOrInflate(stub, false);
            if (ObjectUtils.isNotNull(gameRoomPropLayout)) {
                gameRoomPropLayout.setPropMaskLayerVisible(false);
            }
        }
    }


    /**
     * Does no view work itself: it records PropGuide504702 on the PropGuideManager singleton.
     */
    public static void showPropGuideDialog() {
        PropGuideManager.getInstance().setGuide(PropGuideType.PropGuide504702);
    }

    /**
     * Hides the overlay from guideStub2, then shows the fourth guide frame from guideStub3 with a
     * drop-blood message naming the player, and posts hideRunnable for 3000 ms.
     */
    public static void showDropBloodTips(GameViewStub guideStub2, GameViewStub guideStub3, Runnable hideRunnable, String name, Gendar gendar, View.OnClickListener clickListener) {
        // The previous guide is hidden first so the two overlays are not visible at the same time.
        RelativeLayout relativeLayout = findRelativeLayout(guideStub2, false);
        if (ObjectUtils.isNotNull(relativeLayout)) {
            ViewVisibleUtils.setVisibleGone(relativeLayout, false);
        }

        // Passing true requests the fourth guide frame; with none, the method returns after the
        // hide above.
        FrameLayout frameLayout = findPropFrame(guideStub3, true);
        if (ObjectUtils.isNull(frameLayout)) {
            return;
        }
        frameLayout.setOnClickListener(clickListener);
        ImageView guideImg = frameLayout.findViewById(R.id.id_prop_guide_4_img);
        TextView guideTitle = frameLayout.findViewById(R.id.id_prop_guide_4_title);

        if (ObjectUtils.isNotNull(frameLayout)) {
            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            if (ObjectUtils.isNotNull(guideImg)) {
                ImageViewHelper.setImageResourceSafe(guideImg, R.drawable.pic_guide5);
            }

            String str;
            // Gendar.Female picks the female format; any other value, including null, falls to the
            // male format. Both formats receive name as their single argument.
            if (Gendar.Female == gendar) {
                str = ResUtils.getFormattedString(R.string.string_drop_blood_tips_femlae, name);
            } else {
                str = ResUtils.getFormattedString(R.string.string_drop_blood_tips_male, name);
            }

            TextViewUtils.setText(guideTitle, str);

            // The hide runnable is posted only after the text is set, to run 3000 ms later.
            frameLayout.postDelayed(hideRunnable, 3000);
        }
    }

    /**
     * Shows the fifth guide frame: a purchase message chosen by gender, the coin count copied from
     * the prop bar, and a finger image placed from hasEnoughBottomSpace; hideRunnable is posted
     * for 5000 ms.
     */
    public static void showOpponentBuyPropGuide(GameViewStub guideStub4,
                                                GameViewStub stub,
                                                Runnable hideRunnable,
                                                Gendar gendar,
                                                View.OnClickListener clickListener) {
        FrameLayout frameLayout = findPropFrame(guideStub4, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            frameLayout.setOnClickListener(clickListener);
            MicoImageView guideFingerImg = frameLayout.findViewById(R.id.id_prop5_finger_img);
            TextView guideTitle = frameLayout.findViewById(R.id.id_prop_guide_5_title);
            RelativeLayout coinGuideRelative = frameLayout.findViewById(R.id.id__prop_coin_guide_5_relative);
            IncreaseTextView opponentCoinsText = frameLayout.findViewById(R.id.id_prop_coin_guide_5_text);

            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            frameLayout.postDelayed(hideRunnable, 5000);

            // getPropCoins returns "0" when the bar is missing, so Integer.valueOf still gets a
            // number; example: "250" passes 250 to setNum.
            String coins = getPropCoins(stub);
            opponentCoinsText.setNum(Integer.valueOf(coins));

            // Coin box margin is 190 dp with enough bottom space and 118 dp without; the finger
            // below uses 132 and 60. The gap is 72 dp in both cases, so box and finger shift
            // together.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coinGuideRelative.getLayoutParams();
            if (hasEnoughBottomSpace()) {
                layoutParams.bottomMargin = ResUtils.dpToPx(190);
            } else {
                layoutParams.bottomMargin = ResUtils.dpToPx(118);
            }

            coinGuideRelative.setLayoutParams(layoutParams);

            // hasEnoughBottomSpace is evaluated a second time; it reads the screen metrics on each
            // call, so both answers agree unless the screen changes in between.
            FrameLayout.LayoutParams fingerImgMb = (FrameLayout.LayoutParams) guideFingerImg.getLayoutParams();
            if (hasEnoughBottomSpace()) {
                fingerImgMb.bottomMargin = ResUtils.dpToPx(132);
            } else {
                fingerImgMb.bottomMargin = ResUtils.dpToPx(60);
            }

            guideFingerImg.setLayoutParams(fingerImgMb);

            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, guideFingerImg);

            // getStringOrEmpty is used with no format arguments, unlike the drop-blood tips, so no
            // name is inserted into these strings.
            String formatText;
            if (Gendar.Female == gendar) {
                formatText = ResUtils.getStringOrEmpty(R.string.string_opponent_buy_props_female);
            } else {
                formatText = ResUtils.getStringOrEmpty(R.string.string_opponent_buy_props_male);
            }

            TextViewUtils.setText(guideTitle, formatText);
        }
    }

    /**
     * Returns the add-animation layout of the fifth guide frame, or null when the stub yields no
     * view.
     */
    public static LinearLayout findAddAnimGuideLayout(GameViewStub guideStub5, boolean isVisible) {
        FrameLayout frameLayout = (FrameLayout) ViewStubUtils.getOrInflate(guideStub5, isVisible);
        if (ObjectUtils.isNull(frameLayout)) {
            return null;
        }
        return frameLayout.findViewById(R.id.id_add_anim_guide_5_layout);
    }

    /**
     * Shows the second guide row in the overlay from guideStub6 with the same steps and numbers as
     * showPropGuideEliminateCol, except that the body runs inside a null check instead of
     * returning early and the root itself is made visible.
     */
    public static void showPropGuide2(GameViewStub guideStub6,
                                      GameViewStub stub,
                                      int coins,
                                      int count,
                                      View.OnClickListener clickListener) {

        RelativeLayout relativeLayout = findRelativeLayout(guideStub6, true);

        if (ObjectUtils.isNotNull(relativeLayout)) {
            LinearLayout prop2GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop2_guide_linear);
            MicoImageView prop2FingerImg = relativeLayout.findViewById(R.id.id_prop2_finger_img);

            LinearLayout prop1GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop1_guide_linear);
            LinearLayout prop3GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop3_guide_linear);
            MicoImageView prop1FingerImg = relativeLayout.findViewById(R.id.id_prop1_finger_img);
            MicoImageView prop3FingerImg = relativeLayout.findViewById(R.id.id_prop3_finger_img);
            PropView propEliminateColView = relativeLayout.findViewById(R.id.id_prop_eliminate_col_view_1);
            PropView addHpPropView = relativeLayout.findViewById(R.id.id_prop_add_hp_view_1);
            PropView eliminateCubePropView = relativeLayout.findViewById(R.id.id_prop_eliminate_cube_view_1);

            // Tapping the overlay's eliminate-column copy calls the caller's listener.
            propEliminateColView.setOnClickListener(clickListener);

            LinearLayout bottomPropLinearLayout = relativeLayout.findViewById(R.id.id_bottom_prop_linear);
            FrameLayout propFingerFrame = relativeLayout.findViewById(R.id.id_prop_finger_frame);

            // Same 88/53 dp versus 16/-4 dp margins as the other first-overlay guides.
            boolean isTrue = hasEnoughBottomSpace();
            if (isTrue) {
                RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
                bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(88);
                bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

                RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
                fingerFrameMp.bottomMargin = ResUtils.dpToPx(53);
                propFingerFrame.setLayoutParams(fingerFrameMp);
            } else {
                RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
                bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(16);
                bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

                RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
                fingerFrameMp.bottomMargin = ResUtils.dpToPx(-4);
                propFingerFrame.setLayoutParams(fingerFrameMp);
            }

            // 展示引导图层
            ViewVisibleUtils.setVisibleInVisible(true, relativeLayout, prop2GuideLinearLayout, prop2FingerImg);
            ViewVisibleUtils.setVisibleInVisible(false, prop1GuideLinearLayout, prop3GuideLinearLayout, prop1FingerImg, prop3FingerImg);

            //防止点击切换时候花屏
            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, prop2FingerImg);

            // 展示道具栏
            ViewVisibleUtils.setVisibleInVisible(propEliminateColView, true);
            ViewVisibleUtils.setVisibleInVisible(false, addHpPropView, eliminateCubePropView);

            // Bar view missing means the copy keeps its previous price or count.
            PropView propColView = getEliminateColPropView(stub);
            boolean countIsZero = false;
            if (ObjectUtils.isNotNull(propColView)) {
                countIsZero = propColView.isCountIsZero();
                if (countIsZero) {
                    propEliminateColView.setPropPrice(coins, false);
                } else {
                    propEliminateColView.setPropCount(count, false, false, false);
                }
            }

        }
    }

    /**
     * Shows the sixth guide, a coin gift step: coins is the gifted amount shown in the text, price
     * is the prop price used when the bar's count is zero, and count is shown otherwise. No hide
     * runnable is posted here; showCoinGuide7 posts one against this frame.
     */
    public static void showGiftCoinsGuide(GameViewStub guideStub6,
                                          GameViewStub stub,
                                          int coins,
                                          int price,
                                          int count,
                                          View.OnClickListener clickListener) {
        FrameLayout frameLayout = findPropFrame(guideStub6, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            FrameLayout guideFrameLayout = frameLayout.findViewById(R.id.id_prop_guide_frame_6);
            MicoImageView guideFingerImg = frameLayout.findViewById(R.id.id_prop6_finger_img);
            TextView guideCoinsText = frameLayout.findViewById(R.id.id_prop_guide_coins_tv);
            TextView guideTitle = frameLayout.findViewById(R.id.id_prop_guide_6_title);
            PropView eliminateColView = frameLayout.findViewById(R.id.id_prop_eliminate_col_view_2);

            FrameLayout bottomPropContentView = frameLayout.findViewById(R.id.id_bottom_prop_frame_6);

            // Tapping the _2 eliminate-column copy calls the caller's listener.
            eliminateColView.setOnClickListener(clickListener);

            // Both the stub's root and the inner sixth-guide frame are made visible.
            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            ViewVisibleUtils.setVisibleInVisible(guideFrameLayout, true);

            // Example: coins 20 gives the label x20.
            TextViewUtils.setText(guideCoinsText, "x" + coins);

            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, guideFingerImg);

            // The bottom frame and finger use FrameLayout parameters here, so both must sit
            // directly in FrameLayouts; the dp values are the same 88/53 and 16/-4 pair as the
            // first overlay.
            boolean isTrue = hasEnoughBottomSpace();

            if (isTrue) {
                FrameLayout.LayoutParams bottomFrameLayoutLp = (FrameLayout.LayoutParams) bottomPropContentView.getLayoutParams();
                bottomFrameLayoutLp.bottomMargin = ResUtils.dpToPx(88);
                bottomPropContentView.setLayoutParams(bottomFrameLayoutLp);

                FrameLayout.LayoutParams fingerImgLp = (FrameLayout.LayoutParams) guideFingerImg.getLayoutParams();
                fingerImgLp.bottomMargin = ResUtils.dpToPx(53);
                guideFingerImg.setLayoutParams(fingerImgLp);
            } else {
                FrameLayout.LayoutParams bottomFrameLayoutLp = (FrameLayout.LayoutParams) bottomPropContentView.getLayoutParams();
                bottomFrameLayoutLp.bottomMargin = ResUtils.dpToPx(16);
                bottomPropContentView.setLayoutParams(bottomFrameLayoutLp);

                FrameLayout.LayoutParams fingerImgLp = (FrameLayout.LayoutParams) guideFingerImg.getLayoutParams();
                fingerImgLp.bottomMargin = ResUtils.dpToPx(-4);
                guideFingerImg.setLayoutParams(fingerImgLp);
            }

            // The gift text is formatted with coins as a string, then the three characters *** in
            // it are drawn as a 16 dp coin icon; the format must keep the *** marker, since the
            // span start comes from indexOf.
            String formatStr = ResUtils.getFormattedString(R.string.string_prop_guide_gift_coins, "" + coins);
            SpannableString spannableString = new SpannableString(formatStr);
            String str = spannableString.toString();
            int index = str.indexOf("***");
            Drawable drawable = ResUtils.getDrawable2(R.drawable.ic_game_coin_16);
            drawable.setBounds(0, 0, ResUtils.dpToPx(16), ResUtils.dpToPx(16));
            // SPAN_INCLUSIVE_EXCLUSIVE covers index up to index+3, exactly the marker; example:
            // for "Get *** x20", index is 4 and the span covers 4 to 7.
            spannableString.setSpan(new CenterImageSpan(drawable), index, index + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextViewUtils.setText(guideTitle, spannableString);

            // price, not coins, goes to setPropPrice, so the gift amount and the prop price stay
            // separate.
            PropView propColView = getEliminateColPropView(stub);
            boolean countIsZero = false;
            if (ObjectUtils.isNotNull(propColView)) {
                countIsZero = propColView.isCountIsZero();
                if (countIsZero) {
                    eliminateColView.setPropPrice(price, false);
                } else {
                    eliminateColView.setPropCount(count, false, false, false);
                }
            }
        }
    }

    /**
     * Shows the seventh guide frame with the bar's coin count and a placed finger, and schedules
     * two hides 5000 ms out: coinRelativeRunnable on this frame and stubFrameRunnable on the sixth
     * guide frame, if that frame exists.
     */
    public static void showCoinGuide7(GameViewStub guideStub6,
                                      GameViewStub guideStub7,
                                      GameViewStub stub,
                                      Runnable stubFrameRunnable,
                                      Runnable coinRelativeRunnable,
                                      View.OnClickListener clickListener) {

        FrameLayout frameLayout = findPropFrame(guideStub7, true);
        if (ObjectUtils.isNotNull(frameLayout)) {

            frameLayout.setOnClickListener(clickListener);
            IncreaseTextView coinGuideText = frameLayout.findViewById(R.id.id_prop_coin_guide_7_text);
            RelativeLayout coinGuideRelative = frameLayout.findViewById(R.id.id__prop_coin_guide_7_relative);
            MicoImageView fingerImg = frameLayout.findViewById(R.id.id_prop7_finger_img);

            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);

            frameLayout.postDelayed(coinRelativeRunnable, 5000);

            // false is passed, matching the accessors; when no view comes back, stubFrameRunnable
            // is not posted at all.
            FrameLayout frameLayout1 = findPropFrame(guideStub6, false);
            if (ObjectUtils.isNotNull(frameLayout1)) {
                frameLayout1.postDelayed(stubFrameRunnable, 5000);
            }

            // Same parse as in showOpponentBuyPropGuide; "0" from a missing bar parses to 0.
            String text = getPropCoins(stub);
            coinGuideText.setNum(Integer.valueOf(text));

            // Same 190/118 dp coin box and 132/60 dp finger positions as the fifth guide.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) coinGuideRelative.getLayoutParams();
            if (hasEnoughBottomSpace()) {
                layoutParams.bottomMargin = ResUtils.dpToPx(190);
            } else {
                layoutParams.bottomMargin = ResUtils.dpToPx(118);
            }

            coinGuideRelative.setLayoutParams(layoutParams);

            FrameLayout.LayoutParams fingerImgMb = (FrameLayout.LayoutParams) fingerImg.getLayoutParams();
            if (hasEnoughBottomSpace()) {
                fingerImgMb.bottomMargin = ResUtils.dpToPx(132);
            } else {
                fingerImgMb.bottomMargin = ResUtils.dpToPx(60);
            }

            fingerImg.setLayoutParams(fingerImgMb);
            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, fingerImg);
        }
    }

    /**
     * Shows the eighth guide frame for 3000 ms with the same three steps as showPropGuideTimed.
     */
    public static void showPropGuide3s(GameViewStub guideStub8, Runnable frameRunnable, View.OnClickListener clickListener) {
        FrameLayout frameLayout = findPropFrame(guideStub8, true);
        if (ObjectUtils.isNotNull(frameLayout)) {
            frameLayout.setOnClickListener(clickListener);
            ViewVisibleUtils.setVisibleInVisible(frameLayout, true);
            frameLayout.postDelayed(frameRunnable, 3000);
        }
    }

    /**
     * Sizes the shadow under the first overlay's bottom prop row. Example with 1080 x 2000 px,
     * supposing dpToPx(85)=255 and dpToPx(222)=666: hasEnoughBottomSpace gives 2000 - 1468.8 + 255
     * = 786.2, at least 666, so true; then 2000 - 1468.8 = 531.2 is at most 666, so the shadow is
     * fixed at 666 px. At 2340 px high the gap is 871.2, so the shadow copies the prop
     * background's height instead.
     */
    public static void adjustBottomPropShadow(GameViewStub guideStub1, GameViewStub gamePropStub) {
        RelativeLayout guideRelativeLayout = findRelativeLayout(guideStub1, true);
        if (ObjectUtils.isNotNull(guideRelativeLayout)) {
            View bottomPropContentViewShadow = guideRelativeLayout.findViewById(R.id.id_bottom_prop_content_view_shadow);
            // The overlay root is made visible here, before sizing, whichever branch follows.
            ViewVisibleUtils.setVisibleGone(guideRelativeLayout, true);

            if (hasEnoughBottomSpace()) {
                RelativeLayout.LayoutParams shadowLp = (RelativeLayout.LayoutParams) bottomPropContentViewShadow.getLayoutParams();
                double screenHeight = ResUtils.getRealScreenHeight();
                double screenWidth = ResUtils.getScreenWidth();
                // This test leaves out the 85 dp term that hasEnoughBottomSpace adds, so a screen
                // can pass that check yet still get the fixed 222 dp height.
                if (screenHeight - screenWidth * 1.36 <= ResUtils.dpToPx(222)) {
                    shadowLp.height = ResUtils.dpToPx(222);
                    bottomPropContentViewShadow.setLayoutParams(shadowLp);
                } else {
                    // The background view comes from the prop bar stub, not the overlay; if the
                    // bar is missing, the shadow keeps its previous height.
                    View propBgView = findBottomPropBgView(gamePropStub);
                    if (ObjectUtils.isNotNull(propBgView)) {
                        // match the shadow height to the measured prop background
                        propBgView.post(() -> {
                            // shadowLp is the params object captured before posting, so the
                            // deferred height is written into the same instance and applied again.
                            shadowLp.height = propBgView.getHeight();
                            bottomPropContentViewShadow.setLayoutParams(shadowLp);
                        });
                    }
                }
            } else {
                // Not enough space gives a fixed 152 dp shadow.
                RelativeLayout.LayoutParams shadowLp = (RelativeLayout.LayoutParams) bottomPropContentViewShadow.getLayoutParams();
                shadowLp.height = ResUtils.dpToPx(152);
                bottomPropContentViewShadow.setLayoutParams(shadowLp);
            }
        }
    }

    /**
     * Shows the first guide row, the add-HP step, in the first overlay. clickAddBlood switches
     * both the icon's visibility and which title string is used; count and price come straight
     * from the caller rather than from a bar view, and the view behind stub is hidden while this
     * guide is up.
     */
    public static void showAddHpGuide(GameViewStub guideStub1,
                                      GameViewStub stub,
                                      boolean clickAddBlood,
                                      int count,
                                      int price,
                                      View.OnClickListener clickListener) {

        RelativeLayout relativeLayout = findRelativeLayout(guideStub1, true);
        if (ObjectUtils.isNull(relativeLayout)) {
            return;
        }

        // The icon shown only when clickAddBlood is true.
        ImageView toppyIconImg = relativeLayout.findViewById(R.id.id_toppy_icon_img);

        MicoImageView prop1FingerImg = relativeLayout.findViewById(R.id.id_prop1_finger_img);
        LinearLayout prop1GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop1_guide_linear);
        LinearLayout prop2GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop2_guide_linear);
        LinearLayout prop3GuideLinearLayout = relativeLayout.findViewById(R.id.id_prop3_guide_linear);

        MicoImageView prop2FingerImg = relativeLayout.findViewById(R.id.id_prop2_finger_img);
        MicoImageView prop3FingerImg = relativeLayout.findViewById(R.id.id_prop3_finger_img);
        TextView addHpTitleTextView = relativeLayout.findViewById(R.id.id_prop1_guide_title_tv);
        PropView addHpPropView = relativeLayout.findViewById(R.id.id_prop_add_hp_view_1);
        PropView eliminateColPropView = relativeLayout.findViewById(R.id.id_prop_eliminate_col_view_1);
        PropView eliminateCubePropView = relativeLayout.findViewById(R.id.id_prop_eliminate_cube_view_1);

        // Tapping the overlay's add-HP copy calls the caller's listener.
        addHpPropView.setOnClickListener(clickListener);

        LinearLayout bottomPropLinearLayout = relativeLayout.findViewById(R.id.id_bottom_prop_linear);
        FrameLayout propFingerFrame = relativeLayout.findViewById(R.id.id_prop_finger_frame);

        boolean isTrue = hasEnoughBottomSpace();
        if (isTrue) {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(88);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(53);
            propFingerFrame.setLayoutParams(fingerFrameMp);
        } else {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(16);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            RelativeLayout.LayoutParams fingerFrameMp = (RelativeLayout.LayoutParams) propFingerFrame.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(-4);
            propFingerFrame.setLayoutParams(fingerFrameMp);
        }

        // 点击加血道具出现
        Boolean isVis;
        // isVis just mirrors clickAddBlood as a boxed Boolean for setVisibleGone.
        if (clickAddBlood) {
            isVis = true;
        } else {
            isVis = false;
        }

        ViewVisibleUtils.setVisibleGone(toppyIconImg, isVis);


        ViewVisibleUtils.setVisibleGone(toppyIconImg, isVis);

        // RTL下 处理引导手指
        Context context = MimiApplication.getAppContext();
        // In RTL the first finger gets a 112 dp left margin, while the cube guide uses 32 dp for
        // its finger.
        boolean result = ActivityUiUtils.isRtl(context);
        if (result) {
            FrameLayout.LayoutParams fingerImgMp = (FrameLayout.LayoutParams) prop1FingerImg.getLayoutParams();
            fingerImgMp.leftMargin = ResUtils.dpToPx(112);
            prop1FingerImg.setLayoutParams(fingerImgMp);
        }

        // stub is cast to RelativeLayout here; if it is the same stub the accessors cast to
        // GameRoomPropLayout, that type must extend RelativeLayout.
        RelativeLayout propLayout = findRelativeLayout(stub, false);
        if (ObjectUtils.isNotNull(propLayout)) {
            ViewVisibleUtils.setVisibleGone(propLayout, false);
        }

        // 展示引导图层
        ViewVisibleUtils.setVisibleInVisible(true, relativeLayout, prop1GuideLinearLayout, prop1FingerImg);
        // Rows 2 and 3 and their fingers are hidden so only the add-HP step shows.
        ViewVisibleUtils.setVisibleInVisible(false, prop2GuideLinearLayout, prop3GuideLinearLayout, prop2FingerImg, prop3FingerImg);

        //防止点击切换时候花屏
        ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, prop1FingerImg);

        // The chosen string must contain ***, which is drawn as a 24 dp add-HP icon; example: if
        // *** starts at index 6, the span covers 6 to 9.
        SpannableString spannableString;
        if (clickAddBlood) {
            spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_click_add_blood));
        } else {
            spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_tap_add_hp));
        }

        int matchIndex = spannableString.toString().indexOf("***");
        Drawable drawable = ResUtils.getDrawable2(R.drawable.prop_add_blood);
        drawable.setBounds(0, 0, ResUtils.dpToPx(24), ResUtils.dpToPx(24));
        spannableString.setSpan(new CenterImageSpan(drawable), matchIndex, matchIndex + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(addHpTitleTextView, spannableString);

        // 展示道具栏
        ViewVisibleUtils.setVisibleInVisible(addHpPropView, true);
        ViewVisibleUtils.setVisibleInVisible(false, eliminateColPropView, eliminateCubePropView);

        // The caller's count decides directly: count 0 with price 50 shows price 50, count 3 shows
        // count 3, and negative counts also fall to the price.
        if (count <= 0) {
            addHpPropView.setPropPrice(price, false);
        } else {
            addHpPropView.setPropCount(count, false, false, false);
        }
    }

    /**
     * Shows the eighth guide's add-HP step from guideStub7; unlike showAddHpGuide it touches only
     * the _8 views, hides no other rows and reads no bar view.
     */
    public static void showAddHpGuideEight(GameViewStub guideStub7,
                                           int count,
                                           int price,
                                           View.OnClickListener clickListener) {

        RelativeLayout relativeLayout = findRelativeLayout(guideStub7, true);
        if (ObjectUtils.isNull(relativeLayout)) {
            return;
        }


        // Only this inner layout is made visible below; the stub's root is left as getOrInflate
        // returned it.
        RelativeLayout prop8GuideRelativeLayout = relativeLayout.findViewById(R.id.id_prop_guide_relative_8);

        MicoImageView prop1FingerImg8 = relativeLayout.findViewById(R.id.id_prop1_finger_img_8);
        TextView addHpTitleTextView8 = relativeLayout.findViewById(R.id.id_prop8_guide_title_tv);
        PropView addHpPropView8 = relativeLayout.findViewById(R.id.id_prop_add_hp_view_8);

        // The bottom row's parent must be a RelativeLayout for the cast below.
        LinearLayout bottomPropLinearLayout = relativeLayout.findViewById(R.id.id_bottom_prop_linear_8);

        boolean isTrue = hasEnoughBottomSpace();
        if (isTrue) {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(88);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            // The finger's params are cast to FrameLayout.LayoutParams, unlike the first overlay's
            // finger frame; the same 53 dp and -4 dp margins apply.
            FrameLayout.LayoutParams fingerFrameMp = (FrameLayout.LayoutParams) prop1FingerImg8.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(53);
            prop1FingerImg8.setLayoutParams(fingerFrameMp);
        } else {
            RelativeLayout.LayoutParams bottomLinearLayoutLp = (RelativeLayout.LayoutParams) bottomPropLinearLayout.getLayoutParams();
            bottomLinearLayoutLp.bottomMargin = ResUtils.dpToPx(16);
            bottomPropLinearLayout.setLayoutParams(bottomLinearLayoutLp);

            FrameLayout.LayoutParams fingerFrameMp = (FrameLayout.LayoutParams) prop1FingerImg8.getLayoutParams();
            fingerFrameMp.bottomMargin = ResUtils.dpToPx(-4);
            prop1FingerImg8.setLayoutParams(fingerFrameMp);
        }

        // 展示引导图层
        ViewVisibleUtils.setVisibleInVisible(true, prop8GuideRelativeLayout);

        //防止点击切换时候花屏
        ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, prop1FingerImg8);
        // The listener goes on the _8 add-HP copy only.
        addHpPropView8.setOnClickListener(clickListener);


        Context context = MimiApplication.getAppContext();
        // RTL模式修改手指引导的位置
        boolean result = ActivityUiUtils.isRtl(context);
        // Same 112 dp RTL left margin as the first add-HP finger.
        if (result) {
            FrameLayout.LayoutParams prop1FingerImg8Mp = (FrameLayout.LayoutParams) prop1FingerImg8.getLayoutParams();
            prop1FingerImg8Mp.leftMargin = ResUtils.dpToPx(112);
            prop1FingerImg8.setLayoutParams(prop1FingerImg8Mp);
        }


        // 展示文本
        SpannableString spannableString = new SpannableString(ResUtils.getStringOrEmpty(R.string.string_no_add_hp_prop_to_buy));
        // Same *** replacement with a 24 dp add-HP icon as showAddHpGuide, so this string also
        // needs the marker.
        int matchIndex = spannableString.toString().indexOf("***");
        Drawable drawable = ResUtils.getDrawable2(R.drawable.prop_add_blood);
        drawable.setBounds(0, 0, ResUtils.dpToPx(24), ResUtils.dpToPx(24));
        spannableString.setSpan(new CenterImageSpan(drawable), matchIndex, matchIndex + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        TextViewUtils.setText(addHpTitleTextView8, spannableString);


        // 展示道具栏

        if (count > 0) {
            // The test is written the other way round from showAddHpGuide with the same effect: a
            // positive count shows the count, zero or negative shows the price.
            addHpPropView8.setPropCount(count, false, false, false);
        } else {
            addHpPropView8.setPropPrice(price, false);
        }

    }

    /**
     * Pops the icon of the given prop type in the lottery frame and hides the frame when the pop
     * ends. propType is compared with GoodsType values; an unmatched type still runs the animation
     * over whatever image the view already holds.
     */
    public static void showPropLotteryAnim(GameViewStub gameRoomPropLotteryStub, int propType) {
        GameRoomPropLotteryLayout gameRoomPropLotteryLayout = (GameRoomPropLotteryLayout) ViewStubUtils.getOrInflate(gameRoomPropLotteryStub, false);
        if (ObjectUtils.isNull(gameRoomPropLotteryLayout)) {
            return;
        }

        // Both the frame and the image come from the lottery layout's getters rather than id
        // lookups.
        FrameLayout frameLayout = gameRoomPropLotteryLayout.getPropLotteryFrame();
        MicoImageView micoImageView = gameRoomPropLotteryLayout.getPropLotteryImg();

        // Either view missing stops the method before anything becomes visible.
        if (ObjectUtils.isNull(frameLayout)) {
            return;
        }

        if (ObjectUtils.isNull(micoImageView)) {
            return;
        }

        // This call takes the boolean first, then the views.
        ViewVisibleUtils.setVisibleGone(true, frameLayout);

        if (GoodsType.CandyAddHp.value() == propType) {
            ImageViewHelper.displayResourceUri(R.drawable.prop_add_blood, micoImageView);
        } else if (GoodsType.CandyEliminateCol.value() == propType) {
            ImageViewHelper.displayResourceUri(R.drawable.prop_eliminate_col, micoImageView);
        } else if (GoodsType.CandyEliminateCube.value() == propType) {
            ImageViewHelper.displayResourceUri(R.drawable.prop_eliminate_cube, micoImageView);
        }

        // Both axes grow from 0 to 1 over 1000 ms and run together through play().with().
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(micoImageView, "scaleX", 0, 1);
        animator1.setDuration(1000);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(micoImageView, "scaleY", 0, 1);
        animator2.setDuration(1000);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animator1).with(animator2);

        // OvershootInterpolator drives the scale past 1 briefly before it settles at 1.
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.start();
        // The listener is added after start(); it still receives the end callback because the
        // animation runs over later frames and finishes after this line.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Hides the frame at the end; the image keeps its final scale of 1, and the next
                // call restarts it from 0.
                ViewVisibleUtils.setVisibleGone(frameLayout, false);
            }
        });
    }
}
