/*
 * Shows a dialog with the current user's top id, cached password and avatar, with actions to bind
 * a social account or a phone and to save the info panel as an image. The static show() sets
 * fullScreen before showing, so onCreateView can apply the window flags before it inflates the
 * layout. onCreateView then binds views through ButterKnife and calls bindViews to fill them.
 * onAttach records createTime, which the back-key handler uses to ignore presses in the first
 * second. The avatar is fetched on an Rx I/O thread and set on the main thread.
 */
package com.game.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.util.ObjectUtils;

import base.auth.model.LoginType;
import base.common.app.AppInfoUtils;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;
import base.sys.utils.MeUserCache;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.lanvalix.constants.FileConstants;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.model.file.ImageLocalService;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.navigation.BindNavigator;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AccountSecurityTipsDialog extends MDSimpleDialogFragment {
    /**
     * This is the area captured into a bitmap when the user saves the picture.
     */
    @BindView(R.id.id_save_container)
    FrameLayout saveContainer;

    @BindView(R.id.id_topid_value)
    TextView topidValue;

    @BindView(R.id.id_password_value)
    TextView passwordValue;

    @BindView(R.id.id_user_avatar_iv)
    ImageView avatarIv;


    /**
     * The cached image is copied with createBitmap before the cache is switched off, so the
     * returned bitmap does not depend on the cache that setDrawingCacheEnabled(false) discards.
     */
    public Bitmap captureView(View view){
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return bitmap;
    }

    public void dismiss(){
        super.dismiss();
    }

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        // This is the start time for the back-key guard in onCreateView, set again on every
        // attach.
        createTime = System.currentTimeMillis();
    }

    @OnClick({R.id.id_root_layout, R.id.id_report_reason_cancel, R.id.id_bind_facebook, R.id.id_bind_phone, R.id.id_save_pic})
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the root layout or on the cancel control closes the dialog.
            case R.id.id_root_layout:
            case R.id.id_report_reason_cancel:
                dismiss();
                break;
            case R.id.id_bind_facebook:

                // A stored social account id means the account is already bound, so the success
                // screen opens with 1 and the cached avatar and name. Otherwise the bind flow
                // starts.
                if(ObjectUtils.isNotBlank(MeExtendPref.getFacebookOid())){
                    BindNavigator.openFaceBookBindSuccess(getActivity(),1,
                                                          MeExtendPref.getFacebookAvatar(),
                                                          MeExtendPref.getFacebookName());

                }else {
                    BindNavigator.openFaceBookBind(getActivity(), LoginType.Facebook);
                }

                break;

            case R.id.id_bind_phone:
                String userPhone = MeExtendPref.getUserMobileOid();
                // With no stored mobile, the bind check opens. Otherwise the value is split at its
                // first dash: "44-7000" gives region "44" and number "7000". Without a dash the
                // region stays empty and the whole value is passed as the number.
                if (ObjectUtils.isBlank(userPhone)) {
                    BindNavigator.openPhoneBindCheck(getActivity());
                } else {
                    String regionCode = "";
                    String maskPhoneNumber = userPhone;
                    if (userPhone.contains("-")) {
                        regionCode = userPhone.substring(0, userPhone.indexOf("-"));
                        maskPhoneNumber = userPhone.substring(userPhone.indexOf("-") + 1);
                    }

                    BindNavigator.openPhoneBindSuccess(getActivity(), regionCode, maskPhoneNumber);
                }
                break;

            case R.id.id_save_pic:
                // The capture and save run only in the granted callback; a refusal shows a toast
                // instead.
                PermissionHelper.requestPermission(getActivity(), PermissionSource.PHOTO_SELECT_IMAGE, new PermissionCallback(getActivity()) {
                    @Override
                    public void onPermissionResult(Activity activity, boolean granted, boolean shouldAskAgain, PermissionSource permissionSource) {
                        if (granted) {
                            Bitmap bit = captureView(saveContainer);
                            ImageLocalService.saveToMicoAfterCapture(AccountSecurityTipsDialog.this.getActivity(), bit);
                            ToastUtils.showToast(R.string.string_save_pic_success);
                        } else {
                            ToastUtils.showToast(R.string.string_no_permission_to_save);
                        }
                    }
                });
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this runs before the
        // layout is inflated.
        if (fullScreen) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Back closes the dialog and is consumed only when more than 1000 ms have passed since
        // onAttach. A press at 800 ms returns false and leaves the key to default handling, while
        // a press at 1500 ms closes the dialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 表示按返回键 时的操作
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    long curTime = System.currentTimeMillis();
                    if (curTime - createTime > 1000) {
                        dismissDialog(true);
                        return true;
                    }
                }
                // 默认返回 false
                return false;
            }
        });

        View dialogView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, dialogView);
        bindViews(dialogView);
        return dialogView;
    }

    /**
     * fullScreen is assigned before showDialog so that onCreateView reads the requested value.
     */
    public static AccountSecurityTipsDialog show(FragmentManager f, boolean fullScreen) {
        AccountSecurityTipsDialog dialog = new AccountSecurityTipsDialog();
        dialog.fullScreen = fullScreen;
        dialog.showDialog(f);
        return dialog;
    }


    @Override
    public int getLayoutId() {
        return R.layout.account_security_tips_dialog;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    protected long createTime;
    protected boolean fullScreen = false;


    @Override
    public void bindViews(View view) {
        // The mid-size URL of the user's avatar is used when one is set; otherwise a resource URL
        // for the default picture.
        String avatarUrl = !ObjectUtils.isBlank(MeService.getMeAvatar()) ? GameImageUtils.buildUrl(MeService.getMeAvatar(), GameImageSource.MID) :
                FileConstants.getResourceUrl(R.drawable.pic_default, AppInfoUtils.getAppContext());


        loadAvatar(avatarUrl);

        // A zero top id or a blank password leaves the layout's text unchanged.
        if (!ObjectUtils.isZeroLong(MeUserCache.getTopId())) {
            topidValue.setText("" + MeUserCache.getTopId());
        }

        if (ObjectUtils.isNotBlank(MeUserCache.getUserPwd())) {
            passwordValue.setText(MeUserCache.getUserPwd());
        }

    }

    /**
     * true calls the parent's dismiss directly. false goes through this class's dismiss, which
     * also just calls the parent.
     */
    private void dismissDialog(boolean currentDialog) {
        if (currentDialog) {
            super.dismiss();
        } else {
            dismiss();
        }
    }

    /**
     * The image is downloaded on the io scheduler with a 10 s connect timeout and delivered on the
     * main thread. A non-200 response, an undecodable body or an IOException yields null, which
     * setImageBitmap shows as no image. The stream and the connection are closed in finally blocks
     * on every path.
     */
    public void loadAvatar(final String avatarUrl){
        rx.Observable.just(0).map(new rx.functions.Func1<Integer, Bitmap>() {
            @Override
            public Bitmap call(Integer integer) {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(avatarUrl);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setConnectTimeout(10000);
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        try {
                            return BitmapFactory.decodeStream(inputStream);
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }
        })

        .subscribeOn(rx.schedulers.Schedulers.io())
        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new rx.functions.Action1<Bitmap>() {
            @Override
            public void call(Bitmap bitmap) {
                avatarIv.setImageBitmap(bitmap);
            }
        });
    }
}
