/*
 * Forwards each finished edit to the abstract onTextChanged(Activity, EditText, String). It holds
 * the activity and the field only through weak references, so the watcher does not keep them
 * reachable.
 */
package widget.ui.textview;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.lang.ref.WeakReference;

/**
 * Text watcher that hands each change, with its activity and field, to onTextChanged. Nothing is
 * called once the activity is gone or finishing.
 */
public abstract class GameTextWatcher implements TextWatcher {

    private final WeakReference<Activity> activityRef;
    private final WeakReference<EditText> editTextRef;

    public GameTextWatcher(Activity activity, EditText editText) {
        this.activityRef = new WeakReference<>(activity);
        this.editTextRef = new WeakReference<>(editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * Left empty because only afterTextChanged forwards, once per edit.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Activity activity = activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            // The field reference may already be cleared, so subclasses can receive a null
            // EditText. A null Editable becomes an empty string.
            onTextChanged(activity, editTextRef.get(), s != null ? s.toString() : "");
        }
    }

    protected abstract void onTextChanged(Activity activity, EditText editText, String text);
}
