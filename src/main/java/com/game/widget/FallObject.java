/*
 * Holds the position and motion of one bitmap that falls down a parent of known size. Each
 * moveObject call adds the speed to y and the wind to x, keeps x inside the parent's width, and
 * sets isEnd once the object is fully below. drawObject moves first and then draws. The Builder
 * carries the settings shared by many objects, including the one bitmap they all draw, so
 * recycling it affects every object built from it.
 */
package com.game.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.game.model.VirusType;

import java.util.Random;

/**
 * One object falling in a FallingView: it starts above a random x, falls at its speed while the
 * wind moves it sideways, and ends once below the view.
 */
public class FallObject {

    /**
     * One generator shared by all objects, used for the start x, speed, wind and wind changes.
     */
    private static final Random random = new Random();

    public final Builder builder;
    public final VirusType virusType;
    public boolean isClick;
    /**
     * Set by moveObject; the owning view removes objects once this is true.
     */
    public boolean isEnd;
    public float presentX;
    public float presentY;
    public int objectWidth;
    public int objectHeight;

    private final int parentWidth;
    private final int parentHeight;
    private float presentSpeed;
    private float presentWind;

    public FallObject(Builder builder, int parentWidth, int parentHeight) {
        this.builder = builder;
        this.virusType = builder.virusType;
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        Bitmap bitmap = builder.bitmap;
        objectWidth = bitmap != null ? bitmap.getWidth() : 0;
        objectHeight = bitmap != null ? bitmap.getHeight() : 0;
        // Picks x in [0, parentWidth - objectWidth). The Math.max keeps the bound at least 1,
        // because nextInt rejects a bound of zero or less; a 120 px object in a 100 px parent
        // always starts at x 0.
        presentX = random.nextInt(Math.max(1, parentWidth - objectWidth));
        // Starts one object height above the top edge, so it slides into view rather than
        // appearing.
        presentY = -objectHeight;
        // A random speed is scaled by a factor from 0.5 to 1.5: a speed of 8 gives 4 to 12 pixels
        // per move.
        presentSpeed = builder.isSpeedRandom ? builder.speed * (0.5f + random.nextFloat()) : builder.speed;
        // A random wind lies between -wind and +wind, so the object can drift either way.
        presentWind = builder.isWindRandom ? (random.nextFloat() * 2 - 1) * builder.wind : builder.wind;
    }

    private FallObject(Builder builder) {
        // build() uses this, so such an object has a 0 by 0 parent: moveObject keeps x at 0 and
        // sets isEnd as soon as y passes 0.
        this(builder, 0, 0);
    }

    public void drawObject(Canvas canvas) {
        // Moving before drawing means each frame advances every object by one step.
        moveObject();
        // The shared bitmap may already be recycled; drawing it then would throw.
        if (builder.bitmap != null && !builder.bitmap.isRecycled()) {
            canvas.drawBitmap(builder.bitmap, presentX, presentY, null);
        }
    }

    public void moveObject() {
        // With changing wind, each move has a one in ten chance to draw a new wind within ±wind.
        if (builder.isWindChange && random.nextInt(10) == 0) {
            presentWind = (random.nextFloat() * 2 - 1) * builder.wind;
        }
        presentX += presentWind;
        presentY += presentSpeed;
        // Keeps the object's whole width inside [0, parentWidth - objectWidth], or at 0 when the
        // object is wider than the parent.
        if (presentX < 0) {
            presentX = 0;
        } else if (presentX > parentWidth - objectWidth) {
            presentX = Math.max(0, parentWidth - objectWidth);
        }
        // The top edge is compared, so the object ends only once it has fully left the bottom.
        if (presentY > parentHeight) {
            isEnd = true;
        }
    }

    /**
     * Recycles the bitmap, which is shared by all objects of its colour; FallingView builds it
     * again for the next object.
     */
    public void recycle() {
        if (builder.bitmap != null && !builder.bitmap.isRecycled()) {
            builder.bitmap.recycle();
        }
    }

    /**
     * Hit test in the parent's coordinates, edges included.
     */
    public boolean isContains(float x, float y) {
        return x >= presentX && x <= presentX + objectWidth && y >= presentY && y <= presentY + objectHeight;
    }

    /**
     * Shared settings for a kind of falling object: the bitmap and virus type are fixed, while
     * speed, wind and strew id are set through chained setters.
     */
    public static class Builder {
        private final Bitmap bitmap;
        private final VirusType virusType;
        private int speed;
        private boolean isSpeedRandom;
        private int wind;
        private boolean isWindRandom;
        private boolean isWindChange;
        public int strewId;

        public Builder(Bitmap bitmap, VirusType virusType) {
            this.bitmap = bitmap;
            this.virusType = virusType;
        }

        public Builder setSpeed(int speed, boolean isRandomSpeed) {
            this.speed = speed;
            this.isSpeedRandom = isRandomSpeed;
            return this;
        }

        public Builder setWind(int wind, boolean isRandomWind, boolean isWindChange) {
            this.wind = wind;
            this.isWindRandom = isRandomWind;
            this.isWindChange = isWindChange;
            return this;
        }

        public Builder setStrewId(int strewId) {
            this.strewId = strewId;
            return this;
        }

        public FallObject build() {
            return new FallObject(this);
        }
    }
}
