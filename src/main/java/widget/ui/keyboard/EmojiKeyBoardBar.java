package widget.ui.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import widget.ui.view.utils.KeyboardUtils;

/**
 * Input bar with a text field and bottom panels (emoji and others) that take the place of the
 * soft keyboard. It watches the window to tell when the soft keyboard opens or closes, and keeps
 * a keyboard state: 100 nothing open, 102 a panel open, 103 the soft keyboard open.
 */
public abstract class EmojiKeyBoardBar extends LinearLayout {

    protected static final int KEYBOARD_STATE_NONE = 100;
    protected static final int KEYBOARD_STATE_FUNC = 102;
    protected static final int KEYBOARD_STATE_SOFT = 103;

    protected int mKeyboardState = KEYBOARD_STATE_NONE;
    private boolean softKeyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardWatcher = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            View root = getRootView();
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int keyboardHeight = root.getHeight() - visible.bottom;
            boolean shown = keyboardHeight > root.getHeight() / 4;
            if (shown != softKeyboardShown) {
                softKeyboardShown = shown;
                if (shown) {
                    OnSoftPop(keyboardHeight);
                } else {
                    OnSoftClose(keyboardHeight);
                }
            }
        }
    };

    /**
     * Inflates getRootLayout into the bar and binds the subclass's views.
     */
    public EmojiKeyBoardBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(getRootLayout(), this);
        ButterKnife.bind(this);
    }

    protected abstract int getRootLayout();

    public abstract EditText getFooterEditText();

    protected abstract LinearLayout getFooterPanelLayout();

    protected abstract boolean isChatPanelShowing();

    protected void setOnKeyBoardStateChange(int state) {
    }

    private void changeState(int state) {
        if (state != mKeyboardState) {
            setOnKeyBoardStateChange(state);
            mKeyboardState = state;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(keyboardWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(keyboardWatcher);
        super.onDetachedFromWindow();
    }

    /**
     * The soft keyboard opened: open panels give way to it.
     */
    public void OnSoftPop(int height) {
        LinearLayout panels = getFooterPanelLayout();
        if (panels != null) {
            panels.setVisibility(GONE);
        }
        changeState(KEYBOARD_STATE_SOFT);
    }

    public void OnSoftClose(int height) {
        changeState(isChatPanelShowing() ? KEYBOARD_STATE_FUNC : KEYBOARD_STATE_NONE);
    }

    protected void addViewToPannel(View view) {
        getFooterPanelLayout().addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    protected void hidePanelView(int index) {
        LinearLayout panels = getFooterPanelLayout();
        View panel = panels.getChildAt(index);
        if (panel != null) {
            panel.setVisibility(GONE);
        }
        for (int i = 0; i < panels.getChildCount(); i++) {
            if (panels.getChildAt(i).getVisibility() == VISIBLE) {
                return;
            }
        }
        panels.setVisibility(GONE);
        if (!softKeyboardShown) {
            changeState(KEYBOARD_STATE_NONE);
        }
    }

    /**
     * Shows the panel at the index in place of the soft keyboard.
     */
    protected void setPanelOnClick(int index) {
        LinearLayout panels = getFooterPanelLayout();
        KeyboardUtils.hideKeyBoard(getContext(), getFooterEditText());
        for (int i = 0; i < panels.getChildCount(); i++) {
            panels.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        panels.setVisibility(VISIBLE);
        changeState(KEYBOARD_STATE_FUNC);
    }

    /**
     * Closes the panels; without keepKeyboard the soft keyboard closes as well.
     */
    public void hideAutoView(boolean keepKeyboard) {
        LinearLayout panels = getFooterPanelLayout();
        if (panels != null) {
            for (int i = 0; i < panels.getChildCount(); i++) {
                panels.getChildAt(i).setVisibility(GONE);
            }
            panels.setVisibility(GONE);
        }
        if (!keepKeyboard) {
            KeyboardUtils.hideKeyBoard(getContext(), getFooterEditText());
            onKeyboardHideAll();
        }
    }

    protected void onKeyboardHideAll() {
        changeState(KEYBOARD_STATE_NONE);
    }

    /**
     * Whether the text field shows its cursor and takes input focus.
     */
    protected void setEditableState(boolean editable) {
        EditText editText = getFooterEditText();
        if (editText != null) {
            editText.setCursorVisible(editable);
        }
    }
}
