/*
 * Asks for the id of the account to clone and checks it with the server before moving on. Confirm
 * parses the text, rejects a zero result or the user's own id locally, and otherwise records the
 * id and sends checkCloneUserId. A passing result opens CloneValidAccountFragment with that id and
 * the returned bean; a failing one clears the field and shows an error, or a dedicated dialog for
 * the friend-limit code.
 */
package com.game.ui.blackstreet.clone;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.NumberParser;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.net.apihandler.CheckCloneHandler;
import com.game.ui.dialog.FriendNumtooManyFragment;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.model.service.MeService;
import com.lanvalix.net.utils.RestApiError;
import com.lanvalix.net.utils.ApiErrorHandler;

import app.game.net.GameFriendRequests;
import com.squareup.otto.Subscribe;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class CloneValidInputIdFragment extends LazyLoadFragment{
    @BindView(R.id.id_progress)     ProgressBar progressBar;
    @BindView(R.id.id_confirm)      TextView confirmView;
    @BindView(R.id.id_input_account)EditText inputAccount;
    /**
     * Set just before checkCloneUserId so the result handler passes on the id that was actually
     * checked.
     */
    private int checkedUserId;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloning_valid_input_id;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Style follows the trimmed text (18sp bold if non-empty, 16sp normal if empty), but
        // confirm follows the untrimmed length, so "  " stays 16sp normal yet enables confirm.
        inputAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String text = s.toString().trim();
                if (text.length() > 0) {
                    inputAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                    inputAccount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    inputAccount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    inputAccount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
                confirmView.setEnabled(s.toString().length()>0);
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The progress bar starts hidden and shows only while a check is pending.
        ViewVisibleUtils.setVisibleGone(progressBar,false);
    }

    @Override
    protected void onLazyLoad() {
        // Opens the keyboard on the id field once the lazy load fires.
        KeyboardUtils.showKeyBoard(inputAccount);
    }

    @Subscribe
    public void onCheckCloneHandlerResult(CheckCloneHandler.Result result) {
        // Hides the progress bar on either outcome; success re-enables confirm before leaving the
        // screen.
        if (result.isSenderEqualTo(getModuleName())) {
            ViewVisibleUtils.setVisibleGone(progressBar,false);
            if (result.flag) {
                confirmView.setEnabled(true);
                if (getActivity() instanceof CloneActivity) {
                    // The id passed on is the one that was sent for checking, not what the field
                    // holds when the result arrives.
                    int userId = checkedUserId;
                    CloneActivity cloneActivity = (CloneActivity) getActivity();
                    CloneValidAccountFragment fragment = new CloneValidAccountFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("uid", userId);
                    bundle.putSerializable("flag", result.checkCloneBean);
                    cloneActivity.replaceFragment(fragment, bundle);
                }
            } else {
                // Failure disables confirm and clears the field so the next id must be typed
                // afresh.
                confirmView.setEnabled(false);
                TextViewUtils.setText(inputAccount, "");
                // Hitting the friend limit shows its own dialog instead of the generic error
                // toast.
                if (RestApiError.FRIENDS_MORE_THAN_500.getErrorCode() == result.errorCode) {
                    FriendNumtooManyFragment.showDialog3(getActivity().getSupportFragmentManager());
                } else {
                    ApiErrorHandler.showApiError(result.errorCode);
                }


            }
        }
    }


    @OnClick({R.id.id_confirm})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.id_confirm:
                // Confirm is disabled and progress shown before validation, so repeated taps send
                // nothing more; each local rejection below undoes both and clears the field.
                confirmView.setEnabled(false);
                ViewVisibleUtils.setVisibleGone(progressBar,true);
                int userId = NumberParser.parseAccountId(inputAccount.getText().toString());
                // A parse result of zero counts as an invalid id.
                if (ObjectUtils.isZeroLong(userId)) {
                    confirmView.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar,false);
                    TextViewUtils.setText(inputAccount, "");
                    ToastUtils.showToast(R.string.signin_account_invalid);
                } else if (MeService.isMeUserId(userId)){
                    confirmView.setEnabled(false);
                    ViewVisibleUtils.setVisibleGone(progressBar,false);
                    TextViewUtils.setText(inputAccount, "");
                    ToastUtils.showToast(R.string.string_not_clone_me);
                }else {
                    KeyboardUtils.hideKeyBoard(getActivity(), inputAccount);
                    // Stored before sending so onCheckCloneHandlerResult can read it; confirm
                    // stays disabled until that result arrives.
                    checkedUserId = userId;
                    GameFriendRequests.checkCloneUserId(getModuleName(), userId);
                }
                break;
        }
    }
}
