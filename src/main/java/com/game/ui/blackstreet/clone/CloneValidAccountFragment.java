/*
 * Shows the id being cloned and offers the verification routes that CheckCloneBean enables:
 * password, phone or Facebook. Password and phone open their input screens through CloneActivity
 * with the typed id and bean data. Facebook launches login; the returned token is queried, the
 * Facebook id it yields is compared with the bean's fbOid, and a match requests
 * getRandomCloneAvatar, whose success opens CloneVerificationAccountContentFragment. loadingDialog
 * spans that whole Facebook chain, from the tap to the last result or failure.
 */
package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import base.auth.model.AuthTokenResult;
import base.auth.model.LoginType;
import base.auth.utils.AuthLauncher;
import base.auth.utils.AuthLogger;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.msg.model.CheckCloneBean;
import com.game.net.handler.CloneRandomUserHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.net.handler.FacebookQueryHandler;
import com.lanvalix.api.AccountRequests;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.GameFriendRequests;
import app.game.download.GameErrorHandler;
import com.squareup.otto.Subscribe;

import app.util.ObjectUtils;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class CloneValidAccountFragment extends LazyLoadFragment{

    @BindView(R.id.id_goods_valid_top_bg_iv)    ImageView goodsImgIv;
    @BindView(R.id.id_lock_img)                 ImageView lockImg;
    @BindView(R.id.id_phone_img)                ImageView phoneImg;
    @BindView(R.id.id_fb_img)                   ImageView fbImg;
    @BindView(R.id.id_account_tv)               TextView accountTv;
    @BindView(R.id.id_pwd_frame)                FrameLayout pwdFrame;
    @BindView(R.id.id_phone_frame)              FrameLayout phoneFrame;
    @BindView(R.id.id_fb_frame)                 FrameLayout fbFrame;
    /**
     * Check result from the id screen, passed under "flag"; it may be null and decides which
     * routes show and which Facebook id must match.
     */
    private CheckCloneBean checkBean;

    /**
     * Created lazily on the first Facebook tap and reused after that.
     */
    private ProgressDialog loadingDialog;
    /**
     * Account id typed on the id screen, as an int; it is distinct from checkBean.uid, a long that
     * later requests use.
     */
    private int uid;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_cloning_valid_account;
    }
    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        ImageViewHelper.setImageResourceSafe(goodsImgIv, R.drawable.ic_win_cloinng);
        ImageViewHelper.setImageResourceSafe(lockImg, R.drawable.ic_pass);
        ImageViewHelper.setImageResourceSafe(phoneImg, R.drawable.ic_phone);
        ImageViewHelper.setImageResourceSafe(fbImg, R.drawable.ic_fb);

        if (ObjectUtils.isNotNull(getArguments())) {
            uid = getArguments().getInt("uid");
            checkBean = (CheckCloneBean) getArguments().getSerializable("flag");
        }
        // Shows 0 when no arguments were given.
        TextViewUtils.setText(accountTv, uid + "");

        // A false flag hides its route; with no bean the frames keep their layout visibility.
        if (ObjectUtils.isNotNull(checkBean)) {
            ViewVisibleUtils.setVisibleGone(pwdFrame, checkBean.hasPwd);
            ViewVisibleUtils.setVisibleGone(phoneFrame, checkBean.hasBindPhone);
            ViewVisibleUtils.setVisibleGone(fbFrame, checkBean.hasBindFb);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @OnClick({R.id.id_bound_by_pwd
            ,R.id.id_bound_by_phone
            ,R.id.id_bound_by_fb})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_bound_by_pwd:
                // The password screen gets the typed id as "userId" and the bean's uid as "uid";
                // with no bean, "uid" is left out.
                if (getActivity() instanceof CloneActivity) {
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneInputPwdFragment fragment = new CloneInputPwdFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("userId", uid);
                    if (ObjectUtils.isNotNull(checkBean)) {
                        bundle.putLong("uid", checkBean.uid);
                    }
                    cloneActivity.replaceFragment(fragment, bundle);
                }
                break;
            case R.id.id_bound_by_phone:
                if (getActivity() instanceof CloneActivity) {
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneInputPhoneFragment fragment = new CloneInputPhoneFragment();
                    Bundle bundle = new Bundle();
                    // The phone screen receives the whole bean under "flag", which may be null,
                    // and the typed id, which the code check sends.
                    bundle.putSerializable("flag", checkBean);
                    bundle.putInt("userId", uid);
                    cloneActivity.replaceFragment(fragment, bundle);
                }
                break;
            case R.id.id_bound_by_fb:
                // Creates the spinner only on the first Facebook tap.
                if (ObjectUtils.isNull(loadingDialog)) {
                    this.loadingDialog = ProgressDialog.create(getActivity());
                }
                ProgressDialog.showSafely(loadingDialog);
                // The login outcome returns as an AuthTokenResult handled in onAuthTokenResult.
                AuthLauncher.launchAuthWithStat(getActivity(), getModuleName(), LoginType.Facebook);
                break;
        }
    }

    /**
     * Only a successful Facebook token moves on, querying the account behind it with the spinner
     * still showing; a successful token of any other type does nothing and leaves the spinner up,
     * and a failed login dismisses it.
     */
    @Subscribe
    public void onAuthTokenResult(AuthTokenResult result) {
        // FaceBook授权返回处理
        AuthLogger.d("Bind onAuthTokenResult:" + result);
        if (result.isSenderEqualTo(getModuleName())) {
            if (result.flag) {
                LoginType loginType = result.getLoginType();
                if (LoginType.Facebook == loginType) {
                    // Reshows the spinner only if it was closed, without showing it twice.
                    if (!ProgressDialog.isShowingSafely(loadingDialog)) {
                        ProgressDialog.showSafely(loadingDialog);
                    }
                    AccountRequests.queryFacebook(getModuleName(), result.getAuthToken());
                }
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
            }
        }
    }
    /**
     * A match keeps the spinner for the avatar request; a mismatch or missing bean shows a toast,
     * and a failed query shows the API error code.
     */
    @Subscribe
    public void onFacebookQueryResult(FacebookQueryHandler.Result result) {
        if (result.isSenderEqualTo(getModuleName())) {
            if (result.flag) {
                // fb账号跟checkbean的fb账号进行匹配，不相同提示无权限克隆
                if (ObjectUtils.isNotNull(checkBean) && ObjectUtils.isEqualNonNull(result.fbOid, checkBean.fbOid)) {
                    GameFriendRequests.getRandomCloneAvatar(getModuleName(), checkBean.uid);
                } else {
                    ProgressDialog.dismissSafely(loadingDialog);
                    ToastUtils.showToast(R.string.string_verift_by_fb_failed);
                }
            } else {
                ProgressDialog.dismissSafely(loadingDialog);
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    /**
     * Same hand-off as the phone-code screen: cloneUserRsp goes under "flag" and cloneUid under
     * "uid"; here the spinner is dismissed only for this module's results.
     */
    @Subscribe
    public void onCloneRandomUserHandlerResult(CloneRandomUserHandler.Result result) {
        if (result.isSenderEqualTo(getModuleName())) {
            ProgressDialog.dismissSafely(loadingDialog);
            if (result.flag) {
                if (getActivity() instanceof CloneActivity) {
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneVerificationAccountContentFragment fragment = new CloneVerificationAccountContentFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("flag", result.cloneUserRsp);
                    bundle.putLong("uid", result.cloneUid);
                    cloneActivity.replaceFragment(fragment, bundle);
                }
            } else {
                GameErrorHandler.showErrorCode(result.errorCode);
            }
        }
    }
}
