/*
 * Connects four required views of the private-chat-room user dialog to its onAddViewClick handler,
 * adding to the views the base binding connects. The constructor runs the base binding first, then
 * looks up each view by id, stores it and gives it a debouncing click listener. unbind may run
 * once; it clears these four listeners and references and only then hands over to the base unbind.
 */
package com.game.ui.dialog;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class GameUserInfoInPrivateChatRoomDialog_ViewBinding extends GameUserInfoBaseDialog_ViewBinding {
    private GameUserInfoInPrivateChatRoomDialog target;

    public GameUserInfoInPrivateChatRoomDialog_ViewBinding(GameUserInfoInPrivateChatRoomDialog target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with an error naming the given description when the id is absent
        // from source, so each of the four ids must exist in the dialog layout.
        view = Utils.findRequiredView(source, R.id.id_game_result_dialog_close, "method 'onAddViewClick'");
        closeView = view;
        // The debouncing listener drops rapid repeat taps, so one tap reaches onAddViewClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_user_info_report_iv, "method 'onAddViewClick'");
        reportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_root_layout, "method 'onAddViewClick'");
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_toptop_show, "method 'onAddViewClick'");
        topShowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddViewClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind throws, since target is nulled on the first call.
        if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        closeView.setOnClickListener(null);
        closeView = null;
        reportView.setOnClickListener(null);
        reportView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        topShowView.setOnClickListener(null);
        topShowView = null;

        super.unbind();
    }

    private View closeView;
    private View reportView;
    private View rootView;
    private View topShowView;
}
