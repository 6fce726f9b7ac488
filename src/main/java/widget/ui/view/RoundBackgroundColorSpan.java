/*
 * A replacement span. getSize gives the width the line reserves, which is the text plus padding,
 * and draw paints a pill-shaped background there with the text on top. Both methods apply the bold
 * setting to the shared Paint and put back its previous state afterwards.
 */
package widget.ui.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws its text on a rounded background of the given colour; bold when asked.
 */
public class RoundBackgroundColorSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final boolean bold;

    public RoundBackgroundColorSpan(int backgroundColor, int textColor) {
        this(backgroundColor, textColor, false);
    }

    public RoundBackgroundColorSpan(int backgroundColor, int textColor, boolean bold) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.bold = bold;
    }

    private float padding(Paint paint) {
        // Padding on each side is a quarter of the text size, for example 10 px for 40 px text.
        return paint.getTextSize() / 4;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Bold changes the measured width, so it is set before measuring and restored afterwards
        // because the Paint is shared with the rest of the line.
        boolean oldBold = paint.isFakeBoldText();
        paint.setFakeBoldText(bold);
        // For example, 100 px of text plus 2 × 10 px of padding reserves 120 px.
        int size = Math.round(paint.measureText(text, start, end) + 2 * padding(paint));
        paint.setFakeBoldText(oldBold);
        return size;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        int oldColor = paint.getColor();
        boolean oldBold = paint.isFakeBoldText();
        paint.setFakeBoldText(bold);
        float width = paint.measureText(text, start, end) + 2 * padding(paint);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The box runs from baseline plus ascent to baseline plus descent, which is the text's own
        // height, not the full line from top to bottom.
        RectF rect = new RectF(x, y + fm.ascent, x + width, y + fm.descent);
        // A radius of half the height gives fully round ends.
        float radius = rect.height() / 2;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(textColor);
        // The text is drawn after the left padding, on the same baseline.
        canvas.drawText(text, start, end, x + padding(paint), y, paint);
        paint.setColor(oldColor);
        paint.setFakeBoldText(oldBold);
    }
}
