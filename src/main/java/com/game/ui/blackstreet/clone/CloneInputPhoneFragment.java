package com.game.ui.blackstreet.clone;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.msg.model.CheckCloneBean;
import com.lanvalix.md.main.ui.LazyLoadFragment;

import widget.ui.view.utils.KeyboardUtils;

/**
 * Phone step of the clone flow: the user types the country code and the number bound to the
 * account to clone, and the code screen opens with them, the account ("uid", from the check
 * bean) and the typed id ("userId").
 */
public class CloneInputPhoneFragment extends LazyLoadFragment {
    @BindView(R.id.id_input_phone_code)
    EditText inputPhoneCode;
    @BindView(R.id.id_input_phone)
    EditText inputPhone;
    @BindView(R.id.id_phone_next)
    TextView nextStepView;

    private CheckCloneBean checkBean;
    private int userId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloning_input_phone;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        if (ObjectUtils.isNotNull(getArguments())) {
            checkBean = (CheckCloneBean) getArguments().getSerializable("flag");
            userId = getArguments().getInt("userId");
        }
    }

    @Override
    protected void onLazyLoad() {
        KeyboardUtils.showKeyBoard(inputPhone);
    }

    @OnClick(R.id.id_phone_next)
    public void onclick(View view) {
        String phoneCode = inputPhoneCode.getText().toString().trim();
        String phone = inputPhone.getText().toString().trim();
        // The code screen parses the prefix as a number, so only digits go on.
        if (!phoneCode.matches("\\d+") || ObjectUtils.isBlank(phone)) {
            return;
        }
        if (getActivity() instanceof CloneActivity) {
            KeyboardUtils.hideKeyBoard(getActivity(), inputPhone);
            CloneActivity cloneActivity = (CloneActivity) getActivity();
            CloneInputVerificationCodeFragment fragment = new CloneInputVerificationCodeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("code", phoneCode);
            bundle.putString("phone", phone);
            bundle.putInt("userId", userId);
            if (ObjectUtils.isNotNull(checkBean)) {
                bundle.putLong("uid", checkBean.uid);
            }
            cloneActivity.replaceFragment(fragment, bundle);
        }
    }
}
