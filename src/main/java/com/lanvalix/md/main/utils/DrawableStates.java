package com.lanvalix.md.main.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.util.ArrayList;
import java.util.List;

/**
 * 构建在state状态下的drawable助手类
 */
public class DrawableStates {

    public static StateDrawableBuilder newDrawableBuilder() {
        return new StateDrawableBuilder();
    }

    public static ColorStateBuilder newColorBuilder() {
        return new ColorStateBuilder();
    }

    private static boolean hasStates(int... states) {
        return states != null && states.length > 0;
    }

    public static class StateDrawableBuilder {
        private final StateListDrawable stateDrawable = new StateListDrawable();

        private StateDrawableBuilder() {
        }

        public StateDrawableBuilder addState(Drawable drawable, int... states) {
            if (hasStates(states)) {
                stateDrawable.addState(states, drawable);
            }
            return this;
        }

        public StateDrawableBuilder addDefaultState(Drawable drawable) {
            stateDrawable.addState(new int[0], drawable);
            return this;
        }

        public Drawable build() {
            return stateDrawable;
        }
    }

    public static class ColorStateBuilder {
        private List<ColorStateEntry> entries = new ArrayList<>();

        private ColorStateBuilder() {
        }

        public ColorStateBuilder addColor(int color, int... states) {
            if (hasStates(states)) {
                entries.add(new ColorStateEntry(color, states));
            }
            return this;
        }

        public ColorStateBuilder addDefaultColor(int color) {
            entries.add(new ColorStateEntry(color, new int[0]));
            return this;
        }

        public ColorStateList build() {
            final int size = entries.size();
            int[] colors = new int[size];
            int[][] states = new int[size][];
            for (int i = 0; i < size; i++) {
                ColorStateEntry entry = entries.get(i);
                states[i] = entry.states;
                colors[i] = entry.color;
            }
            return new ColorStateList(states, colors);
        }
    }

    private static class ColorStateEntry {
        int color;
        int[] states;

        private ColorStateEntry(int color, int[] states) {
            this.color = color;
            this.states = states;
        }
    }
}
