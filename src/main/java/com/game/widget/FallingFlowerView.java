/*
 * Holds a list of falling objects and a count of flowers still waiting to start. setCount stores
 * the count and asks for a draw. Each onDraw tops the list up to the cap, moves or draws every
 * flower, and drops the ones that have ended. It asks for another frame while any flower remains;
 * a frame that finds none left calls the end listener.
 */
package com.game.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.game.friends.android.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Flowers falling over the room after a flower gift. setCount starts a fall of that many flowers
 * (at most MAX_ON_SCREEN at once); the end listener hears when the last one has left the view.
 */
public class FallingFlowerView extends View {

    public interface OnFallObjectEndListener {
        void onFallObjectEndListener(FallingFlowerView fallingFlowerView);
    }

    /**
     * Caps how many flowers fall at once. Beyond it, flowers wait in remainderCount until ended
     * ones make room.
     */
    private static final int MAX_ON_SCREEN = 30;

    private final List<FallObject> flowers = new ArrayList<>();
    private OnFallObjectEndListener endListener;
    private Bitmap flowerBitmap;
    private int remainderCount;
    /**
     * When false, flowers are moved but not drawn.
     */
    private boolean drawVisible = true;

    public FallingFlowerView(Context context) {
        super(context);
    }

    public FallingFlowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLanternEndListener(OnFallObjectEndListener listener) {
        this.endListener = listener;
    }

    /**
     * True while a flower is still in view or still waiting to start.
     */
    public boolean isRunning() {
        return !flowers.isEmpty() || remainderCount > 0;
    }

    /**
     * Starts a fall of count flowers. With isVisibleUser false they fall without being drawn.
     */
    public void setCount(Activity privateChatRoomActivity, Activity gameRoomActivity, boolean isVisibleUser, int count) {
        // The view must be visible for onDraw, which drives the whole fall, to run.
        setVisibility(VISIBLE);
        drawVisible = isVisibleUser;
        // Replaces the waiting count rather than adding to it; flowers already falling keep going.
        remainderCount = count;
        invalidate();
    }

    /**
     * Drops all flowers without asking for a draw, so the end listener is not called until the
     * view next draws.
     */
    public void reset() {
        flowers.clear();
        remainderCount = 0;
    }

    private FallObject newFlower() {
        // One bitmap serves every flower; it is rebuilt only when missing or recycled.
        if (flowerBitmap == null || flowerBitmap.isRecycled()) {
            flowerBitmap = FallingView.drawableToBitmap(getResources().getDrawable(R.drawable.ic_fall_flower));
        }
        FallObject.Builder builder = new FallObject.Builder(flowerBitmap, null)
                .setSpeed(Math.max(4, getHeight() / 120), true)
                .setWind(3, true, true);
        // Uses the view's current size as the bounds, so flowers must be created after layout.
        return new FallObject(builder, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before layout the size is zero and no flower could be placed; this frame asks for no new
        // frame and waits for the next draw.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // With a count of 50, the first frame starts 30 and leaves 20 waiting; later frames start
        // more as ended flowers are removed.
        while (remainderCount > 0 && flowers.size() < MAX_ON_SCREEN) {
            flowers.add(newFlower());
            remainderCount--;
        }
        Iterator<FallObject> iterator = flowers.iterator();
        while (iterator.hasNext()) {
            FallObject flower = iterator.next();
            if (flower.isEnd) {
                // A flower is removed one frame after the move that ended it, and its place is
                // refilled in the next frame.
                iterator.remove();
            } else if (drawVisible) {
                flower.drawObject(canvas);
            } else {
                // Hidden flowers still move, so a hidden fall takes as long as a visible one and
                // ends the same way.
                flower.moveObject();
            }
        }
        if (isRunning()) {
            // Asks for the next frame in step with the display, which keeps the fall running.
            postInvalidateOnAnimation();
        } else if (endListener != null) {
            endListener.onFallObjectEndListener(this);
        }
    }
}
