/*
 * Hosts a web page named by the "url" extra. onCreate reads the extras, then picks fullscreen or a
 * white status bar. It inflates and wires the views, sets up the WebView, loads the URL and
 * installs the chrome and view clients. The chrome client drives the toolbar title and progress
 * bar, and it owns fullscreen video and file uploads, so activity results and the back key pass
 * through it. Requests from the page arrive as bus events in onWebViewEvent, and answers return
 * through WebViewHelper.callJsMethod using the page's callback name. Network results arrive as
 * handler Result events, which are accepted only when their sender matches getActivityName().
 * pendingFbCallbackId and propPlayable tie each request to its later result.
 */
package base.sys.web;

import com.lanvalix.dialog.ProgressDialog;
import com.squareup.otto.Subscribe;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import app.account.bridge.AccountServiceLocator;
import app.link.LinkHandler;
import app.util.ObjectUtils;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.utils.AuthLauncher;
import base.common.logger.AppLogger;
import base.common.logger.MicoLogger;
import base.sys.activity.BaseActivity;
import base.sys.share.lib.EmailSender;
import base.sys.share.lib.FacebookTokenHelper;
import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.MeUserCache;

import com.game.event.RechargeSuccessEvent;
import com.game.model.PropGameFromActivityEvent;
import com.game.model.WebActivityDialogDismissEvent;
import com.game.sys.statusbar.StatusBarHelper;
import com.lanvalix.api.PropTicketRequests;
import com.lanvalix.api.ShareRequests;
import com.lanvalix.api.UploadRequests;
import com.lanvalix.library.pay.google.utils.GooglePayService;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.net.handler.PropPurchaseHandler;
import com.lanvalix.net.handler.PropTicketCountHandler;
import com.lanvalix.net.handler.WealthInfoSimpleHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import java.util.ArrayList;
import java.util.List;

import com.game.friends.android.R;

import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Web view activity
 */
public class WebViewActivity extends BaseActivity {
    /**
     * Set to null in onDestroy; the bus handlers check it before calling into the page.
     */
    protected WebView webView;

    private FrameLayout fullScreenContainer;
    private View topLineView;
    private View failedView;
    private LinearLayout rootLayout;
    private Toolbar toolbar;
    private BaseWebChromeClient chromeClient;
    private ProgressBar progressBar;
    /**
     * Created as non-cancelable. It is shown for WEALTH_COIN and PLAY_PROP_ROOM requests and
     * dismissed by their result handlers or by WebActivityDialogDismissEvent.
     */
    private ProgressDialog loadingDialog;

    /**
     * Holds the JS callback name while a login started by FACEBOOK_AUTH_TOKEN is running.
     * onAuthTokenResult uses it once and then clears it.
     */
    private String pendingFbCallbackId;
    /**
     * Both flags are set in onCreate before setContentView, because initViews reads them to set
     * visibility.
     */
    private boolean toolbarHidden = false;
    private boolean contactUsHidden = false;
    /**
     * Passed to MicoLogger.createZipFile when contact-us is tapped. Message 1 uploads the zipped
     * log under this activity's name when a path exists, and message 0 deletes the zip.
     */
    private Handler logHandler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    MicoLogger.deleteLogZipFile();
                    break;
                case 1:
                    String media = MicoLogger.getZipLogFile();
                    if (!ObjectUtils.isBlank(media)) {
                        UploadRequests.uploadLog(getActivityName(), media, "", false);
                    }
                    break;
            }
        }
    };
    /**
     * Blocks repeated PLAY_PROP_ROOM requests until onPropTicketCountHandlerResult sets it back to
     * true.
     */
    private boolean propPlayable = true;

    /**
     * Validate url
     *
     * @param url Link
     */
    private void validateUrl(String url) {

        // Full-page links hide the toolbar and the top line and switch to fullscreen. Other links
        // keep the toolbar and get a white status bar.
        if (WebLinkOpener.isFullPageLink(url)) {
            toolbarHidden = true;
            ActivityUiUtils.enableFullScreen(this);
        } else {
            StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        }
    }

    /**
     * init views
     */
    private void initViews() {
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);

        rootLayout = findViewById(R.id.id_root_layout);
        // Only on API N and later, the root layout follows the app language: right-to-left for
        // Arabic, left-to-right otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            rootLayout.setLayoutDirection(BaseLanguageUtils.isArabic() ? View.LAYOUT_DIRECTION_RTL
                    : View.LAYOUT_DIRECTION_LTR);
        }

        toolbar = findViewById(R.id.id_toolbar);

        webView = findViewById(R.id.load_webview);
        progressBar = findViewById(R.id.id_load_pb);
        failedView = findViewById(R.id.webview_failed_lv);
        fullScreenContainer = findViewById(R.id.full_screen_content);
        topLineView = findViewById(R.id.id_webview_top_line_view);
        View contactUs = findViewById(R.id.id_contact_us_tv);

        ViewVisibleUtils.setVisibleGone(contactUs, contactUsHidden);
        ViewVisibleUtils.setVisibleGone(toolbar, !toolbarHidden);
        ViewVisibleUtils.setVisibleGone(topLineView, !toolbarHidden);

        ViewUtil.setOnClickListener(contactUs, new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Any old log zip is deleted, then a new one is built for the current user and
                // reported to logHandler, and the contact screen opens.
                MicoLogger.deleteLogZipFile();
                MicoLogger.createZipFile(logHandler, MeUserCache.getUserId());
                AccountServiceLocator.openContactUs(WebViewActivity.this);
            }
        });

        ViewUtil.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The refresh control on the failure view reloads the current page.
                WebViewHelper.reloadWebView(webView);
            }
        }, findViewById(R.id.id_load_refresh));
    }

    /**
     * On activity result
     *
     * @param requestCode Request code
     * @param resultCode Result code
     * @param data Intent data
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The pay service gets first chance at the result. Only results it does not consume reach
        // super and the chrome client's file-chooser handling.
        if (!GooglePayService.INSTANCE.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
            BaseWebChromeClient.handleActivityResult(chromeClient, requestCode, resultCode, data, this);
        }
    }

    /**
     * On auth token result
     *
     * @param result result
     */
    @Subscribe public void onAuthTokenResult(AuthTokenResult result) {
        // The bus delivers results to every subscriber, so results sent by other screens are
        // ignored.
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }

        if (ObjectUtils.isNotNull(webView) && ObjectUtils.isNotBlank(pendingFbCallbackId)) {
            LoginType loginType = result.getLoginType();
            if (LoginType.Facebook == loginType) {
                // A failed login still calls the page back, with a wrapped null token. Clearing
                // the id afterwards means the page is answered only once, and only Facebook logins
                // are handled.
                String token = result.flag ? result.getAuthToken() : null;
                WebViewHelper.callJsMethod(webView, pendingFbCallbackId, WebUrlHelper.wrapData(token));
                pendingFbCallbackId = null;
            }
        }
    }

    /**
     * On create
     *
     * @param savedInstanceState Saved instance state
     */
    @Override
    @SuppressLint({"SetJavaScriptEnabled"}) protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent args = getIntent();
        String url = args.getStringExtra("url");
        // The boolean "flag" extra sets contactUsHidden, which initViews passes on to the
        // contact-us view.
        contactUsHidden = args.getBooleanExtra("flag", false);
        validateUrl(url);

        setContentView(R.layout.activity_webview);
        initViews();

        ActivityUiUtils.setCloseNavigation(toolbar, this);
        WebViewHelper.setupWebView(webView, getActivityName());
        WebViewHelper.loadUrlWithHeaders(webView, url);

        chromeClient = new BaseWebChromeClient(this, fullScreenContainer) {
            @Override
            public void updateTitle(String newTitle) {
                if (ObjectUtils.allNotNull(toolbar)) {
                    toolbar.setTitle(newTitle);
                }
            }

            @Override public void updateProgress(int newProgress) {
                // A progress of zero or less is shown as 20 so the bar is never empty. For
                // example, 0 shows 20 with the bar visible, and 100 hides the bar.
                if (newProgress <= 0) {
                    newProgress = 20;
                }
                if (ObjectUtils.isNotNull(progressBar)) {
                    progressBar.setProgress(newProgress);
                }
                ViewVisibleUtils.setVisibleGone(progressBar, newProgress < 100);
            }
        };
        webView.setWebChromeClient(chromeClient);

        webView.setWebViewClient(new BaseWebViewClient() {
            @Override
            public boolean shouldHandleUrl(WebView webView, String oldUrl) {

                AppLogger.d("shouldOverrideUrlLoading:"
                        + oldUrl);
                try {
                    // Links containing "demolink" may carry a URL-encoded af_dp query parameter.
                    // If the decoded value also contains "demolink", it becomes the target.
                    // Otherwise, or if parsing throws, the original link is used. WebLinkOpener's
                    // return value decides whether the WebView's own loading is overridden.
                    if (oldUrl.contains("demolink")) {
                        String target = oldUrl;

                        Uri extractUri = Uri.parse(oldUrl);
                        String link = extractUri.getQueryParameter("af_dp");
                        if (ObjectUtils.isNotBlank(link)) {
                            link = Uri.decode(link);
                            if(link.contains("demolink")){
                                target = link;
                            }
                        }
                        return WebLinkOpener.handleWebViewLink(webView, target, WebViewActivity.this, url);
                    }
                } catch (Throwable t) {
                    AppLogger.e(t);
                }

                return WebLinkOpener.handleWebViewLink(webView, oldUrl, WebViewActivity.this, url);
            }

            @Override public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Each request URL is offered to the subclass hook first; the default response
                // then comes from the superclass.
                onRequestIntercepted(view, url);
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public void onLoadStateChanged(WebView ignore, boolean success) {
                // The failure view shows when BaseWebViewClient reports a failed load and hides on
                // success.
                ViewVisibleUtils.setVisibleGone(failedView, !success);
            }
        });
        webView.setDownloadListener(new WebDownloadListener(this));

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        // State is restored only after the clients are installed, so the restored page goes
        // through them.
        if (!ObjectUtils.isNull(savedInstanceState)) {
            webView.restoreState(savedInstanceState);
        }
    }

    /**
     * On request be intercept
     *
     * @param view Web view
     * @param url  Url
     */
    protected void onRequestIntercepted(WebView view, String url) {
        // override if needed
    }

    @Override
    protected void signInWithUid(long uid){
        // override if needed
    }

    /**
     * on destroy
     */
    @Override protected void onDestroy() {
        // Each teardown step sits in its own try block, so one failure does not skip the others.
        // The fields are then set to null, so any later bus events return early through their null
        // checks.
        try {
            webView.setVisibility(View.GONE);
            webView.destroy();
        } catch (Throwable tr) {
            AppLogger.e(tr);
        }
        try {
            ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        } catch (Throwable tr) {
            AppLogger.e(tr);
        }
        webView = null;
        fullScreenContainer = null;
        System.gc();
        System.runFinalization();
        super.onDestroy();
        BaseLanguageUtils.resetLocale();
    }

    /**
     * On key down
     *
     * @param keyCode Key code
     * @param event Key event
     * @return true if processed.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes a fullscreen custom view. Otherwise WebViewHelper handles it. In both
        // cases the key is consumed.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int key_code = event.getKeyCode();

            if (key_code == KeyEvent.KEYCODE_BACK) {
                if (BaseWebChromeClient.hideCustomView(chromeClient)) {
                    return true;
                }
                WebViewHelper.handleBackPress(this, webView);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * On pause
     */
    @Override protected void onPause() {
        super.onPause();
        WebViewHelper.dispatchPauseEvent(webView);
    }

    /**
     * On prop purchase handler result
     *
     * @param result Result
     */
    @Subscribe
    public void onPropPurchaseHandlerResult(PropPurchaseHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        // Sends the purchase outcome, including the error code, goods type, count and balance, to
        // the page's h5_propPay function.
        WebViewHelper.callJsMethod(
                webView,
                "h5_propPay",
                WebUrlHelper.buildPropPayResult(result.flag, result.errorCode, result.goodsType, result.count, result.balanceCount)
        );
    }

    /**
     * On prop ticket count handler result
     *
     * @param result result
     */
    @Subscribe
    public void onPropTicketCountHandlerResult(PropTicketCountHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        if (result.flag) {
            // The free and paid ticket counts are added together. For example, 0 paid plus 2 free
            // gives 2, which posts the game event. A total of 0 dismisses the dialog and hands off
            // to handlePropTicketResult. Either way, propPlayable is re-enabled once a matching
            // result arrives.
            if (result.ticketCount + result.freeTicketCount > 0) {
                PropGameFromActivityEvent.postGameEvent(result, true);
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                AccountServiceLocator.handlePropTicketResult(this, result);
            }
        } else {
            ProgressDialog.dismissSafely(loadingDialog);
            ApiErrorHandler.showApiError(result.errorCode);
        }
        propPlayable = true;
    }

    /**
     * On recharge success event
     *
     * @param event Event
     */
    @Subscribe
    public void onRechargeSuccessEvent(RechargeSuccessEvent event) {
        if (ObjectUtils.isNull(webView)) {
            return;
        }

        // Only recharges started from this web screen are reported to the page.
        if (PaySource.WebActivity == event.paySource) {
            WebViewHelper.callJsMethod(webView, "h5_toPayDialog", WebUrlHelper.buildPayResult(true));
        }
    }

    /**
     * On resume
     */
    @Override protected void onResume() {
        super.onResume();
        WebViewHelper.dispatchResumeEvent(webView);
    }

    /**
     * On save instance state
     *
     * @param outState Bundle
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        webView.saveState(outState);
    }

    /**
     * On stop
     */
    @Override protected void onStop() {
        super.onStop();
    }

    /**
     * On wealth info simple handler
     *
     * @param result Result
     */
    @Subscribe
    public void onWealthInfoSimpleHandlerResult(WealthInfoSimpleHandler.Result result) {
        if (!result.isSenderEqualTo(getActivityName())) {
            return;
        }
        // Both outcomes dismiss the loading dialog shown by WEALTH_COIN. Success opens the
        // recharge reminder for the returned member uids.
        if (result.flag) {
            ProgressDialog.dismissSafely(loadingDialog);
            AccountServiceLocator.showRechargeRemind(this, result.memberUserUids);
        } else {
            ProgressDialog.dismissSafely(loadingDialog);
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * On web activity dialog dismiss event result
     *
     * @param event Event
     */
    @Subscribe
    public void onWebActivityDialogDismissEventResult(WebActivityDialogDismissEvent event) {
        if (ObjectUtils.isNotNull(event) && ObjectUtils.isNotNull(loadingDialog) && loadingDialog.isShowing()) {
            ProgressDialog.dismissSafely(loadingDialog);
        }
    }

    /**
     * On web view event
     *
     * @param event Event
     */
    @Subscribe public void onWebViewEvent(WebViewEvent event) {
        // Events that arrive after onDestroy has cleared webView are ignored.
        if (ObjectUtils.isNull(webView)) {
            return;
        }

        WebViewLogger.logDebug("webViewEvent:" + event);
        WebViewEventType eventType = event.eventType;
        // FACEBOOK_TOKEN answers at once with the stored access token. FACEBOOK_AUTH_TOKEN starts
        // a login and defers its answer to onAuthTokenResult.
        if (WebViewEventType.FACEBOOK_TOKEN == eventType) {
            String fbToken = FacebookTokenHelper.getAccessToken();
            WebViewHelper.callJsMethod(webView, event.jsCallBack, WebUrlHelper.wrapData(fbToken));
        } else if (WebViewEventType.FACEBOOK_AUTH_TOKEN == eventType) {
            pendingFbCallbackId = event.jsCallBack;
            AuthLauncher.launchAuthWithStat(this, getActivityName(), LoginType.Facebook);
        } else if (WebViewEventType.SHARE == eventType) {
            AccountServiceLocator.shareContent(this, event.shareUrl, event.imageUrl, event.shareSource,
                    event.shareContent, event.shareOptionList, event.shareSourceName);
        } else if (WebViewEventType.IMAGE_PRE == eventType) {
            List<String> list = new ArrayList<>();
            list.add(event.imageUrl);
            AccountServiceLocator.openImageBrowser(
                    this, list, event.imageUrl);
        } else if (WebViewEventType.H5_OBTAINPROFILE == eventType) {
            String meInfo = MeExtendPref.getMeProfileJson();
            // With no cached profile, user info is requested, and the page is still answered now
            // with the blank value. Otherwise every occurrence of the uid digits is quoted,
            // turning 123 into "123".
            if (ObjectUtils.isBlank(meInfo)) {
                AccountServiceLocator.requestUserInfo(getActivityName(), MeService.getMeUid());
            } else {
                meInfo = meInfo.replace(String.valueOf(MeService.getMeUid()), "\"" + MeService.getMeUid() + "\"");
            }

            WebViewHelper.callJsMethod(webView, event.jsCallBack, WebUrlHelper.wrapData(meInfo));
        } else if (WebViewEventType.OPENLINK == eventType) {
            if (ObjectUtils.isNotBlank(event.linkUrl)) {
                LinkHandler.openLinkInBrowser(this, event.linkUrl);
            }
        } else if (WebViewEventType.EXIT == eventType) {
            if (ObjectUtils.isNotBlank(event.linkUrl)) {
                LinkHandler.openLinkInBrowser(this, event.linkUrl);
            }
            finish();
        } else if (WebViewEventType.TO_MAIL == eventType) {
            EmailSender.sendEmail(this, event.toEmail, event.emailSubject, event.emailContent);
        } else if (WebViewEventType.SUPPORT == eventType) {
            WebViewHelper.callJsMethod(webView, event.jsCallBack, WebViewJsBridge.getSupportedMethodsJson());
        } else if (WebViewEventType.OBTAIN_DEVICE_INFO == eventType) {
            WebViewHelper.callJsMethod(webView, event.jsCallBack, WebViewJsBridge.getDeviceInfoJson());
        } else if (WebViewEventType.TO_PAY_DIALOG == eventType) {
            // A coin amount of 0 opens no pay dialog.
            if (event.coins != 0) {
                AccountServiceLocator.showPayDialog(this, event.coins);
            }
        } else if (WebViewEventType.WEALTH_RECENT_FRIENDS == eventType) {
            AccountServiceLocator.openWealthRecentFriends(this);
        } else if (WebViewEventType.WEALTH_COIN == eventType) {
            // The loading dialog stays up until onWealthInfoSimpleHandlerResult dismisses it.
            ProgressDialog.showSafely(loadingDialog);
            ShareRequests.fetchWealthMembers(getActivityName());
        } else if (WebViewEventType.WEALTH_INVITE == eventType) {
            AccountServiceLocator.openWealthInvite(this);
        } else if (WebViewEventType.PLAY_PROP_ROOM == eventType) {
            // propPlayable lets only one ticket-count request run at a time; further
            // PLAY_PROP_ROOM events are dropped until the result arrives.
            if (!propPlayable) {
                return;
            }
            propPlayable = false;
            ProgressDialog.showSafely(loadingDialog);
            PropTicketRequests.fetchTicketCount(getActivityName(), -1);
        }
    }
}
