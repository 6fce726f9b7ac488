/*
 * Base for the auth activities, shown fullscreen with a transparent background and a loading
 * dialog that cannot be cancelled. The tag given at launch is read in onCreate and returned in
 * each result event so the requester can match it. Subclasses end a flow by calling
 * notifyAuthSuccess or notifyAuthFailed; both post to the event bus and then finish the activity.
 */
package base.auth.utils;

import android.graphics.Color;
import android.os.Bundle;
import android.view.WindowManager;

import base.auth.model.AuthResult;
import base.auth.model.AuthResultType;
import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.sys.activity.BaseCommonToolbarActivity;

import app.util.ObjectUtils;

import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.eventbus.EventBusHelper;

import com.game.friends.android.R;

public abstract class BaseAuthActivity extends BaseCommonToolbarActivity {
    protected ProgressDialog loadingDialog;
    protected String tag;

    @Override
    protected void signInWithUid(long uid) {
        // no sign-in by uid here
    }

    protected void notifyAuthSuccess(LoginType loginType, String openId) {
        AuthLogger.d("onAuthTokenSuccess LoginType:" + loginType);
        // Posts before finish so the listener gets the result while this activity is still alive;
        // tag is null if the launch gave none.
        EventBusHelper.post(new AuthTokenResult(tag, true, loginType, openId));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        loadingDialog = ProgressDialog.create(this);
        loadingDialog.setCancelable(false);
        // Read after super.onCreate; the launcher stores it under this same "tag" key.
        tag = getIntent().getStringExtra("tag");
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to a destroyed
        // window.
        ProgressDialog.dismissSafely(loadingDialog);
        super.onDestroy();

    }

    protected void notifyAuthFailed(LoginType loginType, String oid, String errMsg,AuthResultType errCode) {
        AuthLogger.d("onAuthFailed LoginType:" + loginType+","+ oid);
        // A blank or null message falls back to the generic failed text.
        if (ObjectUtils.isBlank(errMsg))
            ToastUtils.showToastRes(R.string.string_failed);
        else
            ToastUtils.showToast(errMsg);
        // Failures post an AuthResult with no open id, unlike the AuthTokenResult posted on
        // success.
        EventBusHelper.post(new AuthResult(tag, false, loginType, null,errCode));
        finish();
    }

}
