/*
 * Connects LoginForSaudiActivity's annotated fields to the views under a given root view and
 * routes clicks on seven of them to its onclick method. The constructor looks up each required
 * view, stores it in the target and keeps a private reference to every clickable view. unbind
 * later clears the target's fields and removes those click listeners. Unbind works once after
 * construction; a second call finds target null and throws.
 */
package com.game.ui.loginforsaudi;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

public class LoginForSaudiActivity_ViewBinding implements Unbinder {
    /**
     * Null once unbind has run, and that null is how a repeat unbind is detected.
     */
    private LoginForSaudiActivity target;

    /**
     * Clickable views are kept only so unbind can remove their listeners after the target's fields
     * are cleared.
     */
    private View viewPhoneNext;
    private View viewPasswordShow;
    private View viewFacebook;
    private View viewForgotPwd;
    private View viewRegister;
    private View viewChangeIp;
    private View viewLoginForPhone;

    public LoginForSaudiActivity_ViewBinding(final LoginForSaudiActivity target,View view) {
        this.target = target;

        // A required lookup fails with an exception naming the field when the id is absent or the
        // view has another type.
        target.commonToolbar = Utils.findRequiredViewAsType(view,R.id.id_common_toolbar,"field 'commonToolbar'",CommonToolbar.class);
        target.toptopIdEt=Utils.findRequiredViewAsType(view,R.id.id_toptop_id_et,"field 'toptopIdEt'",EditText.class);
        target.toptoppwdEt=Utils.findRequiredViewAsType(view,R.id.id_password_et,"field 'toptoppwdEt'",EditText.class);
        // Views that are also clicked are first found as plain View and then cast for the field,
        // so one lookup serves both the field and the listener.
        View loginNextBtn=Utils.findRequiredView(view,R.id.id_phone_next,"field 'loginNextBtn' and method 'onclick'");
        target.loginNextBtn=Utils.castView(loginNextBtn,R.id.id_phone_next,"field 'loginNextBtn'",TextView.class);
        viewPhoneNext=loginNextBtn;
        // DebouncingOnClickListener drops rapid repeat clicks, with the block shared across all
        // its instances, before calling target.onclick.
        loginNextBtn.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        View passwordShowIv=Utils.findRequiredView(view,R.id.id_phone_verification_password_show_iv,"field 'passwordShowIv' and method 'onclick'");
        target.passwordShowIv=Utils.castView(passwordShowIv,R.id.id_phone_verification_password_show_iv,"field 'passwordShowIv'",ImageView.class);
        viewPasswordShow=passwordShowIv;
        passwordShowIv.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });

        target.termsTv=Utils.findRequiredViewAsType(view,R.id.id_login_terms_tv,"field 'termsTv'",TextView.class);
        View fbView=Utils.findRequiredView(view,R.id.id_login_for_facebook,"field 'fbView' and method 'onclick'");
        // fbView and testChangeIpView are declared as plain View, so no cast is needed.
        target.fbView=fbView;
        viewFacebook=fbView;
        fbView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        target.loginTitle=Utils.findRequiredViewAsType(view,R.id.id_login_title,"field 'loginTitle'",TextView.class);

        View forgotPwd=Utils.findRequiredView(view,R.id.id_forgot_pwd,"field 'forgotPwd' and method 'onclick'");
        target.forgotPwd=Utils.castView(forgotPwd,R.id.id_forgot_pwd,"field 'forgotPwd'",TextView.class);
        viewForgotPwd=forgotPwd;
        forgotPwd.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
        View signUp=Utils.findRequiredView(view,R.id.id_register_saudi,"field 'signUp' and method 'onclick'");
        target.signUp=Utils.castView(signUp,R.id.id_register_saudi,"field 'signUp'",TextView.class);
        viewRegister=signUp;
        signUp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });

        View testChangeIp=Utils.findRequiredView(view,R.id.id_login_change_ip_tv,"field 'testChangeIpView' and method 'onclick'");
        target.testChangeIpView=testChangeIp;
        viewChangeIp=testChangeIp;
        testChangeIp.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });

        // This view backs no field, only the click, so unbind has no target field to clear for it.
        View loginForPhone=Utils.findRequiredView(view,R.id.id_login_for_phone,"method 'onclick'");
        viewLoginForPhone=loginForPhone;
        loginForPhone.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onclick(view);
            }
        });
    }

    @Override
    public void unbind() {
        LoginForSaudiActivity target=this.target;
        if (target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;
        target.commonToolbar=null;
        target.toptopIdEt=null;
        target.toptoppwdEt=null;
        target.loginNextBtn=null;

        target.passwordShowIv=null;
        target.termsTv=null;
        target.fbView=null;
        target.loginTitle=null;
        target.forgotPwd=null;
        target.signUp=null;
        target.testChangeIpView=null;
        // Removing each listener stops the views from calling into the activity after unbinding,
        // and the references are then dropped.
        viewPhoneNext.setOnClickListener(null);
        viewPhoneNext=null;
        viewPasswordShow.setOnClickListener(null);
        viewPasswordShow=null;
        viewFacebook.setOnClickListener(null);
        viewFacebook=null;
        viewForgotPwd.setOnClickListener(null);
        viewForgotPwd=null;
        viewRegister.setOnClickListener(null);
        viewRegister=null;
        viewChangeIp.setOnClickListener(null);
        viewChangeIp=null;
        viewLoginForPhone.setOnClickListener(null);
        viewLoginForPhone=null;

    }
}
