package com.game.widget.span;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.TextView;

import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.lanvalix.image.utils.ImageFetcher;

/**
 * Drawable for an image span whose picture comes from the image server. It draws nothing until
 * the image has arrived, then redraws the text view (and the other given view) that shows it.
 */
public class RemoteImageDrawable extends BitmapDrawable {

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int size;
    private Bitmap image;

    /**
     * Without a size, the bounds follow the image, scaled to the text view's line height.
     */
    public RemoteImageDrawable(String fid, TextView textView, View placeView) {
        this(fid, textView, placeView, 0);
    }

    public RemoteImageDrawable(String fid, final TextView textView, final View placeView, int size) {
        super(textView != null ? textView.getResources() : null, (Bitmap) null);
        this.size = size;
        if (size > 0) {
            setBounds(0, 0, size, size);
        }
        String url = GameImageUtils.getImageUrl(fid, GameImageSource.ORIGIN_IMAGE);
        if (url == null) {
            return;
        }
        ImageFetcher.fetchImage(url, new ImageFetcher.ImageCallback() {
            @Override
            public void onImageResult(Bitmap bitmap, int width, int height, String imageUrl) {
                if (bitmap == null) {
                    return;
                }
                image = bitmap;
                if (RemoteImageDrawable.this.size <= 0 && textView != null) {
                    int lineHeight = textView.getLineHeight();
                    int scaledWidth = bitmap.getHeight() > 0 ? bitmap.getWidth() * lineHeight / bitmap.getHeight() : lineHeight;
                    setBounds(0, 0, scaledWidth, lineHeight);
                }
                if (textView != null) {
                    textView.setText(textView.getText());
                }
                if (placeView != null) {
                    placeView.invalidate();
                }
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        if (image != null && !image.isRecycled()) {
            Rect bounds = getBounds();
            canvas.drawBitmap(image, null, bounds, paint);
        }
    }
}
