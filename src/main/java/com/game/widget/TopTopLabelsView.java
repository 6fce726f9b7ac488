/*
 * Flow layout of TextView labels built by setLabels, which asks a LabelTextProvider for each
 * item's text and icon and keeps the data in labelData by position. A tap changes the selected
 * state of the children according to the SelectType, then calls the listener with the label, its
 * data and its position. onMeasure and onLayout share one wrapping rule: a new row starts when a
 * label would pass the content width. Labels and rows are separated by 8 dp.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap, each with a text and an icon from a LabelTextProvider.
 * Selection follows the select type; a tap goes to the OnLabelClickListener.
 */
public class TopTopLabelsView extends ViewGroup {

    /**
     * NONE leaves selection unchanged; SINGLE allows at most one and lets it be unselected;
     * SINGLE_IRREVOCABLY keeps the tapped label selected; MULTI toggles each label on its own.
     */
    public enum SelectType {
        NONE,
        SINGLE,
        SINGLE_IRREVOCABLY,
        MULTI
    }

    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);

        int getLabelDrawable(TextView label, int position, T data);
    }

    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    private final List<Object> labelData = new ArrayList<>();
    private SelectType selectType = SelectType.NONE;
    private OnLabelClickListener onLabelClickListener;
    /**
     * 8 dp in pixels, used as the gap between labels and rows and as the base for label padding.
     */
    private final int spacing;

    public TopTopLabelsView(Context context) {
        this(context, null);
    }

    public TopTopLabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        // Changing the type clears all current selections, so no state carries over from the old
        // mode.
        clearSelects();
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    /**
     * Replaces the labels. With SINGLE_IRREVOCABLY the first label starts selected.
     */
    public <T> void setLabels(List<T> data, LabelTextProvider<T> provider) {
        // Views and data are rebuilt together, keeping each child index equal to its data index.
        removeAllViews();
        labelData.clear();
        if (data == null) {
            return;
        }
        // Side padding is twice the top and bottom padding: with spacing 16 px, the sides get 32
        // px and the top and bottom 16 px.
        int padding = spacing;
        for (int i = 0; i < data.size(); i++) {
            final TextView label = new TextView(getContext());
            label.setGravity(Gravity.CENTER);
            label.setPadding(padding * 2, padding, padding * 2, padding);
            label.setText(provider.getLabelText(label, i, data.get(i)));
            int icon = provider.getLabelDrawable(label, i, data.get(i));
            // 0 means no icon.
            if (icon != 0) {
                label.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                label.setCompoundDrawablePadding(padding / 2);
            }
            // Copied into a final for the listener; it is the index into labelData.
            final int position = i;
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onLabelTapped(label, position);
                }
            });
            labelData.add(data.get(i));
            addView(label);
        }
        // Only this type preselects a label; a later setSelectType call clears it again.
        if (selectType == SelectType.SINGLE_IRREVOCABLY && getChildCount() > 0) {
            getChildAt(0).setSelected(true);
        }
    }

    public void setSelects(int[] positions) {
        clearSelects();
        if (positions == null) {
            return;
        }
        for (int position : positions) {
            // Positions out of range are ignored instead of throwing.
            if (position >= 0 && position < getChildCount()) {
                getChildAt(position).setSelected(true);
            }
        }
    }

    private void clearSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void onLabelTapped(TextView label, int position) {
        switch (selectType) {
            case SINGLE:
                // Read before clearing, so tapping the selected label unselects it and leaves none
                // selected.
                boolean wasSelected = label.isSelected();
                clearSelects();
                label.setSelected(!wasSelected);
                break;
            case SINGLE_IRREVOCABLY:
                clearSelects();
                label.setSelected(true);
                break;
            case MULTI:
                label.setSelected(!label.isSelected());
                break;
            default:
                break;
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, labelData.get(position), position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels are measured at their natural size and never squeezed, so a label wider than
            // the row extends past it.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            // x > 0 keeps at least one label in each row; an UNSPECIFIED width never wraps.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth() + spacing;
            // x includes the trailing gap, which is removed here so the last label's spacing does
            // not widen the view: labels 100 and 60 wide with spacing 16 give x of 116 then 192,
            // and widest 176.
            widest = Math.max(widest, x - spacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // y is the top of the last row, so adding that row's height gives the full content height.
        int height = resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Same rule as onMeasure, but against the laid-out width, so the rows match what was
            // measured when the width was bounded.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
