/*
 * Runs the coin recharge screen, which shows a three-column grid of coin products loaded by
 * pull-to-refresh, the current coin balance and a VIP badge. Tapping a product shows a loading
 * dialog and starts the purchase flow. Results come back to the @Subscribe handlers, and most of
 * them act only on results whose sender is getActivityName(). When this screen's own recharge
 * succeeds, it may show a VIP upgrade dialog, saves the new VIP data, flies four coin icons from
 * the product cell to the balance icon, and counts the balance up. A socket listener, added in
 * onCreate and removed in onDestroy, shows the loading dialog again when a recharge request event
 * arrives while the screen is resumed.
 */
package com.game.pay.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ObjectUtils;
import app.util.ResUtils;
import core.lib.json.JsonObjectWrapper;
import app.account.bridge.AccountServiceLocator;
import app.stats.ExceptionStats;

import base.common.logger.AppLogger;
import base.common.logger.MicoLogger;
import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.net.apihandler.UserCoinsHandler;
import com.game.ui.adapter.RechargeDialogCoinAdapter;
import com.game.ui.dialog.GameCoinRechargeSuccessDialog;
import com.game.ui.dialog.GameCoinRuleDialog;
import com.game.ui.dialog.PayExitDialog;
import com.game.ui.dialog.VipUpdateDialog;
import com.game.util.QuarterVipHelper;
import com.game.util.navigation.GameNavigator;
import com.game.util.log.GameLogger;
import com.game.sys.statusbar.StatusBarHelper;
import com.lanvalix.BaseApplication;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.data.model.QuarterVip;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.api.UploadRequests;
import com.lanvalix.ui.span.ClickListenerSpan;
import com.lanvalix.ui.span.TermsLinkSpan;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.squareup.otto.Subscribe;

import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;
import app.game.net.StoreRequests;

import java.util.ArrayList;
import java.util.List;

import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.MultiSwipeRefreshLayout;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.NumberRunningTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 *  充值
 */
public class GameCoinActivity extends MDBaseActivity implements NiceSwipeRefreshLayout.NiceRefreshListener,
        MicoSocketManager.MicoSocketListener {

    /**
     * Background image, set once in initViews.
     */
    @BindView(R.id.id_coin_bg_iv)
    ImageView coinBgIv;
    /**
     * Balance display: after this screen's own recharge it gets a count-up value, otherwise plain
     * text from the cached coin count.
     */
    @BindView(R.id.id_game_coin_num_tv)
    NumberRunningTextView coinNumTv;
    /**
     * The end point of the coin fly animation is taken from this view's position in the window.
     */
    @BindView(R.id.id_game_coin_iv)
    View gameCoinIv;

    /**
     * Overlay that holds the flying coin views; it is visible only while the animation runs or
     * until an error hides it.
     */
    @BindView(R.id.id_animation_view)
    FrameLayout animationView;

    /**
     * Holds the product grid and the empty and failed status views; setVipTopMargin moves it down
     * when the VIP badge is shown.
     */
    @BindView(R.id.id_recycler_view)
    PullRefreshLayout pullRefreshLayout;

    /**
     * Underlined in initViews; tapping it zips and uploads logs before opening the contact screen.
     */
    @BindView(R.id.id_need_help_text)
    TextView coinHelperTv;

    /**
     * Shows the VIP prompt when the level is 0 and the VIP label when the level is above 0.
     */
    @BindView(R.id.id_vip_text)
    TextView vipText;
    /**
     * Level icon, shown only when the VIP level is above 0.
     */
    @BindView(R.id.id_vip_img)
    ImageView vipImg;
    /**
     * Container for the VIP badge, hidden when no VIP data is stored; tapping it opens the VIP
     * detail screen.
     */
    @BindView(R.id.id_vip_frame)
    FrameLayout vipFrame;


    // 适配器
    private RechargeDialogCoinAdapter coinAdapter;
    /**
     * One dialog shared by startPay and the socket event, which show it, and by the create-order
     * and recharge results, which dismiss it.
     */
    private ProgressDialog loadingDialog;

    /**
     * Inflated once in initViews and added to the grid only after a non-empty product list
     * arrives.
     */
    private View footerView;
    private TextView footerDescTv;

    /**
     * Set only by a successful recharge sent by this screen; after that, back leaves without the
     * exit dialog.
     */
    private boolean rechargeSucceeded = false;
    /**
     * Makes the exit dialog appear at most once per screen instance, so the second back press
     * leaves.
     */
    private boolean exitDialogShown = false;
    /**
     * Read from the "recharge" intent extra and 0 when absent; a value above 0 preselects the
     * closest product in the list.
     */
    private float rechargeAmount;

    @Override
    public void onEvent(int what, Object... args) {
        // Socket callbacks can arrive while the screen is not in front or before the views and
        // dialog exist, so the event is ignored in those cases.
        if (BaseApplication.isActivityResumed(hashCode()) && ObjectUtils.isNotNull(pullRefreshLayout)
                && ObjectUtils.isNotNull(loadingDialog)) {
            if (MicoSocketManager.PAY_RECHARGE_REQUEST == what) {// 充值
                ProgressDialog.showSafely(loadingDialog);
            }
        }
    }

    @Override
    public void onPageBack() {
        // The first back press without a successful recharge only shows PayExitDialog and sets the
        // flag, so the next back press goes to super.
        if (rechargeSucceeded || exitDialogShown) {
            super.onPageBack();
        } else {
            exitDialogShown = true;
            PayExitDialog.newInstance(getSupportFragmentManager(), true, false, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase service gets the first chance at every result, and only results it does not
        // handle reach super.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     *  金币从商品飞向余额图标的动画
     */
    private void startCoinFlyAnimation(String productId) {
        // Finds the tapped product by a case-insensitive productId match, then launches four
        // staggered coins from its icon to the balance icon. If the product is not in the list or
        // its cell is not laid out, nothing is animated.
        try {
            if (ObjectUtils.isNotNull(coinAdapter)) {
                // Loops over a copy of the adapter data, so a data change during the loop does not
                // affect it.
                List<ProductPayModel> dataList = new ArrayList<>(coinAdapter.getDataList());
                int listSize = dataList.size();

                int position = -1;
                if (listSize > 0) {
                    for(int i = 0; i < listSize; i++){
                        ProductPayModel productPayModel = dataList.get(i);
                        if(productPayModel.productId.equalsIgnoreCase(productId)){
                            position = i;
                            break;
                        }
                    }
                }

                if (position != -1) {
                    // findViewByPosition returns null for cells that are scrolled off screen; in
                    // that case the method returns with the overlay already untouched.
                    View itemView = pullRefreshLayout.getRecyclerView().getLayoutManager().findViewByPosition(position);
                    if (ObjectUtils.isNull(itemView)) {
                        return;
                    }
                    int[] itemXY = new int[2];
                    itemView.getLocationInWindow(itemXY);

                    View iconView = itemView.findViewById(R.id.id_coin_img);
                    // The measured icon width is halved so the 16dp coin starts centred on the
                    // icon, 8dp to each side of its middle.
                    int itemIconWith = iconView.getMeasuredWidth();
                    int itemIconHeight = iconView.getMeasuredHeight();

                    int itemX = itemXY[0];
                    int itemY = itemXY[1];

                    int[] coinXY = new int[2];
                    gameCoinIv.getLocationInWindow(coinXY);
                    int coinSize = (int) ResUtils.dpToPxFloat(16);
                    int coinX = coinXY[0];
                    int coinY = coinXY[1];

                    boolean isRTL = ActivityUiUtils.isRtl(this);

                    // The overlay is shown before the coins are added; the last coin hides it
                    // again.
                    ViewVisibleUtils.setVisibleGone(animationView, true);
                    // The coin starts at topMargin itemY and moves by endY, so it stops 16dp above
                    // the balance icon's top. For example, coinY 200, 16dp = 48px and itemY 1400
                    // give endY = 200 - 48 - 1400 = -1352.
                    int endY = (int) (coinY - ResUtils.dpToPxFloat(16) - itemY);
                    int left;
                    int endX;
                    if (isRTL) {
                        // In RTL, START gravity resolves to the right edge, so left is a distance
                        // from the right screen edge and becomes the right margin. The negative
                        // endX moves the coin left until its right edge sits 32dp from the left
                        // screen edge, and coinX is not used.
                        left = (int) (ResUtils.getScreenWidth() - itemX - itemIconWith / 2 - ResUtils.dpToPxFloat(8));
                        endX = -(int) (ResUtils.getScreenWidth() - left - ResUtils.dpToPxFloat(32));
                    } else {
                        // Example at 3px per dp: itemX 100 and icon width 60 give left = 100 + 30
                        // - 24 = 106, and coinX 900 gives endX = 900 - 106 = 794.
                        left = (int) (itemX + itemIconWith / 2 - ResUtils.dpToPxFloat(8));
                        endX = coinX - left;
                    }

                    GameLogger.d("startAddAnimation itemIconWith:" + itemIconWith + ",itemIconHeight:"
                            + itemIconHeight + ",itemX:" + itemX + ",itemY:" + itemY + ",coinX:" + coinX
                            + ",coinY:" + coinY + ",coinSize:" + coinSize + ",left:" + left + ",endY:"
                            + endY + ",endX:" + endX);

                    for (int index = 0; index < 4; index++) {
                        final ImageView iconFlyIv = new ImageView(this);
                        ImageViewHelper.setImageResourceSafe(iconFlyIv, R.drawable.ic_game_coin_16);
                        animationView.addView(iconFlyIv);

                        // addView already gives the child FrameLayout params, so these are reused
                        // and a new object is only a fallback.
                        final FrameLayout.LayoutParams layoutParams =
                                (FrameLayout.LayoutParams) iconFlyIv.getLayoutParams();
                        FrameLayout.LayoutParams params;
                        if (ObjectUtils.isNull(layoutParams)) {
                            params = new FrameLayout.LayoutParams(coinSize, coinSize);
                        } else {
                            params = layoutParams;
                        }
                        params.width = coinSize;
                        params.height = coinSize;
                        params.gravity = Gravity.START;
                        if (isRTL) {
                            params.rightMargin = left;
                        } else {
                            params.leftMargin = left;
                        }
                        params.topMargin = itemY;
                        iconFlyIv.setLayoutParams(params);

                        // Each coin stays hidden during its start delay, and onAnimationStart
                        // makes it visible.
                        ViewVisibleUtils.setVisibleGone(iconFlyIv, false);

                        // Both axes use the same interpolator and duration, so each coin moves
                        // along a straight line and speeds up.
                        final ValueAnimator xAnim = ObjectAnimator.ofFloat(iconFlyIv, "translationX", new float[]{0, endX});
                        xAnim.setInterpolator(new AccelerateInterpolator());
                        final ValueAnimator yAnim = ObjectAnimator.ofFloat(iconFlyIv, "translationY", new float[]{0, endY});
                        yAnim.setInterpolator(new AccelerateInterpolator());
                        final AnimatorSet animSet = new AnimatorSet();
                        animSet.play(yAnim).with(xAnim);
                        animSet.setDuration(500L);
                        // The loop index is copied into a final local so the listener can check
                        // which coin finished.
                        final int index9 = index;
                        animSet.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                ViewVisibleUtils.setVisibleGone(iconFlyIv, true);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ViewVisibleUtils.setVisibleGone(iconFlyIv, false);
                                if (ObjectUtils.isNotNull(animationView)) {
                                    animationView.removeView(iconFlyIv);
                                }
                                // Coin 3 starts last, after a 300ms delay, and every coin runs for
                                // 500ms, so it finishes last, at 800ms, and hides the overlay.
                                if (index9 == 3) {
                                    ViewVisibleUtils.setVisibleGone(animationView, false);
                                }
                            }
                        });
                        // Start delays are 0, 100, 200 and 300ms for the four coins.
                        animSet.setStartDelay(index * 100);
                        animSet.start();
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
            // After any failure the overlay is hidden so it does not stay over the screen.
            ViewVisibleUtils.setVisibleGone(animationView, false);
        }
    }

    /**
     * Updates the badge from the stored VIP data. With no data, the badge is hidden and the grid
     * sits 56dp from the top. With data, the grid moves to 136dp and the badge shows either the
     * level icon or the prompt. The null check skips the update when the views are not bound.
     */
    private void refreshVipStatus() {
        if (ObjectUtils.isNull(pullRefreshLayout)) {
            return;
        }

        QuarterVip quarterVip = QuarterVipHelper.getQuarterVip();
        if (ObjectUtils.isNotNull(quarterVip)) {
            ViewVisibleUtils.setVisibleGone(vipFrame, true);
            setVipTopMargin(true);
            if (quarterVip.getVipLevel() > 0) {
                TextViewUtils.setText(vipText, R.string.string_vip);
                ViewVisibleUtils.setVisibleGone(vipImg, true);
                ImageViewHelper.setImageResourceSafe(vipImg, QuarterVipHelper.getVipIconRes(quarterVip.getVipLevel()));
            } else {
                ViewVisibleUtils.setVisibleGone(vipImg, false);
                TextViewUtils.setText(vipText, R.string.string_get_vip);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(vipFrame, false);
            setVipTopMargin(false);
        }
    }

    /**
     * One handler for four bound ids; the back icon goes through onPageBack, so the exit dialog
     * rule applies to it too.
     */
    @OnClick({R.id.id_back_iv, R.id.id_coin_rule_iv, R.id.id_need_help_text, R.id.id_vip_frame})
    public void onBackIvListener(View view) {
        switch (view.getId()) {
            case R.id.id_back_iv:
                onPageBack();
                break;
            case R.id.id_coin_rule_iv:
                GameCoinRuleDialog.newInstance(getSupportFragmentManager());
                break;
            case R.id.id_need_help_text:
                // Log packing starts before the contact screen opens; the upload happens later in
                // logHandler.
                prepareLogZip();
                AccountServiceLocator.openContactUs(this);
                break;
            case R.id.id_vip_frame:
                GameNavigator.openVipDetail(this);
                break;
            default:
                break;
        }
    }

    /**
     * Registers the socket listener first and then reads the extra. initViews needs the bound
     * views, so it runs after setContentView. The cached balance is shown at once while a fresh
     * coin request goes out, and then the first product refresh starts.
     */
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; both use PAY_RECHARGE_REQUEST.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST);

        if (ObjectUtils.isNotNull(getIntent())) {
            // A missing extra leaves 0, which turns off preselection.
            rechargeAmount = getIntent().getFloatExtra("recharge", 0f);
        }

        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.transparent));
        // The translucent status flag is only set on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_game_pay_layout);

        initViews();
        refreshCoinNum();
        // The result is sent with this activity's name and handled by onUserCoinHandler, which
        // only reloads the cached count.
        StoreRequests.requestUserCoins(getActivityName());
        refreshVipStatus();
        // onRefresh, the refresh listener set in initViews, sends the product list request, and
        // onProductListHandlerResult ends the refresh.
        pullRefreshLayout.startRefresh();
    }

    private void initViews(){
        // setFlags replaces all paint flags with underline alone, so anti-aliasing is turned back
        // on in the next line.
        coinHelperTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        coinHelperTv.getPaint().setAntiAlias(true);

        ImageViewHelper.setImageResourceSafe(coinBgIv, R.drawable.bg_coins);
        loadingDialog = ProgressDialog.create(this);
        // The retry button inside the failed status view starts a new refresh.
        ViewUtil.setOnClickListener(pullRefreshLayout.getStatusView(MultiSwipeRefreshLayout.ViewStatus.Failed)
                .findViewById(R.id.id_load_refresh), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pullRefreshLayout.startRefresh();
            }
        });
        coinAdapter = new RechargeDialogCoinAdapter(this, true);
        coinAdapter.setItemListener(new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView gridView,
                                               View view, int position, AppCompatActivity activity) {
                // The product model is read from the cell's info_tag; a cell without a tag does
                // nothing.
                ProductPayModel productPayModel = (ProductPayModel) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(productPayModel)) {
                    startPay(productPayModel);
                }
            }
        });
        pullRefreshLayout.setNiceRefreshListener(this);
        final NiceRecyclerView recyclerView = pullRefreshLayout.getRecyclerView();
        // Load-more is turned off, so onLoadMore is left empty.
        recyclerView.setLoadEnable(false);
        recyclerView.setLayoutManager(recyclerView.gridLayout(3));
        recyclerView.setAdapter(coinAdapter);


        // 充值页底部文案
        footerView = LayoutInflater.from(this).inflate(R.layout.include_coin_activity_footer_layout,
                recyclerView, false);
        footerDescTv = (TextView) footerView.findViewById(R.id.id_coin_desc_tv);
        setupFooterText(footerDescTv);
    }

    private void refreshCoinNum() {
        // Shows the stored coin count as plain text with no animation.
        TextViewUtils.setText(coinNumTv, String.valueOf(MeExtendPref.getMicoCoin()));
    }

    private void prepareLogZip() {
        // 先删掉旧的压缩包再开始打包
        MicoLogger.deleteLogZipFile();

        // The outcome is posted to logHandler as message code 0 or 1.
        MicoLogger.createZipFile(logHandler, MeUserCache.getUserId());
    }

    /**
     * Message 0 deletes the zip, and message 1 uploads the zip at getZipLogFile if that path is
     * not blank.
     */
    private Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MicoLogger.deleteLogZipFile();
                    break;
                case 1:
                    String logPath = MicoLogger.getZipLogFile();
                    if (!ObjectUtils.isBlank(logPath)) {
                        // The upload is tagged with this screen's name as sender.
                        UploadRequests.uploadLog(getActivityName(), logPath, "", false);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        // Uses the same event code as the addListener call in onCreate, so the registration is
        // undone.
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST);
    }


    // 获取productId
    @Subscribe
    public void onPayCreateOrderHandler(PayCreateOrderHandler.Result result) {
        // Only orders created by this screen are handled. The loading dialog closes first. On
        // success, purchase setup starts with the returned product id data, and its listener only
        // logs; on failure, the API error is shown.
        if (result.isSenderEqualTo(getActivityName())) {

            ProgressDialog.dismissSafely(loadingDialog);

            if (result.flag) {
                ProductIdResult productIdResult = result.productIdResult;
                GooglePayFlow.startPurchaseSetup(productIdResult, this, new PurchaseListener(productIdResult, getActivityName(), false) {
                    @Override
                    public void onPaymentFinished(boolean googleFlag) {
                        PayLog.d("GameCoinActivity onPayCreateOrderHandler onGooglePayGetPid:" + googleFlag);
                    }
                });
            } else {
                PayLog.d("下单失败");
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * 充值后同步到服务器的结果
     */
    @Subscribe
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {

        // Handles results from every sender. This screen's own results drive the dialogs, the
        // animation and the count-up, while other senders' successful results only set the balance
        // text. Any successful result updates the VIP badge below.
        if (ObjectUtils.isNotNull(result) && ObjectUtils.isNotNull(coinNumTv)) {
            // 充值流程导致的金币变化
            if (result.sender.equals(getActivityName())) {
                ProgressDialog.dismissSafely(loadingDialog);

                if (result.flag) {
                    // Marking success here lets the back press leave without the exit dialog.
                    rechargeSucceeded = true;
                    // When isShowSuccess is set, only the toast and the success dialog appear; the
                    // VIP dialog, VIP save, animation and count-up are skipped.
                    if (result.isShowSuccess) {
                        // 充值成功
                        ToastUtils.showToast(R.string.string_dialog_recharge_success_tips);
                        GameCoinRechargeSuccessDialog.newInstance(getSupportFragmentManager(), result);
                    } else {
                        try {
                            // The upgrade decision reads the stored VIP data before saveQuarterVip
                            // overwrites it further down.
                            QuarterVip quarterVip = QuarterVipHelper.getQuarterVip();
                            if (ObjectUtils.isNotNull(quarterVip)) {
                                final int currentVip = quarterVip.getVipLevel();
                                final int newVip = result.toVipLevel;

                                JsonObjectWrapper json = new JsonObjectWrapper(result.quarterVipStr);
                                long newEnd = json.getLong("endTime");
                                // End times are compared in whole seconds, so 5123 and 5999 ms
                                // count as equal. With the same end time, a level change from 1 to
                                // 3 shows the dialog as 1→3; with a different end time, a new
                                // level of 2 shows it as 0→2.
                                if (newEnd / 1000 == quarterVip.getEndTime() / 1000) {
                                    if (newVip - currentVip > 0) {
                                        // Posting to vipFrame puts the dialog on the view's
                                        // message queue, so it opens after this handler returns.
                                        vipFrame.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                VipUpdateDialog.show(getSupportFragmentManager(), currentVip, newVip);
                                            }
                                        });
                                    }
                                } else {
                                    if (newVip > 0) {
                                        vipFrame.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                VipUpdateDialog.show(getSupportFragmentManager(), 0, newVip);
                                            }
                                        });
                                    }
                                }
                            } else {
                                // With no stored VIP data, any level above 0 is shown as a rise
                                // from 0.
                                final int newVip = result.toVipLevel;
                                if (newVip > 0) {
                                    vipFrame.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VipUpdateDialog.show(getSupportFragmentManager(), 0, newVip);
                                        }
                                    });
                                }
                            }
                        } catch (Throwable throwable) {
                        }

                        // A JSON or VIP failure above is swallowed, so saving and the animation
                        // still go ahead.
                        QuarterVipHelper.saveQuarterVip(result.quarterVipStr);
                        // 飞金币动画
                        startCoinFlyAnimation(result.productId);

                        // 充值成功自增的金币初始数
                        int initNum = result.balance - result.count;
                        // Example: balance 1500 and count 300 give initNum 1200, so coinNumTv gets
                        // 1500, start value 1200 and step 300. If count is larger than balance,
                        // the cached count is shown instead.
                        if (initNum >= 0) {
                            coinNumTv.setContent(result.balance, initNum, result.count);
                        } else {
                            refreshCoinNum();
                        }
                    }
                } else {
                    // 充值失败
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            } else {
                if (result.flag) {
                    // A recharge from another screen updates only the number, with no animation.
                    TextViewUtils.setText(coinNumTv, "" + result.balance);
                }
            }

            if (result.flag) {
                // Same badge rules as refreshVipStatus, but using toVipLevel from the result
                // instead of the stored data.
                int newVip = result.toVipLevel;
                ViewVisibleUtils.setVisibleGone(vipFrame, true);
                setVipTopMargin(true);
                if (newVip > 0) {
                    TextViewUtils.setText(vipText, R.string.string_vip);
                    ViewVisibleUtils.setVisibleGone(vipImg, true);
                    ImageViewHelper.setImageResourceSafe(vipImg, QuarterVipHelper.getVipIconRes(newVip));
                } else {
                    ViewVisibleUtils.setVisibleGone(vipImg, false);
                    TextViewUtils.setText(vipText, R.string.string_get_vip);
                }
            }
        }
    }

    @Subscribe
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        // The refresh indicator stops for both success and failure of this screen's request.
        if (result.isSenderEqualTo(getActivityName())) {
            pullRefreshLayout.finishRefresh();

            if (result.flag) {
                // 如果传入了充值金额，就默认选中对应面额
                if (rechargeAmount > 0f && ObjectUtils.isNotEmptyCollection(result.productPayModelList)) {
                    int firstSelectIndex = findClosestProductIndex(result.productPayModelList);
                    ProductPayModel selectModel = result.productPayModelList.get(firstSelectIndex);
                    selectModel.setSelect(true);
                    result.productPayModelList.set(firstSelectIndex, selectModel);
                }

                coinAdapter.setData(result.productPayModelList);
                if (coinAdapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Empty);
                } else {
                    // Every refresh comes back here, so checking the footer count keeps a single
                    // footer.
                    if (pullRefreshLayout.getRecyclerView().getFooterCount() == 0) {
                        pullRefreshLayout.getRecyclerView().addFooterView(footerView);
                    }
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Normal);
                }
            } else {
                // With nothing shown, the failed view with its retry button replaces the grid;
                // with products already listed, they stay and only the error appears.
                if (coinAdapter.isDataEmpty()) {
                    pullRefreshLayout.setStatus(MultiSwipeRefreshLayout.ViewStatus.Failed);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
            }
        }
    }

    @Subscribe
    public void onUserCoinHandler(UserCoinsHandler.Result result) {
        // Ignores the result's content and sender and reloads the cached count.
        refreshCoinNum();
    }

    @Subscribe
    public void onUserProfileResult(UserProfileHandler.Result result) {
        // Reloads the badge from stored VIP data on any profile result.
        refreshVipStatus();
    }

    /**
     * With the badge shown, the grid starts 136dp from the top so it sits below the badge; without
     * it, the grid starts at 56dp.
     */
    private void setVipTopMargin(boolean hasVip) {
        RelativeLayout.LayoutParams layoutParams =(RelativeLayout.LayoutParams) pullRefreshLayout.getLayoutParams();
        if (ObjectUtils.isNotNull(layoutParams)) {
            if (hasVip) {
                layoutParams.topMargin = ResUtils.dpToPx(136);
            } else {
                layoutParams.topMargin = ResUtils.dpToPx(56);
            }
            pullRefreshLayout.setLayoutParams(layoutParams);
        }
    }

    public void setupFooterText(TextView textView) {
        try {
            // Styles the first place where the protocol name and the privacy name appear in the
            // footer text, making each bold, underlined, white and clickable through TermsLinkSpan
            // with code 1 or 2.
            final String footerText = ResUtils.getStringOrEmpty(R.string.string_coin_footer_desc);
            final String appProtocol = ResUtils.getStringOrEmpty(R.string.app_protocol);
            final String appPrivacy = ResUtils.getStringOrEmpty(R.string.app_privacy);
            final SpannableString ss = new SpannableString(footerText);

            // If a name is not found, indexOf returns -1, setSpan throws, and the outer catch logs
            // the error, so the text is never set.
            final int abcStart = footerText.indexOf(appProtocol);
            final int abcEnd = abcStart + appProtocol.length();
            final int privateStart = footerText.indexOf(appPrivacy);
            final int privateEnd = privateStart + appPrivacy.length();

            ss.setSpan(new StyleSpan(Typeface.BOLD), abcStart, abcEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), abcStart, abcEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickListenerSpan(new TermsLinkSpan(this, 1)), abcStart, abcEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), abcStart, abcEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ss.setSpan(new StyleSpan(Typeface.BOLD), privateStart, privateEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ClickListenerSpan(new TermsLinkSpan(this, 2)), privateStart, privateEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.WHITE), privateStart, privateEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new UnderlineSpan(), privateStart, privateEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            try {
                textView.setText(ss);
            } catch (Throwable throwable) {
                ExceptionStats.logException(throwable);
            }
            // Highlight color 0 keeps a tapped link from showing a colored background.
            textView.setHighlightColor(0);
            // Clickable spans react to taps only with LinkMovementMethod set.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable throwable) {
            AppLogger.e(throwable);
        }
    }

    @Override
    public void onRefresh() {
        // Always asks for page 1, since load-more is off and each refresh reloads the whole list.
        StoreRequests.requestProductList(getActivityName(), false, 1);
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Picks the cheapest product priced at or above rechargeAmount, and the last product if none
     * is. Example: prices 0.99, 4.99 and 9.99 with amount 5 give diffs -4.01, -0.01 and 4.99, so
     * index 2 is chosen; amount 20 finds nothing and also gives index 2.
     */
    private int findClosestProductIndex(List<ProductPayModel> orders) {
        if (!ObjectUtils.isNotEmptyCollection(orders)) {
            return 0;
        }

        float minDiff = -1;
        float price = rechargeAmount;
        ProductPayModel closestProductPayModel = null;
        for (ProductPayModel productPayModel : orders) {
            // showPrice is parsed with Float.valueOf, so a non-numeric price throws
            // NumberFormatException out to the list handler.
            float currentPrice = Float.valueOf(productPayModel.showPrice);
            float diff = currentPrice - price;

            // 找到第一个高于输入的面额 或者 找最小差额的面额
            if (diff >= 0) {
                // The strict comparison keeps the earlier product when two have the same diff.
                if (minDiff < 0 || minDiff > diff) {
                    minDiff = diff;
                    closestProductPayModel = productPayModel;
                }
            }
        }

        if (ObjectUtils.isNull(closestProductPayModel)) {
            // indexOf returns the first element equal to the last one, which is the last index
            // unless an earlier element is equal to it.
            return orders.indexOf(orders.get(orders.size() - 1));
        }

        return orders.indexOf(closestProductPayModel);
    }

    // 开始支付流程
    private void startPay(ProductPayModel productPayModel) {
        // Logs before the null check, so a null model is logged too.
        PayLog.d("开始进行支付流程 productPayModel:" + productPayModel);
        if (ObjectUtils.isNull(productPayModel)) {
            return;
        }
        // onPayCreateOrderHandler closes this dialog when it gets a result whose sender is this
        // screen's name.
        ProgressDialog.showSafely(loadingDialog);
        // Sends this screen's name as sender, along with the user id, product id and coin amount,
        // as an unmanaged coin purchase from the coin source.
        GooglePayFlow.startPay(getActivityName(), MeService.getMeUid(), productPayModel.productId, PurchaseType.UNMANAGERED,
                ProductType.COIN,productPayModel.coin,PaySource.Coin);
    }
}
