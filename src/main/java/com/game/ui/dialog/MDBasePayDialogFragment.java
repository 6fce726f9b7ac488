/*
 * Shows a bottom-sheet list of coin products for buying coins, picks a product that covers what
 * the user is short of, and starts a purchase when the user taps one. The static factories choose
 * the in-room or out-of-room subclass, fill the public fields that say what the coins are for, and
 * show the dialog. bindViews wires the grid and starts a refresh. onRefresh asks for products over
 * MicoSocketManager in a game room, or through StoreRequests otherwise. The on…Result callbacks
 * fill the grid, preselect a product, hand created orders to GooglePayFlow, and for lanterns chain
 * a purchase into sprinkleGift before closing this dialog and its parent.
 */
package com.game.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.logger.AppLogger;
import base.common.logger.MicoLogger;
import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.util.ResUtils;

import app.stats.ExceptionStats;
import app.account.bridge.AccountServiceLocator;
import app.game.net.GameRoomRequests;
import app.game.net.StoreRequests;

import com.game.friends.android.R;
import com.game.model.room.GameRoomIdentity;
import com.game.model.user.GameUserInfo;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PurchaseLanternHandler;
import com.game.net.handler.SprinkleGiftHandler;
import com.game.ui.adapter.RechargeDialogCoinAdapter;
import com.game.ui.gameroom.msg.SensitiveWordFilter;
import com.game.ui.util.event.RechargeNotEnoughEvent;
import com.game.util.QuarterVipHelper;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.data.model.QuarterVip;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.md.base.ui.event.ValueEvent;
import com.lanvalix.md.main.widget.PullRefreshLayout;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.api.UploadRequests;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;
import com.lanvalix.ui.span.ClickListenerSpan;
import com.lanvalix.ui.span.TermsLinkSpan;

import java.util.List;

import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.nice.rv.NiceRecyclerView;
import widget.nice.swipe.NiceSwipeRefreshLayout;
import widget.ui.view.CenterImageSpan;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Subclasses only supply the room or non-room variant; every factory picks
 * PayBroadcastDialogFragment when inGameRoom is true and PayRechargeDialogFragment otherwise.
 */
public abstract class MDBasePayDialogFragment extends MDFullScreenDialogFragment implements NiceSwipeRefreshLayout.NiceRefreshListener {

    /**
     * Three-column product grid; the terms footer is attached to it after the first successful
     * load.
     */
    @BindView(R.id.id_recycler_view)
    public ExtendRecyclerView extendRecycleView;
    /**
     * Hidden until a load fails while the adapter is still empty; tapping it retries the load.
     */
    @BindView(R.id.id_load_failed_view)
    View failedView;
    /**
     * Drives loading; it is hidden again as soon as any product-list result arrives.
     */
    @BindView(R.id.id_recycler_view_pull)
    PullRefreshLayout pullRefreshLayout;
    /**
     * Balance row; updatePaymentView shows either this or bigMoneyLinear, never both.
     */
    @BindView(R.id.id_coin_linear)
    LinearLayout coinLinear;
    @BindView(R.id.id_need_help_tv)
    TextView coinHelperTv;
    /**
     * Shortfall panel (needed coins plus owned coins), shown for Guard and Weapon, and outside a
     * room also for BlackStreetSubscribe.
     */
    @BindView(R.id.id_big_money_frame)
    LinearLayout bigMoneyLinear;

    @BindView(R.id.id_need_coin_tv)
    TextView needCoinTv;
    @BindView(R.id.id_possess_coin_tv)
    TextView possessCoinTv;

    /**
     * Set only by createLantern and passed to sprinkleGift after a lantern purchase succeeds.
     */
    public GameRoomIdentity roomIdentity;

    /**
     * Decides the preselection target, the buyType sent with the product request, and which
     * balance panel is shown.
     */
    public PaySource paySource;
    public Object extraData;
    private RechargeDialogCoinAdapter coinAdapter;
    /**
     * The first cancel or back press only opens PayExitDialog and sets this; later presses really
     * close. Nothing in this class resets it.
     */
    private boolean exitConfirmShown = false;
    /**
     * Assigned only by the factories; it selects the socket path or the direct request path
     * throughout.
     */
    private boolean inGameRoom;
    /**
     * Inflated once in bindViews and added as a grid footer at most once, guarded by
     * getFooterCount().
     */
    private View coinFooterView;
    private TextView coinDescText;
    @BindView(R.id.id_coin_text)
    TextView coinValueText;
    /**
     * Receives the result of MicoLogger.createZipFile. Message 1 uploads the zip when its path is
     * not blank, message 0 deletes the zip file, and other values are ignored.
     */
    private Handler logHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String logPath = MicoLogger.getZipLogFile();
                    if (!ObjectUtils.isBlank(logPath)) {
                        UploadRequests.uploadLog(resolveTag(), logPath, "", false);
                    }
                    break;
                case 0:
                    MicoLogger.deleteLogZipFile();
                    break;
            }
        }
    };

    /**
     * In a room the displayed value is SensitiveWordFilter.lastCheckedUid; otherwise it is
     * MeExtendPref.getMicoCoin().
     */
    private void updateCoinText() {
        if (inGameRoom) {
            TextViewUtils.setText(coinValueText, String.valueOf(SensitiveWordFilter.lastCheckedUid));
        } else {
            TextViewUtils.setText(coinValueText, String.valueOf(MeExtendPref.getMicoCoin()));
        }
    }

    /**
     * Shows "+need", where need is coinAmount minus the balance, clamped at 0. For example,
     * coinAmount 500 and balance 120 gives "+380", and balance 600 gives "+0".
     */
    private void updatePossessCoin() {
        long need = 0;
        if (inGameRoom) {
            if (coinAmount - SensitiveWordFilter.lastCheckedUid > 0) {
                need = coinAmount - SensitiveWordFilter.lastCheckedUid;
            }
        } else {
            if (coinAmount - MeExtendPref.getMicoCoin() > 0) {
                need = coinAmount - MeExtendPref.getMicoCoin();
            }
        }
        String needStr = "+" + String.valueOf(need);
        needCoinTv.setText(needStr);

        // The raw, unformatted template; it is used only to locate "***" for the coin icon span.
        String possessDes = ResUtils.getStringOrEmpty(R.string.string_possess);
        String desc = inGameRoom ? ResUtils.getFormattedString(R.string.string_possess, SensitiveWordFilter.lastCheckedUid + "") : ResUtils.getFormattedString(R.string.string_possess, MeExtendPref.getMicoCoin() + "");

        SpannableString authDescSpanString = new SpannableString(desc);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_coin_game_room);
        // Gives the coin icon an 18×19 dp size so the ImageSpan can draw it inline.
        drawable.setBounds(0, 0, ResUtils.dpToPx(18), ResUtils.dpToPx(19));
        CenterImageSpan span = new CenterImageSpan(drawable);

        // The span position comes from the raw template's "***" index, minus 4, plus the digit
        // count of the balance. This way it shifts with the length of the inserted number: "***"
        // at index 10 with balance 120 (three digits) gives start 9 and end 12, so the icon covers
        // three characters.
        int startIndex = (possessDes.indexOf("***") - 4) + (inGameRoom ? String.valueOf(SensitiveWordFilter.lastCheckedUid).length() : String.valueOf(MeExtendPref.getMicoCoin()).length());
        int endIndex = startIndex + 3;
        authDescSpanString.setSpan(span, startIndex, endIndex, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
        possessCoinTv.setText(authDescSpanString);
    }

    /**
     * Set only by createLantern. It is dismissed together with this dialog after a successful
     * sprinkle and cleared in onDestroy.
     */
    protected MDFullScreenDialogFragment parentDialog;

    /**
     * Deletes any previous zip first, so the handler's upload picks up the freshly created
     * archive.
     */
    private void prepareLogZip() {
        MicoLogger.deleteLogZipFile();
        MicoLogger.createZipFile(logHandler, MeUserCache.getUserId());
    }

    /**
     * Created in bindViews, shown by startPayment, and dismissed by the order, lantern and
     * sprinkle result handlers.
     */
    public ProgressDialog loadingHelper;

    /**
     * Copy of the adapter's data taken after each successful load; selectDefaultProduct reads it.
     */
    public List<ProductPayModel> productList;

    /**
     * Target coin amount from create, createFlower and createLantern; kick dialogs leave it at 0
     * and use kickCoinCost or kickCoinValue instead.
     */
    public long coinAmount;
    public long kickCoinCost;
    public long kickCoinValue;
    public int goodsId;
    public long kickHostId;
    public boolean kickSelf;
    public long kickUid;
    public long kickExtra;
    public int sprinkleLanternCount;
    public int needLanternCount;
    public GameUserInfo kickUserInfo;

    /**
     * All fields are assigned before showDialog, so bindViews and onRefresh already see them when
     * the dialog is built.
     */
    public static MDBasePayDialogFragment create(FragmentManager fragmentManager, boolean inGameRoom, PaySource paySource, long coin, Object extraData) {
        MDBasePayDialogFragment dialog;
        if (inGameRoom) {
            dialog = new PayBroadcastDialogFragment();
        } else {
            dialog = new PayRechargeDialogFragment();
        }

        dialog.inGameRoom = inGameRoom;
        dialog.paySource = paySource;
        dialog.coinAmount = coin;
        dialog.extraData = extraData;
        dialog.showDialog(fragmentManager);

        return dialog;
    }

    /**
     * The flower value becomes coinAmount. With PaySource.Flower, selectDefaultProduct aims at
     * this whole value rather than at a shortfall.
     */
    public static MDBasePayDialogFragment createFlower(FragmentManager fragmentManager, boolean inGameRoom, int value, Object extraData) {
        MDBasePayDialogFragment dialog;
        if (inGameRoom) {
            dialog = new PayBroadcastDialogFragment();
        } else {
            dialog = new PayRechargeDialogFragment();
        }
        dialog.inGameRoom = inGameRoom;
        dialog.coinAmount = value;
        dialog.paySource = PaySource.Flower;
        dialog.extraData = extraData;
        dialog.showDialog(fragmentManager);

        return dialog;
    }

    /**
     * Also keeps the lantern purchase details and the parent dialog, which the lantern and
     * sprinkle result handlers use later.
     */
    public static MDBasePayDialogFragment createLantern(FragmentManager fragmentManager,
                                                        boolean inGameRoom,
                                                        int coin,
                                                        int needLanternCount,
                                                        int goodsId,
                                                        int sprinkleLanternCount,
                                                        MDFullScreenDialogFragment parentDialog,
                                                        GameRoomIdentity identity) {

        PayLog.d("rechargeCoin: " + coin + " needLanternCount: " + needLanternCount
                + " goodsId: " + goodsId + " sprinkleLanternCount: " + sprinkleLanternCount);

        MDBasePayDialogFragment dialog;
        if (inGameRoom) {
            dialog = new PayBroadcastDialogFragment();
        } else {
            dialog = new PayRechargeDialogFragment();
        }

        dialog.inGameRoom = inGameRoom;
        dialog.coinAmount = coin;
        dialog.paySource = PaySource.Lantern;
        dialog.needLanternCount = needLanternCount;
        dialog.goodsId = goodsId;
        dialog.sprinkleLanternCount = sprinkleLanternCount;
        dialog.parentDialog = parentDialog;
        dialog.roomIdentity = identity;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * Sets the kick fields and PaySource.KickPeople. For this source, selectDefaultProduct
     * compares kickCoinValue (kickSelf) or kickCoinCost against the balance.
     */
    public static MDBasePayDialogFragment createKick(FragmentManager fragmentManager,
                                                     boolean inGameRoom,
                                                     long kickCoinCost,
                                                     long kickCoinValue,
                                                     boolean kickSelf,
                                                     GameUserInfo kickUserInfo,
                                                     long kickUid,
                                                     long kickHostId,
                                                     long kickExtra) {
        MDBasePayDialogFragment dialog;
        if (inGameRoom) {
            dialog = new PayBroadcastDialogFragment();
        } else {
            dialog = new PayRechargeDialogFragment();
        }

        dialog.inGameRoom = inGameRoom;
        dialog.kickUid = kickUid;
        dialog.kickUserInfo = kickUserInfo;
        dialog.kickSelf = kickSelf;
        dialog.paySource = PaySource.KickPeople;
        dialog.kickCoinCost = kickCoinCost;
        dialog.kickCoinValue = kickCoinValue;
        dialog.kickHostId = kickHostId;
        dialog.kickExtra = kickExtra;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * Selects the product with the smallest coin value at or above fastCoin, or the last product
     * if none reaches it. For fastCoin 300 and products 100, 500 and 1000, the lacks are 200 and
     * 700, so 500 is chosen. For fastCoin 2000 none qualify, so 1000 (the last one) is chosen. An
     * empty list selects nothing.
     */
    public void selectDefaultProduct() {
        ProductPayModel productPayModel = null;
        List<ProductPayModel> productPayModelList = productList;
        if (ObjectUtils.isNotEmptyCollection(productPayModelList)) {
            // -1 means no qualifying product has been found yet.
            long coinLack = -1;
            long fastCoin = 0;

            // Lantern and Flower aim at the full coinAmount, not the amount still missing.
            if (paySource == PaySource.Lantern || paySource == PaySource.Flower) {
                fastCoin = coinAmount;
            } else if (PaySource.TopShowCard == paySource
                    || PaySource.Weapon == paySource
                    || PaySource.BlackStreet == paySource
                    || PaySource.BlackStreetSubscribe == paySource
                    || PaySource.Guard == paySource
                    || PaySource.WebActivity == paySource
                    || PaySource.CandyAddHpProp == paySource
                    || PaySource.CandyEliminateColProp == paySource
                    || PaySource.CandyEliminateCubeProp == paySource
                    || PaySource.PropTicket == paySource
            ) {
                // These sources aim at the shortfall, coinAmount minus the balance for the current
                // context.
                fastCoin = inGameRoom ? (coinAmount - SensitiveWordFilter.lastCheckedUid) : (coinAmount - MeExtendPref.getMicoCoin());
            } else {
                // Every remaining source uses the kick fields measured against
                // SensitiveWordFilter.lastCheckedUid, whether or not the dialog is in a room.
                fastCoin = kickSelf ? (kickCoinValue - SensitiveWordFilter.lastCheckedUid) : (kickCoinCost - SensitiveWordFilter.lastCheckedUid);
            }

            for (ProductPayModel productPayModel1 : productPayModelList) {
                long tempCoinLack = productPayModel1.coin - fastCoin;
                if (tempCoinLack >= 0) {
                    // The strict comparison keeps the earlier product when two have the same lack.
                    if (coinLack < 0 || coinLack > tempCoinLack) {
                        coinLack = tempCoinLack;
                        productPayModel = productPayModel1;
                    }
                }
            }
            // Nothing covers the target, so the product at the end of the list is used.
            if (ObjectUtils.isNull(productPayModel)) {
                productPayModel = productPayModelList.get(productPayModelList.size() - 1);
            }
        }

        if (ObjectUtils.isNotNull(productPayModel)) {
            coinAdapter.selectProduct(productPayModel);
        }
    }

    /**
     * Must run after the views are bound, since both update methods write into bound TextViews.
     */
    public void updatePaymentView() {
        if (inGameRoom) {
            if (paySource == PaySource.Guard || paySource == PaySource.Weapon) {
                ViewVisibleUtils.setVisibleGone(coinLinear, false);
                ViewVisibleUtils.setVisibleGone(bigMoneyLinear, true);
                updatePossessCoin();
            } else {
                ViewVisibleUtils.setVisibleGone(coinLinear, true);
                ViewVisibleUtils.setVisibleGone(bigMoneyLinear, false);
                updateCoinText();
            }
        } else {
            if (paySource == PaySource.Guard || paySource == PaySource.Weapon || paySource == PaySource.BlackStreetSubscribe) {
                ViewVisibleUtils.setVisibleGone(coinLinear, false);
                ViewVisibleUtils.setVisibleGone(bigMoneyLinear, true);
                updatePossessCoin();
            } else {
                ViewVisibleUtils.setVisibleGone(coinLinear, true);
                ViewVisibleUtils.setVisibleGone(bigMoneyLinear, false);
                updateCoinText();
            }
        }
    }

    /**
     * Cancel asks for confirmation first. The second cancel closes the dialog, in a room after
     * telling the socket PAY_DIALOG_CLOSE, otherwise followed by RechargeNotEnoughEvent(true).
     * Help uploads logs (over the socket in a room, by zipping locally otherwise) and then opens
     * the contact page. The failed view restarts the refresh.
     */
    @OnClick({R.id.id_cancel, R.id.id_need_help_tv, R.id.id_load_failed_view})
    public void onClick(View view) {
        if (view.getId() == R.id.id_cancel) {
            if (!exitConfirmShown) {
                exitConfirmShown = true;
                PayExitDialog.newInstance(getActivity().getSupportFragmentManager(), false, true, MDBasePayDialogFragment.this);
            } else {
                if (inGameRoom) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_DIALOG_CLOSE, true);
                    dismiss();
                } else {
                    dismiss();
                    RechargeNotEnoughEvent.postRechargeNotEnoughEvent(true);
                }
            }
        } else if (view.getId() == R.id.id_need_help_tv) {
            if (inGameRoom) {
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.UPLOAD_LOG);
            } else {
                prepareLogZip();
            }

            AccountServiceLocator.openContactUs(getActivity());
        } else if (view.getId() == R.id.id_load_failed_view) {
            ViewVisibleUtils.setVisibleGone(pullRefreshLayout, true);
            pullRefreshLayout.startRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the parent reference so this fragment does not keep the parent dialog alive after
        // it is destroyed.
        parentDialog = null;
    }

    @Override
    public void bindViews(View root) {
        // isFastDoubleClick filters out repeated key events. The first back press is consumed to
        // show the exit confirmation. Later presses post RechargeNotEnoughEvent(true) and return
        // false, so the dialog's default back handling closes it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                //监听到返回按钮点击事件
                if (keyCode == KeyEvent.KEYCODE_BACK && !ObjectUtils.isFastDoubleClick()) {
                    if (!exitConfirmShown) {
                        exitConfirmShown = true;
                        PayExitDialog.newInstance(getActivity().getSupportFragmentManager(), false, true, MDBasePayDialogFragment.this);
                        return true;
                    }
                    RechargeNotEnoughEvent.postRechargeNotEnoughEvent(true);
                }
                return false;
            }
        });
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // Posted so it runs after layout, when design_bottom_sheet exists. Making the sheet
        // non-hideable stops a downward drag from hiding it. Any failure is only logged.
        failedView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Dialog dialog = getDialog();
                    if (ObjectUtils.isNotNull(dialog)) {
                        View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);
                        if (ObjectUtils.isNotNull(bottomSheet)) {
                            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                            if (ObjectUtils.isNotNull(behavior)) {
                                behavior.setHideable(false);
                            }
                        }
                    }
                } catch (Throwable e) {
                    AppLogger.error(e);
                }
            }
        });

        ViewVisibleUtils.setVisibleGone(failedView, false);

        coinAdapter = new RechargeDialogCoinAdapter(getContext(), false);

        // The tapped view's info_tag holds its product. The product is highlighted and payment
        // starts immediately, with no separate confirm step.
        coinAdapter.setItemListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int pos, AppCompatActivity activity) {
                ProductPayModel productPayModel = (ProductPayModel) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(productPayModel)) {
                    coinAdapter.selectProduct(productPayModel);

                    startPayment(productPayModel);
                }
            }
        });
        pullRefreshLayout.setNiceRefreshListener(this);
        NiceRecyclerView niceRecyclerView = pullRefreshLayout.getRecyclerView();
        // Paging is disabled, which matches the empty onLoadMore.
        niceRecyclerView.setLoadEnable(false);
        niceRecyclerView.setEnabled(false);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        extendRecycleView.setLayoutManager(layoutManager);
        extendRecycleView.setAdapter(coinAdapter);

        //添加UNDERLINE
        coinHelperTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        coinHelperTv.getPaint().setAntiAlias(true);

        // Inflated against the grid for layout params but not attached (false);
        // onProductListResult attaches it.
        coinFooterView = LayoutInflater.from(getContext()).inflate(R.layout.include_coin_footer_layout, extendRecycleView, false);
        coinDescText = coinFooterView.findViewById(R.id.id_coin_desc_tv);
        setupFooterDesc(coinDescText);

        loadingHelper = ProgressDialog.create(getContext());

        // Fills the balance panel from the factory fields first, then startRefresh loads the
        // product list.
        updatePaymentView();
        pullRefreshLayout.startRefresh();
    }

    /**
     * buyType is 0 by default and 2 for Weapon or Guard. Outside a room, WebActivity gets 2 only
     * when the quarter VIP level is above 3. BlackStreet is forced to 0, and BlackStreetSubscribe
     * gets 2 only when coinAmount exceeds 20000 (25000 gives 2, 20000 gives 0).
     */
    @Override
    public void onRefresh() {
        int buyType = 0;
        if (inGameRoom) {
            if (PaySource.Weapon == paySource || PaySource.Guard == paySource)
                buyType = 2;
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_PRODUCT_LIST_REQUEST, buyType);
        } else {
            if (PaySource.WebActivity == paySource) {
                QuarterVip quarterVip = QuarterVipHelper.getQuarterVip();
                if (ObjectUtils.isNotNull(quarterVip) && quarterVip.getVipLevel() > 3)
                    buyType = 2;
            } else if (PaySource.Weapon == paySource || PaySource.Guard == paySource) {
                buyType = 2;
            }
            // This block runs last, so for the two black-street sources it overrides any earlier
            // buyType.
            if (PaySource.BlackStreetSubscribe == paySource || PaySource.BlackStreet == paySource) {
                if (PaySource.BlackStreet == paySource) buyType = 0;
                else {
                    buyType = coinAmount > 20000 ? 2 : 0;
                }
            }
            StoreRequests.requestProductList(resolveTag(), false, buyType);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.recharge_dialog_fragment;
    }

    /**
     * Finds the protocol and privacy strings inside the footer text, then bolds, colours,
     * underlines and links them to TermsLinkSpan 1 and 2. If either string is absent, indexOf
     * returns -1 and setSpan throws; the outer catch then logs and leaves the TextView without
     * this text.
     */
    public void setupFooterDesc(TextView descTv) {
        try {
            String authDesc = ResUtils.getStringOrEmpty(R.string.string_coin_footer_desc);
            String authDesc1 = ResUtils.getStringOrEmpty(R.string.app_protocol);
            String authDesc2 = ResUtils.getStringOrEmpty(R.string.app_privacy);
            SpannableString authDescSpanString = new SpannableString(authDesc);
            int startIndex1 = authDesc.indexOf(authDesc1);
            int endIndex1 = startIndex1 + authDesc1.length();

            int startIndex2 = authDesc.indexOf(authDesc2);
            int endIndex2 = startIndex2 + authDesc2.length();

            authDescSpanString.setSpan(new StyleSpan(Typeface.BOLD), startIndex1, endIndex1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            authDescSpanString.setSpan(new UnderlineSpan(), startIndex1, endIndex1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            TermsLinkSpan linkSpan1 = new TermsLinkSpan(getActivity(), 1);
            authDescSpanString.setSpan(new ClickListenerSpan(linkSpan1), startIndex1, endIndex1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            authDescSpanString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.color3E93FD)), startIndex1, endIndex1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            authDescSpanString.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, endIndex2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            TermsLinkSpan linkSpan2 = new TermsLinkSpan(getActivity(), 2);
            authDescSpanString.setSpan(new ClickListenerSpan(linkSpan2), startIndex2, endIndex2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            authDescSpanString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.color3E93FD)), startIndex2, endIndex2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

            authDescSpanString.setSpan(new UnderlineSpan(), startIndex2, endIndex2, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            try {
                descTv.setText(authDescSpanString);
            } catch (Throwable e) {
                ExceptionStats.logException(e);
            }
            // A highlight colour of 0 stops the tapped link from showing a highlight.
            // LinkMovementMethod is what lets the clickable spans receive taps.
            descTv.setHighlightColor(0);
            descTv.setMovementMethod(LinkMovementMethod.getInstance());
        } catch (Throwable e) {
            AppLogger.error(e);
        }
    }

    /**
     * A null result is ignored. Otherwise the refresh stops either way. On success the grid is
     * filled, the footer is added once, and a default is preselected. On failure the failed view
     * appears only if nothing was loaded before, so an earlier list stays visible.
     */
    public void onProductListResult(PayProductListHandler.Result result) {
        if (ObjectUtils.isNotNull(result)) {
            pullRefreshLayout.stopRefresh();
            ViewVisibleUtils.setVisibleGone(pullRefreshLayout, false);

            if (result.flag) {
                ViewVisibleUtils.setVisibleGone(failedView, false);
                coinAdapter.setData(result.productPayModelList);
                if (extendRecycleView.getFooterCount() == 0) {
                    extendRecycleView.addFooterView(coinFooterView);
                }
                productList = coinAdapter.getDataList();
                selectDefaultProduct();
            } else {
                if (coinAdapter.isDataEmpty()) {
                    ViewVisibleUtils.setVisibleGone(failedView, true);
                }
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * On success the product id is handed to GooglePayFlow. The listener's onPaymentFinished only
     * logs, so this dialog does not react to the purchase outcome here.
     */
    public void onCreateOrderResult(PayCreateOrderHandler.Result result) {
        if (ObjectUtils.isNotNull(result)) {
            ProgressDialog.dismissSafely(loadingHelper);
            if (result.flag) {
                GooglePayFlow.startPurchaseSetup(result.productIdResult, getActivity(), new PurchaseListener(result.productIdResult, resolveTag(), inGameRoom) {
                    @Override
                    public void onPaymentFinished(boolean result) {
                        PayLog.d("MDBasePayDialogFragment onPayCreateOrderHandler onGooglePayGetPid:" + result);
                    }
                });
            } else {
                PayLog.d("下单失败");
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * Results sent for other tags are ignored. On success the loading dialog stays up while the
     * purchased lanterns are sprinkled into roomIdentity. On failure the dialog closes and posts
     * RechargeNotEnoughEvent(false).
     */
    public void onPurchaseLanternResult(PurchaseLanternHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        if (result.flag) {
            PayLog.d("买灯笼成功，开始扔灯笼");

            GameRoomRequests.sprinkleGift(resolveTag(),
                    roomIdentity,
                    goodsId,
                    sprinkleLanternCount,
                    MeService.getMeAvatar());

        } else {
            PayLog.d("买灯笼失败: " + result.errorCode);
            ProgressDialog.dismissSafely(loadingHelper);
            RechargeNotEnoughEvent.postRechargeNotEnoughEvent(false);
            dismiss();
        }
    }

    /**
     * Only results for this dialog's tag are handled. On success it posts the gift id and count as
     * a ValueEvent, then closes the parent dialog and itself. On failure it only logs, and the
     * dialog stays open.
     */
    public void onSprinkleGiftResult(SprinkleGiftHandler.Result result) {
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingHelper);

        if (result.flag) {
            PayLog.d("扔灯笼成功");
            ValueEvent.post(result.giftId, sprinkleLanternCount);

            if (ObjectUtils.isNotNull(parentDialog)) {
                parentDialog.dismiss();
            }
            dismiss();
        } else {
            PayLog.d("扔灯笼失败： " + result.errorCode);
        }
    }

    /**
     * In a room the purchase is delegated through the socket PAY_START event with the product and
     * paySource. Otherwise GooglePayFlow.startPay buys the product as an unmanaged coin item for
     * the current user.
     */
    private void startPayment(ProductPayModel productPayModel) {
        PayLog.d("开始进行支付流程 productPayModel:" + productPayModel);
        if (ObjectUtils.isNull(productPayModel)) {
            return;
        }
        ProgressDialog.showSafely(loadingHelper);
        if (inGameRoom) {
            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PAY_START, productPayModel, paySource);
        } else {
            GooglePayFlow.startPay(resolveTag(), MeService.getMeUid(), productPayModel.productId,
                    PurchaseType.UNMANAGERED, ProductType.COIN, productPayModel.coin, paySource);
        }
    }
}
