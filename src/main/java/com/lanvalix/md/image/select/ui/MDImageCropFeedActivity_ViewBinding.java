/*
 * Binds the crop view after the base class binding has wired the shared fields and click handlers,
 * and clears it again on unbind.
 */
package com.lanvalix.md.image.select.ui;

import android.view.View;

import butterknife.internal.Utils;

import com.game.friends.android.R;

import widget.ui.cropper.CropImageView;

public class MDImageCropFeedActivity_ViewBinding extends MDImageFilterBaseActivity_ViewBinding {
  private MDImageCropFeedActivity target;

  public MDImageCropFeedActivity_ViewBinding(MDImageCropFeedActivity target, View source) {
    super(target, source);

    this.target = target;

    // The lookup throws if the layout has no view with this id or it isn't a CropImageView, so a
    // layout mismatch fails at bind time.
    target.cropImageView = Utils.findRequiredViewAsType(source, R.id.id_image_filter_cropimage, "field 'cropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
    MDImageCropFeedActivity target = this.target;
    // A second unbind throws instead of silently nulling fields twice. The subclass field is
    // cleared before super.unbind releases the base bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropImageView = null;

    super.unbind();
  }
}
