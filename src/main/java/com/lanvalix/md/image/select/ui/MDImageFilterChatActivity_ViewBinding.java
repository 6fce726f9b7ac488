/*
 * Binds the zoomable photo view after the base class binding has run, and clears it again on
 * unbind.
 */
package com.lanvalix.md.image.select.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.photodraweeview.PhotoDraweeView;

public class MDImageFilterChatActivity_ViewBinding extends MDImageFilterBaseActivity_ViewBinding {
  private MDImageFilterChatActivity target;

  public MDImageFilterChatActivity_ViewBinding(MDImageFilterChatActivity target, View source) {
    super(target, source);

    this.target = target;

    // Throws at bind time if the layout lacks this id or the view isn't a PhotoDraweeView.
    target.imagePhotoIv = Utils.findRequiredViewAsType(source, R.id.item_image_photo_iv, "field 'imagePhotoIv'", PhotoDraweeView.class);
  }

  @Override
  public void unbind() {
    MDImageFilterChatActivity target = this.target;
    // A repeated unbind throws. Otherwise the field is nulled before the base bindings are
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imagePhotoIv = null;

    super.unbind();
  }
}
