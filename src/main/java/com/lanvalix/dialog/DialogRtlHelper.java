package com.lanvalix.dialog;

import android.os.Build;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.util.ObjectUtils;
import base.common.logger.AppLogger;
import com.lanvalix.md.base.ui.ActivityUiUtils;

/**
 * RTL layout helper for AlertDialog
 */
public class DialogRtlHelper {

    /**
     * Forces the button bar of the dialog to RTL layout direction when the context is RTL
     */
    public static void fixButtonLayoutDirection(AlertDialog dialog) {
        // A null dialog or a non-RTL context is left untouched.
        if (ObjectUtils.isNull(dialog)) {
            return;
        }

        // Check if current layout direction is RTL
        if (!ActivityUiUtils.isRtl(dialog.getContext())) {
            return;
        }

        // Views are looked up on the dialog, so this only finds them after the dialog has been
        // shown.
        try {
            // Use resource ID to find the positive button
            int buttonPanelId = dialog.getContext().getResources().getIdentifier(
                "android:id/button1",
                null,
                null
            );

            // getIdentifier returns 0 when the name is unknown. A fully qualified name needs no
            // type or package argument.
            if (buttonPanelId != 0) {
                android.widget.Button button1 = dialog.findViewById(buttonPanelId);

                if(ObjectUtils.allNotNull(button1)){
                    // Get parent which should be ButtonBarLayout
                    androidx.appcompat.widget.ButtonBarLayout buttonBarLayout = (androidx.appcompat.widget.ButtonBarLayout) button1.getParent();

                    // A parent of another type throws ClassCastException, which the catch below
                    // logs.
                    if (ObjectUtils.allNotNull(buttonBarLayout)) {
                        // Force layout direction to RTL
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            // setLayoutDirection needs API 17, hence the version check.
                            buttonBarLayout.setLayoutDirection(android.view.View.LAYOUT_DIRECTION_RTL);
                            buttonBarLayout.requestLayout();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    /**
     * Sets the message TextView of the dialog to RTL text direction when the context is RTL
     */
    public static void fixMessageTextDirection(AlertDialog dialog) {
        // A null dialog or a non-RTL context is left untouched.
        if (ObjectUtils.isNull(dialog)) {
            return;
        }

        // Check if current layout direction is RTL
        if (!ActivityUiUtils.isRtl(dialog.getContext())) {
            return;
        }

        try {
            // Use resource ID to find the message TextView
            int messageId = dialog.getContext().getResources().getIdentifier(
                "android:id/message",
                null,
                null
            );

            // Any failure inside the try, including a view not found, is logged, and the dialog
            // keeps its default direction.
            if (messageId != 0) {
                TextView messageTextView = dialog.findViewById(messageId);

                // Set text direction for RTL languages
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // setTextDirection needs API 17, hence the version check.
                    messageTextView.setTextDirection(android.view.View.TEXT_DIRECTION_RTL);
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }
}
