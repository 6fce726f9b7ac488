/*
 * Connects the dialog's view fields to the views in its layout by id, and routes clicks on five
 * views to GiveFlowerDialog.onclick. The constructor looks up each required view, which fails if
 * the view is absent or of the wrong type. It also keeps the clickable views so that unbind can
 * later detach their listeners. unbind clears every field it set on the dialog and can run only
 * once; a second call throws.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

import widget.md.view.swiperefresh.ExtendRecyclerView;

/**
 * Holds the dialog and the five clickable views from construction until unbind.
 */
public class GiveFlowerDialog_ViewBinding implements Unbinder {
    private GiveFlowerDialog target;

    private View arrowView;
    private View confirmView;
    private View rootView;
    private View closeView;
    private View cancelView;

    public GiveFlowerDialog_ViewBinding(final GiveFlowerDialog target, View source) {
        this.target = target;

        target.freeTimeTv = Utils.findRequiredViewAsType(source, R.id.id_free_time_tv, "field 'freeTimeTv'", TextView.class);
        target.inputRelative = Utils.findRequiredViewAsType(source, R.id.id_input_relatve, "field 'inputRelative'", RelativeLayout.class);
        target.inputNumEdit = Utils.findRequiredViewAsType(source, R.id.id_input_num_edit, "field 'inputNumEdit'", EditText.class);
        // A view that is both a field and a click target is found once, cast for the field, and
        // given a debouncing listener. That listener forwards to onclick, which switches on the
        // view id.
        View view = Utils.findRequiredView(source, R.id.id_arrow_img, "field 'arrowImg' and method 'onclick'");
        target.arrowImg = Utils.castView(view, R.id.id_arrow_img, "field 'arrowImg'", ImageView.class);
        arrowView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });


        target.needCoinsTv = Utils.findRequiredViewAsType(source, R.id.id_need_coins_tv, "field 'needCoinsTv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.id_confirm_tv, "field 'confirmTv' and method 'onclick'");
        target.confirmTv = Utils.castView(view, R.id.id_confirm_tv, "field 'confirmTv'", TextView.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });


        // Views used only as fields are looked up and cast in one call.
        target.progressView = Utils.findRequiredViewAsType(source, R.id.id_progress_view, "field 'progressView'", ProgressBar.class);
        target.cardView = Utils.findRequiredViewAsType(source, R.id.id_card_view, "field 'cardView'", CardView.class);
        target.extendRecycleView = Utils.findRequiredViewAsType(source, R.id.id_num_recycler, "field 'extendRecycleView'", ExtendRecyclerView.class);

        view = Utils.findRequiredView(source, R.id.id_root_layout, "field 'rootlayout' and method 'onclick'");
        target.rootlayout = Utils.castView(view, R.id.id_root_layout, "field 'rootlayout'", RelativeLayout.class);
        rootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });

        target.rootFrame = Utils.findRequiredViewAsType(source, R.id.id_frame_root, "field 'rootFrame'", FrameLayout.class);
        target.guideToptopLinear = Utils.findRequiredViewAsType(source, R.id.id_guide_toptop_Linear, "field 'guideToptopLinear'", LinearLayout.class);
        target.guideFingerImg = Utils.findRequiredViewAsType(source, R.id.id_guide_finger_img, "field 'guideFingerImg'", MicoImageView.class);
        view = Utils.findRequiredView(source, R.id.id_close_img, "field 'flowerGuideCloseImg' and method 'onclick'");
        target.flowerGuideCloseImg = Utils.castView(view, R.id.id_close_img, "field 'flowerGuideCloseImg'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });


        // The cancel view has no field on the dialog. It is kept here only so that unbind can
        // remove its listener.
        view = Utils.findRequiredView(source, R.id.id_cancel, "method 'onclick'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onclick(p0);
            }
        });

    }

    @Override
    public void unbind() {
        GiveFlowerDialog target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeat call fails at the check above.
        this.target = null;

        target.freeTimeTv = null;
        target.inputRelative = null;
        target.inputNumEdit = null;
        target.arrowImg = null;
        target.needCoinsTv = null;
        target.confirmTv = null;
        target.progressView = null;
        target.cardView = null;
        target.extendRecycleView = null;
        target.rootlayout = null;
        target.rootFrame = null;
        target.guideToptopLinear = null;
        target.guideFingerImg = null;
        target.flowerGuideCloseImg = null;

        // Listeners are set to null so the views no longer hold listeners that reference the
        // dialog.
        arrowView.setOnClickListener(null);
        arrowView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        rootView.setOnClickListener(null);
        rootView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
