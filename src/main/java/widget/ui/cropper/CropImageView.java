/*
 * Exposes the parent CropView's cropped bitmap through getCroppedImage. The constructors only pass
 * their arguments on.
 */
package widget.ui.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.lanvalix.image.utils.CropView;

/**
 * Crop view of the feed image screen.
 */
public class CropImageView extends CropView {

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getCroppedImage() {
        return getCroppedBitmap();
    }
}
