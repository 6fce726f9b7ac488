/*
 * Connects ChatTopicListFragment to its layout. The constructor looks up the label strip and edit
 * box by id and routes confirm clicks through a debouncing listener to onclick; unbind reverses
 * this. A missing view makes the lookup throw, naming the field or method in the message.
 */
package com.game.ui.chatroom;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.TopTopLabelsView;

public class ChatTopicListFragment_ViewBinding implements Unbinder {
  private ChatTopicListFragment target;

  private View confirmView;

  public ChatTopicListFragment_ViewBinding(final ChatTopicListFragment target, View source) {
    this.target = target;

    View view;
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.id_labels_view, "field 'labelsView'", TopTopLabelsView.class);
    target.talkEdit = Utils.findRequiredViewAsType(source, R.id.id_just_talk, "field 'talkEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_confirm_view, "method 'onclick'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatTopicListFragment target = this.target;
    // A second unbind call throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.labelsView = null;
    target.talkEdit = null;

    // Removing the listener drops its reference to the fragment.
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
