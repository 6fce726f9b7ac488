/*
 * Butter Knife binder that, given a GameAlertDialog and its root view, finds each required child
 * view, assigns the dialog's view fields and routes ten clickable views to the dialog's
 * onSelectGame(View) through debouncing listeners. The constructor does every lookup and all
 * wiring in one pass, and unbind() undoes it by nulling the dialog's fields and detaching every
 * listener. Clickable views are also kept in this binder's own fields so unbind() can reach them,
 * including the four confirm and cancel views that have no field on the dialog. A binder can be
 * unbound only once.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class GameAlertDialog_ViewBinding implements Unbinder {
    /**
     * The dialog whose fields are filled; unbind() sets it to null, and that null is how a
     * repeated unbind() is detected.
     */
    private GameAlertDialog target;
    /**
     * This field and the nine below each hold a view that was given a click listener, kept only so
     * unbind() can remove that listener.
     */
    private View horizontalConfirmLightView;
    private View horizontalCancelLightView;
    private View verticalConfirmLightView;
    private View verticalCancelLightView;
    private View continuePlayView;
    private View exitRoomView;
    private View confirmView;
    private View cancelView;
    private View confirmView1;
    private View cancelView1;

    /**
     * Every lookup is required: if an id is missing from source or a view is not of the requested
     * type, Utils throws and the dialog is left partly bound. The quoted strings only name the
     * field or method in that error message.
     */
    public GameAlertDialog_ViewBinding(final GameAlertDialog target, View source) {
        this.target = target;

        target.contentOnlyTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_content_tv, "field 'contentOnlyTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_title_tv, "field 'titleTv'", TextView.class);
        target.contentWithTitleTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_content_with_title_tv, "field 'contentWithTitleTv'", TextView.class);
        target.horizontalLinear = Utils.findRequiredViewAsType(source, R.id.id_horizontal_btn, "field 'horizontalLinear'", LinearLayout.class);
        // A view that is both a field and a click target is found once as a plain View and then
        // cast for the field, so the same instance is stored here for listener removal.
        View view = Utils.findRequiredView(source, R.id.id_alert_dialog_confirm_light_tv, "field 'horizontalConfirmLightTv' and method 'onSelectGame'");
        target.horizontalConfirmLightTv = Utils.castView(view, R.id.id_alert_dialog_confirm_light_tv, "field 'horizontalConfirmLightTv'", TextView.class);
        horizontalConfirmLightView = view;
        // DebouncingOnClickListener collapses rapid repeated taps, so a double tap reaches
        // onSelectGame once. All ten listeners call the same method, which has to tell the buttons
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        target.horizontalConfirmTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_confirm_tv, "field 'horizontalConfirmTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_cancel_light_tv, "field 'horizontalCancelLightTv' and method 'onSelectGame'");
        target.horizontalCancelLightTv = Utils.castView(view, R.id.id_alert_dialog_cancel_light_tv, "field 'horizontalCancelLightTv'", TextView.class);
        horizontalCancelLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        target.horizontalCancelTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_cancel_tv, "field 'horizontalCancelTv'", TextView.class);
        target.verticalLinear = Utils.findRequiredViewAsType(source, R.id.id_vertical_btn, "field 'verticalLinear'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_confirm_light_tv_1, "field 'verticalConfirmLightTv' and method 'onSelectGame'");
        target.verticalConfirmLightTv = Utils.castView(view, R.id.id_alert_dialog_confirm_light_tv_1, "field 'verticalConfirmLightTv'", TextView.class);
        verticalConfirmLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        target.verticalConfirmTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_confirm_tv_1, "field 'verticalConfirmTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_cancel_light_tv_1, "field 'verticalCancelLightTv' and method 'onSelectGame'");
        target.verticalCancelLightTv = Utils.castView(view, R.id.id_alert_dialog_cancel_light_tv_1, "field 'verticalCancelLightTv'", TextView.class);
        verticalCancelLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        target.verticalCancelTv = Utils.findRequiredViewAsType(source, R.id.id_alert_dialog_cancel_tv_1, "field 'verticalCancelTv'", TextView.class);
        target.verticalExitLinear = Utils.findRequiredViewAsType(source, R.id.id_vertical_exit_btn, "field 'verticalExitLinear'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.id_continue_play_tv, "field 'continuePlayTv' and method 'onSelectGame'");
        target.continuePlayTv = Utils.castView(view, R.id.id_continue_play_tv, "field 'continuePlayTv'", TextView.class);
        continuePlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_exit_tv, "field 'exitRoomTv' and method 'onSelectGame'");
        target.exitRoomTv = Utils.castView(view, R.id.id_exit_tv, "field 'exitRoomTv'", TextView.class);
        exitRoomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        // This view and the three after it have no field on the dialog; they are looked up only
        // for their clicks, so the binder's field is the only reference kept to them.
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_confirm_view, "method 'onSelectGame'");
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_cancel_view, "method 'onSelectGame'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_confirm_view_1, "method 'onSelectGame'");
        confirmView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.id_alert_dialog_cancel_view_1, "method 'onSelectGame'");
        cancelView1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelectGame(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copied to a local before the field is cleared, so the nulling below can still reach the
        // dialog.
        GameAlertDialog target = this.target;
        // Makes unbind() single use: a second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the dialog's view fields lets the view tree be released while the dialog object
        // lives on; any code that reads these fields after unbind() gets null.
        target.contentOnlyTv = null;
        target.titleTv = null;
        target.contentWithTitleTv = null;
        target.horizontalLinear = null;
        target.horizontalConfirmLightTv = null;
        target.horizontalConfirmTv = null;
        target.horizontalCancelLightTv = null;
        target.horizontalCancelTv = null;
        target.verticalLinear = null;
        target.verticalConfirmLightTv = null;
        target.verticalConfirmTv = null;
        target.verticalCancelLightTv = null;
        target.verticalCancelTv = null;
        target.verticalExitLinear = null;
        target.continuePlayTv = null;
        target.exitRoomTv = null;

        // Each anonymous listener holds the dialog as target, so leaving a listener on its view
        // would keep the dialog reachable from that view.
        horizontalConfirmLightView.setOnClickListener(null);
        horizontalConfirmLightView = null;
        horizontalCancelLightView.setOnClickListener(null);
        horizontalCancelLightView = null;
        verticalConfirmLightView.setOnClickListener(null);
        verticalConfirmLightView = null;
        verticalCancelLightView.setOnClickListener(null);
        verticalCancelLightView = null;
        continuePlayView.setOnClickListener(null);
        continuePlayView = null;
        exitRoomView.setOnClickListener(null);
        exitRoomView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        confirmView1.setOnClickListener(null);
        confirmView1 = null;
        cancelView1.setOnClickListener(null);
        cancelView1 = null;
    }
}
