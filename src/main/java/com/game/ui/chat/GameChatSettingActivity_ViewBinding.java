/*
 * Connects GameChatSettingActivity's annotated fields to views found by id in the given source
 * view and hooks the remove view's click to onRemoveFriend. The constructor fills each field and
 * fails through Utils when a required view is missing or of the wrong type. unbind reverses this,
 * clearing every field and the click listener. It may run only once, since it nulls its own
 * target.
 */
package com.game.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

import widget.md.view.layout.CommonToolbar;

public class GameChatSettingActivity_ViewBinding implements Unbinder {
  private GameChatSettingActivity target;

  /**
   * Held separately so unbind can detach the click listener after the activity's field has been
   * cleared.
   */
  private View gameFriendsRemoveView;

  public GameChatSettingActivity_ViewBinding(final GameChatSettingActivity target, View source) {
    this.target = target;

    View view;
    target.commonToolbar = Utils.findRequiredViewAsType(source, R.id.id_common_toolbar, "field 'commonToolbar'", CommonToolbar.class);
    target.userAvatarIv = Utils.findRequiredViewAsType(source, R.id.id_user_avatar_iv, "field 'userAvatarIv'", MicoImageView.class);
    target.userSexIv = Utils.findRequiredViewAsType(source, R.id.id_user_sex_iv, "field 'userSexIv'", ImageView.class);
    target.userNameTv = Utils.findRequiredViewAsType(source, R.id.id_user_name_tv, "field 'userNameTv'", TextView.class);
    target.userAgeTv = Utils.findRequiredViewAsType(source, R.id.id_user_age_tv, "field 'userAgeTv'", TextView.class);
    target.userIdTv = Utils.findRequiredViewAsType(source, R.id.id_user_id_tv, "field 'userIdTv'", TextView.class);
    target.friendsDescView = Utils.findRequiredView(source, R.id.id_game_friends_desc_view, "field 'friendsDescView'");
    target.friendsDescTv = Utils.findRequiredViewAsType(source, R.id.id_game_friends_desc_tv, "field 'friendsDescTv'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both for
    // the failure message.
    view = Utils.findRequiredView(source, R.id.id_game_friends_remove_tv, "field 'gameFriendsRemoveTv' and method 'onRemoveFriend'");
    target.gameFriendsRemoveTv = Utils.castView(view, R.id.id_game_friends_remove_tv, "field 'gameFriendsRemoveTv'", TextView.class);
    gameFriendsRemoveView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap reaches
    // onRemoveFriend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveFriend();
      }
    });
    target.officialImg = Utils.findRequiredViewAsType(source, R.id.id_official_img, "field 'officialImg'", ImageView.class);
  }

  @Override
  public void unbind() {
    GameChatSettingActivity target = this.target;
    // A second call finds target null and throws, so unbind must be called exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commonToolbar = null;
    target.userAvatarIv = null;
    target.userSexIv = null;
    target.userNameTv = null;
    target.userAgeTv = null;
    target.userIdTv = null;
    target.friendsDescView = null;
    target.friendsDescTv = null;
    target.gameFriendsRemoveTv = null;
    target.officialImg = null;

    gameFriendsRemoveView.setOnClickListener(null);
    gameFriendsRemoveView = null;
  }
}
