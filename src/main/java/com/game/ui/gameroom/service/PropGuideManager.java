/*
 * Holds one process-wide record of prop prices, remaining counts, in-flight purchases and guide
 * progress, and uses it to drive the main prop bar and the step-by-step guide overlays inside the
 * GameViewStubs it is given. Callers pass room data through setRoomData and the stubs through
 * bindViews before anything else. loadPropInfos, updatePropMessages, updatePropPrices and
 * updatePropCount then fill in prices and counts, and each prop view shows its count when that is
 * above zero and its price otherwise. Taps go through onPropClick, which either selects the prop
 * in CocosGameService or falls through to buyProp; buyProp sends a purchase or charge query over
 * MicoSocketManager, and onPropPurchased applies the result and clears the per-type flag. Guide
 * steps chain through currentGuide: each show method runs only when
 * PropGuideUtils.isDifferentGuide accepts the step, then records that step, and taps or posted
 * hide tasks lead on to the next step.
 */
package com.game.ui.gameroom.service;

import com.lanvalix.dialog.ProgressDialog;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.util.ObjectUtils;
import app.util.ResUtils;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.prop.PropInfoBean;
import com.game.model.room.GameInfo;
import com.game.model.room.GamePropInfo;
import com.game.model.room.GamePropPrice;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameStatus;
import com.game.net.handler.BuyPropTicketInGameRoomHandler;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.gameroom.GameRoomBundles;
import com.game.ui.gameroom.msg.PropGuideHelper;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.util.PropGuideUtils;
import com.game.util.log.GameLogger;
import com.game.widget.GameMicLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.game.widget.PropView;
import com.lanvalix.MimiApplication;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.PropGuideType;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.handler.PropPurchaseHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import lorneno.countdown.CocosGameService;

import java.util.List;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewVisibleUtils;

public class PropGuideManager {
    /**
     * Lazily created single instance, so every field below is shared by all callers and keeps its
     * value until a later call overwrites it.
     */
    private static PropGuideManager instance;
    private PropGuideManager() {

    }

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static PropGuideManager getInstance() {
        if (instance == null) {
            synchronized (PropGuideManager.class) {
                if (instance == null) {
                    instance = new PropGuideManager();
                }
            }
        }

        return instance;
    }
    //是否是道具引导流程
    public boolean isPropGuideRound;
    public boolean isRoomReady;
    //是否轮到自己操作
    public boolean isMeRound;
    //道具剩余次数
    public int addHpCount;
    public int eliminateColCount;
    public int eliminateCubeCount;
    //道具价格
    public int addHpPrice;
    public int eliminateColPrice;
    public int eliminateCubePrice;
    //正在购买的道具行为
    public boolean isBuyingAddHp = false;
    public boolean isBuyingEliminateCol = false;
    public boolean isBuyingEliminateCube = false;
    //是否可使用道具
    public boolean isCanUseProp = true;
    public boolean isGuideShowing = false;
    public boolean isGuideShown = false;
    //管控引导流程
    public int currentGuide;

    /**
     * Set by setRoomData. loadPropInfos, onPropClick, buyProp, setupPropBar and updatePropPrices
     * dereference these, so setRoomData has to run before those methods.
     */
    private InGameRoomRsp roomRsp;
    private GameInfo gameInfo;
    private GameRoomInfo gameRoomInfo;
    /**
     * Stub for the main prop bar. updatePropCount and updatePropPrices refresh only the add-HP,
     * eliminate-column and eliminate-cube views found inside it.
     */
    private GameViewStub mainPropStub;
    /**
     * Set only by bindViews and dismissed through ProgressDialog.dismissSafely when a purchase
     * result arrives.
     */
    private ProgressDialog loadingDialog;
    /**
     * The most recent badge animation, kept so that showPropCountBadge can cancel it before
     * starting another one.
     */
    private AnimatorSet animatorSet;
    /**
     * Overlay stubs, all assigned by bindViews and null before it runs. Each guide step and hide
     * task looks up its views inside one of these through PropGuideHelper.
     */
    private GameViewStub guidePropStub, addHpGuideStub, colHintStub, colGuideStub, cubeGuideStub,addHpHintStub, guideTextStub,cubeHintStub, cubeBtnStub, sidePropStub, extraPropStub;

    /**
     * Only stores room state and touches no views. Counts, prices and currentGuide from earlier
     * calls are left unchanged.
     */
    public void setRoomData(InGameRoomRsp roomRsp, GameInfo gameInfo, GameRoomInfo gameRoomInfo, boolean isPropGuideRound, boolean isRoomReady) {
        this.isPropGuideRound = isPropGuideRound;
        this.roomRsp = roomRsp;
        this.gameInfo = gameInfo;
        this.gameRoomInfo = gameRoomInfo;
        this.isRoomReady = isRoomReady;
    }

    /**
     * First step of the add-HP chain: shows PropGuide504101 in addHpGuideStub with
     * hideAddHpGuideTask as its timed close. Either a tap or that task leads on to
     * showColHintGuide.
     */
    public void showAddHpGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504101.value)) {
            PropGuideHelper.showPropGuide3s(addHpGuideStub, hideAddHpGuideTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap hides the frame and removes hideAddHpGuideTask from it, so the timed
                    // close does not also run later and call showColHintGuide a second time.
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(addHpGuideStub, false))) {
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(addHpGuideStub, false), false);
                        PropGuideHelper.findPropFrame(addHpGuideStub, false).removeCallbacks(hideAddHpGuideTask);
                    }
                    showColHintGuide();
                }
            });
            // Recorded only when the step was shown, so later isDifferentGuide checks compare
            // against PropGuide504101.
            currentGuide = PropGuideType.PropGuide504101.value;
        }

    }

    /**
     * Second step: the column hint in colHintStub. A tap or hideColHintTask moves on to
     * showColGuide.
     */
    public void showColHintGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504102.value)) {
            PropGuideHelper.showPropGuideTimed(colHintStub, hideColHintTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(colHintStub, false))) {
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(colHintStub, false), false);
                        PropGuideHelper.findPropFrame(colHintStub, false).removeCallbacks(hideColHintTask);
                    }
                    showColGuide();
                }
            });
            currentGuide = PropGuideType.PropGuide504102.value;
        }
    }

    /**
     * End of this chain: neither the tap handler nor hideColGuideTask calls another step, and both
     * only hide the colGuideStub frame.
     */
    public void showColGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504103.value)) {
            PropGuideHelper.showPropGuideTimedAgain(colGuideStub, hideColGuideTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(colGuideStub, false))) {
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(colGuideStub, false), false);
                        PropGuideHelper.findPropFrame(colGuideStub, false).removeCallbacks(hideColGuideTask);
                    }
                }
            });
            currentGuide = PropGuideType.PropGuide504103.value;
        }
    }

    /**
     * Cube how-to step in cubeGuideStub. A tap or hideCubeGuideTask continues with
     * showEliminateColGuide.
     */
    public void showCubeGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504301.value)) {
            PropGuideHelper.showHowToUsePropGuide(cubeGuideStub, hideCubeGuideTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(cubeGuideStub, false))) {
                        PropGuideHelper.findPropFrame(cubeGuideStub, false).removeCallbacks(hideCubeGuideTask);
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(cubeGuideStub, false), false);
                    }
                    showEliminateColGuide();
                }
            });
            currentGuide = PropGuideType.PropGuide504301.value;
        }
    }

    /**
     * Private step reached only from showCubeGuide's tap and from hideCubeGuideTask. It shows the
     * eliminate-column prop in guidePropStub with the price and count stored at call time.
     */
    private void showEliminateColGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504302.value)) {
            PropGuideHelper.showPropGuideEliminateCol(guidePropStub, mainPropStub, eliminateColPrice, eliminateColCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The guided tap goes through onPropClick, so with a count of 0 it buys the
                    // prop instead of selecting it.
                    onPropClick(GoodsType.CandyEliminateCol, eliminateColCount);
                    ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findRelativeLayout(guidePropStub, false), false);
                    // Picks the follow-up by the step recorded at tap time. If currentGuide still
                    // holds the PropGuide504302 this method set, the tap leads to PropGuide504303;
                    // if another step has replaced it since, the tap leads to PropGuide504604.
                    // Each branch tells CocosGameService and then records the step through
                    // setGuide.
                    if (currentGuide == PropGuideType.PropGuide504302.value) {
                        CocosGameService.showGuide(PropGuideType.PropGuide504303, "");
                        setGuide(PropGuideType.PropGuide504303);
                    } else {
                        CocosGameService.showGuide(PropGuideType.PropGuide504604, "");
                        setGuide(PropGuideType.PropGuide504604);
                    }

                }
            });
            currentGuide = PropGuideType.PropGuide504302.value;
        }
    }

    /**
     * Cube purchase step in guidePropStub. Its tap uses or buys the cube prop through onPropClick
     * and always advances to PropGuide504402.
     */
    public void showCubeBuyGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504401.value)) {
            PropGuideHelper.showPropGuideEliminateCube(guidePropStub, mainPropStub, eliminateCubePrice, eliminateCubeCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPropClick(GoodsType.CandyEliminateCube, eliminateCubeCount);
                    ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findRelativeLayout(guidePropStub,false),false);
                    CocosGameService.showGuide(PropGuideType.PropGuide504402, "");
                    setGuide(PropGuideType.PropGuide504402);
                }
            });
            currentGuide = PropGuideType.PropGuide504401.value;
        }
    }

    /**
     * Opponent step in cubeHintStub, shown with the given gender. It closes through a tap or
     * hideCubeHintTask and starts no further step.
     */
    public void showGenderGuide(Gendar gendar) {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504501.value)) {
            PropGuideHelper.showOpponentBuyPropGuide(cubeHintStub, mainPropStub, hideCubeHintTask, gendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(cubeHintStub, false))) {
                        PropGuideHelper.findPropFrame(cubeHintStub, false).removeCallbacks(hideCubeHintTask);
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(cubeHintStub, false), false);
                    }
                }
            });
            currentGuide = PropGuideType.PropGuide504501.value;
        }
    }

    /**
     * Column purchase step in sidePropStub, with nextRound passed to the helper. Its tap calls
     * buyProp directly, so it buys even when eliminateColCount is above zero, which the
     * onPropClick path never does.
     */
    public void showColBuyGuide(int nextRound) {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504601.value)) {
            PropGuideHelper.showGiftCoinsGuide(sidePropStub, mainPropStub, nextRound, eliminateColPrice, eliminateColCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    buyProp(GoodsType.CandyEliminateCol, eliminateColPrice, false);
                }
            });
            currentGuide = PropGuideType.PropGuide504601.value;
        }
    }


    /**
     * Shows both cubeHintStub and cubeBtnStub, each with its own hide task. A tap on the button
     * frame, or hideCubeBtnTask, continues with showAddHpUseGuide.
     */
    public void showCubeAddGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504602.value)) {
            PropGuideHelper.showCoinGuide7(cubeHintStub, cubeBtnStub, mainPropStub, hideCubeHintTask, hideCubeBtnTask, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(cubeBtnStub, false))) {
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(cubeBtnStub, false), false);
                        PropGuideHelper.findPropFrame(cubeBtnStub, false).removeCallbacks(hideCubeBtnTask);
                    }
                    showAddHpUseGuide();
                }
            });
            currentGuide = PropGuideType.PropGuide504602.value;
        }

    }

    /**
     * Timed close for the first add-HP step. It hides the frame when one is found and then always
     * advances to showColHintGuide, the same as the tap.
     */
    protected Runnable hideAddHpGuideTask = new Runnable() {
        @Override
        public void run() {
            FrameLayout frameLayout = PropGuideHelper.findPropFrame(addHpGuideStub, false);
            if (ObjectUtils.isNotNull(frameLayout)) {
                ViewVisibleUtils.setVisibleInVisible(frameLayout, false);
            }
            showColHintGuide();
        }
    };

    /**
     * Hides the column hint frame when it exists and advances to showColGuide, the same as the
     * tap.
     */
    public Runnable hideColHintTask = new Runnable() {
        @Override
        public void run() {
            FrameLayout frameLayout = PropGuideHelper.findPropFrame(colHintStub, false);
            if (ObjectUtils.isNotNull(frameLayout)) {
                ViewVisibleUtils.setVisibleInVisible(frameLayout, false);
            }
            showColGuide();
        }
    };

    protected Runnable hideColGuideTask = new Runnable() {
        @Override
        public void run() {
            FrameLayout frameLayout = PropGuideHelper.findPropFrame(colGuideStub, false);
            if (ObjectUtils.isNotNull(frameLayout)) {
                ViewVisibleUtils.setVisibleInVisible(frameLayout, false);
            }
        }
    };

    /**
     * Timed close of the cube how-to step, leading to showEliminateColGuide as the tap does.
     */
    protected Runnable hideCubeGuideTask = new Runnable() {
        @Override
        public void run() {
            FrameLayout frameLayout = PropGuideHelper.findPropFrame(cubeGuideStub, false);
            if (ObjectUtils.isNotNull(frameLayout)) {
                ViewVisibleUtils.setVisibleInVisible(frameLayout, false);
            }
            showEliminateColGuide();
        }
    };

    /**
     * Hide-only tasks: each closes its frame when it exists and starts no further step.
     */
    protected Runnable hideAddHpHintTask = new Runnable() {
        @Override
        public void run() {
            if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(addHpHintStub, false))) {
                ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(addHpHintStub, false), false);
            }
        }
    };

    protected Runnable hideCubeHintTask = new Runnable() {
        @Override
        public void run() {
            if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(cubeHintStub, false))) {
                ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(cubeHintStub, false), false);
            }
        }
    };

    /**
     * Timed close of the cube button. It hides the frame and continues with showAddHpUseGuide, the
     * same next step as the tap.
     */
    protected Runnable hideCubeBtnTask = new Runnable() {
        @Override
        public void run() {
            ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(cubeBtnStub, false), false);
            showAddHpUseGuide();
        }
    };

    /**
     * Shows the same eliminate-column view as showEliminateColGuide but records PropGuide504603. A
     * tap while currentGuide is still 504603 therefore takes the else branch to PropGuide504604.
     */
    public void showAddHpUseGuide() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504603.value)) {
            PropGuideHelper.showPropGuideEliminateCol(guidePropStub, mainPropStub, eliminateColPrice, eliminateColCount, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPropClick(GoodsType.CandyEliminateCol, eliminateColCount);
                    ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findRelativeLayout(guidePropStub, false), false);
                    if (currentGuide == PropGuideType.PropGuide504302.value) {
                        CocosGameService.showGuide(PropGuideType.PropGuide504303, "");
                        setGuide(PropGuideType.PropGuide504303);
                    } else {
                        CocosGameService.showGuide(PropGuideType.PropGuide504604, "");
                        setGuide(PropGuideType.PropGuide504604);
                    }

                }
            });
            currentGuide = PropGuideType.PropGuide504603.value;
        }
    }


    /**
     * Step PropGuide504701 has two forms chosen by addHpCount. With props left it shows a use
     * guide in guidePropStub; with 0 or fewer it shows a purchase guide in extraPropStub. Example:
     * addHpCount 2 gives the use form, and 0 gives the purchase form.
     */
    public void showAddHpGuideTask() {
        if (PropGuideUtils.isDifferentGuide(currentGuide, PropGuideType.PropGuide504701.value)) {
            if (addHpCount > 0) {
                PropGuideHelper.showAddHpGuide(guidePropStub, guideTextStub, true, addHpCount, addHpPrice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Use form: select through onPropClick, hide the relative layout looked up
                        // with true, then hand PropGuide504702 to CocosGameService and record it.
                        onPropClick(GoodsType.CandyAddHp, addHpCount);
                        RelativeLayout relativeLayout = PropGuideHelper.findRelativeLayout(guidePropStub, true);
                        if (ObjectUtils.isNotNull(relativeLayout)) {
                            ViewVisibleUtils.setVisibleInVisible(relativeLayout,false);
                        }
                        CocosGameService.showGuide(PropGuideType.PropGuide504702, "");
                        setGuide(PropGuideType.PropGuide504702);
                    }
                });
            } else {
                PropGuideHelper.showAddHpGuideEight(extraPropStub, addHpCount, addHpPrice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The only buyProp caller that passes isGuideProp true; buyProp forwards
                        // that flag to GameRoomBundles.guideBuyArgs.
                        buyProp(GoodsType.CandyAddHp, addHpPrice, true);
                    }
                });
            }
            currentGuide = PropGuideType.PropGuide504701.value;
        }
    }

    /**
     * Moves to any step without showing a new one: closes the guideTextStub layout and records the
     * step, both only when isDifferentGuide accepts it.
     */
    public void switchGuide(int guide) {
        if (PropGuideUtils.isDifferentGuide(currentGuide, guide)) {
            PropGuideHelper.hideGuideLayout(guideTextStub);
            currentGuide = guide;
        }
    }

    /**
     * Stores the stubs that every other method looks its views up in. The parameter order differs
     * from the field declarations (guideTextStub comes before addHpHintStub, sidePropStub before
     * cubeBtnStub), so callers must follow this signature. Call it before any show or update
     * method, since those pass these fields to PropGuideHelper.
     */
    public void bindViews(ProgressDialog loadingDialog, GameViewStub propStub, GameViewStub guidePropStub, GameViewStub addHpGuideStub, GameViewStub colHintStub, GameViewStub colGuideStub, GameViewStub cubeGuideStub, GameViewStub guideTextStub, GameViewStub addHpHintStub, GameViewStub cubeHintStub, GameViewStub sidePropStub, GameViewStub cubeBtnStub, GameViewStub extraPropStub) {
        this.loadingDialog = loadingDialog;
        this.mainPropStub = propStub;
        this.guidePropStub = guidePropStub;
        this.addHpGuideStub = addHpGuideStub;
        this.colHintStub = colHintStub;
        this.colGuideStub = colGuideStub;
        this.cubeGuideStub = cubeGuideStub;
        this.guideTextStub = guideTextStub;
        this.addHpHintStub = addHpHintStub;
        this.cubeHintStub = cubeHintStub;
        this.sidePropStub = sidePropStub;
        this.cubeBtnStub = cubeBtnStub;
        this.extraPropStub = extraPropStub;
    }
    /**
     * Applies prices from a PropInfoBean to the main, guide and side views. Counts are only read
     * here, so each view gets the stored count when it is above zero and the new price otherwise.
     * Example: an add-HP message with price 30 while addHpCount is 0 sets addHpPrice to 30 and
     * shows 30 on each add-HP view that is found.
     */
    public void updatePropMessages(PropInfoBean propInfo) {
        for (int i = 0; i < propInfo.propMsgList.size(); i++) {
            PropInfoBean.PropMsg msg = propInfo.propMsgList.get(i);
            if (GoodsType.CandyAddHp.value() == msg.propTypeValue) {
                //加血
                addHpPrice = msg.propPrice;
                // The add-HP branch checks its three views one by one, so a missing view skips
                // only that view and the loop carries on.
                PropView propView1 = PropGuideHelper.getAddHpPropView(mainPropStub);
                PropView propView2 = PropGuideHelper.findAddHpPropView1(guidePropStub);
                PropView propView3 = PropGuideHelper.findAddHpPropView8(extraPropStub);
                if (addHpCount > 0) {
                    if (ObjectUtils.isNotNull(propView1)) {
                        propView1.setPropCount(addHpCount, false, false, false);
                    }
                    if (ObjectUtils.isNotNull(propView2)) {
                        propView2.setPropCount(addHpCount, false, false, false);
                    }
                    if (ObjectUtils.isNotNull(propView3)) {
                        propView3.setPropCount(addHpCount, false, false, false);
                    }
                } else {
                    if (ObjectUtils.isNotNull(propView1)) {
                        propView1.setPropPrice(addHpPrice, false);
                    }
                    if (ObjectUtils.isNotNull(propView2)) {
                        propView2.setPropPrice(addHpPrice, false);
                    }
                    if (ObjectUtils.isNotNull(propView3)) {
                        propView3.setPropPrice(addHpPrice, false);
                    }
                }
            } else if (GoodsType.CandyEliminateCol.value() == msg.propTypeValue) {
                //行
                eliminateColPrice = msg.propPrice;
                // When the main eliminate-column view is missing, this returns from the whole
                // method, so no later message in propMsgList is applied. The price field has
                // already been set by then.
                if (ObjectUtils.isNull(PropGuideHelper.getEliminateColPropView(mainPropStub))) {
                    return;
                }
                if (eliminateColCount > 0) {
                    PropGuideHelper.getEliminateColPropView(mainPropStub).setPropCount(eliminateColCount, false, false, false);
                    if (ObjectUtils.isNotNull(PropGuideHelper.findEliminateColPropView1(guidePropStub))) {
                        PropGuideHelper.findEliminateColPropView1(guidePropStub).setPropCount(eliminateColCount, false, false, false);
                    }
                    if (ObjectUtils.isNotNull(PropGuideHelper.findEliminateColPropView2(sidePropStub))) {
                        PropGuideHelper.findEliminateColPropView2(sidePropStub).setPropCount(eliminateColCount, false, false, false);
                    }
                } else {
                    PropGuideHelper.getEliminateColPropView(mainPropStub).setPropPrice(eliminateColPrice, false);
                    if (ObjectUtils.isNotNull(PropGuideHelper.findEliminateColPropView1(guidePropStub))) {
                        PropGuideHelper.findEliminateColPropView1(guidePropStub).setPropPrice(eliminateColPrice, false);
                    }
                    if (ObjectUtils.isNotNull(PropGuideHelper.findEliminateColPropView2(sidePropStub))) {
                        PropGuideHelper.findEliminateColPropView2(sidePropStub).setPropPrice(eliminateColPrice, false);
                    }
                }
            } else if (GoodsType.CandyEliminateCube.value() == msg.propTypeValue) {
                //立方体
                eliminateCubePrice = msg.propPrice;
                // Same rule for the cube: the price is stored first, then a missing main view ends
                // the method. There is no side-stub cube view to refresh, unlike the column
                // branch.
                if (ObjectUtils.isNull(PropGuideHelper.getEliminateCubePropView(mainPropStub))) {
                    return;
                }
                if (eliminateCubeCount > 0) {
                    PropGuideHelper.getEliminateCubePropView(mainPropStub).setPropCount(eliminateCubeCount, false, false, false);
                    if (ObjectUtils.isNotNull(PropGuideHelper.findEliminateCubePropView1(guidePropStub))) {
                        PropGuideHelper.findEliminateCubePropView1(guidePropStub).setPropCount(eliminateCubeCount, false, false, false);
                    }
                } else {
                    PropGuideHelper.getEliminateCubePropView(mainPropStub).setPropPrice(eliminateCubePrice, false);
                    if (ObjectUtils.isNotNull(PropGuideHelper.findEliminateCubePropView1(guidePropStub))) {
                        PropGuideHelper.findEliminateCubePropView1(guidePropStub).setPropPrice(eliminateCubePrice, false);
                    }

                }
            }
        }
    }

    /**
     * Single entry point for prop taps from the bar and the guides. During the player's own turn
     * in an Ongoing game, a count above 0 selects the prop and a count of 0 or less buys it;
     * otherwise only a count below 1 buys. Example: not the player's turn with count 3 does
     * nothing, while count 0 calls buyProp at the stored price.
     */
    public void onPropClick(GoodsType goodType, int propCount) {
        // Stays 0 for any goods type other than the three props, and that 0 is what buyProp would
        // then receive.
        int propPrice = 0;
        if (goodType == GoodsType.CandyAddHp) {
            propPrice = addHpPrice;
        } else if (goodType == GoodsType.CandyEliminateCube) {
            propPrice = eliminateCubePrice;
        } else if (goodType == GoodsType.CandyEliminateCol) {
            propPrice = eliminateColPrice;
        }
        // gameRoomInfo is dereferenced here on every tap, so setRoomData must have run before any
        // prop view can be tapped.
        GameLogger.d("click_prop_item goodsType: " + goodType.name() + " price: " + propPrice + " propCount: " + propCount +
                " isCanUseProp: " + isCanUseProp + " isMeRound: " + isMeRound + " gameStatus: " + gameRoomInfo.getGameStatus());
        if (isMeRound && GameStatus.Ongoing == gameRoomInfo.getGameStatus()) {
            if (propCount > 0) {
                // Selection is blocked when isCanUseProp is false, and there is no purchase
                // fallback because the count is positive.
                if (!isCanUseProp) {
                    return;
                }
                // The bar's tap listeners in setupPropBar check this mask, so further bar taps are
                // ignored until it is hidden again.
                PropGuideHelper.setPropMaskVisible(mainPropStub, true);
                PropGuideHelper.selectProp(mainPropStub, goodType);
                // The selection is shown in the bar and also passed to CocosGameService.
                CocosGameService.selectProp(goodType);
                // The usage tip appears only in prop-type games outside the guide round, and only
                // for the two eliminate props; add-HP gets no tip.
                if (GameType.isPropType(gameInfo.getId()) && !isPropGuideRound) {
                    if (GoodsType.CandyEliminateCol == goodType || GoodsType.CandyEliminateCube == goodType) {
                        // show guide tips
                        PropGuideHelper.setUsePropGuideVisible(mainPropStub, true);
                        // The tip image follows layout direction: choose_sweet_ar for
                        // right-to-left, choose_sweet_en otherwise.
                        if (ActivityUiUtils.isRtl(MimiApplication.getAppContext())) {
                            PropGuideHelper.setSweetTipsImage(mainPropStub, R.drawable.choose_sweet_ar);
                        } else {
                            PropGuideHelper.setSweetTipsImage(mainPropStub, R.drawable.choose_sweet_en);
                        }
                    }
                }
            } else {
                // buy directly
                buyProp(goodType, propPrice, false);
            }
        } else {
            // buy directly
            if (propCount < 1) {
                // Outside the player's turn or an Ongoing game, an owned prop does nothing, but a
                // tap still buys when none are left.
                buyProp(goodType, propPrice, false);
            }
        }
    }

    /**
     * Starts a purchase for one prop type; a second call for the same type returns at once while
     * its flag is set. The price is compared with SensitiveWordFilter.lastCheckedUid, which
     * onPropPurchased and onBuyTicketResult set from result.balance. When that value covers the
     * price, a purchase request is sent; otherwise a charge-gear query is sent. Example: price 30
     * against 100 sends the purchase, and price 150 sends the query with coins 150.
     */
    public void buyProp(GoodsType propType, int propPrice, boolean isGuideProp) {
        if (propType == GoodsType.CandyAddHp) {
            GameLogger.d("click_prop_item buyProp: " + propType.name() + " beingPurchasedPropAddHp: " + isBuyingAddHp + " price: " + propPrice
                    + " coinBalace: " + SensitiveWordFilter.lastCheckedUid);
            if (isBuyingAddHp) {
                return;
            }
            // Set before any request goes out, and reset by clearBuyingFlag.
            isBuyingAddHp = true;
        }

        if (propType == GoodsType.CandyEliminateCol) {
            GameLogger.d("click_prop_item buyProp: " + propType.name() + " beingPurchasedPropEliminateCol: " + isBuyingEliminateCol + " price: " + propPrice
                    + " coinBalace: " + SensitiveWordFilter.lastCheckedUid);
            if (isBuyingEliminateCol) {
                return;
            }
            isBuyingEliminateCol = true;
        }

        if (propType == GoodsType.CandyEliminateCube) {
            GameLogger.d("click_prop_item buyProp: " + propType.name() + " beingPurchasedPropEliminateCube: " + isBuyingEliminateCube + " price: " + propPrice
                    + " coinBalace: " + SensitiveWordFilter.lastCheckedUid);
            if (isBuyingEliminateCube) {
                return;
            }
            isBuyingEliminateCube = true;
        }

        // Held as a long for the comparison and for putLong below.
        long costCoin = propPrice;
        if (costCoin <= SensitiveWordFilter.lastCheckedUid) {
            // The request carries the prop type, the room id from gameRoomInfo and isGuideProp,
            // built by GameRoomBundles.guideBuyArgs. The return stops the charge query below from
            // also being sent.
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PROP_PURCHASE_BUNDLE_REQUEST, new Object[]{GameRoomBundles.guideBuyArgs(propType.value(), gameRoomInfo.gameRoomIdentity.roomId, isGuideProp)});
            return;
        }

        // not enough coins
        Bundle args = new Bundle();
        args.putLong("coins", costCoin);
        args.putInt("goods", propType.value());
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.QUERY_PROP_CHARGE_GEAR, new Object[]{args});
    }

    /**
     * Wires up the main prop bar and lays out the room for prop-type and other games; gameInfo
     * must already be set by setRoomData. Each of the three listeners passes the count field as it
     * is at tap time, not as it was when the listener was made.
     */
    public void setupPropBar(CommonToolbar toolbar, View mJadeView, View mAllWinTip, View mCoinLayout, GameMicLayout gameMicLayout, GameRoomUserLayout gameRoomUserLayout, View.OnClickListener exitClickListener) {
        PropGuideHelper.setPropListeners(mainPropStub, exitClickListener, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible mask means onPropClick has already selected a prop, so taps on the bar
                // are dropped until the mask is hidden.
                if (PropGuideHelper.isPropMaskLayerVisible(mainPropStub)) {
                    return;
                }
                onPropClick(GoodsType.CandyAddHp, addHpCount);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PropGuideHelper.isPropMaskLayerVisible(mainPropStub)) {
                    return;
                }
                onPropClick(GoodsType.CandyEliminateCol, eliminateColCount);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PropGuideHelper.isPropMaskLayerVisible(mainPropStub)) {
                    return;
                }
                onPropClick(GoodsType.CandyEliminateCube, eliminateCubeCount);
            }
        });

        // Resets the bar to its unselected state, with the mask, reward-coin layout and
        // select-sweet tips all set not visible.
        PropGuideHelper.setPropMaskVisible(mainPropStub, false);

        PropGuideHelper.setRewardCoinLayoutVisible(mainPropStub, false);
        PropGuideHelper.setSelectSweetTipsVisible(mainPropStub, false);

        // The toolbar switches to its guide mode only for prop-type games in the guide round, and
        // nothing here switches it back in other cases.
        if (GameType.isPropType(gameInfo.getId()) && isPropGuideRound) {
            toolbar.setPropGuideGameModel();
        }

        // In prop-type games mJadeView, mAllWinTip, mCoinLayout and gameRoomUserLayout get false
        // and the prop layout gets true; other games get the opposite flags. The mic layout is
        // first set false, but both sub-branches set it true again, so the sub-branches differ
        // only in its bottom margin and the user frame inside the prop stub.
        if (GameType.isPropType(gameInfo.getId())) {
            ViewVisibleUtils.setVisibleGone(false, mJadeView, mAllWinTip, mCoinLayout);
            PropGuideHelper.setPropLayoutVisible(mainPropStub, true);
            ViewVisibleUtils.setVisibleGone(gameMicLayout, false);
            ViewVisibleUtils.setVisibleGone(gameRoomUserLayout, false);
            // With enough bottom space, the user frame in the prop stub is shown and the mic
            // layout gets an 18 dp bottom margin. Without it, the frame is hidden, the mic margin
            // becomes 76 dp and the game prop frame gets a 16 dp bottom margin.
            if (PropGuideHelper.hasEnoughBottomSpace()) {
                PropGuideHelper.setPropGameUserFrameVisible(mainPropStub, true);
                ViewVisibleUtils.setVisibleGone(gameMicLayout, true);
                // The cast needs gameMicLayout to sit in a FrameLayout; any other parent type
                // makes it throw ClassCastException.
                FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) gameMicLayout.getLayoutParams());
                params.bottomMargin = ResUtils.dpToPx(18.0F);
                gameMicLayout.setLayoutParams(params);
            } else {
                ViewVisibleUtils.setVisibleGone(gameMicLayout, true);
                PropGuideHelper.setPropGameUserFrameVisible(mainPropStub, false);
                FrameLayout.LayoutParams params = ((FrameLayout.LayoutParams) gameMicLayout.getLayoutParams());
                params.bottomMargin = ResUtils.dpToPx(76.0F);
                gameMicLayout.setLayoutParams(params);
                // The game prop frame's params are cast to LinearLayout.LayoutParams, so that
                // frame has to sit in a LinearLayout.
                if (ObjectUtils.isNotNull(PropGuideHelper.getGamePropFrame(mainPropStub))) {
                    LinearLayout.LayoutParams params2 = ((LinearLayout.LayoutParams) PropGuideHelper.getGamePropFrame(mainPropStub).getLayoutParams());
                    params2.bottomMargin = ResUtils.dpToPx(16.0F);
                    PropGuideHelper.getGamePropFrame(mainPropStub).setLayoutParams(params2);
                }
            }
        } else {
            ViewVisibleUtils.setVisibleGone(true, mJadeView, mAllWinTip, mCoinLayout);
            PropGuideHelper.setPropLayoutVisible(mainPropStub, false);
            ViewVisibleUtils.setVisibleGone(gameMicLayout, true);
            ViewVisibleUtils.setVisibleGone(gameRoomUserLayout, true);
        }
    }

    /**
     * Reads the prop list from the room response given to setRoomData. When
     * ObjectUtils.isEmptyCollection reports the list empty, every count and price stays as it was,
     * and null entries are skipped.
     */
    public void loadPropInfos() {
        if (!ObjectUtils.isEmptyCollection(roomRsp.gamePropInfoList)) {
            for (int i = 0; i < roomRsp.gamePropInfoList.size(); i++) {
                GamePropInfo gamePropInfo = roomRsp.gamePropInfoList.get(i);
                if (ObjectUtils.isNull(gamePropInfo)) {
                    continue;
                }

                if (GoodsType.isProp(gamePropInfo.propId)) {
                    if (gamePropInfo.propId == GoodsType.CandyAddHp.value()) {
                        // The price is stored before updatePropCount runs, so a prop with no
                        // remaining count shows the new price. Example: add-HP with price 20 and
                        // remainderCount 0 sets addHpPrice to 20, then the view shows 20.
                        addHpPrice = gamePropInfo.propPrice;
                    } else if (gamePropInfo.propId == GoodsType.CandyEliminateCol.value()) {
                        eliminateColPrice = gamePropInfo.propPrice;
                    } else if (gamePropInfo.propId == GoodsType.CandyEliminateCube.value()) {
                        eliminateCubePrice = gamePropInfo.propPrice;
                    }
                    updatePropCount(GoodsType.valueOf(gamePropInfo.propId), gamePropInfo.remainderCount, false, false, false);
                }
            }
        }
    }

    /**
     * Stores a new remaining count and refreshes only the main bar view. The count is saved before
     * the null-view check, so the state stays current even when the view is missing. A count above
     * 0 shows the count with all three flags; 0 or less shows the stored price with only
     * playAddAnimation. Other goods types change nothing.
     */
    public void updatePropCount(GoodsType goodsType, int count, boolean playAddAnimation, boolean dataReport, boolean withGoldLayout) {
        if (GoodsType.CandyAddHp == goodsType) {
            addHpCount = count;
            if (ObjectUtils.isNull(PropGuideHelper.getAddHpPropView(mainPropStub))) {
                return;
            }

            if (count > 0) {
                PropGuideHelper.getAddHpPropView(mainPropStub).setPropCount(count, playAddAnimation, dataReport, withGoldLayout);
            } else {
                PropGuideHelper.getAddHpPropView(mainPropStub).setPropPrice(addHpPrice, playAddAnimation);
            }

        } else if (GoodsType.CandyEliminateCol == goodsType) {
            eliminateColCount = count;
            if (ObjectUtils.isNull(PropGuideHelper.getEliminateColPropView(mainPropStub))) {
                return;
            }

            if (count > 0) {
                PropGuideHelper.getEliminateColPropView(mainPropStub).setPropCount(count, playAddAnimation, dataReport, withGoldLayout);
            } else {
                PropGuideHelper.getEliminateColPropView(mainPropStub).setPropPrice(eliminateColPrice, playAddAnimation);
            }

        } else if (GoodsType.CandyEliminateCube == goodsType) {
            eliminateCubeCount = count;
            if (ObjectUtils.isNull(PropGuideHelper.getEliminateCubePropView(mainPropStub))) {
                return;
            }

            if (count > 0) {
                PropGuideHelper.getEliminateCubePropView(mainPropStub).setPropCount(count, playAddAnimation, dataReport, withGoldLayout);
            } else {
                PropGuideHelper.getEliminateCubePropView(mainPropStub).setPropPrice(eliminateCubePrice, playAddAnimation);
            }
        }
    }

    /**
     * Pops up a count badge in the given layout: an R.drawable.ic_add_img image followed by one
     * image per decimal digit, scaled from 0 to 1 over 350 ms with an overshoot. A count of 0 or
     * less leaves the layout untouched. Example: count 12 adds the ic_add_img image, then the
     * images for "1" and "2".
     */
    public void showPropCountBadge(Context context, int count, LinearLayout layout) {
        if (count > 0) {
            // Cancels the previous badge animation first; on cancel, its PropAnimatorListener
            // removes every listener from that animation.
            if (animatorSet != null) {
                animatorSet.cancel();
            }
            layout.setVisibility(View.VISIBLE);
            String countStr = String.valueOf(count);
            // Old children are removed before the new ones are added, so a second badge in the
            // same layout replaces the first.
            layout.removeAllViews();
            ImageView iv = new ImageView(context);
            iv.setImageResource(R.drawable.ic_add_img);
            layout.addView(iv);
            for (int i = 0; i < countStr.length(); i++) {
                ImageView iv2 = new ImageView(context);
                iv2.setImageResource(PropGuideUtils.getNumberResId(countStr.substring(i, i + 1)));
                layout.addView(iv2);
            }
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(layout, "scaleX", 0f, 1f);
            scaleXAnimator.setDuration(350);
            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(layout, "scaleY", 0f, 1f);
            scaleYAnimator.setDuration(350);

            // The listener is attached after start(); when the animation ends, it posts a
            // ClearViewsTask that empties and hides the layout 800 ms later.
            animatorSet = new AnimatorSet();
            animatorSet.play(scaleXAnimator).with(scaleYAnimator);
            animatorSet.setInterpolator(new OvershootInterpolator());
            animatorSet.start();

            animatorSet.addListener(new PropAnimatorListener(this, layout));
        }
    }

    /**
     * Records the step without any isDifferentGuide check, unlike the show methods, after
     * adjusting the bottom prop shadow across the text and main stubs.
     */
    public void setGuide(PropGuideType value) {
        PropGuideHelper.adjustBottomPropShadow(guideTextStub, mainPropStub);
        currentGuide = value.value;
    }

    /**
     * Text tip for any step value, shown across guideTextStub and addHpHintStub with
     * hideAddHpHintTask as its timed close. A tap hides the hint frame and removes that task.
     */
    public void showTextGuide(String text, int value, Gendar gendar) {
        if (PropGuideUtils.isDifferentGuide(currentGuide, value)) {
            PropGuideHelper.showDropBloodTips(guideTextStub, addHpHintStub, hideAddHpHintTask, text, gendar, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PropGuideHelper.findPropFrame(addHpHintStub, false))) {
                        ViewVisibleUtils.setVisibleInVisible(PropGuideHelper.findPropFrame(addHpHintStub, false), false);
                        PropGuideHelper.findPropFrame(addHpHintStub, false).removeCallbacks(hideAddHpHintTask);
                    }
                }
            });
            currentGuide = value;
        }
    }

    /**
     * Handles a purchase result, and the loading dialog is dismissed first in every case. On
     * success it updates the balance, count and main view with animation, report and gold layout,
     * and may follow with the add-HP use guide; on failure it shows the error code. The goods
     * type's in-flight flag is cleared last in both cases, so another purchase of that type can
     * start.
     */
    public void onPropPurchased(PropPurchaseHandler.Result result) {
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            SensitiveWordFilter.lastCheckedUid = result.balance;
            // Runs before the guide below, so the addHpCount passed to showAddHpGuide already
            // holds result.balanceCount when the purchased type is add-HP.
            updatePropCount(result.goodsType, result.balanceCount, true, true, true);
            // Follow-up use guide in guidePropStub, passing false as its third argument where
            // showAddHpGuideTask passes true. Its tap selects add-HP and records PropGuide504702.
            if (result.guideBuyAddHpProp) {
                //引导用户使用加血道具
                PropGuideHelper.showAddHpGuide(guidePropStub, guideTextStub, false, addHpCount, addHpPrice, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onPropClick(GoodsType.CandyAddHp, addHpCount);
                        RelativeLayout relativeLayout = PropGuideHelper.findRelativeLayout(guidePropStub, true);
                        if (ObjectUtils.isNotNull(relativeLayout)) {
                            ViewVisibleUtils.setVisibleInVisible(relativeLayout,false);
                        }
                        CocosGameService.showGuide(PropGuideType.PropGuide504702, "");
                        setGuide(PropGuideType.PropGuide504702);
                    }
                });
            }
        } else {
            // show product get failed
            ApiErrorHandler.showApiError(result.errorCode);
        }

        clearBuyingFlag(result.goodsType);
    }

    /**
     * Goods types other than the three props change nothing.
     */
    public void clearBuyingFlag(GoodsType goodsType) {
        if (goodsType == GoodsType.CandyAddHp) {
            isBuyingAddHp = false;
        } else if (goodsType == GoodsType.CandyEliminateCube) {
            isBuyingEliminateCube = false;
        } else if (goodsType == GoodsType.CandyEliminateCol) {
            isBuyingEliminateCol = false;
        }
    }

    /**
     * Ticket purchases update the stored balance only on success, but the result is forwarded as
     * BUY_PROP_TICKET_RESULT in both cases.
     */
    public void onBuyTicketResult(BuyPropTicketInGameRoomHandler.Result result) {
        if (result.flag) {
            SensitiveWordFilter.lastCheckedUid = result.balance;
        }
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.BUY_PROP_TICKET_RESULT, new Object[]{result});
    }

    /**
     * Applies price updates, and only in prop-type games. After each non-null item, the three main
     * views are refreshed, and only those whose count is 0 or less show a price, so views with
     * props left keep their count. Example: an eliminate-cube price of 40 with eliminateCubeCount
     * 0 makes the cube view show 40.
     */
    public void updatePropPrices(List<GamePropPrice> prices) {
        if (GameType.isPropType(gameInfo.getId())) {
            if (!ObjectUtils.isEmptyCollection(prices)) {
                for (int i = 0; i < prices.size(); i++) {
                    GamePropPrice item = prices.get(i);
                    if (ObjectUtils.isNotNull(item)) {
                        GameLogger.d("game_end_prop_price", "goodsId: " + item.goodsId + " price:" + item.goodsPrice);
                        if (item.goodsId == GoodsType.CandyAddHp.value()) {
                            addHpPrice = item.goodsPrice;
                        } else if (item.goodsId == GoodsType.CandyEliminateCol.value()) {
                            eliminateColPrice = item.goodsPrice;
                        } else if (item.goodsId == GoodsType.CandyEliminateCube.value()) {
                            eliminateCubePrice = item.goodsPrice;
                        }
                        // These refreshes sit inside the loop, so they run once per item, and the
                        // last pass shows every price taken from the list.
                        if (addHpCount <= 0 && ObjectUtils.isNotNull(PropGuideHelper.getAddHpPropView(mainPropStub))) {
                            PropGuideHelper.getAddHpPropView(mainPropStub).setPropPrice(addHpPrice, false);
                        }
                        if (eliminateColCount <= 0 && ObjectUtils.isNotNull(PropGuideHelper.getEliminateColPropView(mainPropStub))) {
                            PropGuideHelper.getEliminateColPropView(mainPropStub).setPropPrice(eliminateColPrice, false);
                        }
                        if (eliminateCubeCount <= 0 && ObjectUtils.isNotNull(PropGuideHelper.getEliminateCubePropView(mainPropStub))) {
                            PropGuideHelper.getEliminateCubePropView(mainPropStub).setPropPrice(eliminateCubePrice, false);
                        }
                    }
                }
            }
        }
    }
}
