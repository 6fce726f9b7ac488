/*
 * Shows a toast saying chat audio is not supported whenever the bound view is clicked; it reads
 * nothing from the view.
 */
package com.game.ui.chat.room.click;

import android.app.Activity;
import android.view.View;

import com.game.friends.android.R;
import com.lanvalix.dialog.ToastUtils;

import app.click.ActivityClickListener;

public class AudioUnsupportedClickListener extends ActivityClickListener {

    public AudioUnsupportedClickListener(Activity activity) {
        super(activity);
    }

    @Override
    public void handleClick(View v, Activity activity) {
        ToastUtils.show(R.string.string_game_chat_audio_not_support);
    }
}
