/*
 * Sets the fragment's single GameRoomTypeLayout field from the view root, and clears it again on
 * unbind.
 */
package com.game.ui.chatroom;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.game.widget.GameRoomTypeLayout;

public class RoomTypeSelectFragment_ViewBinding implements Unbinder {

  private RoomTypeSelectFragment target;

  public RoomTypeSelectFragment_ViewBinding(RoomTypeSelectFragment roomTypeSelectFragment, View view) {
    this.target = roomTypeSelectFragment;

    // Throws IllegalStateException if the id is missing or the view is not a GameRoomTypeLayout.
    roomTypeSelectFragment.gameRoomTypeLayout = Utils.findRequiredViewAsType(view, R.id.id_game_room_type, "field 'gameRoomTypeLayout'", GameRoomTypeLayout.class);
  }

  @Override
  public void unbind() {
    RoomTypeSelectFragment roomTypeSelectFragment = target;
    // A second unbind throws here, because target was already nulled by the first.
    if (roomTypeSelectFragment == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    roomTypeSelectFragment.gameRoomTypeLayout = null;
  }
}
