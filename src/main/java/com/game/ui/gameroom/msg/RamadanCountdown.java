/*
 * Drives a two-phase timed entry banner for a seasonal event: first a sweet window, then a
 * firecracker window, with start, end and current times read in milliseconds from
 * GameRamadanActivityInfo. updateSweetBanner is the public entry: it shows or hides the banner for
 * the current phase and schedules an RxJava timer, on the Android main thread, for the next phase
 * change. When a sweet timer fires it hands off to updateFireCracker, and that phase's timer
 * finally hides the banner. The flow writes activityInfo.curSysTime forward as a local clock, so
 * later steps measure from the boundary just reached. It also sets the active goods type in static
 * fields of PrivateChatRoomActivity and GameRoomActivity. Pending timers live in four static
 * Subscription fields that cancelSubscriptions disposes, and selectProductByCoin picks a pay
 * product for a required coin amount.
 */
package com.game.ui.gameroom.msg;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import base.common.logger.TestLog;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.RamadanGoodsType;
import com.game.model.activity.GameRamadanActivityInfo;
import com.game.model.goods.RamadanGoodsBean;
import com.game.ui.adapter.RamadanGoodsAdapter;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.util.ViewStubUtils;
import com.game.widget.GameViewStub;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.model.vo.pay.ProductPayModel;
import app.util.ObjectUtils;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

import java.util.List;
import java.util.concurrent.TimeUnit;

import widget.md.view.swiperefresh.FastRecyclerView;
import widget.ui.view.utils.ViewVisibleUtils;

public class RamadanCountdown {


    /**
     * 火焰灯倒计时
     */
    private static Subscription fireSubscription;

    /**
     * 甜品台倒计时
     */
    private static Subscription sweetSubscription;
    /**
     * 甜品台结束倒计时
     */
    private static Subscription countdownSubscription;

    /**
     * 火焰灯结束倒计时
     */
    private static Subscription hideSubscription;


    //甜品台倒计时，到期后进入火焰灯倒计时
    public static void updateSweetBanner(AppCompatActivity activity, GameRamadanActivityInfo activityInfo, GameViewStub sweetStub, FrameLayout ramadanBotomBanner, View ramadanDecorBanner, ImageView ramadanClickIcon) {

        // Inside a valid sweet window the banner shows now and a timer runs out the rest of it;
        // for example, start 1000, end 5000 and current 3000 give a 2000 ms countdown.
        if (activityInfo.sweetEndTime > activityInfo.sweetStartTime && activityInfo.curSysTime >= activityInfo.sweetStartTime && activityInfo.curSysTime < activityInfo.sweetEndTime) {
            ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, true);
            ImageViewHelper.setImageResourceSafe(ramadanClickIcon, R.drawable.dessert_enter);
            PrivateChatRoomActivity.ramadanGoodsType = RamadanGoodsType.SWEET;
            GameRoomActivity.currentRamadanGoodsType = RamadanGoodsType.SWEET;

            scheduleSweetCountdown(activityInfo, sweetStub, ramadanBotomBanner, ramadanDecorBanner, ramadanClickIcon, activityInfo.sweetEndTime - activityInfo.curSysTime);
        } else if (activityInfo.sweetEndTime > activityInfo.sweetStartTime && activityInfo.curSysTime < activityInfo.sweetStartTime) {
            ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, false);
            ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);

            // Before the window opens the banner stays hidden, and a timer waits start minus
            // current ms, then shows the sweet entry and runs the full window.
            sweetSubscription = Observable.timer(activityInfo.sweetStartTime - activityInfo.curSysTime, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    // Moves the clock to the window start so the countdown below is the whole
                    // window length, end minus start.
                    activityInfo.curSysTime = activityInfo.sweetStartTime;
                    ImageViewHelper.setImageResourceSafe(ramadanClickIcon, R.drawable.dessert_enter);
                    PrivateChatRoomActivity.ramadanGoodsType = RamadanGoodsType.SWEET;
                    GameRoomActivity.currentRamadanGoodsType = RamadanGoodsType.SWEET;
                    ViewVisibleUtils.setVisibleGone(true, ramadanBotomBanner, ramadanClickIcon);
                    ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);

                    scheduleSweetCountdown(activityInfo, sweetStub, ramadanBotomBanner, ramadanDecorBanner, ramadanClickIcon, activityInfo.sweetEndTime - activityInfo.sweetStartTime);
                }
            });

        } else if (activityInfo.curSysTime >= activityInfo.sweetEndTime) {
            // Once the sweet window has passed, control goes straight to the firecracker phase. If
            // sweetEndTime is not after sweetStartTime while current is still before the end, no
            // branch runs.
            updateFireCracker(activityInfo, sweetStub, ramadanBotomBanner, ramadanDecorBanner, ramadanClickIcon);
        }
        // Runs after every branch, so the decor banner is hidden whichever phase was chosen.
        ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);
    }


    //火焰灯倒计时，到期后隐藏入口
    private static void updateFireCracker(GameRamadanActivityInfo activityInfo, GameViewStub sweetStub, FrameLayout ramadanBotomBanner, View ramadanDecorBanner, ImageView ramadanClickIcon) {

        // Same three-way choice as the sweet phase, on the firecracker times; entering the window
        // also hides owned sweet food in the dessert list.
        if (activityInfo.firecrackersEndTime > activityInfo.firecrackersStartTime && activityInfo.curSysTime >= activityInfo.firecrackersStartTime && activityInfo.curSysTime < activityInfo.firecrackersEndTime) {
            ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, true);
            ImageViewHelper.setImageResourceSafe(ramadanClickIcon, R.drawable.fire_icon);
            PrivateChatRoomActivity.ramadanGoodsType = RamadanGoodsType.FIRE;
            GameRoomActivity.currentRamadanGoodsType = RamadanGoodsType.FIRE;
            scheduleHideCountdown(activityInfo, ramadanBotomBanner, ramadanDecorBanner, activityInfo.firecrackersEndTime - activityInfo.curSysTime);
            hideOwnedSweetFood(sweetStub);
        } else if (activityInfo.firecrackersEndTime > activityInfo.firecrackersStartTime && activityInfo.curSysTime < activityInfo.firecrackersStartTime) {
            ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, false);
            ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);

            // Before the firecracker window opens, the banner stays hidden until the timer reaches
            // firecrackersStartTime.
            fireSubscription = Observable.timer(activityInfo.firecrackersStartTime - activityInfo.curSysTime, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    activityInfo.curSysTime = activityInfo.firecrackersStartTime;
                    ImageViewHelper.setImageResourceSafe(ramadanClickIcon, R.drawable.fire_icon);
                    PrivateChatRoomActivity.ramadanGoodsType = RamadanGoodsType.FIRE;
                    GameRoomActivity.currentRamadanGoodsType = RamadanGoodsType.FIRE;
                    ViewVisibleUtils.setVisibleGone(true, ramadanClickIcon, ramadanBotomBanner);
                    ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);
                    hideOwnedSweetFood(sweetStub);
                    scheduleHideCountdown(activityInfo, ramadanBotomBanner, ramadanDecorBanner, activityInfo.firecrackersEndTime - activityInfo.firecrackersStartTime);
                }
            });
        } else {
            // Covers a passed or invalid firecracker window: both banners are hidden and no timer
            // is scheduled.
            ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, false);
            ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);
        }
    }


    private static void scheduleSweetCountdown(GameRamadanActivityInfo activityInfo, GameViewStub ramadanStub, FrameLayout ramadanBotomBanner, View ramadanDecorBanner, ImageView ramadanClickIcon, long countDownTIme) {

        TestLog.debug("xq_mdasdasda1", "88888 countDownTIme: " + countDownTIme);

        // The returned subscription is stored so cancelSubscriptions can stop it before it fires.
        countdownSubscription = Observable.timer(countDownTIme, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                TestLog.debug("xq_mdasdasda1", "9999");
                // Moves the clock forward by the countdown so it lands on sweetEndTime: from the
                // first branch, current 3000 plus 2000 gives end 5000, and from the delayed start,
                // start plus (end minus start) also gives end. updateFireCracker then chooses its
                // phase from that time.
                activityInfo.curSysTime = activityInfo.curSysTime + countDownTIme;
                ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, false);
                ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);
                updateFireCracker(activityInfo, ramadanStub, ramadanBotomBanner, ramadanDecorBanner, ramadanClickIcon);
            }
        });
    }

    public static void hideOwnedSweetFood(GameViewStub ramadanStub) {
        // The stub is inflated, if needed, to reach the dessert list views; the null check covers
        // an inflate that returns nothing.
        FrameLayout ramadanParentView = (FrameLayout) ViewStubUtils.inflate(ramadanStub, false);
        if (ObjectUtils.isNotNull(ramadanParentView)) {

            View ramadanDesertListView = ramadanParentView.findViewById(R.id.id_dessert_list_view);
            FastRecyclerView fastRecyclerView = (FastRecyclerView) ramadanParentView.findViewById(R.id.id_dessert_recycler_view);
            // Only a visible recycler is scanned, and its adapter is cast to RamadanGoodsAdapter,
            // which throws ClassCastException for any other adapter type.
            if (ObjectUtils.isNotNull(fastRecyclerView) && fastRecyclerView.getVisibility() == View.VISIBLE) {
                RecyclerView.Adapter adapter = fastRecyclerView.getAdapter();
                if (ObjectUtils.isNotNull(adapter)) {
                    for (int i = 0; i < ((RamadanGoodsAdapter) adapter).getDataList().size(); i++) {
                        RamadanGoodsBean bean = ((RamadanGoodsAdapter) adapter).getDataList().get(i);
                        // Any sweet-food item in the list hides the whole dessert list view; later
                        // matches repeat the same hide.
                        if (ObjectUtils.isNotNull(bean) && GoodsType.isSweetFood(bean.goodsId)) {
                            ViewVisibleUtils.setVisibleGone(ramadanDesertListView, false);
                        }
                    }
                }
            }
        }
    }

    private static void scheduleHideCountdown(GameRamadanActivityInfo activityInfo, FrameLayout ramadanBotomBanner, View ramadanDecorBanner, long countDownTIme) {
        // The final timer of the flow: when it fires the clock moves to firecrackersEndTime and
        // both banners are hidden, with no further scheduling.
        hideSubscription = Observable.timer(countDownTIme, TimeUnit.MILLISECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Long aLong) {
                activityInfo.curSysTime = activityInfo.curSysTime + countDownTIme;
                ViewVisibleUtils.setVisibleGone(ramadanBotomBanner, false);
                ViewVisibleUtils.setVisibleGone(ramadanDecorBanner, false);
            }
        });
    }


    /**
     * Each field is unsubscribed and cleared only while still active; a field whose subscription
     * has already ended keeps its reference.
     */
    public static void cancelSubscriptions() {
        if (ObjectUtils.isNotNull(sweetSubscription) && !sweetSubscription.isUnsubscribed()) {
            sweetSubscription.unsubscribe();
            sweetSubscription = null;
        }
        if (ObjectUtils.isNotNull(countdownSubscription) && !countdownSubscription.isUnsubscribed()) {
            countdownSubscription.unsubscribe();
            countdownSubscription = null;
        }
        if (ObjectUtils.isNotNull(fireSubscription) && !fireSubscription.isUnsubscribed()) {
            fireSubscription.unsubscribe();
            fireSubscription = null;
        }
        if (ObjectUtils.isNotNull(hideSubscription) && !hideSubscription.isUnsubscribed()) {
            hideSubscription.unsubscribe();
            hideSubscription = null;
        }
    }

    /**
     * 根据礼物类型选择金币数不少于所需金币且差值最小的商品，没有则取最后一个
     */
    public static ProductPayModel selectProductByCoin(List<ProductPayModel> productPayModels, long coin) {
        ProductPayModel selectProduct = null;
        if (ObjectUtils.isNotEmptyCollection(productPayModels)) {
            float minCoin = -1;

            // The coin argument only chooses the target through GoodsType.isFireCracker: 1000
            // coins for a firecracker, else 100.
            float currentCoin = GoodsType.isFireCracker(coin) ? 1000f : 100f;

            for (ProductPayModel productPayModel : productPayModels) {
                float diffCoin = Float.valueOf(productPayModel.coin) - currentCoin;
                // Keeps the smallest non-negative surplus, and minCoin below 0 means nothing is
                // chosen yet. With a target of 100 and products of 50, 120 and 300 coins, the
                // surpluses are -50, 20 and 200, so the 120 product wins; on a tie the earlier
                // product stays, because the comparison is strict.
                if (diffCoin >= 0 && (minCoin < 0 || minCoin > diffCoin)) {
                    minCoin = diffCoin;
                    selectProduct = productPayModel;
                }
            }
            // If every product is below the target, the last product in the list is returned; a
            // null or empty list returns null.
            if (ObjectUtils.isNull(selectProduct)) {
                selectProduct = productPayModels.get(productPayModels.size() - 1);
            }
        }
        return selectProduct;
    }
}
