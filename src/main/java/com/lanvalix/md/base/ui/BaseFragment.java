/*
 * Base fragment that is registered on the event bus from attach to detach and reapplies a
 * per-class locale on attach and again on create. It inflates the subclass layout, binds
 * ButterKnife fields and then passes the root view to the subclass. Subclasses supply getLayoutId
 * and initViews. initViews runs after binding, so bound fields are already set inside it. On
 * destroy the instance is handed to the leak watcher.
 */
package com.lanvalix.md.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.util.ObjectUtils;

import base.sys.utils.BaseLanguageUtils;
import base.sys.utils.UniqueIdGenerator;

import butterknife.ButterKnife;

import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.sys.utils.LeakCanaryUtils;

import com.game.friends.android.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Key returned by getModuleName. It is created lazily, so each fragment instance keeps one
     * value for every locale update.
     */
    private String className; // for activity language change

    protected abstract int getLayoutId();

    /**
     * initViews(initToolbar, initData...)
     */
    protected abstract void initViews(View view, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    @Override
    public void onAttach(Context context) {
        // Registration happens before super.onAttach and is paired with the unregister in
        // onDetach.
        EventBusHelper.register(this);

        // Modify language
        BaseLanguageUtils.updateLocale(context, getModuleName());

        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is applied again here through getContext(), after super.onCreate has run.
        BaseLanguageUtils.updateLocale(getContext(), getModuleName());
    }

    protected String getModuleName() {
        // The key is generated once from the runtime class name. Later calls return the same
        // string, so onAttach and onCreate pass an identical key.
        if (ObjectUtils.isNull((Object) className)) {
            className = UniqueIdGenerator.nextUniqueId(getClass().getName());
        }
        return className;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutId(), container, false);

        Toolbar toolbar = rootView.findViewById(R.id.id_toolbar);
        // Binding must come before initViews so subclasses can use their annotated views there.
        ButterKnife.bind(this, rootView);
        initViews(rootView, inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LeakCanaryUtils.watch(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        EventBusHelper.unregister(this);

        super.onDetach();
    }

    /**
     * Defaults to false; subclasses override it to opt in.
     */
    public boolean isSwipeEnabled() {
        return false;
    }
}
