/*
 * Sticker grid with a long-press preview: a long press opens a popup above the pressed item, and
 * while the finger stays down the popup follows the item under it. longPressActive gates the touch
 * handling. While it is set, the parent is asked not to intercept, moves re-point the popup, and
 * up or cancel closes it. highlightedPosition records whose background is marked, so
 * clearHighlight can restore it.
 */
package widget.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.md.sticker.ui.MDPasterPopupWindow;
import com.lanvalix.model.emoji.PasterItem;

public class StickerNewGridView extends GridView implements AdapterView.OnItemLongClickListener {

    private MDPasterPopupWindow popupWindow = null;
    /**
     * Adapter position of the marked item, or -1 when there is none.
     */
    private int highlightedPosition = -1;
    private boolean longPressActive = false;
    private boolean excludeLastItem = false;

    public StickerNewGridView(Context context) {
        super(context);
        init(context);
    }

    public StickerNewGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StickerNewGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        popupWindow = new MDPasterPopupWindow(context);
        setOnItemLongClickListener(this);
    }

    /**
     * Converts the adapter position to a child index by subtracting the first visible position,
     * since getChildAt only covers on-screen views. It then resets the inner view's background and
     * the cell's selector.
     */
    private void clearHighlight() {
        popupWindow.dismiss();
        if (highlightedPosition >= 0) {
            ViewGroup v = (ViewGroup) getChildAt(highlightedPosition - getFirstVisiblePosition());
            v.getChildAt(0).setBackgroundDrawable(null);
            v.setBackgroundResource(R.drawable.selector_item_smily);
        }
        highlightedPosition = -1;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // In both branches the event still goes on to the GridView afterwards.
        if (longPressActive) {
            disallowParentIntercept();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    handleDrag(ev);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    endLongPress();
                    break;
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public MDPasterPopupWindow getPasterPopupWindow() {
        return popupWindow;
    }

    /*
     * 1. mark longPressActive to true
     * 2. set parent scroll view disallow intercept
     * 3. under move, pop up or change the popup window
     * 4. up or cancel, dismiss the popup window
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parentView, View itemView, int position, long id) {
        // start popup and record the highlighted position;
        if (!ObjectUtils.isNull(getAdapter())) {
            // When excludeLastItem is set, the last visible child is skipped and false is
            // returned, so the long press is not consumed.
            if (excludeLastItem && position == getChildCount() - 1) {// exclude last item
                return false;
            }
            longPressActive = true;
            showPopupAt(position);
        }
        // With no adapter, the press is consumed but nothing is shown.
        return true;
    }

    private void showPopupAt(int position) {
        // Clearing first means at most one item is marked at a time.
        clearHighlight();
        View v = getChildAt(position - getFirstVisiblePosition());
        PasterItem item = (PasterItem) getAdapter().getItem(position);
        popupWindow.setPasterItem(item);
        int x = popupHorizontalOffset(v, position);
        int y = popupVerticalOffset(v);

        popupWindow.showAsDropDown(v, x, y);
        ((ViewGroup) v).getChildAt(0).setBackgroundResource(R.drawable.selector_item_smily);
        highlightedPosition = position;
    }

    private int popupVerticalOffset(View v) {
        // Density is truncated to an int, e.g. 2.75 becomes 2, which gives a 40px gap.
        int density = (int) getResources().getDisplayMetrics().density;
        return -(v.getHeight() + popupWindow.getWidth() + 20 * density);
    }

    /**
     * Assumes four columns: the first column aligns left edges, the last column shifts left by the
     * full width difference, and the others are centred. E.g. with a 300px popup and a 100px cell,
     * position 4 gives 0, 7 gives -200 and 5 gives -100.
     */
    private int popupHorizontalOffset(View v, int position) {
        final int columnCount = 4;// 每行有4个表情
        if (position % columnCount == 0) {// 第1列
            return 0;
        } else {
            return -((position + 1) % columnCount == 0
                    ? popupWindow.getWidth() - v.getWidth()
                    : (popupWindow.getWidth() - v.getWidth()) / 2);
        }
    }

    private void endLongPress() {
        longPressActive = false;
        clearHighlight();
    }

    private void disallowParentIntercept() {
        ViewGroup parent = (ViewGroup) getParent();
        if (!ObjectUtils.isNull(parent)) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void handleDrag(MotionEvent ev) {
        if (!ObjectUtils.isNull(getAdapter())) {
            // pointToPosition gives a negative value when the point is off any item, which clears
            // the popup; moving onto the already marked item changes nothing.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position >= 0) {
                if (position != highlightedPosition) {
                    if (excludeLastItem && position == getChildCount() - 1) {// exclude last item
                        clearHighlight();
                        return;
                    }
                    showPopupAt(position);
                }
            } else {
                clearHighlight();
            }
        }
    }
}
