package com.lanvalix.ui.dialog.listener;

import android.app.Activity;
import android.widget.Button;
import android.widget.CompoundButton;

import androidx.core.content.ContextCompat;

import com.game.friends.android.R;

/**
 * The delete confirmation checkbox: the confirm button works, and shows its normal colour, only
 * while the box is checked.
 */
public class AccountDeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Activity activity;
    private final Button positiveButton;

    public AccountDeleteCheckListener(Activity activity, Button positiveButton) {
        this.activity = activity;
        this.positiveButton = positiveButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        positiveButton.setClickable(isChecked);
        positiveButton.setTextColor(ContextCompat.getColor(activity, isChecked ? R.color.color6050FF : R.color.dark_gray));
    }
}
