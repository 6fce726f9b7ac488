/*
 * Butter Knife binding for the avatar filter screen. It extends the base binding with the crop
 * view, found by id in the root view and stored in the activity's field. unbind clears that field
 * and then lets the base clear its click listeners.
 */
package com.lanvalix.md.image.select.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.game.friends.android.R;
import com.lanvalix.image.utils.CropView;

public class MDImageFilterAvatarActivity_ViewBinding extends MDImageFilterBaseActivity_ViewBinding {
  private MDImageFilterAvatarActivity target;

  public MDImageFilterAvatarActivity_ViewBinding(MDImageFilterAvatarActivity target, View source) {
    // The base binding runs first so the inherited click targets are bound before this class's views.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks this id or the view found is not a
    // CropView.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.id_image_filter_cropview, "field 'cropImageView'", CropView.class);
  }

  @Override
  public void unbind() {
    MDImageFilterAvatarActivity target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    super.unbind();
  }
}
