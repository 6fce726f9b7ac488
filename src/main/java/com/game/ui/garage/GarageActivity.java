/*
 * Shows the player's garage as a paged car list with a refreshable oil-drum counter, and handles
 * topping up a car's oil and claiming free oil. Network replies, dialog outcomes and oil changes
 * arrive as Otto bus events handled by the @Subscribe methods; the reply handlers only act on
 * results whose sender matches this activity's name. Every event handler keeps the shared
 * garageResult drum data in step and then calls updateOilDrumView. That method chooses between a
 * rocking drum image (free oil can be claimed) and a numeric or "max" label. A claimed reward also
 * flies four oil icons toward the counter.
 */
package com.game.ui.garage;

import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import app.game.net.GameUserRequests;

import com.game.friends.android.R;
import com.game.model.GarageResultBean;
import com.game.model.goods.OilTypeEnum;
import com.game.net.apihandler.AddOilListHandler;
import com.game.net.apihandler.GarageListHandler;
import com.game.ui.adapter.GarageAdapter;
import com.game.ui.dialog.AddOilDialog;
import com.game.ui.dialog.GameOilReceiveSuccessDialog;
import com.game.ui.dialog.ReceiveFreeOilDialog;
import com.game.util.log.GameLogger;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.event.OilChangeEvent;
import com.lanvalix.md.base.event.CarOilEvent;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import base.common.logger.AppLogger;

import lib.anim.core.AnimatorSet2;
import lib.anim.core.BaseAnimator;
import lib.anim.core.RepeatingAnimator;
import com.squareup.otto.Subscribe;

import widget.md.view.layout.CommonToolbar;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.NumberRunningTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Implements the toolbar listener for back navigation and the refresh listener for paging; pages
 * are requested five cars at a time.
 */
public class GarageActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener,
        NiceSwipeRefreshLayout.NiceRefreshListener {

    @BindView(R.id.id_refresh_layout)
    PullRefreshLayout pullRefreshLayout;
    @BindView(R.id.id_animation_view)
    FrameLayout animationView;
    @BindView(R.id.id_oil_num_text)
    NumberRunningTextView oilNumText;
    @BindView(R.id.id_oil_num_linear)
    LinearLayout oidNumLinear;
    @BindView(R.id.id_oil_drum_img)
    ImageView oilDrumImg;
    @BindView(R.id.id_oil_count_img)
    ImageView oilCountImg;
    /**
     * Built in initViews; its click listener turns a click on an item's inner view into an add-oil
     * request for the car stored in that view's tag.
     */
    private GarageAdapter carAdapter;

    private ProgressDialog loadingDialog;
    private FrameLayout emptyView;
    /**
     * Page number for the next load-more request, set to the last received page plus one. It
     * starts at 1, so a load-more before any reply asks for the first page.
     */
    private int nextPage = 1;
    /**
     * Latest successful garage reply; it stays null until the first list result arrives, which is
     * why several handlers test it before use.
     */
    private GarageResultBean garageResult;
    /**
     * Holds the only drum rocking animator, so the lifecycle methods can pause, resume or cancel
     * it and a restart can cancel the old one.
     */
    private ObjectAnimator oilDrumRotation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_garage);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animator exists only once the drum has been shown as claimable, so the null check
        // covers screens where it never started.
        if (ObjectUtils.isNotNull(oilDrumRotation)) {
            oilDrumRotation.resume();
        }
    }

    @Override
    protected void onPause() {
        if (ObjectUtils.isNotNull(oilDrumRotation)) {
            oilDrumRotation.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling on destroy stops the infinite repeat from running against views of a finished
        // activity.
        if (ObjectUtils.isNotNull(oilDrumRotation)) {
            oilDrumRotation.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        loadingDialog = ProgressDialog.create(this);
        toolbar.setToolbarClickListener(this);
        // The retry control inside the "failed" status view starts a new refresh, which reloads
        // page 1 after a failed list request.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed)
                .findViewById(R.id.id_load_refresh), view -> {
            pullRefreshLayout.startRefresh();
        });
        pullRefreshLayout.setNiceRefreshListener(this);
        carAdapter = new GarageAdapter(this, new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView adapter,
                                               View view, int position,
                                               AppCompatActivity baseActivity) {
                super.onRecyclerItemClick(adapter, view, position, baseActivity);
            }

            @Override
            protected void onNonRecyclerClick(View view, AppCompatActivity baseActivity) {
                super.onNonRecyclerClick(view, baseActivity);
                // The loading dialog stays up until onAddOilListHandlerResult dismisses it for
                // this activity's reply.
                ProgressDialog.showSafely(loadingDialog);
                GarageResultBean.GarageBean.CarRecordListBean bean =
                        (GarageResultBean.GarageBean.CarRecordListBean) ViewUtil.getTag(view, R.id.info_tag);
                // Requests oil options for the missing amount, capacity minus remainder; a car
                // with oil 100 and remainder 30 asks for 70.
                GameUserRequests.requestAddOilList(getActivityName(), bean.getCarId(), bean.getOil() - bean.getOilRemainder());
            }
        });
        NiceRecyclerView ux = pullRefreshLayout.getRecyclerView();
        // Load-more is enabled with a zero offset, and onLoadMore fetches nextPage.
        ux.setLoadEnable(true);
        ux.useLinearLayout();
        ux.setLoadOffset(0);
        ux.setAdapter(carAdapter);
        pullRefreshLayout.startRefresh();
        // The footer is inflated once and reused; onGarageListHandlerResult adds it only if it is
        // not already a footer.
        emptyView = (FrameLayout) View.inflate(this, R.layout.item_garage_no_car, null);
    }

    private void startOilDrumRotation() {
        // Shows the drum and hides the count row with INVISIBLE rather than GONE, so the row keeps
        // its space in the layout.
        ViewVisibleUtils.setVisibleGone(oilDrumImg, true);
        ViewVisibleUtils.setVisibleInVisible(oidNumLinear, false);
        if (ObjectUtils.isNotNull(oilDrumRotation)) {
            // Cancelling first keeps two animators from driving the same image when the drum state
            // is refreshed again.
            oilDrumRotation.cancel();
        }
        // Rocks the image between 0 and 20 degrees and back forever, taking 400 ms each way
        // because of REVERSE mode.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(oilDrumImg, "rotation", 0, 20);
        rotation.setRepeatCount(ObjectAnimator.INFINITE);
        rotation.setRepeatMode(ObjectAnimator.REVERSE);
        rotation.setDuration(400);
        rotation.start();
        oilDrumRotation = rotation;
    }

    private void updateOilDrumView() {
        // The drum is claimable only while it can be received and has not been received yet;
        // setting hasReceive in ReceiveOilEvent moves the view into the else branch.
        if (garageResult.getOilDrum().isCanReceive() && !garageResult.getOilDrum().isHasReceive()) {
            startOilDrumRotation();
        } else {
            if (ObjectUtils.isNotNull(oilDrumRotation)) {
                oilDrumRotation.cancel();
            }
            ViewVisibleUtils.setVisibleGone(oilDrumImg, false);
            ViewVisibleUtils.setVisibleInVisible(oidNumLinear, true);
            // The count shows as a number only while it is below the maximum; equal or greater
            // shows the "max" string, so a total of 500 with a max of 500 reads "max".
            if (garageResult.getOilDrum().getMaxCount() > garageResult.getOilDrum().getTotoalCount()) {
                TextViewUtils.setText(oilNumText, garageResult.getOilDrum().getTotoalCount() + "");
            } else {
                TextViewUtils.setText(oilNumText, ResUtils.getStringOrEmpty(R.string.string_max));
            }
        }
    }

    @Subscribe
    public void AddOilEvent(CarOilEvent event) {
        // The event's car id is matched against car ids. Its current oil becomes that car's
        // remaining oil, and the oil left in the tank store becomes the drum total.
        for (int i = 0; i < carAdapter.getDataList().size(); i++) {
            // Car ids are compared with ==, so ids match by value when they are primitives.
            if (carAdapter.getDataList().get(i).getCarId() == event.carId) {
                GarageResultBean.GarageBean.CarRecordListBean bean = carAdapter.getDataList().get(i);
                bean.setOilRemainder(event.currentOil);
                carAdapter.refreshItem(bean);
                // Clamps the tank figure to the drum maximum before storing it; with a max of 500
                // an event carrying 620 stores 500. The clamp also writes back into the event
                // object.
                if (event.oilCountInTank > garageResult.getOilDrum().getMaxCount()) {
                    event.oilCountInTank = (int) garageResult.getOilDrum().getMaxCount();
                }
                garageResult.getOilDrum().setTotoalCount(event.oilCountInTank);
                updateOilDrumView();
            }
        }
    }

    @Subscribe
    public void ReceiveOilEvent(OilChangeEvent event) {
        // Both checks matter because oil events can arrive before the first garage reply has set
        // garageResult.
        if (ObjectUtils.isNotNull(event) && ObjectUtils.isNotNull(garageResult)) {
            if (OilTypeEnum.RECEIVE_FREE_OIL_SUCCESS == event.oilType) {
                // Same clamp as in AddOilEvent: the amount is capped at the drum maximum before it
                // becomes the total shown.
                if (event.amount > garageResult.getOilDrum().getMaxCount()) {
                    event.amount = (int) garageResult.getOilDrum().getMaxCount();
                }
                garageResult.getOilDrum().setTotoalCount(event.amount);
                // Marking the drum as received makes updateOilDrumView stop the rocking and show
                // the count row, which the fly-in animation then targets.
                garageResult.getOilDrum().setHasReceive(true);
                updateOilDrumView();
                // The animation runs after the view update, so the count row is visible and laid
                // out when its position is measured.
                startAddAnimation(event.amount, event.position);
            } else if (OilTypeEnum.RECEIVE_FREE_OIL == event.oilType) {
                // The other event type opens the success dialog with the amount, position and drum
                // maximum; the resulting success event is handled by the branch above.
                GameOilReceiveSuccessDialog.newInstance(getSupportFragmentManager(), event.position, event.amount,garageResult.getOilDrum().getMaxCount());
            }
        }
    }


    @Override
    public void onNavigationClick() {
        finish();
    }


    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View extraSecondOptionView) {

    }

    @Subscribe
    public void onAddOilListHandlerResult(AddOilListHandler.Result result) {
        // Add-oil replies go out on the shared bus, so replies sent for other screens are ignored
        // here.
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                // The dialog receives the drum's current total, so the oil available for the
                // top-up matches what the counter shows.
                AddOilDialog.newInstance(getSupportFragmentManager(), result.carId, result.oilList,
                        garageResult.getOilDrum().getTotoalCount(),
                        result.rechargeFullNeedOil,
                        result.tipsStr, result.tipsList,false);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }


    @OnClick({R.id.id_oil_drum_img, R.id.id_oil_num_linear})
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the drum opens the free-oil dialog with the drum level and count; before the
            // first reply the tap does nothing.
            case R.id.id_oil_drum_img:
                if (ObjectUtils.isNotNull(garageResult)) {
                    ReceiveFreeOilDialog.show(getSupportFragmentManager(), garageResult.getOilDrum().getLevel(), garageResult.getOilDrum().getCount());
                }
                break;
            case R.id.id_oil_num_linear:
                if (ObjectUtils.isNotNull(garageResult) && garageResult.getOilDrum().isShowToast()) {
                    // The toast shows only while the count row is actually visible and the server
                    // allows it, so a tap that lands while the drum image is shown gives no
                    // message.
                    if (oidNumLinear.getVisibility() == View.VISIBLE) {
                        if (garageResult.getOilDrum().getLevel() > 0) {//vip
                            ToastUtils.showToast(R.string.string_receive_tip_vip);
                        } else {
                            ToastUtils.showToast(R.string.string_receive_tip_no_vip);
                        }
                    }
                }
                break;

        }
    }

    @Subscribe
    public void onGarageListHandlerResult(GarageListHandler.Result result) {
        // Replies meant for other senders are ignored; the refresh indicator is stopped for any
        // reply addressed here, whether it succeeded or failed.
        if (result.isSenderEqualTo(getActivityName())) {
            pullRefreshLayout.finishRefresh();
            if (result.flag) {
                garageResult = result.garageResultBean;
                // nextPage follows the page number the server returns rather than a local counter,
                // so repeated replies for the same page do not skip a page.
                nextPage = garageResult.getGarage().getNum() + 1;
                if (ObjectUtils.isNotNull(garageResult)) {
                    updateOilDrumView();
                    // Page 1 replaces the adapter data, which is how pull-to-refresh resets the
                    // list; later pages go to updateData instead.
                    if (garageResult.getGarage().getNum() == 1) {
                        carAdapter.setData(garageResult.getGarage().getCarRecordList());

                        // The status moves to Normal only when page 1 holds cars; with no cars the
                        // layout keeps its current status.
                        if (!carAdapter.isDataEmpty()) {
                            pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                        }
                        // The last page is the one equal to ceil(total / size); with 12 cars in
                        // pages of 5, ceil(2.4) = 3, so page 3 shows the footer. A total of 0 also
                        // counts as last.
                        if (!pullRefreshLayout.getRecyclerView().isFooterView(emptyView) &&
                                (garageResult.getGarage().getNum() == Math.ceil(garageResult.getGarage().getTotal() * 1.0f / garageResult.getGarage().getSize()) ||
                                        garageResult.getGarage().getTotal() == 0)) {
                            pullRefreshLayout.getRecyclerView().addFooterView(emptyView);
                        }
                        // Visibility is recomputed on every page, so the footer is shown on the
                        // last page or an empty garage and hidden on earlier pages.
                        ViewVisibleUtils.setVisibleGone(emptyView, garageResult.getGarage().getNum() == Math.ceil(garageResult.getGarage().getTotal() * 1.0f / garageResult.getGarage().getSize()) ||
                                garageResult.getGarage().getTotal() == 0);

                    } else {
                        // Later pages reuse the same last-page test as page 1 to add and show the
                        // footer.
                        carAdapter.updateData(garageResult.getGarage().getCarRecordList(), true);
                        if (!pullRefreshLayout.getRecyclerView().isFooterView(emptyView) &&
                                (garageResult.getGarage().getNum() == Math.ceil(garageResult.getGarage().getTotal() * 1.0f / garageResult.getGarage().getSize()) ||
                                        garageResult.getGarage().getTotal() == 0)) {
                            pullRefreshLayout.getRecyclerView().addFooterView(emptyView);
                        }
                        ViewVisibleUtils.setVisibleGone(emptyView, garageResult.getGarage().getNum() == Math.ceil(garageResult.getGarage().getTotal() * 1.0f / garageResult.getGarage().getSize()) ||
                                garageResult.getGarage().getTotal() == 0);
                    }
                }
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
                // The Failed status shows the retry view wired up in initViews.
                pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
            }
        }
    }


    @Override
    public void onRefresh() {
        // Refresh always asks for page 1 with a page size of 5.
        GameUserRequests.requestGarageList(getActivityName(), 1, 5);
    }

    @Override
    public void onLoadMore() {
        GameUserRequests.requestGarageList(getActivityName(), nextPage, 5);
    }

    private void startAddAnimation(int amount, int position) {
        try {
            // Uses measured sizes, so the result depends on the counter icon having been laid out;
            // an unmeasured icon gives zero sizes.
            final int itemIconWith = this.oilCountImg.getMeasuredWidth();
            final int itemIconHeight = this.oilCountImg.getMeasuredHeight();
            // Icons start from the screen centre.
            final int itemX = ResUtils.getScreenWidth() / 2;
            final int itemY = ResUtils.getScreenHeight() / 2;

            int[] coins = new int[2];
            this.oilCountImg.getLocationInWindow(coins);

            final int coinX = coins[0];
            final int coinY = coins[1];
            final int coinSize = (int) ResUtils.dpToPxFloat(16);

            ViewVisibleUtils.setVisibleGone(animationView, true);

            // The start offset is centre plus half the icon width minus 8 dp, using integer
            // halving. At density 3 on a 1080-wide screen with a 60 px icon: 540 + 30 - 24 = 546.
            int left = (int) (itemX + itemIconWith / 2 - ResUtils.dpToPxFloat(8));
            // Vertical travel runs from the centre to 16 dp above the counter; with counter y 200
            // on a 1920-tall screen that is 200 - 48 - 960 = -808, meaning upward.
            int endY = (int) (coinY - ResUtils.dpToPxFloat(16) - itemY);
            // Horizontal travel is the counter's x minus the start offset; with counter x 900 that
            // is 900 - 546 = 354.
            int endX = coinX - left;

            // In right-to-left layouts the start offset is mirrored from the right edge, and endX
            // becomes negative so the icons move toward the left.
            if (ActivityUiUtils.isRtl(this)) {
                left = (int) (ResUtils.getScreenWidth() - itemX - itemIconWith / 2 - ResUtils.dpToPxFloat(8));
                endX = -(int) (ResUtils.getScreenWidth() - left - ResUtils.dpToPxFloat(32));
            }
            GameLogger.d("startAddAnimation itemIconWith:" + itemIconWith + ",itemIconHeight:" + itemIconHeight + ",itemX:" + itemX + ","
                    + "itemY:" + itemY + ",coinX:" + coinX + ",coinY:" + coinY + ",coinSize:" + coinSize + ",left:" + left + ",endY:" + endY
                    + "," + "endX:" + endX);

            // Four icons are made; index 3 is the last to start because of the stagger below, so
            // its end hides the container.
            for (int index = 0; index < 4; index++) {
                final ImageView icon = new ImageView(this);
                ImageViewHelper.setImageResourceSafe(icon, R.drawable.ic_oil_1);

                this.animationView.addView(icon);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
                // The view may have no layout params after addView, so a new set is created before
                // sizing it to 16 dp.
                if (ObjectUtils.isNull(layoutParams)) {
                    layoutParams = new FrameLayout.LayoutParams(coinSize, coinSize);
                }
                layoutParams.width = coinSize;
                layoutParams.height = coinSize;
                layoutParams.gravity = Gravity.START;
                if (ActivityUiUtils.isRtl(this)) {
                    // In right-to-left layouts the offset goes into the right margin to match the
                    // mirrored start position.
                    layoutParams.rightMargin = left;
                } else {
                    layoutParams.leftMargin = left;
                }
                layoutParams.topMargin = itemY;

                icon.setLayoutParams(layoutParams);
                // Each icon stays hidden until its delayed start, so later icons do not sit
                // visible at the start point while they wait.
                ViewVisibleUtils.setVisibleGone(icon, false);

                RepeatingAnimator translationX = RepeatingAnimator.ofFloat(icon, "translationX", 0.0f, endX);
                translationX.setInterpolator(new AccelerateInterpolator());

                RepeatingAnimator translationY = RepeatingAnimator.ofFloat(icon, "translationY", 0.0f, endY);
                translationY.setInterpolator(new AccelerateInterpolator());

                final AnimatorSet2 animatorSet = new AnimatorSet2();
                // X and Y move together over 500 ms, each with an accelerating interpolator.
                animatorSet.play(translationY).with(translationX);
                animatorSet.setDuration(500L);
                final int finalIndex = index;
                animatorSet.addListener(new BaseAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(BaseAnimator animaton) {
                        ViewVisibleUtils.setVisibleGone(icon, false);
                        if (ObjectUtils.isNotNull(animationView)) {
                            // Each icon removes itself when it finishes, so the container does not
                            // collect views across claims.
                            animationView.removeView(icon);
                        }
                        if (finalIndex == 3) {
                            ViewVisibleUtils.setVisibleGone(animationView, false);
                        }
                        // Every finishing icon refreshes the counter, either as a running number
                        // from amount minus position up to amount, or as the "max" string once the
                        // drum is full.
                        if (garageResult.getOilDrum().getMaxCount() > garageResult.getOilDrum().getTotoalCount()) {
                            oilNumText.setContent(amount, amount - position, position);
                        } else {
                            TextViewUtils.setText(oilNumText, ResUtils.getStringOrEmpty(R.string.string_max));
                        }

                    }

                    @Override
                    public void onAnimationStart(BaseAnimator animation) {
                        ViewVisibleUtils.setVisibleGone(icon, true);
                    }

                });

                // Each icon starts 100 ms after the previous one, so the four launch at 0, 100,
                // 200 and 300 ms.
                animatorSet.setStartDelay(index * 100);
                animatorSet.start();

            }

        } catch (Throwable e) {
            AppLogger.e(e);

            // Any failure in measuring or animation setup is logged and the overlay is hidden, so
            // an empty container does not stay on screen.
            ViewVisibleUtils.setVisibleGone(animationView, false);
        }
    }

}
