/*
 * Fills ConfirmOnLookersDialog's view fields from the inflated layout and sends clicks on the no,
 * yes and close views to its onclick method. The constructor runs against the inflated source
 * view. unbind is meant to run once, when the views go away, and a second call throws.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

public class ConfirmOnLookersDialog_ViewBinding implements Unbinder {
  private ConfirmOnLookersDialog target;

  private View noTvView;

  private View yesTvView;

  private View closeView;

  /**
   * Each required lookup throws if the id is missing from source, and the quoted text names the
   * field or method in the error message. castView also fails if the found view is not a TextView.
   */
  public ConfirmOnLookersDialog_ViewBinding(final ConfirmOnLookersDialog target, View source) {
    this.target = target;

    View view;
    target.titleText = Utils.findRequiredViewAsType(source, R.id.id_title_text, "field 'titleText'", TextView.class);
    target.contentText = Utils.findRequiredViewAsType(source, R.id.id_content_text, "field 'contentText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_no_tv, "field 'noTv' and method 'onclick'");
    target.noTv = Utils.castView(view, R.id.id_no_tv, "field 'noTv'", TextView.class);
    noTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap on yes posts
    // SEAT_OFF_AFTER_PROP only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.noProgress = Utils.findRequiredViewAsType(source, R.id.id_no_progress, "field 'noProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.id_yes_tv, "field 'yesTv' and method 'onclick'");
    target.yesTv = Utils.castView(view, R.id.id_yes_tv, "field 'yesTv'", TextView.class);
    yesTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    target.yesProgress = Utils.findRequiredViewAsType(source, R.id.id_yes_progress, "field 'yesProgress'", ProgressBar.class);
    // The dialog has no field for the close view, so it is kept only in closeView, which lets
    // unbind detach its listener later.
    view = Utils.findRequiredView(source, R.id.id_close_view, "method 'onclick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmOnLookersDialog target = this.target;
    // Clearing target first makes any later unbind fail at once instead of clearing the fields
    // twice. After that, nulling the fields and removing the listeners drops the references
    // between the views and the dialog in both directions.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleText = null;
    target.contentText = null;
    target.noTv = null;
    target.noProgress = null;
    target.yesTv = null;
    target.yesProgress = null;

    noTvView.setOnClickListener(null);
    noTvView = null;
    yesTvView.setOnClickListener(null);
    yesTvView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
