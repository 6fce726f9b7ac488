/*
 * Connects CreatePrivateRoomGuide2Activity to its toolbar and frame container by id, throwing when
 * either is missing, and clears both fields on unbind; there are no click bindings.
 */
package com.game.ui.chatroom;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.md.view.layout.CommonToolbar;

public class CreatePrivateRoomGuide2Activity_ViewBinding implements Unbinder {
  private CreatePrivateRoomGuide2Activity target;

  public CreatePrivateRoomGuide2Activity_ViewBinding(
      CreatePrivateRoomGuide2Activity target, View source) {
    this.target = target;

    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.id_frame_container, "field 'container'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CreatePrivateRoomGuide2Activity target = this.target;
    // A repeated unbind throws because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.container = null;
  }
}
