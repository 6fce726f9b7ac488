/*
 * Shows the signed-in user's VIP status and drives a purchase that tops the user up toward the
 * next VIP level. refreshVipInfo reads the cached QuarterVip from QuarterVipHelper and redraws the
 * whole page from it, choosing between the level-0 layout and the member layout, a dark or light
 * theme, and the next-level hint. Tapping the next-level views requests the product list;
 * pickPayProduct chooses the cheapest product covering the missing amount, and startPayment hands
 * it to GooglePayFlow. Bus events that carry this activity's name as sender close the loading
 * dialog, may show an upgrade dialog, store the new VIP data and call refreshVipInfo again.
 */
package com.game.ui.vip;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;
import app.util.ResUtils;

import base.common.time.TimeFormat;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.net.apihandler.PayCreateOrderHandler;
import com.game.net.apihandler.PayProductListHandler;
import com.game.net.apihandler.PayRechargeHandler;
import com.game.sys.statusbar.StatusBarHelper;
import com.game.ui.dialog.GameCoinRechargeSuccessDialog;
import com.game.ui.dialog.VipUpdateDialog;
import com.game.util.QuarterVipHelper;
import com.game.widget.SlideListenerScrollView;
import com.lanvalix.common.logger.PayLog;
import com.lanvalix.data.model.QuarterVip;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.library.pay.mico.utils.ProductIdResult;
import com.lanvalix.library.pay.mico.utils.ProductPayResult;
import com.lanvalix.library.pay.mico.utils.ProductType;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.base.ui.ToolbarUtils;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.pay.ProductPayModel;
import com.lanvalix.model.vo.pay.PurchaseType;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.imageloader.ImageViewHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import com.squareup.otto.Subscribe;
import pay.purchase.flow.GooglePayFlow;
import pay.purchase.flow.PurchaseListener;
import app.game.net.StoreRequests;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class VipDetailActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener, MicoSocketManager.MicoSocketListener {
    @BindView(R.id.id_vip0_name_text)
    TextView vip0NameText;
    /**
     * Shown only when the VIP level is 0; it hides vip1_7Frame.
     */
    @BindView(R.id.id_vip0_bg_frame)
    FrameLayout vip0Frame;
    @BindView(R.id.id_name_text)
    TextView nameTv;
    @BindView(R.id.id_vip_img)
    ImageView vipImg;
    @BindView(R.id.id_header_iv)
    MicoImageView headerIv;
    @BindView(R.id.id_white_ring)
    View whiteRing;
    @BindView(R.id.id_vip0_header_iv)
    MicoImageView vip0HeaderIv;
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_vip_flag)
    ImageView vipFlagImg;
    @BindView(R.id.id_vip_head_ring)
    ImageView vipHeadRing;
    @BindView(R.id.id_next_vip)
    TextView nextVip;
    @BindView(R.id.id_next_vip_tips)
    TextView nextVipTips;
    @BindView(R.id.id_vip_card_img)
    ImageView vipCardImg;
    @BindView(R.id.id_next_vip_tips_linear)
    LinearLayout nextVipTipsLinear;
    @BindView(R.id.id_vip_bg)
    View vipBg;
    @BindView(R.id.id_next_vip_relative)
    RelativeLayout nextVipRelative;
    @BindView(R.id.id_next_vip_relative_bg_view)
    View nextVipRelativeBgView;
    @BindView(R.id.id_next_vip_level_img)
    ImageView nextVipLevelImg;
    @BindView(R.id.id_next_vip_need_money)
    TextView nextVipNeedMoney;
    @BindView(R.id.id_vip_valid_tips)
    TextView vipvalidTipsTv;
    @BindView(R.id.id_vip_rule_click_2_view)
    View vipRuleBg2View;
    @BindView(R.id.id_vip_rule_click_1_view)
    View vipRuleBg1View;
    @BindView(R.id.id_vip_linear)
    View viplinear;
    /**
     * Shown only when the VIP level is above 0; it replaces vip0Frame.
     */
    @BindView(R.id.id_vip1_7_bg_frame)
    FrameLayout vip1_7Frame;
    @BindView(R.id.id_vip1_6_linear)
    LinearLayout vip1_6Linear;
    @BindView(R.id.id_vip7_linear)
    LinearLayout vip7Linear;
    @BindView(R.id.id_big_vip_card_img)
    ImageView bigVipCardImg;
    /**
     * Its visibility works as the open or closed flag of the rules panel: onclick, onPageBack and
     * hideVipRules all test or set it together with the rules views.
     */
    @BindView(R.id.id_vip_rule_arrow_view)
    ImageView vipRuleArrowView;
    @BindView(R.id.id_vip_rule_linear)
    LinearLayout vipRuleLinear;
    @BindView(R.id.id_scroll_view)
    SlideListenerScrollView scrollView;
    @BindView(R.id.id_vip_red_name_tv)
    TextView vipRedNameTv;
    /**
     * Bobs up and down through dropAnimator for levels 0 to 6, and tapping it toggles
     * nextVipRelative.
     */
    @BindView(R.id.id_drop_img)
    ImageView dropImg;
    /**
     * Set from QuarterVipHelper at each refresh; pickPayProduct and the recharge handlers read it,
     * so a refresh must have run before a payment starts.
     */
    private QuarterVip quarterVip;
    /**
     * Created in onCreate before the first click can arrive, because the next-level click calls
     * show() on it without a null check.
     */
    private ProgressDialog loadingDialog;
    /**
     * Kept so that a later refresh or onDestroy can cancel the infinite animation.
     */
    private ObjectAnimator dropAnimator;

    @OnClick({R.id.id_next_vip,R.id.id_next_vip_need_money,
            R.id.id_vip_rule_img,R.id.id_vip_rule_click_1_view,R.id.id_vip_rule_click_2_view,R.id.id_drop_img,R.id.id_vip0_rule_click_view,R.id.id_vip_rule_click_view
            })
    public void onclick(View view) {
        // Routes all bound click ids: two start a purchase, three toggle the rules panel, two only
        // close it, and the drop image toggles the next-level card.
        switch (view.getId()) {
            case R.id.id_next_vip:
            case R.id.id_next_vip_need_money:
                // The dialog stays up until onProductListHandlerResult or a later pay result
                // dismisses it.
                loadingDialog.show();
                // The activity name is sent as the sender, so only results tagged with it are
                // handled in onProductListHandlerResult.
                StoreRequests.requestProductList(getActivityName(), false, 0);
                break;
            case R.id.id_vip_rule_img:
            case R.id.id_vip0_rule_click_view:
            case R.id.id_vip_rule_click_view:
                // Opens the four rules views together when the arrow is gone, and closes them all
                // when it is showing.
                ViewVisibleUtils.setVisibleGone(vipRuleArrowView.getVisibility() == View.GONE, vipRuleArrowView, vipRuleLinear, vipRuleBg1View, vipRuleBg2View);
                break;
            case R.id.id_vip_rule_click_1_view:
            case R.id.id_vip_rule_click_2_view:
                // These two views are the areas around the open panel, so tapping them only closes
                // it.
                ViewVisibleUtils.setVisibleGone(false, vipRuleArrowView, vipRuleLinear, vipRuleBg1View, vipRuleBg2View);
                break;
            case R.id.id_drop_img:
                // Shows the next-level card when it is gone and hides it otherwise.
                if (nextVipRelative.getVisibility() == View.GONE) {
                    ViewVisibleUtils.setVisibleGone(nextVipRelative, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(nextVipRelative, false);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides the same four views that the rules toggle shows, which leaves the arrow gone and so
     * marks the panel as closed.
     */
    private void hideVipRules() {
        ViewVisibleUtils.setVisibleGone(false, vipRuleArrowView, vipRuleLinear, vipRuleBg1View, vipRuleBg2View);
    }

    /**
     * Redraws every part of the page from the cached VIP data and can be called again at any time;
     * each branch sets visibility, backgrounds and layout params itself, so a second call
     * overwrites what the first one set.
     */
    private void refreshVipInfo() {
        quarterVip = QuarterVipHelper.getQuarterVip();
        // With no cached VIP data the method returns early, so the views keep whatever they last
        // showed.
        if (ObjectUtils.isNull(quarterVip)) {
            return;
        }
        if (quarterVip.getVipLevel() > 0) {
            ViewVisibleUtils.setVisibleGone(vip1_7Frame, true);
            ViewVisibleUtils.setVisibleGone(vip0Frame, false);

            // Levels 1 to 3 use card background 1 with the white ring and no ring image; 4 to 6
            // use background 2 and 7 and up use background 3, both with the ring image.
            if (quarterVip.getVipLevel() > 0 && quarterVip.getVipLevel() < 4) {
                vipBg.setBackgroundResource(R.drawable.bg_vip_card_bg_1);
                ViewVisibleUtils.setVisibleGone(whiteRing, true);
                ViewVisibleUtils.setVisibleGone(vipImg, false);
            } else if (quarterVip.getVipLevel() >= 4 && quarterVip.getVipLevel() <= 6) {
                vipBg.setBackgroundResource(R.drawable.bg_vip_card_bg_2);
                ViewVisibleUtils.setVisibleGone(whiteRing, false);
                ViewVisibleUtils.setVisibleGone(vipImg, true);
            } else if (quarterVip.getVipLevel() > 6) {
                vipBg.setBackgroundResource(R.drawable.bg_vip_card_bg_3);
                ViewVisibleUtils.setVisibleGone(whiteRing, false);
                ViewVisibleUtils.setVisibleGone(vipImg, true);
            }
            // A ring resource of 0 means the level has no ring, so the image set earlier is kept.
            if (QuarterVipHelper.getVipRingRes(quarterVip.getVipLevel()) != 0) {
                vipImg.setImageResource(QuarterVipHelper.getVipRingRes(quarterVip.getVipLevel()));
            }
            bigVipCardImg.setImageResource(QuarterVipHelper.getVipBigCardRes(quarterVip.getVipLevel()));
            vipCardImg.setImageResource(QuarterVipHelper.getVipCardRes(quarterVip.getVipLevel()));
            // The validity line stays in the layout even when hidden, because INVISIBLE keeps its
            // space; members get a 251dp top margin and level 0 gets 143dp.
            ViewVisibleUtils.setVisibleInVisible(vipvalidTipsTv, true);
            RelativeLayout.LayoutParams validParams = (RelativeLayout.LayoutParams) vipvalidTipsTv.getLayoutParams();
            validParams.topMargin = ResUtils.dpToPx(251);
            vipvalidTipsTv.setLayoutParams(validParams);
            TextViewUtils.setText(vipvalidTipsTv, ResUtils.getFormattedString(R.string.string_vip_valid_tips, TimeFormat.formatSlashDateGmt3(quarterVip.getEndTime())));

            // The estimate line highlights the level label. For example, with a label "VIP" and an
            // estimated level 3 the target is "VIP3", start is its index in the formatted text and
            // end is start + 4.
            if (quarterVip.getEstimateLevel() > 0) {
                String text = ResUtils.getFormattedString(R.string.string_vip_valid,
                        ResUtils.getStringOrEmpty(R.string.string_vip) + quarterVip.getEstimateLevel());
                int start = text.indexOf(ResUtils.getStringOrEmpty(R.string.string_vip) + quarterVip.getEstimateLevel());
                int end = start + (ResUtils.getStringOrEmpty(R.string.string_vip) + quarterVip.getEstimateLevel()).length();
                SpannableString spannableString = new SpannableString(text);
                // The colour span is applied only when the highlighted part ends before the last
                // character of the text.
                if (end < spannableString.toString().length()) {
                    spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF7B500)), start,
                            end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                TextViewUtils.setText(nextVipTips, spannableString);
            } else {
                TextViewUtils.setText(nextVipTips, R.string.string_no_vip_tips);
            }
            ViewVisibleUtils.setVisibleInVisible(nextVipTips, true);

            TextViewUtils.setText(nameTv, MeService.getThisUser().getDisplayName());
            GameAvatarLoader.loadAvatar(MeService.getThisUser().getAvatar(), GameImageSource.MID, headerIv);
            // Members get the tips row centred with 16dp on each side, while level 0 aligns it to
            // the right or end with a 36dp margin.
            RelativeLayout.LayoutParams vipTVLp = (RelativeLayout.LayoutParams) nextVipTipsLinear.getLayoutParams();
            vipTVLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            vipTVLp.rightMargin = ResUtils.dpToPx(16);
            vipTVLp.leftMargin = ResUtils.dpToPx(16);
            nextVipTipsLinear.setLayoutParams(vipTVLp);
        } else {
            ViewVisibleUtils.setVisibleGone(vip1_7Frame, false);
            ViewVisibleUtils.setVisibleGone(vip0Frame, true);
            if (ObjectUtils.isNotNull(MeService.getThisUser())) {
                TextViewUtils.setText(vip0NameText, MeService.getThisUser().getDisplayName());
                GameAvatarLoader.loadAvatar(MeService.getThisUser().getAvatar(), GameImageSource.MID, vip0HeaderIv);
            }
            ViewVisibleUtils.setVisibleInVisible(vipvalidTipsTv, false);
            RelativeLayout.LayoutParams validParams = (RelativeLayout.LayoutParams) vipvalidTipsTv.getLayoutParams();
            validParams.topMargin = ResUtils.dpToPx(143);
            vipvalidTipsTv.setLayoutParams(validParams);
            RelativeLayout.LayoutParams vipTVLp = (RelativeLayout.LayoutParams) nextVipTipsLinear.getLayoutParams();
            // ALIGN_PARENT_END and setMarginEnd exist only from API 17, so they are added behind
            // the version check while the right-side rule and margin are always set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                vipTVLp.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            vipTVLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            vipTVLp.rightMargin = ResUtils.dpToPx(36);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                vipTVLp.setMarginEnd(ResUtils.dpToPx(36));
            }
            nextVipTipsLinear.setLayoutParams(vipTVLp);
            ViewVisibleUtils.setVisibleInVisible(nextVipTips, false);


        }
        // Level 7 and up switches the page, toolbar and status bar to the dark theme and shows
        // vip7Linear; every other level uses the white theme with vip1_6Linear.
        if (quarterVip.getVipLevel() >= 7) {
            viplinear.setBackgroundResource(R.drawable.bg_vip);
            commonToolbar.setThemeToDark();
            commonToolbar.setTitleColor(R.color.white);
            ViewVisibleUtils.setVisibleInVisible(vip1_6Linear, false);
            ViewVisibleUtils.setVisibleInVisible(vip7Linear, true);
            StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.color392c29));
        } else {
            StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
            viplinear.setBackgroundResource(R.color.white);
            commonToolbar.setThemeToLight();
            commonToolbar.setTitleColor(R.color.black);
            ViewVisibleUtils.setVisibleInVisible(vip1_6Linear, true);
            ViewVisibleUtils.setVisibleInVisible(vip7Linear, false);
        }
        // The next-level hint is filled only while the score needed for the next level is above
        // the current score; otherwise these views keep their earlier content.
        if (quarterVip.getNextLevelScore() > quarterVip.getCurrentScore()) {
            TextViewUtils.setText(nextVip, ResUtils.getFormattedString(R.string.string_upgrade_tips, ResUtils.getStringOrEmpty(R.string.string_vip) + (quarterVip.getVipLevel() + 1)));
            // The red name tip appears only at level 0.
            ViewVisibleUtils.setVisibleGone(vipRedNameTv, quarterVip.getVipLevel() == 0 ? true : false);
            nextVipLevelImg.setImageResource(QuarterVipHelper.getVipBigCardRes(quarterVip.getVipLevel() + 1));

            // This is the same tier mapping used above, applied to the next level: a user at level
            // 3 gets background 2 for level 4.
            if (quarterVip.getVipLevel() + 1 > 0 && quarterVip.getVipLevel() + 1 < 4) {
                ImageViewHelper.setBackgroundResourceSafe(nextVipRelativeBgView, R.drawable.bg_vip_card_bg_1);
            } else if (quarterVip.getVipLevel() + 1 >= 4 && quarterVip.getVipLevel() + 1 <= 6) {
                ImageViewHelper.setBackgroundResourceSafe(nextVipRelativeBgView, R.drawable.bg_vip_card_bg_2);
            } else if (quarterVip.getVipLevel() + 1 > 6) {
                ImageViewHelper.setBackgroundResourceSafe(nextVipRelativeBgView, R.drawable.bg_vip_card_bg_3);
            }
            // The head ring for the next level is hidden when that level has no ring resource.
            if (QuarterVipHelper.getVipRingRes(quarterVip.getVipLevel() + 1) != 0) {
                ViewVisibleUtils.setVisibleGone(vipHeadRing, true);
                vipHeadRing.setImageResource(QuarterVipHelper.getVipRingRes(quarterVip.getVipLevel() + 1));
            } else {
                ViewVisibleUtils.setVisibleGone(vipHeadRing, false);
            }
            vipFlagImg.setImageResource(QuarterVipHelper.getVipFlagRes(quarterVip.getVipLevel() + 1));
        }

        // Gives at least one integer digit and exactly two decimals, with a dot as separator in
        // every locale, so 0.5 becomes "0.50" and 62.5 becomes "62.50".
        DecimalFormat format = new DecimalFormat("######0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        // The start is the index of the first placeholder in the raw template, so the offset only
        // matches the formatted text if nothing comes before that placeholder.
        int start = ResUtils.getStringOrEmpty(R.string.string_upgrade_vip_need_money).indexOf("%1$s");
        // The end follows the formatted amount's length. With a next-level score of 100 and a real
        // score of 37.5 the amount is "62.50", so end = start + 5.
        int end = start + format.format(quarterVip.getNextLevelScore() - quarterVip.getCurRealScore()).length();
        SpannableString spannableString = new SpannableString(ResUtils.getFormattedString(R.string.string_upgrade_vip_need_money,
                format.format(quarterVip.getNextLevelScore() - quarterVip.getCurRealScore()), " " + quarterVip.getCurrency(),
                ResUtils.getStringOrEmpty(R.string.string_vip) + (quarterVip.getVipLevel() + 1)));
        if (end < spannableString.toString().length()) {
            spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.colorF64B5D)), start,
                    end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        TextViewUtils.setText(nextVipNeedMoney, spannableString);
        // stop the animator of an earlier refresh so it does not keep running unreferenced
        if (ObjectUtils.isNotNull(dropAnimator)) {
            // Each refresh builds a new animator, so without this cancel the older one would keep
            // moving the same view.
            dropAnimator.cancel();
        }
        // Only levels 0 to 6 animate the drop arrow, and level 7 and up leaves it still.
        if (quarterVip.getVipLevel() >= 0 && quarterVip.getVipLevel() < 7) {
            // It moves 30 pixels down over 500 ms, then back up in REVERSE mode, and repeats with
            // no end.
            dropAnimator = ObjectAnimator.ofFloat(dropImg, "translationY", 0, 30);
            dropAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            dropAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            dropAnimator.setDuration(500);
            dropAnimator.start();
        }

        // The listener is replaced at each refresh; it reads the quarterVip field when a scroll
        // happens, so it always uses the latest data.
        scrollView.setOnScrollListener(new SlideListenerScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                // Any scroll closes the rules panel, and below level 7 any scroll past the top
                // opens the next-level card if it is hidden.
                hideVipRules();
                if (quarterVip.getVipLevel() >= 0 && quarterVip.getVipLevel() < 7 && scrollY > 0) {
                    if (nextVipRelative.getVisibility() == View.GONE) {
                        ViewVisibleUtils.setVisibleGone(nextVipRelative, true);
                    }
                }
            }
        });
    }

    @Override
    public void onNavigationClick() {
        // The toolbar back arrow uses the same logic as the system back action.
        onPageBack();
    }

    @Override
    public void onPageBack() {
        // While the rules panel is open, going back only closes it and the activity stays open.
        if (vipRuleArrowView.getVisibility() == View.VISIBLE) {
            hideVipRules();
        } else {
            super.onPageBack();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Google pay service gets the result first, and the superclass sees it only when that
        // service does not handle it.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the bound views are used by the toolbar setup and
        // refreshVipInfo.
        setContentView(R.layout.activity_vip_detail);
        // This is paired with removeListener in onDestroy for the same PAY_RECHARGE_REQUEST id.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST);
        // The toolbar calls back into onNavigationClick and the two extra-option methods below.
        commonToolbar.setToolbarClickListener(this);
        ToolbarUtils.setToolbarTitle(commonToolbar, R.string.string_vip);
        this.loadingDialog = ProgressDialog.create(this);
        // Draws the first state from cached data; later redraws come from pay results and profile
        // results.
        refreshVipInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The animator repeats without end, so it is cancelled and cleared here along with
        // removing the socket listener.
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.PAY_RECHARGE_REQUEST);
        if (ObjectUtils.isNotNull(dropAnimator)) {
            if (dropAnimator.isRunning()) {
                dropAnimator.cancel();
            }
            dropAnimator = null;
        }
    }

    @Override
    public void onEvent(int id, Object... args) {
        // A PAY_RECHARGE_REQUEST socket event shows the loading dialog again, for example while
        // the server confirms a recharge.
        if (ObjectUtils.isNotNull(loadingDialog) && MicoSocketManager.PAY_RECHARGE_REQUEST == id) {
            ProgressDialog.showSafely(loadingDialog);
        }
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View view) {

    }

    /**
     * 开始支付
     */
    private void startPayment(ProductPayModel productPayModel) {
        PayLog.d("开始进行支付流程 productPayModel:" + productPayModel);
        if (ObjectUtils.isNull(productPayModel)) {
            return;
        }
        ProgressDialog.showSafely(loadingDialog);
        GooglePayFlow.startPay(getActivityName(), MeService.getMeUid(), productPayModel.productId, PurchaseType.UNMANAGERED,
                ProductType.COIN, productPayModel.coin, PaySource.VIP);
    }


    @Subscribe
    public void onPayCreateOrderHandler(PayCreateOrderHandler.Result result) {
        // Only results sent for this activity's name are handled, so purchases started elsewhere
        // in the app do not reach this page.
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                ProductIdResult productIdResult = result.productIdResult;
                // On success the product id result goes to the purchase setup with a listener that
                // only logs; the outcome comes back later as a ProductPayResult.
                GooglePayFlow.startPurchaseSetup(productIdResult, this, new PurchaseListener(productIdResult, getActivityName(), false) {
                    @Override
                    public void onPaymentFinished(boolean googlePayGetPid) {
                        PayLog.d("VipDetailActivity onPayCreateOrderHandler onGooglePayGetPid:" + googlePayGetPid);
                    }
                });
            } else {
                PayLog.d("下单失败");
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Subscribe
    public void onProductListHandlerResult(PayProductListHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                // The loading dialog stays up when a product is found, because startPayment keeps
                // it shown; it is dismissed here when no product or an error comes back.
                ProductPayModel productPayModel = pickPayProduct(result.productPayModelList);
                if (ObjectUtils.isNotNull(productPayModel)) {
                    startPayment(productPayModel);
                } else {
                    ProgressDialog.dismissSafely(loadingDialog);
                }
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * Picks the product whose price is at or above the missing amount and closest to it. For
     * example, with 62.5 missing and prices "60", "70" and "100", the differences are -2.5
     * (skipped), 7.5 and 37.5, so "70" is chosen.
     */
    private ProductPayModel pickPayProduct(List<ProductPayModel> list) {
        ProductPayModel pickProduct = null;
        if (ObjectUtils.isNotEmptyCollection(list)) {
            // A difference of -1 marks that no product has been chosen yet, because real candidate
            // differences are never below 0.
            float diff = -1;
            float pickPayPrice = quarterVip.getNextLevelScore() - quarterVip.getCurRealScore();
            for (ProductPayModel v : list) {
                float forgiveDiff = Float.valueOf(v.showPrice) - pickPayPrice;
                if (forgiveDiff >= 0) {
                    if (diff < 0 || diff > forgiveDiff) {
                        diff = forgiveDiff;
                        pickProduct = v;
                    }
                }
            }
            // When no price covers the missing amount, the last product in the list is used; an
            // empty or null list returns null.
            if (ObjectUtils.isNull(pickProduct)) {
                pickProduct = list.get(list.size() - 1);
            }
        }
        return pickProduct;
    }

    @Subscribe
    public void onPayRechargeHandlerResult(PayRechargeHandler.Result result) {
        if (ObjectUtils.isNotNull(result)) {
            if (result.flag) {
                if (!result.isShowSuccess) {
                    try {
                        if (ObjectUtils.isNotNull(quarterVip)) {
                            // Both levels are captured before the new data is saved, so the dialog
                            // can show the old level next to the new one.
                            final int currentLevel = quarterVip.getVipLevel();
                            final int newLevel = result.toVipLevel;
                            JsonObjectWrapper vipObj = new JsonObjectWrapper(result.quarterVipStr);
                            // End times are compared in whole seconds, so 5000 ms and 5999 ms both
                            // become 5 and count as the same VIP period.
                            long endTime = vipObj.getLong("endTime") / 1000;
                            if (endTime == quarterVip.getEndTime() / 1000) {
                                // Within the same period an upgrade dialog is shown only if the
                                // level rose.
                                if (newLevel - currentLevel > 0) {
                                    // Posting to a view runs the dialog on the UI thread after the
                                    // current work has finished.
                                    vipCardImg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VipUpdateDialog.show(getSupportFragmentManager(), currentLevel,
                                                    newLevel);
                                        }
                                    });
                                }
                            } else {
                                // A different end time is treated as a new period, so the dialog
                                // counts up from level 0 to any new level above 0.
                                if (newLevel > 0) {
                                    vipCardImg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VipUpdateDialog.show(getSupportFragmentManager(), 0, newLevel);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                    // This runs after the try block, so the data is saved and the page redrawn
                    // even if parsing the JSON or showing the dialog fails.
                    QuarterVipHelper.saveQuarterVip(result.quarterVipStr);
                    refreshVipInfo();
                }
            }
        }
    }


    @Subscribe
    public void onProductPayResult(ProductPayResult result) {
        // The cast assumes the wrapped result is a recharge result; the sender check then limits
        // handling to purchases started here.
        PayRechargeHandler.Result rechargeResult = (PayRechargeHandler.Result) result.result;
        if (ObjectUtils.isNotNull(rechargeResult) && rechargeResult.sender.equals(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (rechargeResult.flag) {
                // A success dialog replaces the upgrade dialog when the result asks for it, and in
                // that case the VIP data is not saved here.
                if (rechargeResult.isShowSuccess) {
                    GameCoinRechargeSuccessDialog.newInstance(getSupportFragmentManager(), rechargeResult);
                } else {
                    try {
                        if (ObjectUtils.isNotNull(quarterVip)) {
                            final int currentLevel = quarterVip.getVipLevel();
                            final int newLevel = rechargeResult.toVipLevel;
                            JsonObjectWrapper vipObj = new JsonObjectWrapper(rechargeResult.quarterVipStr);
                            long endTime = vipObj.getLong("endTime") / 1000;
                            // The same whole-second check on the end time as in
                            // onPayRechargeHandlerResult decides between an upgrade from the
                            // current level and one from level 0.
                            if (endTime == quarterVip.getEndTime() / 1000) {
                                if (newLevel - currentLevel > 0) {
                                    vipCardImg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VipUpdateDialog.show(getSupportFragmentManager(), currentLevel,
                                                    newLevel);
                                        }
                                    });
                                }
                            } else {
                                if (newLevel > 0) {
                                    vipCardImg.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            VipUpdateDialog.show(getSupportFragmentManager(), 0, newLevel);
                                        }
                                    });
                                }
                            }
                        }
                    } catch (Throwable t) {
                    }
                    // Saving before the refresh matters because refreshVipInfo re-reads the data
                    // from QuarterVipHelper rather than from the result.
                    QuarterVipHelper.saveQuarterVip(rechargeResult.quarterVipStr);
                    refreshVipInfo();
                }
            } else {
                // A failed recharge shows the server error; the loading dialog was already
                // dismissed above.
                ApiErrorHandler.showApiError(rechargeResult.errorCode);
            }
        }
    }

    @Subscribe
    public void onUserProfileResult(UserProfileHandler.Result result) {
        // Any profile result redraws the page from the cached VIP data, which also updates the
        // name and avatar.
        refreshVipInfo();
    }
}
