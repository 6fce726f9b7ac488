/*
 * Stand-in for the camera QR-code scanning engine (not served): while a scan screen is started it
 * decodes each camera frame with ZXing (com.google.zxing:core) and hands the text of a code found
 * to the screen. The camera can't be had here: a frame (a picture) is handed in with frame(picture).
 */
package qrcode;

import android.app.Activity;
import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class QrcodeScanEngine {

    public interface OnDecodedListener {
        void onDecoded(String text);
    }

    private static OnDecodedListener listener;

    public static synchronized void start(Activity activity, OnDecodedListener decodedListener) {
        listener = decodedListener;
    }

    public static synchronized void stop() {
        listener = null;
    }

    /**
     * Decodes a camera frame and hands the code's text to the started scan screen; false when no
     * screen is scanning or the frame holds no readable code (the engine then waits for the next).
     */
    public static boolean frame(Bitmap picture) {
        OnDecodedListener current;
        synchronized (QrcodeScanEngine.class) {
            current = listener;
        }
        if (current == null) {
            return false;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return false;
        }
        current.onDecoded(text);
        return true;
    }
}
