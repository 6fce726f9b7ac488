/*
 * Connects GameTypeListFragment to its layout. The refresh layout and confirm text are found by
 * id, and the confirm view is bound both as a field and as a click source that forwards debounced
 * clicks to onclick. unbind nulls the fields, detaches the listener and throws if called twice.
 */
package com.game.ui.chatroom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.md.main.widget.PullRefreshLayout;

public class GameTypeListFragment_ViewBinding implements Unbinder {
  private GameTypeListFragment target;

  private View confirmView;

  public GameTypeListFragment_ViewBinding(final GameTypeListFragment target, View source) {
    this.target = target;

    View view;
    target.gameSelectRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_game_select_recycler_view, "field 'gameSelectRecyclerView'", PullRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.id_confirm_view, "field 'confirmBtn' and method 'onclick'");
    target.confirmBtn = Utils.castView(view, R.id.id_confirm_view, "field 'confirmBtn'", TextView.class);
    // Kept so unbind can remove the listener after confirmBtn is nulled.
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
    GameTypeListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gameSelectRecyclerView = null;
    target.confirmBtn = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
