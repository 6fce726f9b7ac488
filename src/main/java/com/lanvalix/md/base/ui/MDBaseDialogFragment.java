/*
 * Dialog fragment base: subclasses supply the layout id and view binding and may override the
 * theme. It stays registered on the event bus from onAttach until onDetach. onAttach and onCreate
 * both update the locale using a unique tag for this instance. showDialog adds the fragment under
 * a transaction tag built from the class name and that same unique tag.
 */
package com.lanvalix.md.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.util.ObjectUtils;

import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.UniqueIdGenerator;

import com.lanvalix.eventbus.EventBusHelper;

import com.game.friends.android.R;

public abstract class MDBaseDialogFragment extends DialogFragment {

    private String fragmentTag;

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    public int getThemeStyle() {
        return R.style.MDCloseOutDialogStyle;
    }

    /**
     * Runs pending transactions first so isAdded reflects earlier adds, and a fragment that is
     * already added is not added twice; the commit allows state loss, so it does not throw after
     * the host has saved its state.
     */
    public void showDialog(FragmentManager manager) {
        manager.executePendingTransactions();
        FragmentTransaction ft = null;
        if (!isAdded()) {
            ft = manager.beginTransaction();
            ft.add(this, this.getClass().getName() + resolveTag());
            ft.commitAllowingStateLoss();
        }
    }

    public boolean isDialogShowing() {
        return isAdded() && ObjectUtils.isNotNull(getDialog()) && getDialog().isShowing();
    }

    /**
     * Every dismiss takes the state-loss-tolerant path, so dismissing after the host has saved its
     * state does not throw.
     */
    @Override
    public void dismiss() {
        dismissAllowingStateLoss();
    }

    /**
     * Created on first use and reused after that, so the transaction tag and both locale updates
     * share one id per instance.
     */
    protected String resolveTag() {
        if (ObjectUtils.isNull(fragmentTag)) {
            fragmentTag = UniqueIdGenerator.nextUniqueId(this.getClass().getName());
        }
        return fragmentTag;
    }

    @Override
    public void onAttach(Context context) {
        // Pairs with the unregister call in onDetach.
        EventBusHelper.register(this);
        BaseLanguageUtils.updateLocale(context, resolveTag());
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title style with the subclass theme is set in onCreate, before the dialog is
        // built.
        setStyle(DialogFragment.STYLE_NO_TITLE, getThemeStyle());
        BaseLanguageUtils.updateLocale(getContext(), resolveTag());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        EventBusHelper.unregister(this);
        super.onDetach();
    }
}
