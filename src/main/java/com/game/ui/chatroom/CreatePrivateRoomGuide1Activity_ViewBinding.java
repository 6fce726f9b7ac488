/*
 * Connects CreatePrivateRoomGuide1Activity to its layout. The toolbar, three radio buttons and
 * confirm text are looked up by id and cast to their field types. All four clickable views send
 * clicks through debouncing listeners to the single onViewClickListener, which tells them apart by
 * view id. unbind clears the fields and listeners.
 */
package com.game.ui.chatroom;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

public class CreatePrivateRoomGuide1Activity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private CreatePrivateRoomGuide1Activity target;

  /**
   * Each clickable view is kept separately so unbind can remove its listener after the activity's
   * fields are nulled.
   */
  private View singleElection1View;

  private View singleElection2View;

  private View singleElection3View;

  private View confirmView;

  public CreatePrivateRoomGuide1Activity_ViewBinding(final CreatePrivateRoomGuide1Activity target,
      View source) {
    this.target = target;

    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    // findRequiredView throws with this description when the id is absent, and castView then
    // checks the type. A layout that uses a different view class therefore fails here rather than
    // at first use.
    view = Utils.findRequiredView(source, R.id.id_single_election_1, "field 'singleRadioBtn1' and method 'onViewClickListener'");
    target.singleRadioBtn1 = Utils.castView(view, R.id.id_single_election_1, "field 'singleRadioBtn1'", AppCompatRadioButton.class);
    singleElection1View = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so one tap reaches
    // onViewClickListener once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_single_election_2, "field 'singleRadioBtn2' and method 'onViewClickListener'");
    target.singleRadioBtn2 = Utils.castView(view, R.id.id_single_election_2, "field 'singleRadioBtn2'", AppCompatRadioButton.class);
    singleElection2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_single_election_3, "field 'singleRadioBtn3' and method 'onViewClickListener'");
    target.singleRadioBtn3 = Utils.castView(view, R.id.id_single_election_3, "field 'singleRadioBtn3'", AppCompatRadioButton.class);
    singleElection3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
    // The confirm view is both a field and a click source; its clicks go to the same method, where
    // its id case opens the next step.
    view = Utils.findRequiredView(source, R.id.id_confirm_view, "field 'confirmTv' and method 'onViewClickListener'");
    target.confirmTv = Utils.castView(view, R.id.id_confirm_view, "field 'confirmTv'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickListener(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreatePrivateRoomGuide1Activity target = this.target;
    // Throws on a second unbind, since the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.singleRadioBtn1 = null;
    target.singleRadioBtn2 = null;
    target.singleRadioBtn3 = null;
    target.confirmTv = null;

    // Listeners are removed through the locally kept views because the activity's own fields are
    // already null at this point.
    singleElection1View.setOnClickListener(null);
    singleElection1View = null;
    singleElection2View.setOnClickListener(null);
    singleElection2View = null;
    singleElection3View.setOnClickListener(null);
    singleElection3View = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
