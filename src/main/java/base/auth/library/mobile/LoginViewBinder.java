/*
 * Wires the shared click and input behaviour of the login screens. setupInputWatcher keeps a
 * target view, such as a next button, enabled only while the EditText holds non-blank text. The
 * target's enabled state is only set after the first text change, so its starting state comes from
 * the layout.
 */
package base.auth.library.mobile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ObjectUtils;

import widget.ui.view.utils.ViewUtil;

/**
 * 登陆View的事件绑定，绑定公共的View事件与逻辑
 */
public class LoginViewBinder {

    public static void setupClickListeners(TextView forgetPwdTv, ImageView loginSwitchIV, View.OnClickListener listener) {
        ViewUtil.setOnClickListener(forgetPwdTv, listener);
        ViewUtil.setOnClickListener(loginSwitchIV, listener);
    }

    /**
     * The click listener is attached at once, but enabling follows the text, so "   " leaves the
     * target disabled and "a" enables it.
     */
    public static void setupInputWatcher(final EditText editText, final View targetView,View.OnClickListener nextClick) {
        ViewUtil.setOnClickListener(targetView,nextClick);
        editText.addTextChangedListener(new TextWatcher() {
            @Override

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.length();
                if (length > 0 && ObjectUtils.isNotBlank(editText.getText().toString())) {
                    ViewUtil.setEnabled(targetView, true);
                } else {
                    ViewUtil.setEnabled(targetView, false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


}
