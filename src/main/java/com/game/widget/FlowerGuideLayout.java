/*
 * Builds the guide in code: a padded white text bubble on a see-through dark backdrop that fills
 * the layout. Both public methods go through show, which sets the tap listener on the whole layout
 * and shows it. After layout, show moves the bubble next to the seat.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.game.friends.android.R;
import com.game.model.room.GameSeatPositionInfo;

/**
 * Guide over the room that points at a seat and asks to send a flower. A tap anywhere goes to
 * the listener.
 */
public class FlowerGuideLayout extends FrameLayout {

    private final TextView guideTv;

    public FlowerGuideLayout(Context context) {
        this(context, null);
    }

    public FlowerGuideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        guideTv = new TextView(context);
        guideTv.setText(R.string.string_flower_guide_tip);
        guideTv.setBackgroundColor(0xFFFFFFFF);
        guideTv.setTextColor(0xFF333333);
        // 8 dp of padding on each side, converted to pixels by the screen density.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        guideTv.setPadding(padding, padding, padding, padding);
        addView(guideTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Alpha 0x99 is 153 of 255, about 60 percent black, so the room stays visible behind the
        // guide.
        setBackgroundColor(0x99000000);
    }

    public void showFlowerGuide(GameSeatPositionInfo seat, View.OnClickListener listener) {
        // The seat's height is the vertical offset, so the bubble sits just below the seat; a null
        // seat gives 0.
        show(seat, listener, seat != null ? seat.height : 0);
    }

    /**
     * In the private chat room the guide sits beside the seat instead of below it.
     */
    public void showFlowerGuideWithChatRoom(GameSeatPositionInfo seat, View.OnClickListener listener) {
        show(seat, listener, 0);
    }

    private void show(final GameSeatPositionInfo seat, View.OnClickListener listener, final int belowOffset) {
        // The listener covers the whole layout, so a tap anywhere, on the bubble or the backdrop,
        // reaches it.
        setOnClickListener(listener);
        setVisibility(View.VISIBLE);
        // Without a seat the guide still shows, with the bubble where it last was.
        if (seat == null) {
            return;
        }
        // Posting waits until the now-visible layout has been placed, so its window position below
        // is current.
        post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                getLocationInWindow(location);
                // Seat x and y are read as window coordinates and shifted into this layout's
                // space. With an offset of 0 the bubble moves right by the seat's width, so it
                // sits beside the seat's top. With a seat at (300, 500), 80 px wide and high, and
                // the layout at (0, 50), below gives (300, 530) and beside gives (380, 450).
                guideTv.setTranslationX(seat.x - location[0] + (belowOffset == 0 ? seat.width : 0));
                guideTv.setTranslationY(seat.y - location[1] + belowOffset);
            }
        });
    }
}
