/*
 * Runs the outfit try-on screen: a category list, a list of items for the chosen category, and a
 * local HTML page in a bridged WebView that draws the outfit from SVG files. Requests go out
 * through TopShowRequests and GameUserRequests tagged with the activity name, and the replies come
 * back as bus events to the @Subscribe methods; handlers that check the sender drop replies meant
 * for another screen. The server's saved outfit fills both savedTopShows and currentTopShows,
 * keyed by category code. Try-on results and SVG downloads change only currentTopShows and
 * selectedColor, and hasUnsavedChanges compares the two to show or hide the save button. Saving
 * asks the page to export an image, writes it to a temporary PNG on an IO thread and then uploads
 * it together with the outfit. SVGs are pushed to the page only after both the page has loaded and
 * the outfit list has arrived, which webViewLoaded and svgSent track.
 */
package com.game.ui.toptopshow;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.game.net.GameUserRequests;
import app.game.net.TopShowRequests;
import app.game.download.TopShowSvgManager;

import base.common.logger.AppLogger;
import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.MeUserCache;
import base.sys.web.WebViewHelper;

import butterknife.BindView;

import core.common.crypto.FileMd5Utils;
import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.goods.TopshowClassificationIdEnum;
import com.game.model.topshow.TopShowClassificationInfo;
import com.game.model.topshow.TopShowInfo;
import com.game.model.topshow.TopShowSVGEntity;
import com.game.net.apihandler.GetTopshowHandler;
import com.game.net.apihandler.GetTopshowSexHandler;
import com.game.net.apihandler.ModifyTopshowSexHandler;
import com.game.net.apihandler.SaveTopShowStreamHandler;
import com.game.net.apihandler.TopShowClassificationListHandler;
import com.game.net.apihandler.TopShowConvertHandler;
import com.game.net.apihandler.TopShowH5DownloadHandler;
import com.game.net.apihandler.TopShowListHandler;
import com.game.net.apihandler.TopShowSVGDownloadHandler;
import com.game.net.apihandler.TryOnTopshowHandler;
import com.game.net.handler.ReceiveTopshowGiftBoxHandler;
import com.game.net.handler.TopshowGiftBoxHandler;
import com.game.sys.storage.GiftPaths;
import com.game.ui.adapter.TopShowClassificationAdapter;
import com.game.ui.adapter.TopShowDetailAdapter;
import com.game.ui.dialog.SelectTopshowGiftDialog;
import com.game.ui.dialog.TopshowGiftResultDialog;
import com.game.ui.dialog.TopshowSexSelectDialog;
import com.game.ui.toptopshow.animation.TopShowViewHelper;
import com.game.ui.toptopshow.animation.TopShowWebBridge;
import com.game.util.log.Logger;
import com.game.util.navigation.GameNavigator;
import com.game.widget.GameViewStub;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.event.TopShowEvent;
import com.lanvalix.event.TopShowEventType;
import com.lanvalix.event.model.MDUpdateTipType;
import com.lanvalix.event.model.TipSetEvent;
import com.lanvalix.event.update.TipUpdateUtils;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.event.RefreshEvent;
import com.lanvalix.md.base.event.StatusChangeEvent;
import com.lanvalix.md.base.event.TextEvent;
import com.lanvalix.md.base.ui.MDBaseFullScreenActivity;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.pref.data.NoticePref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.CommonDialogs;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.ui.click.RecyclerClickListener;

import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Receives the toolbar callbacks: navigation goes through the unsaved-changes check, and the two
 * extra options switch the outfit gender to male (first) or female (second).
 */
public class TopShowActivity extends MDBaseFullScreenActivity implements CommonToolbar.OnToolbarClickListener {
    /**
     * Last outfit confirmed by the server, keyed by category code. It is rebuilt on each
     * successful outfit load and merged from currentTopShows after a successful save.
     */
    private HashMap<Integer, TopShowInfo> savedTopShows = new HashMap<>();
    /**
     * Outfit as currently edited, keyed by category code. The color entry is kept here under its
     * own category code, alongside the SVG-based pieces.
     */
    private HashMap<Integer, TopShowInfo> currentTopShows = new HashMap<>();
    /**
     * Item list from the latest outfit reply. sendSvgEntities reads it to start the SVG checks;
     * the color entry arrives separately in colorTopshowInfo and is not part of this list.
     */
    private List<TopShowInfo> topShowInfoList;
    /**
     * Color held by the saved outfit; selectedColor is the one currently tried on. When both are
     * null, hasUnsavedChanges reports no color change.
     */
    private String savedColor;
    private String selectedColor;

    @BindView(R.id.id_root_layout)
    FrameLayout rootLayout;
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_topshow_save_layout_vs)
    GameViewStub topshowSaveLayoutVs;
    @BindView(R.id.id_top_show_classification_list)
    RecyclerView topShowClassificationList;
    @BindView(R.id.id_top_show_detail_list)
    RecyclerView topShowDetailList;
    @BindView(R.id.id_webview_progress)
    ProgressBar webviewLoading;
    @BindView(R.id.id_topshow_fail)
    ImageView topshowLoadFial;
    @BindView(R.id.id_topshow_classification_fail)
    ImageView topshowClassificationLoadFail;
    @BindView(R.id.id_topshow_detail_fail)
    ImageView topshowDetailLoadFail;
    @BindView(R.id.id_classification_progress)
    ProgressBar topshowClassificationLoading;
    @BindView(R.id.id_detail_progress)
    ProgressBar topshowDetailLoading;
    @BindView(R.id.load_webview)
    BridgeWebView loadWebView;

    /**
     * webViewLoaded turns true once the page reports full progress. svgSent marks that the SVG
     * checks for the current outfit were already started; gender changes clear it so that the new
     * gender's outfit is sent again.
     */
    private boolean webViewLoaded,svgSent;

    private TopShowClassificationAdapter classificationAdapter;
    private TopShowDetailAdapter detailAdapter;
    private TopShowClassificationInfo selectedClassification;
    /**
     * Category to select automatically when the category list arrives. It is read from the
     * launching intent and defaults to the jacket code.
     */
    private int classificationCode = TopshowClassificationIdEnum.JACKET.code;
    /**
     * Whether the running save was started from the leave dialog. It is passed with the upload and
     * comes back as result.isBack, which then closes the screen.
     */
    private boolean backAfterSave;
    /**
     * Created as non-cancelable in initViews, so any request that shows it must reach a handler
     * that dismisses it.
     */
    protected ProgressDialog loadingDialog;

    /**
     * Shows a red dot only on the option for the gender that is not selected. When the outfit is
     * female, the first (male) option shows pending male tips; when male, the second (female)
     * option shows pending female tips. Any other gender value changes neither dot.
     */
    private void refreshRedTips() {
        if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
            boolean topRedTip = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_MALE) > 0;
            commonToolbar.setExtraOptionFirstRedTipView(topRedTip);
        } else if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
            boolean topRedTip = NoticePref.getNoticeCount(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_FEMALE) > 0;
            commonToolbar.setExtraOptionSecondRedTipView(topRedTip);
        }
    }

    /**
     * Continues an export that was requested while SVG downloads were still running. It runs only
     * when no download is pending and the bridge is waiting for export data. If draws are still
     * outstanding (drawCount above zero), the check is posted 500 ms later; otherwise it runs at
     * once.
     */
    private void redrawWebView() {
        if(!TopShowSvgManager.hasDownloading()){
                if (TopShowWebBridge.isWaitingExportData){
                    if(TopShowWebBridge.drawCount > 0){
                        loadWebView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                TopShowWebBridge.checkExportData(loadWebView);
                            }
                        },500);
                    }else{
                        TopShowWebBridge.checkExportData(loadWebView);
                    }
                }
            }
    }

    /**
     * Returns whether the outfit or color differs from the saved state. It also shows or hides the
     * save button to match, so callers that ignore the return value rely on this side effect.
     */
    private boolean hasUnsavedChanges() {
        boolean isChanged = false;
        // Maps of different sizes count as changed at once. With equal sizes, each saved entry
        // must equal the current entry under the same key.
        if (currentTopShows.size() == savedTopShows.size()) {
            try {
                for (Map.Entry<Integer, TopShowInfo> entry : savedTopShows.entrySet()) {
                    Integer key = entry.getKey();
                    TopShowInfo value = entry.getValue();
                    if (value == null) {
                        // get alone returns null both for a missing key and for a key mapped to
                        // null. containsKey makes only a matching null entry count as unchanged.
                        if (currentTopShows.get(key) == null && currentTopShows.containsKey(key)) {
                            continue;
                        }
                        isChanged = true;
                        break;
                    }
                    if (!value.equals(currentTopShows.get(key))) {
                        isChanged = true;
                        break;
                    }
                }
            } catch (Throwable e) {
            }
        } else {
            isChanged = true;
        }
        // Color counts as changed when at least one side is set and the two are not equal. For
        // example, saved "x" with selected null counts as changed, while both null does not.
        if ((!ObjectUtils.isNull((Object) savedColor) || !ObjectUtils.isNull((Object) selectedColor)) && !ObjectUtils.isEqualNonNull(savedColor, selectedColor)) {
            isChanged = true;
        }

        // The button's click handler saves without leaving the page. Visibility uses INVISIBLE, so
        // the layout keeps its space when there is nothing to save.
        TextView accountSave = TopShowViewHelper.bindSaveButton(topshowSaveLayoutVs, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTopShow(false);
            }
        });
        if (ObjectUtils.isNotNull(accountSave)) {
            ViewVisibleUtils.setVisibleInVisible(accountSave,isChanged);
        }
        return isChanged;
    }

    /**
     * With pending changes, the save dialog is shown and its answer comes back through
     * onDialogAction. Otherwise the homeland screen opens and the page closes.
     */
    @Override
    public void onPageBack() {
        if (hasUnsavedChanges()) {
            CommonDialogs.showSaveTopShowDialog(this);
        } else {
            closeWithoutSaving();
        }
    }

    /**
     * The payment service gets the first chance at each result. Only results it does not handle
     * reach the default handling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The category extra is read before initViews, because the requests started there lead to
     * onTopShowClassificationListHandlerResult, which selects by classificationCode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_show);
        commonToolbar.setToolbarClickListener(this);
        if (ObjectUtils.isNotNull(getIntent())) {
            classificationCode = getIntent().getIntExtra("topShowClassificationCode", TopshowClassificationIdEnum.JACKET.code);
        }
        initViews(savedInstanceState);
    }

    /**
     * The web view is hidden and destroyed first. Any throwable from that step is only logged, so
     * the dialog is still dismissed and super.onDestroy still runs. The locale is reset after
     * super.
     */
    @Override
    protected void onDestroy() {
        try {
            loadWebView.setVisibility(View.GONE);
            loadWebView.destroy();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        ProgressDialog.dismissSafely(loadingDialog);
        super.onDestroy();
        BaseLanguageUtils.resetLocale();
    }

    /**
     * Does nothing when the outfit is already male. Otherwise it clears the male tip, shows the
     * loading dialog and asks the server to switch; onModifyTopshowSexHandlerResult dismisses the
     * dialog and applies the new gender.
     */
    @Override
    public void onExtraFirstOptionClick() {
        if (Gendar.Male.value() != MeUserCache.getTopshowGender()) {
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_MALE);
            ProgressDialog.showSafely(loadingDialog);
            TopShowRequests.modifyTopshowSex(getActivityName(), Gendar.Male.value());
        }
    }

    /**
     * Female counterpart of the first option. The reply goes to the same handler, which dismisses
     * the dialog and calls applyGendar.
     */
    @Override
    public void onExtraSecondOptionClick(View view) {
        if (Gendar.Female.value() != MeUserCache.getTopshowGender()) {
            TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_FEMALE);
            ProgressDialog.showSafely(loadingDialog);
            TopShowRequests.modifyTopshowSex(getActivityName(), Gendar.Female.value());
        }
    }

    @Override
    public void onNavigationClick() {
        onPageBack();
    }

    /**
     * Reacts to a gender change posted on the bus. svgSent is reset so the next outfit reply sends
     * its SVGs again, and the toolbar icons are updated for a known code.
     */
    @Subscribe
    public void onGendarModifyEvent(final StatusChangeEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            svgSent = false;
            Logger.d("gendarModifyEvent.gendarCode: " + event.code);
            if (event.code == Gendar.Male.value()) {
                commonToolbar.setExtraFirstOptionIcon(R.drawable.ic_boy_s);
                commonToolbar.setExtraSecondOptionIcon(R.drawable.ic_girl_n);

            } else if (event.code == Gendar.Female.value()) {
                commonToolbar.setExtraFirstOptionIcon(R.drawable.ic_boy_n);
                commonToolbar.setExtraSecondOptionIcon(R.drawable.ic_girl_s);
            }
            // When enabled, the gift box is requested first, and a chosen gift later reloads
            // everything through applyGendar. When not enabled, the outfit is reloaded at once
            // with the bridge state reset, and the category list is requested for a known gender
            // code.
            if (event.enabled) {
                GameUserRequests.requestTopshowGiftBox(getActivityName(), false, true);
            } else {
                loadTopShowWeb(false);
                if (event.code == Gendar.Male.value()) {
                    showClassificationLoading();
                    TopShowRequests.requestClassificationList(getActivityName(), Gendar.Male.value());
                } else if (event.code == Gendar.Female.value()) {
                    showClassificationLoading();
                    TopShowRequests.requestClassificationList(getActivityName(), Gendar.Female.value());
                }
            }
        }
    }

    /**
     * On success both maps are rebuilt from scratch. The color entry goes in first and the list
     * entries after it, so a list item with the same category code replaces the color entry.
     */
    @Subscribe
    public void onGetTopshowHandlerResult(GetTopshowHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        if (result.flag) {
            savedTopShows.clear();
            currentTopShows.clear();

            topShowInfoList = result.list;
            if (ObjectUtils.isNotNull(result.colorTopshowInfo)) {
                savedColor = result.colorTopshowInfo.color;
                selectedColor = savedColor;
                currentTopShows.put(result.colorTopshowInfo.categoryCode, result.colorTopshowInfo);
            }
            for (int i = 0; i < result.list.size(); i++) {
                currentTopShows.put(result.list.get(i).categoryCode, result.list.get(i));
            }
            // After this copy, savedTopShows matches currentTopShows and no changes are reported.
            // Both maps hold the same TopShowInfo objects.
            savedTopShows.putAll(currentTopShows);
            // SVGs are sent only when the page has already loaded. Otherwise the page-progress
            // callback sends them once it reaches 100.
            if(!svgSent)
                sendSvgEntities();
        } else {
            // On failure the spinner gives way to a failure image. Tapping it retries the outfit
            // load without resetting the bridge state.
            ApiErrorHandler.showApiError(result.errorCode);

            ViewVisibleUtils.setVisibleGone(webviewLoading, false);
            ViewVisibleUtils.setVisibleGone(topshowLoadFial, true);
            topshowLoadFial.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewVisibleUtils.setVisibleGone(webviewLoading, true);
                    ViewVisibleUtils.setVisibleGone(topshowLoadFial, false);
                    loadTopShowWeb(true);
                }
            });
        }
    }

    /**
     * Reply to the gender query made when the cached gender is -1. An unknown gender opens the
     * selection dialog, but the outfit and category list are still requested with whatever gender
     * MeUserCache then reports.
     */
    @Subscribe
    public void onGetTopshowSexHandlerResult(GetTopshowSexHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            if (result.sexCode == Gendar.UNKNOWN.value()) {
                TopshowSexSelectDialog.show(getSupportFragmentManager(), false, false);
            }
            loadTopShowWeb(false);
            showClassificationLoading();
            TopShowRequests.requestClassificationList(getActivityName(), MeUserCache.getTopshowGender());
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Reply to a gender switch from the toolbar. The dialog is dismissed in both outcomes, and
     * only success reloads the categories and outfit for result.sexCode.
     */
    @Subscribe
    public void onModifyTopshowSexHandlerResult(ModifyTopshowSexHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        ProgressDialog.dismissSafely(loadingDialog);
        if (result.flag) {
            applyGendar(result.sexCode);
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Clears the same three entry-point tips as onResume, so they are reset both when the screen
     * shows and when it leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_MY_HOMELAND);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_MAIN);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_ME);
    }

    /**
     * Reply to a gift claim. On success the user's outfit id and cached gender are updated before
     * applyGendar reloads the screen; then a refresh is posted and the result dialog is shown.
     */
    @Subscribe
    public void onReceiveTopshowGiftBoxHandlerResult(ReceiveTopshowGiftBoxHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                MeService.getThisUser().setTopShowFid(result.topshowFid);
                MeUserCache.setTopshowGender(result.gendarValue);
                applyGendar(result.gendarValue);
                RefreshEvent.post();
                TopshowGiftResultDialog.newInstance(getSupportFragmentManager(), false, false, result.topshowFid);
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_MY_HOMELAND);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_MAIN);
        TipUpdateUtils.postTipReset(MDUpdateTipType.TIP_NEW_TOP_SHOW_ME);
    }

    /**
     * Stores the web view's state in the bundle; initViews restores it when a non-null bundle is
     * passed to onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        loadWebView.saveState(outState);
    }

    /**
     * The save button is re-enabled and its progress hidden in both outcomes, so the user can try
     * again after a failure.
     */
    @Subscribe
    public void onSaveTopshowHandlerResult(SaveTopShowStreamHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        backAfterSave = false;
        loadingDialog.dismiss();
        TextView accountSave = TopShowViewHelper.bindSaveButton(topshowSaveLayoutVs, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTopShow(false);
            }
        });
        ProgressBar progressBar = TopShowViewHelper.getProgressBar(topshowSaveLayoutVs, false);
        ViewUtil.setEnabled(accountSave, true);
        ViewVisibleUtils.setVisibleInVisible(progressBar, false);
        ProgressDialog.dismissSafely(loadingDialog);
        // On success the button is hidden and the color from the category-101 entry becomes
        // savedColor. The current entries are then merged into savedTopShows. A save started from
        // the leave dialog also closes the page.
        if (result.flag) {
            ViewVisibleUtils.setVisibleInVisible(accountSave, false);

            if (ObjectUtils.isNotNull(currentTopShows.get(Integer.valueOf(101)))) {
                savedColor = currentTopShows.get(Integer.valueOf(101)).color;
            }
            savedTopShows.putAll(currentTopShows);
            ToastUtils.showToast(R.string.string_save_topshow_ok);
            if (result.isBack) {
                closeWithoutSaving();
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * On success the entry whose code equals classificationCode is marked selected. Its pending
     * per-category tip for the current gender is cleared, and its items are requested. The loop
     * stops at the first match.
     */
    @Subscribe
    public void onTopShowClassificationListHandlerResult(TopShowClassificationListHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        if (result.flag) {
            showClassificationList();
            List<TopShowClassificationInfo> topShowClassificationInfoList = result.topShowClassificationInfoList;
            for (int i = 0; i < topShowClassificationInfoList.size(); i++) {
                TopShowClassificationInfo item = topShowClassificationInfoList.get(i);
                if (item.code == classificationCode) {
                    selectedClassification = item;
                    selectedClassification.isSelected = true;
                    showDetailLoading();
                    MDUpdateTipType updateTipType = null;
                    if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                        updateTipType = MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_MALE;
                    } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                        updateTipType = MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_FEMALE;
                    }
                    boolean hasExist = ObjectUtils.isNotNull(updateTipType) ? NoticePref.getNoticeWithUidCount(updateTipType, selectedClassification.code) : false;
                    if (hasExist) {
                        TipUpdateUtils.postTipCountRemove(updateTipType, selectedClassification.code);
                    }
                    TopShowRequests.requestClassificationInfo(getActivityName(), item);
                    break;
                }
            }
            // Falls back to the first entry only when nothing is selected yet. This fallback sets
            // the selection but sends no item request.
            if (ObjectUtils.isNull(selectedClassification) && ObjectUtils.isNotEmptyCollection(topShowClassificationInfoList)) {
                selectedClassification = topShowClassificationInfoList.get(0);
            }
            Logger.d("topShowClassificationInfoList: " + topShowClassificationInfoList);
            // Levels must be set before the adapter gets the data, because the click handler
            // branches on itemLevel 0 and 1.
            setItemLevels(topShowClassificationInfoList, 0);
            classificationAdapter.setData(topShowClassificationInfoList);
        } else {
            showClassificationLoadFail();
        }
    }

    /**
     * A conversion reply reloads the items of the selected category, so their state refreshes.
     * There is no sender check here.
     */
    @Subscribe
    public void onTopShowConvertHandlerResult(TopShowConvertHandler.Result result) {
        if (result.flag && ObjectUtils.isNotNull(selectedClassification)) {
            showDetailLoading();
            TopShowRequests.requestClassificationInfo(getActivityName(), selectedClassification);
        }
    }

    /**
     * Page events from the bridge. An export result resets the bridge and starts the upload. Each
     * color change or draw decrements drawCount and may resume a waiting export. A draw also hides
     * the page spinner.
     */
    @Subscribe
    public void onTopShowEvent(TopShowEvent event) {
        Logger.d("onTopShowEvent topShowEventType:" + event.type + ",drawCount:" + TopShowWebBridge.drawCount);
        if (TopShowEventType.WEB_onTopShowExported == event.type) {
            TopShowWebBridge.resetState();
            onTopShowExported(event.data);
        }else if (TopShowEventType.WEB_onTopShowColorChanged == event.type) {
            TopShowWebBridge.drawCount--;
            redrawWebView();
        }else if (TopShowEventType.WEB_onTopShowDrew == event.type) {
            TopShowWebBridge.drawCount--;
            redrawWebView();
            ViewVisibleUtils.setVisibleGone(webviewLoading, false);
        }
    }

    /**
     * Replaces the bundled asset page loaded in initViews with the downloaded page under the gift
     * path. There is no sender check here.
     */
    @Subscribe
    public void onTopShowH5DownloadHandlerResult(TopShowH5DownloadHandler.Result result) {
        if (result.flag) {
            Logger.d("getGiftFilePath: " + result.topShowH5Entity.getGiftFilePath());
            WebViewHelper.loadUrlWithHeaders(loadWebView, "file:///" + result.topShowH5Entity.getGiftFilePath() + "/TopShow/app/TopShow.html");
        }
    }

    /**
     * Replies for any category other than the one now selected are dropped, so a late reply cannot
     * overwrite the list of a newer choice.
     */
    @Subscribe
    public void onTopShowListHandlerResult(TopShowListHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        if (ObjectUtils.isNotNull(selectedClassification) && selectedClassification.code == result.categoryCode) {
            if (result.flag) {
                // On success the list scrolls back to the top before the new data is set. On
                // failure the failure image is shown, and tapping it retries.
                showDetailList();
                topShowDetailList.smoothScrollToPosition(0);
                detailAdapter.setData(result.topShowInfoList);
            } else {
                Logger.d("" + result.errorCode);
                showDetailLoadFail();
            }
        }
    }

    /**
     * Only downloads for the current outfit gender are applied. The item is recorded as current,
     * and the save button is updated before the page is drawn.
     */
    @Subscribe
    public void onTopShowSVGDownloadHandlerResult(TopShowSVGDownloadHandler.Result result) {
        if (result.flag && result.topShowSVGEntity.topShowInfo.gendarCode == MeUserCache.getTopshowGender()) {
            currentTopShows.put(result.topShowSVGEntity.topShowInfo.categoryCode,result.topShowSVGEntity.topShowInfo);
            hasUnsavedChanges();
            Logger.d("flag: " + result.flag);
            // Counts the SVG slots that are ready: a slot is ready when its path is blank or its
            // file exists. Drawing happens only when every slot is ready. For example, with three
            // slots, where the third path is blank and the other two files exist, the count is 3,
            // which equals the size, so the piece is drawn.
            if (result.topShowSVGEntity.svgList.size() >= 1) {
                int flag = 0;
                for (int i = 0; i < result.topShowSVGEntity.svgList.size(); i++) {
                    if (ObjectUtils.isNotBlank(result.topShowSVGEntity.getSvgFilePath(i))) {
                        if (new File(result.topShowSVGEntity.getSvgFilePath(i)).exists()) {
                            flag++;
                        }
                    } else {
                        flag++;
                    }
                }
                Logger.d("flag: " + flag + " size: " + result.topShowSVGEntity.svgList.size());
                if (flag == result.topShowSVGEntity.svgList.size()) {
                    try {
                        // The payload sets repaint to false, adds the selected color under
                        // color.skin when one is set, and puts one svgs entry. That entry carries
                        // the category code as type, plus svg1 to svg3 holding the file text for
                        // the non-blank list entries.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("repaint", Boolean.valueOf(false));
                        if (ObjectUtils.isNotBlank(selectedColor)) {
                            JSONObject jsonColor = new JSONObject();
                            jsonColor.put("skin", selectedColor);
                            jsonObject.put("color", jsonColor);
                        }

                        JSONArray jsonArray = new JSONArray();
                        JSONObject svgEntry = new JSONObject();
                        svgEntry.put("type", result.topShowSVGEntity.topShowInfo.categoryCode);
                        for (int i2 = 0; i2 < result.topShowSVGEntity.svgList.size(); i2++) {
                            if (ObjectUtils.isNotBlank(result.topShowSVGEntity.svgList.get(i2))) {
                                String svgXml = FileUtils.readTextFromFile(result.topShowSVGEntity.getSvgFilePath(i2));
                                svgEntry.put("svg" + (i2 + 1), svgXml);
                            }
                        }
                        jsonArray.put(svgEntry);
                        jsonObject.put("svgs", jsonArray);
                        Logger.d("jsonObject h5_drawTopShow" + result.topShowSVGEntity.topShowInfo.topshowId);
                        TopShowWebBridge.drawTopShow(loadWebView, jsonObject.toString());

                    } catch (Throwable th) {
                    }
                }
            }
        }
        // Runs whether or not anything was drawn, so an export waiting on downloads can continue
        // once the last one ends.
        redrawWebView();
    }

    /**
     * Shows the gift selection dialog only when the gift box has not been received yet. The chosen
     * gift comes back as a TextEvent.
     */
    @Subscribe
    public void onTopshowGiftBoxHandlerResult(TopshowGiftBoxHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            if (result.flag) {
                if (!result.hasReceived) {
                    SelectTopshowGiftDialog.newInstance(getSupportFragmentManager(), result.topshowGiftInfoList, false, false, true);
                }
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * Any non-null TextEvent is taken as a gift choice, and its text is sent as the gift to claim.
     */
    @Subscribe
    public void onTopshowGiftSelectEvent(TextEvent event) {
        if (ObjectUtils.isNotNull(event)) {
            Logger.d("getTopshowGiftSelectEvent");
            GameUserRequests.receiveTopshowGiftBox(getActivityName(), event.text, true, false);
        }
    }

    /**
     * Every adapter item whose topshowId matches a returned item is marked as used. The list is
     * refreshed once after all matches.
     */
    @Subscribe
    public void onTryOnTopshowHandlerResult(TryOnTopshowHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        if (result.flag) {
            for (int i = 0; i < detailAdapter.getDataList().size(); i++) {
                for (int ii = 0; ii < result.topShowInfoList.size(); ii++) {
                    if (detailAdapter.getDataList().get(i).topshowId == result.topShowInfoList.get(ii).topshowId) {
                        detailAdapter.getDataList().get(i).unUsed = false;

                        TopShowInfo topShowInfo = result.topShowInfoList.get(ii);
                        // Non-color pieces go to the SVG check. Their outfit entry is recorded
                        // only later, in onTopShowSVGDownloadHandlerResult. A color piece with a
                        // color is recorded at once and sent straight to the page.
                        if (topShowInfo.categoryCode != 101) {
                            List<String> list = new ArrayList<>();
                            list.add(topShowInfo.svg1);
                            list.add(topShowInfo.svg2);
                            list.add(topShowInfo.svg3);
                            if (list.size() > 0) {
                                TopShowSvgManager.checkSvgFiles(new TopShowSVGEntity(list, topShowInfo));
                            }
                        } else if (ObjectUtils.isNotBlank(topShowInfo.color)) {
                            selectedColor = topShowInfo.color;
                            currentTopShows.put(topShowInfo.categoryCode, topShowInfo);
                            hasUnsavedChanges();
                            TopShowWebBridge.changeTopShowColor(loadWebView, selectedColor);
                        }
                    }
                }
            }
            detailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-category tips refresh the selected category's badge. Gender tips refresh the toolbar
     * dots. If an event carries both, only the per-category branch runs.
     */
    @Subscribe
    public void onUpdateTipEvent(TipSetEvent updateTipEvent) {
        if (updateTipEvent.hasAnyTip(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_FEMALE, MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_MALE)) {
            refreshTipBadges(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_MALE, MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_FEMALE);
        } else if (updateTipEvent.hasAnyTip(new MDUpdateTipType[]{MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_MALE, MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_FEMALE})) {
            refreshRedTips();
        }
    }

    /**
     * Starts a save only when the button exists and is visible and enabled, and its progress is
     * hidden. This blocks a second save while one is running.
     */
    private void saveTopShow(boolean backPage) {
        TextView accountSave = TopShowViewHelper.bindSaveButton(topshowSaveLayoutVs, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTopShow(false);
            }
        });
        ProgressBar progressBar = TopShowViewHelper.getProgressBar(topshowSaveLayoutVs, false);
        if (ObjectUtils.isNotNull(accountSave) && ObjectUtils.isNotNull(progressBar) && accountSave.getVisibility() == View.VISIBLE && accountSave.isEnabled() && progressBar.getVisibility() != View.VISIBLE) {
            ViewUtil.setEnabled(accountSave, false);
            ViewVisibleUtils.setVisibleInVisible(progressBar, true);
            backAfterSave = backPage;
            // Whether SVG downloads are still running is passed to the export. While the bridge
            // waits, redrawWebView re-runs checkExportData once downloads end. The result arrives
            // as a WEB_onTopShowExported event.
            boolean hasDownloading = TopShowSvgManager.hasDownloading();
            Logger.d("saveTopShow isWaiting:" + hasDownloading + ",isBackPage:" + backAfterSave);
            TopShowWebBridge.exportTopShow(loadWebView, hasDownloading);
            loadingDialog.show();
        }
    }

    /**
     * Opens the homeland screen before the default back handling closes this page.
     */
    private void closeWithoutSaving() {
        GameNavigator.openHomeLand(this);
        super.onPageBack();
    }

    /**
     * Ends a failed export or file write. A generic error is shown, since msg is only logged. The
     * button is re-enabled and its progress hidden, so the user can retry.
     */
    private void showSaveError(String msg) {
        Logger.d("buildSaveTopShowError info:" + msg);
        ApiErrorHandler.showApiError(0);
        ProgressDialog.dismissSafely(loadingDialog);
        TextView accountSave = TopShowViewHelper.bindSaveButton(topshowSaveLayoutVs, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTopShow(false);
            }
        });
        ProgressBar progressBar = TopShowViewHelper.getProgressBar(topshowSaveLayoutVs, false);
        if (ObjectUtils.isNotNull(accountSave)) {
            ViewUtil.setEnabled(accountSave, true);
        }
        if (ObjectUtils.isNotNull(progressBar)) {
            ViewVisibleUtils.setVisibleInVisible(progressBar, false);
        }
    }

    /**
     * Mirrors the layout for Arabic on API 24 and above. It builds both lists and loads the
     * bundled page, then branches on the cached gender to decide what to request first.
     */
    private void initViews(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (BaseLanguageUtils.isArabic()) {
                rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            } else {
                rootLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            }
        }
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);
        classificationAdapter = new TopShowClassificationAdapter(this);
        classificationAdapter.setItemListener(new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity activity) {
                super.onRecyclerItemClick(recyclerView, view, position, activity);
                TopShowClassificationInfo classificationInfo = (TopShowClassificationInfo) ViewUtil.getTag(view, R.id.info_tag);
                if (ObjectUtils.isNotNull(classificationInfo)) {
                    // A top-level click selects only the clicked row. A child click selects the
                    // child that matches on both code and icon, marks every top-level row that has
                    // children as selected, and clears the top-level rows that have none.
                    if (classificationInfo.itemLevel == 0) {
                        for (int i = 0; i < classificationAdapter.getDataList().size(); i++) {
                            if (i == position) {
                                classificationAdapter.getDataList().get(i).isSelected = true;
                            } else {
                                classificationAdapter.getDataList().get(i).isSelected = false;
                            }
                        }
                    } else if (classificationInfo.itemLevel == 1) {
                        for (int i = 0; i < classificationAdapter.getDataList().size(); i++) {
                            if (ObjectUtils.isNotNull((Object) classificationAdapter.getDataList().get(i).child) && classificationAdapter.getDataList().get(i).child.size() > 0) {
                                for (int i2 = 0; i2 < classificationAdapter.getDataList().get(i).child.size(); i2++) {
                                    if (classificationAdapter.getDataList().get(i).child.get(i2).code == classificationInfo.code && ObjectUtils.isEqualNonNull(classificationAdapter.getDataList().get(i).child.get(i2).icon, classificationInfo.icon)) {
                                        classificationAdapter.getDataList().get(i).child.get(i2).isSelected = true;
                                    } else {
                                        classificationAdapter.getDataList().get(i).child.get(i2).isSelected = false;
                                    }
                                }
                                classificationAdapter.getDataList().get(i).isSelected = true;
                            } else if (classificationAdapter.getDataList().get(i).itemLevel == 0) {
                                classificationAdapter.getDataList().get(i).isSelected = false;
                            }
                        }
                    }
                    classificationAdapter.notifyDataSetChanged();
                    selectedClassification = classificationInfo;
                    TopShowClassificationInfo child = null;
                    boolean isCollapseOrExpand = false;
                    // A closed row is expanded, and the child the adapter returns becomes the
                    // selection. Expanding always leads to an item request. An open row is
                    // collapsed, and items are requested only when collapseChild returns false.
                    if (classificationInfo.itemState == 0) {
                        child = classificationAdapter.expandChild(classificationInfo, position);
                        if (ObjectUtils.isNotNull(child)) {
                            selectedClassification = child;
                        }
                    } else {
                        isCollapseOrExpand = classificationAdapter.collapseChild(classificationInfo, position);
                    }
                    if (!isCollapseOrExpand) {
                        showDetailLoading();
                        // Clears the selected category's tip for the current gender before its
                        // items are requested.
                        if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                            TipUpdateUtils.postTipCountRemove(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_MALE, selectedClassification.code);
                        } else if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                            TipUpdateUtils.postTipCountRemove(MDUpdateTipType.TIP_NEW_TOP_SHOW_TOP_SHOW_TYPE_FEMALE, selectedClassification.code);
                        }
                        TopShowRequests.requestClassificationInfo(getActivityName(), selectedClassification);
                    }
                }
            }
        });
        LinearLayoutManager classificationManager = new LinearLayoutManager(TopShowActivity.this, RecyclerView.VERTICAL, false);
        topShowClassificationList.setLayoutManager(classificationManager);
        topShowClassificationList.setAdapter(classificationAdapter);

        detailAdapter = new TopShowDetailAdapter(this);
        detailAdapter.setItemListener(new RecyclerClickListener(this) {
            @Override
            protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity activity) {
                super.onRecyclerItemClick(recyclerView, view, position, activity);
                TopShowInfo item = (TopShowInfo) ViewUtil.getTag(view, R.id.info_tag);
                // Items that carry haveFragement open the card screen and finish this one. Other
                // items are tried on, except while the outfit load has failed, when the failure
                // image is visible.
                if (!item.haveFragement) {
                    if (topshowLoadFial.getVisibility() != View.VISIBLE) {
                        List<TopShowInfo> topShowInfos = new ArrayList<>();
                        topShowInfos.add(item);
                        TopShowRequests.tryOnTopShow(getActivityName(), topShowInfos);
                    }
                } else {
                    GameNavigator.openTopShowCard(TopShowActivity.this);
                    finish();
                }
            }
        });
        LinearLayoutManager detailManager = new LinearLayoutManager(TopShowActivity.this, RecyclerView.VERTICAL, false);
        topShowDetailList.setLayoutManager(detailManager);
        topShowDetailList.setAdapter(detailAdapter);

        // The transparent background lets the layout behind show through the page. Reaching
        // progress 100 marks the page as loaded and sends SVGs if the outfit has already arrived.
        loadWebView.setBackgroundColor(Color.TRANSPARENT);
        WebViewHelper.setupWebView(loadWebView, getActivityName());
        WebViewHelper.loadUrlWithHeaders(this.loadWebView, "file:///android_asset/TopShow/app/TopShow.html");
        this.loadWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                super.onProgressChanged(webView, newProgress);
                if (newProgress >= 100) {
                    webViewLoaded = true;
                    if(!svgSent)
                        sendSvgEntities();
                }
            }
        });
        CookieManager.getInstance().setAcceptCookie(true);
        if (!ObjectUtils.isNull((Object) savedInstanceState)) {
            this.loadWebView.restoreState(savedInstanceState);
        }
        // -1 means the gender is not cached yet, so the server is asked. An unknown gender opens
        // the selection dialog and requests nothing else. A known gender loads the outfit without
        // resetting the bridge, and any value other than male gets the female icons.
        if (MeUserCache.getTopshowGender() == -1) {
            ProgressDialog.showSafely(loadingDialog);
            TopShowRequests.getTopshowSex(getActivityName());
        } else if (MeUserCache.getTopshowGender() == Gendar.UNKNOWN.value()) {
            TopshowSexSelectDialog.show(getSupportFragmentManager(), false, true);
        } else {
            refreshRedTips();
            if (MeUserCache.getTopshowGender() == Gendar.Male.value()) {
                commonToolbar.setExtraFirstOptionIcon(R.drawable.ic_boy_s);
                commonToolbar.setExtraSecondOptionIcon(R.drawable.ic_girl_n);
            } else {
                commonToolbar.setExtraFirstOptionIcon(R.drawable.ic_boy_n);
                commonToolbar.setExtraSecondOptionIcon(R.drawable.ic_girl_s);
            }
            loadTopShowWeb(true);
            showClassificationLoading();
            TopShowRequests.requestClassificationList(getActivityName(), MeUserCache.getTopshowGender());
        }
    }

    /**
     * Resets svgSent and, for a known gender, sets the icons and requests its categories. The
     * outfit is always reloaded with the bridge state reset. The save button and its progress are
     * hidden while the new outfit loads.
     */
    private void applyGendar(int gendarCode) {
        svgSent = false;
        if (gendarCode == Gendar.Male.value()) {
            commonToolbar.setExtraFirstOptionIcon(R.drawable.ic_boy_s);
            commonToolbar.setExtraSecondOptionIcon(R.drawable.ic_girl_n);
            showClassificationLoading();
            TopShowRequests.requestClassificationList(getActivityName(), Gendar.Male.value());
        } else if (gendarCode == Gendar.Female.value()) {
            commonToolbar.setExtraFirstOptionIcon(R.drawable.ic_boy_n);
            commonToolbar.setExtraSecondOptionIcon(R.drawable.ic_girl_s);
            showClassificationLoading();
            TopShowRequests.requestClassificationList(getActivityName(), Gendar.Female.value());
        }
        loadTopShowWeb(false);

        TextView accountSave = TopShowViewHelper.bindSaveButton(topshowSaveLayoutVs, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTopShow(false);
            }
        });
        ProgressBar progressBar = TopShowViewHelper.getProgressBar(topshowSaveLayoutVs, false);
        ViewVisibleUtils.setVisibleInVisible(accountSave, false);
        ViewVisibleUtils.setVisibleInVisible(progressBar, false);
    }

    /**
     * false resets the bridge state, as on a gender change; true keeps it, as on first load and on
     * retry. The page spinner is shown, and the reply goes to onGetTopshowHandlerResult.
     */
    private void loadTopShowWeb(boolean isLoadSvg) {
        if (!isLoadSvg) {
            TopShowWebBridge.resetState();
        }
        ViewVisibleUtils.setVisibleGone(webviewLoading, true);
        ViewVisibleUtils.setVisibleGone(topshowLoadFial, false);
        TopShowRequests.getTopshow(getActivityName());
    }

    /**
     * Sets itemLevel from the nesting depth: top entries get 0, their children 1, grandchildren 2,
     * and so on. Null or empty lists are skipped.
     */
    private void setItemLevels(List<TopShowClassificationInfo> list, int level) {
        if (list != null && list.size() > 0) {
            for (TopShowClassificationInfo topShowClassificationInfo : list) {
                topShowClassificationInfo.itemLevel = level;
                if (topShowClassificationInfo.child != null && topShowClassificationInfo.child.size() > 0) {
                    setItemLevels(topShowClassificationInfo.child, level + 1);
                }
            }
        }
    }

    /**
     * Expects JSON with success and data, where data is the image text passed to saveImageFile and
     * sent with the upload. Any missing, failed or unwritable export ends in showSaveError.
     */
    public void onTopShowExported(final String json) {
        if (ObjectUtils.isNotBlank(json)) {
            final JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(json);
            if (jsonObjectWrapper.getBoolean("success")) {
                final String base64 = jsonObjectWrapper.getString("data");
                final List<TopShowInfo> topShowInfos = new ArrayList<>();
                // The copy is taken on the calling thread before the work moves to the IO
                // scheduler, so later edits to currentTopShows do not reach this upload.
                final HashMap<Integer, TopShowInfo> currentSnapshot = new HashMap<>(currentTopShows);
                // Write the exported image off the main thread, then upload it on the main thread
                rx.Observable.just(Integer.valueOf(0)).observeOn(rx.schedulers.Schedulers.io()).map(new rx.functions.Func1<Object, File>() {

                    @Override
                    public File call(Object obj) {
                        // The outfit list sent with the upload is a copy of currentTopShows taken
                        // when the export result arrives, not when the save was tapped.
                        for (Map.Entry<Integer, TopShowInfo> curent : currentSnapshot.entrySet()) {
                            topShowInfos.add(curent.getValue());
                        }
                        String dir = GiftPaths.getTopShowSaveTemDir();
                        // The file name is the MD5 of the current time in milliseconds plus .png.
                        // A null return is passed on to the subscriber, which treats it as a
                        // failed write.
                        String fileName = FileMd5Utils.md5(String.valueOf(System.currentTimeMillis())) + ".png";
                        File tempFile = new File(dir, fileName);
                        if (!FileUtils.saveImageFile(tempFile, base64)) {
                            return null;
                        }
                        return tempFile;
                    }
                }).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<File>() {
                    @Override
                    public void call(File tempFile) {
                        if (ObjectUtils.isNotNull(tempFile) && tempFile.exists()) {
                            // Uploads both the file and the image text with the outfit snapshot
                            // and backAfterSave. The reply arrives in onSaveTopshowHandlerResult.
                            TopShowRequests.saveTopShowStream(getActivityName(), tempFile, base64, topShowInfos, backAfterSave);
                        } else {
                            showSaveError("onTopShowExportedEvent temFile is not exists");
                        }
                    }
                }, new rx.functions.Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showSaveError("onTopShowExportedEvent rx error throwable");
                    }
                });
            } else {
                showSaveError("onTopShowExportedEvent save failed");
            }
        } else {
            showSaveError("onTopShowExportedEvent json null");
        }
    }

    /**
     * Applies only when a category is selected. The tip type is chosen by gender, and null for any
     * other value. If the selected category has a pending tip, the tip is cleared and its items
     * are reloaded. Otherwise the category list is just redrawn so its badges update.
     */
    private void refreshTipBadges(MDUpdateTipType maleTipType, MDUpdateTipType femaleTipType) {
        boolean hasSelected = ObjectUtils.isNotNull(selectedClassification);
        boolean hasTip = false;
        if (hasSelected) {
            MDUpdateTipType tipType = maleTipType;
            if (MeUserCache.getTopshowGender() != Gendar.Male.value()) {
                if (MeUserCache.getTopshowGender() == Gendar.Female.value()) {
                    tipType = femaleTipType;
                } else {
                    tipType = null;
                }
            }
            if (ObjectUtils.isNotNull(tipType)) {
                hasTip = NoticePref.getNoticeWithUidCount(tipType, selectedClassification.code);
            }
            if (hasTip) {
                TipUpdateUtils.postTipCountRemove(tipType, selectedClassification.code);
                showDetailLoading();
                TopShowRequests.requestClassificationInfo(getActivityName(), selectedClassification);
            }
        }
        if (!hasTip && ObjectUtils.isNotNull(classificationAdapter)) {
            classificationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loading, failure and list views are swapped with INVISIBLE rather than GONE, so the layout
     * keeps its size while they change.
     */
    private void showClassificationLoading() {
        ViewVisibleUtils.setVisibleInVisible(topshowClassificationLoadFail, false);
        ViewVisibleUtils.setVisibleInVisible(topshowClassificationLoading, true);
        ViewVisibleUtils.setVisibleInVisible(topShowClassificationList, false);
    }

    private void showDetailLoading() {
        ViewVisibleUtils.setVisibleInVisible(topshowDetailLoadFail, false);
        ViewVisibleUtils.setVisibleInVisible(topshowDetailLoading, true);
        ViewVisibleUtils.setVisibleInVisible(topShowDetailList, false);
    }

    /**
     * The retry sends a request only when the gender is known, neither -1 nor unknown. Otherwise
     * the spinner stays up with no request sent.
     */
    private void showClassificationLoadFail() {
        ViewVisibleUtils.setVisibleInVisible(topshowClassificationLoadFail, true);
        topshowClassificationLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassificationLoading();
                if (MeUserCache.getTopshowGender() != -1 && MeUserCache.getTopshowGender() != Gendar.UNKNOWN.value()) {
                    TopShowRequests.requestClassificationList(getActivityName(), MeUserCache.getTopshowGender());
                }
            }
        });
        ViewVisibleUtils.setVisibleInVisible(topshowClassificationLoading, false);
        ViewVisibleUtils.setVisibleInVisible(topShowClassificationList, false);
    }

    private void showClassificationList() {
        ViewVisibleUtils.setVisibleInVisible(topshowClassificationLoadFail, false);
        ViewVisibleUtils.setVisibleInVisible(topshowClassificationLoading, false);
        ViewVisibleUtils.setVisibleInVisible(topShowClassificationList, true);
    }

    /**
     * The retry asks for the item list by category code and gender through requestTopShowList.
     */
    private void showDetailLoadFail() {
        ViewVisibleUtils.setVisibleInVisible(topshowDetailLoadFail, true);
        topshowDetailLoadFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailLoading();
                if (ObjectUtils.isNotNull(selectedClassification) && ObjectUtils.isNotNull(selectedClassification.code)) {
                    TopShowRequests.requestTopShowList(getActivityName(), selectedClassification.code, MeUserCache.getTopshowGender());
                }
            }
        });
        ViewVisibleUtils.setVisibleInVisible(topshowDetailLoading, false);
        ViewVisibleUtils.setVisibleInVisible(topShowDetailList, false);
    }

    private void showDetailList() {
        ViewVisibleUtils.setVisibleInVisible(topshowDetailLoadFail, false);
        ViewVisibleUtils.setVisibleInVisible(topshowDetailLoading, false);
        ViewVisibleUtils.setVisibleInVisible(topShowDetailList, true);
    }

    /**
     * Needs a non-empty outfit list and a loaded page. svgSent is set before the loop, so later
     * triggers do nothing until a gender change clears it.
     */
    private void sendSvgEntities() {
        if(ObjectUtils.isNotNull((Object) topShowInfoList) && topShowInfoList.size()>0 && webViewLoaded){
            svgSent = true;
            for (int i = 0; i < topShowInfoList.size(); i++) {
                TopShowInfo topShowInfo = topShowInfoList.get(i);
                // Category 101 is the color entry and has no SVGs. Each other item wraps svg1 to
                // svg3 with its TopShowInfo, which onTopShowSVGDownloadHandlerResult reads back
                // from result.topShowSVGEntity.
                if (topShowInfo.categoryCode != 101) {
                    List<String> list = new ArrayList<>();
                    list.add(topShowInfo.svg1);
                    list.add(topShowInfo.svg2);
                    list.add(topShowInfo.svg3);
                    if (list.size() > 0) {
                        TopShowSvgManager.checkSvgFiles(new TopShowSVGEntity(list, topShowInfo));
                    }
                }
            }
        }
    }

    /**
     * A positive answer to request code 1002 saves with backPage true, so a successful save closes
     * the page. A negative answer to any request finishes at once, without opening the homeland
     * screen.
     */
    @Override
    public void onDialogAction(int requestCode, DialogWhich result, String tag) {
        super.onDialogAction(requestCode, result, tag);
        if (DialogWhich.DIALOG_POSITIVE == result) {
            if (1002 == requestCode) {
                saveTopShow(true);
            }
        } else if (DialogWhich.DIALOG_NEGATIVE == result) {
            finish();
        }
    }
}
