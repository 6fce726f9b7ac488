/*
 * Runs the Facebook bind flow as a chain of event-bus callbacks. Each callback acts only on
 * results tagged with this activity's name. onCreate starts the auth, and a successful token
 * triggers a Facebook profile query. The query result fills nickname and avatarUrl and reveals the
 * container. The confirm tap sends the bind request with those values, and the bind result opens
 * the result screen or shows an error. The loading dialog stays up from each request until its
 * matching result arrives.
 */
package com.game.ui.bind;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import base.auth.bind.AccountBindUpdate;
import base.auth.model.AuthResult;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.utils.AuthLauncher;
import base.auth.utils.AuthLogger;

import app.stats.LoginStats;
import app.util.ObjectUtils;
import app.util.ResUtils;

import com.facebook.AccessToken;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.sys.statusbar.StatusBarHelper;
import com.lanvalix.api.AccountRequests;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.handler.AccountBindHandler;
import com.lanvalix.net.handler.FacebookQueryHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.navigation.BindNavigator;

import com.squareup.otto.Subscribe;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class FaceBookBindActivity extends BaseBindAuthActivity
        implements View.OnClickListener {

    /**
     * Set only by onFacebookQueryResult and later reused for the bind request, the saved prefs and
     * the result screen.
     */
    private String avatarUrl;
    private String nickname;
    private LoginType loginType;

    public View containerView;
    public TextView nicknameView;
    public MicoImageView avatarView;


    /**
     * A general auth result for this screen ends the flow: it closes the dialog and finishes
     * without binding.
     */
    @Subscribe
    public void onAuthResult(AuthResult result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            finish();
        }
    }


    @Subscribe
    public void onAuthTokenResult(AuthTokenResult result) {
        AuthLogger.d("Bind onAuthTokenResult:" + result);
        if (result.isSenderEqualTo(getActivityName())) {

            // Stats are logged for both outcomes, with the flag telling which one occurred.
            LoginStats.logLoginSuccess(result.flag, result.getLoginType());

            if (result.flag) {
                LoginType loginType = result.getLoginType();
                if (LoginType.Facebook == loginType) {
                    // The dialog stays open here; onFacebookQueryResult dismisses it once the
                    // profile query answers.
                    AccountRequests.queryFacebook(getActivityName(), result.getAuthToken());
                }
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                ToastUtils.showToast(R.string.string_facebook_auth_failed);
            }
        }
    }

    @Subscribe
    public void onBindPostForResult(AccountBindHandler.Result result) {
        AuthLogger.d("Bind onBindPostForResult:" + result);
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                // This passes 1 here and 0 in the FACEBOOK_BIND_ERROR branch;
                // FaceBookBindSuccessActivity shows its success text only for type 1.
                BindNavigator.openFaceBookBindSuccess(FaceBookBindActivity.this, 1,
                        avatarUrl, nickname);

                // The profile from the query is stored locally before finishing, so other screens
                // can read the bound name and avatar.
                MeExtendPref.saveFacebookName(nickname);
                MeExtendPref.saveFacebookAvatar(avatarUrl);
                AccountBindUpdate.post();
                finish();
            } else {
                // FACEBOOK_BIND_ERROR still stores the profile and opens the result screen in its
                // failure form. Every other code only shows the generic API error, and both paths
                // finish.
                if (result.errorCode == RestApiError.FACEBOOK_BIND_ERROR.getErrorCode()) {
                    MeExtendPref.saveFacebookName(nickname);
                    MeExtendPref.saveFacebookAvatar(avatarUrl);
                    BindNavigator.openFaceBookBindSuccess(FaceBookBindActivity.this, 0,
                            avatarUrl, nickname);
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }
                finish();
            }
        }
    }

    @Override
    protected void onTimeEvent(long timeout) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_bind_facebook_confirm) {
            ProgressDialog.showSafely(loadingDialog);
            // nickname and avatarUrl are the values loaded by the profile query; the user id comes
            // from the Facebook SDK's current access token.
            AccountRequests.bindAccount(getActivityName(), AccessToken.getCurrentAccessToken().getUserId(), nickname, avatarUrl, LoginType.Facebook);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Undoes the fullscreen flag set by the base class so the white status bar shows.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusBarHelper.setStatusBarColor(this, ResUtils.getColor2(R.color.white));
        setContentView(R.layout.activity_bind_facebook);

        containerView = findViewById(R.id.ll_bind_fb_container);
        avatarView = (MicoImageView) findViewById(R.id.miv_facebook_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_bind_facebook_nickname);
        ViewUtil.setOnClickListener(findViewById(R.id.bt_bind_facebook_confirm), this);

        // The int "type" extra is mapped to a LoginType, with 0 used when the extra is missing.
        loginType = LoginType.valueOf(getIntent().getIntExtra("type", 0));
        AuthLogger.d("Bind facebook onCreate:" + loginType);
        // The dialog covers the external auth step until onAuthTokenResult or onAuthResult
        // dismisses it.
        ProgressDialog.showSafely(loadingDialog);
        AuthLauncher.launchAuth(this, getActivityName(), loginType);
    }

    @Subscribe
    public void onFacebookQueryResult(FacebookQueryHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                // The profile container is revealed only after a successful query, so the name and
                // avatar are never shown empty.
                ViewVisibleUtils.setVisibleGone(containerView, true);
                nickname = result.name;
                avatarUrl = result.avatar;
                TextViewUtils.setText(nicknameView, nickname);

                if (ObjectUtils.isNotBlank(avatarUrl)) {
                    // Values that contain "http" are loaded as full URLs; anything else goes
                    // through the app image source at original size.
                    if (avatarUrl.contains("http"))
                        ImageLoader.displayUrlImage(avatarUrl, avatarView);
                    else
                        ImageLoader.displayImage(avatarUrl, GameImageSource.ORIGIN_IMAGE, avatarView);
                }
            } else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }
}
