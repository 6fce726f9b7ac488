/*
 * Wraps a MicoImageView in a 120dp square preview window that takes no touch input. setPasterItem
 * loads the sticker by its file id. showAsDropDown registers the window on the event bus and
 * dismiss unregisters it, so onPasterGifDownload runs only between the two calls and swaps in the
 * downloaded file for the matching sticker.
 */
package com.lanvalix.md.sticker.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

import app.util.ObjectUtils;

import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.emoji.PasterItem;

import com.squareup.otto.Subscribe;

import java.io.File;

/**
 * The enlarged preview of a sticker shown while it is long-pressed in the sticker grid. While
 * shown it listens for the sticker's downloaded file and then shows that file.
 */
public class MDPasterPopupWindow extends PopupWindow {

    private final MicoImageView pasterIv;
    private PasterItem pasterItem;
    private boolean registered;

    public MDPasterPopupWindow(Context context) {
        super(context);
        // Converts 120dp to pixels; a density of 2.0 gives 240 pixels for both sides.
        int size = (int) (context.getResources().getDisplayMetrics().density * 120);
        pasterIv = new MicoImageView(context);
        setContentView(pasterIv);
        setWidth(size);
        setHeight(size);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setTouchable(false);
    }

    /**
     * A null item only clears the field: the image keeps its last picture, and later download
     * events no longer match.
     */
    public void setPasterItem(PasterItem pasterItem) {
        this.pasterItem = pasterItem;
        if (ObjectUtils.isNotNull(pasterItem)) {
            ImageLoader.loadImage(pasterItem.pasterFid, GameImageSource.ORIGIN_IMAGE, pasterIv);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        // The flag stops a second call made while already shown from registering twice; only this
        // show overload registers.
        if (!registered) {
            EventBusHelper.register(this);
            registered = true;
        }
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // Unregistering here stops events once the preview closes, and the flag makes repeated
        // dismiss calls harmless.
        if (registered) {
            EventBusHelper.unregister(this);
            registered = false;
        }
        super.dismiss();
    }

    @Subscribe
    public void onPasterGifDownload(MDPasterGifDownloadEvent event) {
        // Ignores events while hidden, with no item or file, or for another sticker's id, so a
        // late download of an earlier sticker cannot replace the current preview.
        if (isShowing() && ObjectUtils.allNotNull(pasterItem, event.file) && ObjectUtils.isNotNull(pasterItem.pasterFid)
                && pasterItem.pasterFid.equals(event.pasterId)) {
            pasterIv.setImageURI(Uri.fromFile(event.file));
        }
    }

    /**
     * A sticker file finished downloading; pasterId is the file id it was downloaded by.
     */
    public static class MDPasterGifDownloadEvent {
        public final File file;
        public final String pasterId;

        public MDPasterGifDownloadEvent(File file, String pasterId) {
            this.file = file;
            this.pasterId = pasterId;
        }

        public void post() {
            EventBusHelper.post(this);
        }
    }
}
