/*
 * Posts a gallery pick on the app event bus; the constructor accepts the item but keeps no field.
 */
package com.lanvalix.md.image.select.adapter;

import com.lanvalix.common.image.GalleryInfo;
import com.lanvalix.eventbus.EventBusHelper;

public class SelectImageEvent {
    public static void post(GalleryInfo galleryInfo) {
        EventBusHelper.post(new SelectImageEvent(galleryInfo));
    }

    public SelectImageEvent(GalleryInfo galleryInfo) {
    }
}
