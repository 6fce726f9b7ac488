/*
 * Lays out its children in one horizontal row, each vertically centered, running left to right or,
 * when the context is RTL, right to left. One child is the anchor: the first child by default, or
 * the child whose id matches the anchorId attribute. onMeasure measures every other visible child
 * first and then fits a wrap_content anchor into the width left over, so the anchor is the one
 * that shrinks. With the center attribute it also stores centerOffset, which onLayout adds to the
 * starting edge, so onLayout depends on the widths and offset from the latest onMeasure.
 */
package widget.md.view.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvalix.md.base.ui.ActivityUiUtils;

import com.game.friends.android.R;

public class AnchorMeasureLayout extends ViewGroup {

    /**
     * Resource id from the anchorId attribute, or -1 when the attribute is absent.
     */
    private int anchorId;
    /**
     * False only when an anchorId was given; stays true when the view is built from code without
     * attributes.
     */
    private boolean anchorIsFirstChild = true;
    private boolean centered;
    /**
     * Half of the width left unused after measuring, set only when centering is on and the anchor
     * is wrap_content; reset to 0 at the start of each measure.
     */
    private int centerOffset;

    public AnchorMeasureLayout(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public AnchorMeasureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public AnchorMeasureLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    /**
     * With null attrs nothing is read, so the first child is the anchor and centering stays off.
     */
    private void readAttributes(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.AnchorMeasureLayout);
            anchorId = array.getResourceId(R.styleable.AnchorMeasureLayout_anchorId, -1);
            centered = array.getBoolean(R.styleable.AnchorMeasureLayout_center, false);
            anchorIsFirstChild = anchorId == -1;
            array.recycle();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean rtl = ActivityUiUtils.isRtl(getContext());
        int childCount = getChildCount();
        int pH = getHeight();

        // The row starts at the padded edge on the reading side, moved inward by centerOffset when
        // centering is enabled.
        int currentPos = startEdge(rtl, this, centered ? centerOffset : 0);
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            // GONE children take no space and their margins are skipped too, matching onMeasure.
            if (view == null || view.getVisibility() == View.GONE) {
                continue;
            }

            final int childH = view.getMeasuredHeight();
            final int childW = view.getMeasuredWidth();
            // Centers the child in the full height; top and bottom padding and vertical margins
            // are not considered here.
            int y = (pH - childH) / 2;
            // The cast relies on checkLayoutParams, which accepts only MarginLayoutParams.
            ViewGroup.MarginLayoutParams mLayout = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            final int childLeft = childStart(mLayout, currentPos, rtl, childW);
            final int childRight = childLeft + childW;
            // Example in LTR: currentPos 10, leftMargin 4, width 50 and rightMargin 6 give
            // childLeft 14, childRight 64 and a next position of 70.
            currentPos = nextPosition(mLayout, childLeft, rtl, childW);
            view.layout(childLeft, y, childRight, y + childH);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Only margin params are accepted, since both measure and layout read margins from them.
        return p instanceof ViewGroup.MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        // Default params are MATCH_PARENT wide, so an anchor added without explicit params is not
        // wrap_content and is measured without being squeezed.
        return new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(final AttributeSet attrs) {
        return new ViewGroup.MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(final ViewGroup.LayoutParams p) {
        return new ViewGroup.MarginLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reset so an offset from an earlier pass is not reused when centering no longer applies.
        centerOffset = 0;
        final int count = getChildCount();
        int measureWidth = 0;
        int measureHeight = 0;
        if (count > 0) {
            // getDefaultSize takes the spec size for AT_MOST and EXACTLY, so the layout fills the
            // width it is offered; with no children the width stays 0 and the height is just the
            // vertical padding.
            measureWidth = ViewGroup.getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
            boolean rtl = ActivityUiUtils.isRtl(getContext());
            // pW is the content width after horizontal padding, the budget the children share.
            int pW = availableSize(measureWidth, this, rtl);
            int childWidth = 0;
            View anchorView = null;
            for (int i = 0; i < count; i++) {
                View view = getChildAt(i);
                if (view == null) {
                    continue;
                }
                // The anchor is picked before the GONE check, so a GONE anchor is still chosen
                // here and only skipped below; if several children match anchorId, the last one
                // wins.
                if ((anchorIsFirstChild && i == 0) || (!anchorIsFirstChild && view.getId() == anchorId)) {
                    anchorView = view;
                    continue;
                } else if (view.getVisibility() == GONE) {
                    continue;
                }
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // childWidth accumulates widths plus horizontal margins of the non-anchor children
                // only.
                childWidth += view.getMeasuredWidth() + horizontalMargin(view, rtl);
                measureHeight = Math.max(measureHeight, view.getMeasuredHeight() + verticalMargin(view));
            }

            // 锚定View排除压缩控件最大宽度
            if (anchorView != null && anchorView.getVisibility() != GONE) {
                ViewGroup.LayoutParams params = anchorView.getLayoutParams();
                // Only a wrap_content anchor is squeezed; any other width is measured normally and
                // gets no centering offset.
                if (isWrapWidth(params)) {
                    int horizontalMargin = horizontalMargin(anchorView, rtl);
                    if (anchorView instanceof TextView) {
                        // Example: pW 300, other children 100 and anchor margins 10 give a max
                        // width of 190; if the text then measures 150, childWidth becomes 260 and
                        // centerOffset is (300 - 260) / 2 = 20.
                        int ellipsizeMeasureWidth = pW - childWidth - horizontalMargin;
                        // Clamped at 0 when the other children already fill or overflow the row.
                        int tvMaxWidth = Math.max(ellipsizeMeasureWidth, 0);

                        TextView tv = (TextView) anchorView;
                        // The TextView is left untouched when its max width already matches.
                        if (tv.getMaxWidth() != tvMaxWidth) {
                            tv.setMaxWidth(tvMaxWidth);
                        }
                        measureChild(anchorView, widthMeasureSpec, heightMeasureSpec);
                        childWidth += (anchorView.getMeasuredWidth() + horizontalMargin);
                        if (centered) {
                            centerOffset = (pW - childWidth) / 2;
                        }
                    } else {
                        measureChild(anchorView, widthMeasureSpec, heightMeasureSpec);
                        childWidth += (anchorView.getMeasuredWidth() + horizontalMargin);
                        // Example: pW 300, others 100, anchor 250 plus 10 margin give 360; the
                        // anchor is remeasured exactly at 300 - 360 + 250 = 190 wide and keeps its
                        // measured height.
                        if (childWidth > pW) {
                            anchorView.measure(MeasureSpec.makeMeasureSpec(Math.max(pW - childWidth + anchorView.getMeasuredWidth(), 0), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(anchorView.getMeasuredHeight(), MeasureSpec.EXACTLY));
                        } else if (centered) {
                            centerOffset = (pW - childWidth) / 2;
                        }
                    }
                } else {
                    measureChild(anchorView, widthMeasureSpec, heightMeasureSpec);
                }
                // The anchor's height counts toward the row height whichever branch measured it.
                measureHeight = Math.max(measureHeight, anchorView.getMeasuredHeight() + verticalMargin(anchorView));
            }
        }
        // Height is the tallest child with its vertical margins plus vertical padding; width is
        // not derived from the children.
        setMeasuredDimension(measureWidth, measureHeight + getPaddingTop() + getPaddingBottom());
    }

    /**
     * In RTL the start edge is the right side, so the row begins at width minus start padding and
     * the offset moves it left.
     */
    static int startEdge(final boolean rtl, final ViewGroup parent, int centerOffset) {
        if (rtl) {
            return parent.getWidth() - parent.getPaddingStart() - centerOffset;
        } else {
            return parent.getPaddingLeft() + centerOffset;
        }
    }

    /**
     * In RTL the child ends at currentPos less its start margin; in LTR it begins at currentPos
     * plus its left margin. Null params yield 0.
     */
    static int childStart(final ViewGroup.MarginLayoutParams mLayout, final int currentPos, final boolean rtl, final int childW) {
        if (mLayout != null) {
            if (rtl) {
                return currentPos - mLayout.getMarginStart() - childW;
            } else {
                return currentPos + mLayout.leftMargin;
            }
        }
        return 0;
    }

    /**
     * In RTL current is the child's left edge, so the next child ends at it minus the end margin;
     * in LTR the next one begins after this child's width and right margin.
     */
    static int nextPosition(final ViewGroup.MarginLayoutParams mLayout, final int current, final boolean rtl, int childW) {
        if (mLayout != null) {
            if (rtl) {
                return current - mLayout.getMarginEnd();
            } else {
                return current + childW + mLayout.rightMargin;
            }
        }
        return 0;
    }

    /**
     * Both branches subtract the two horizontal paddings, read by direction.
     */
    static int availableSize(int total, ViewGroup group, boolean rtl) {
        if (rtl) {
            return total - group.getPaddingStart() - group.getPaddingEnd();
        } else {
            return total - group.getPaddingLeft() - group.getPaddingRight();
        }
    }

    /**
     * Sum of the two horizontal margins, or 0 for params without margins.
     */
    private static int horizontalMargin(final View view, boolean rtl) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mLayout = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mLayout = (ViewGroup.MarginLayoutParams) params;
        }
        int margin = 0;
        if (mLayout != null) {
            if (rtl) {
                margin = mLayout.getMarginStart() + mLayout.getMarginEnd();
            } else {
                margin = mLayout.leftMargin + mLayout.rightMargin;
            }
        }
        return margin;
    }

    private static int verticalMargin(final View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        ViewGroup.MarginLayoutParams mLayout = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mLayout = (ViewGroup.MarginLayoutParams) params;
        }
        int margin = 0;
        if (mLayout != null) {
            margin = mLayout.topMargin + mLayout.bottomMargin;
        }
        return margin;
    }

    /**
     * Missing params count as MATCH_PARENT, so only an explicit WRAP_CONTENT width returns true.
     */
    static boolean isWrapWidth(ViewGroup.LayoutParams params) {
        int layoutWidth = ViewGroup.LayoutParams.MATCH_PARENT;

        if (params != null) {
            layoutWidth = params.width;
        }

        return layoutWidth == ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
