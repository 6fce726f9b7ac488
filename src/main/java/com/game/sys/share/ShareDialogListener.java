/*
 * Adapts share-sheet selections into a callback that also receives the activity and the dialog.
 * The constructor keeps both only through weak references, and onPlatformSelected passes them to
 * the subclass's onShareSelected only while both are still reachable.
 */
package com.game.sys.share;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import base.sys.share.model.SharePlatform;

import app.share.sheet.ShareOptionFragment;
import app.util.ObjectUtils;

import java.lang.ref.WeakReference;

public abstract class ShareDialogListener implements ShareOptionFragment.ShareOptionListener {
    private WeakReference<AppCompatActivity> activityRef;
    private WeakReference<DialogFragment> dialogRef;

    public ShareDialogListener(AppCompatActivity activity, DialogFragment dialogFragment) {
        activityRef = new WeakReference<>(activity);
        dialogRef = new WeakReference<>(dialogFragment);
    }

    @Override
    public void onPlatformSelected(SharePlatform platform) {
        AppCompatActivity activity = activityRef.get();
        DialogFragment dialogFragment = dialogRef.get();
        // If either the activity or the dialog has already been garbage-collected, the selection
        // is dropped silently, so onShareSelected never receives null for them.
        if (ObjectUtils.isNotNull(activity) && ObjectUtils.isNotNull(dialogFragment)) {
            onShareSelected(activity, dialogFragment, platform);
        }
    }

    abstract public void onShareSelected(AppCompatActivity activity, DialogFragment dialogFragment, SharePlatform platform);

}
