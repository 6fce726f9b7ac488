/*
 * Event-bus payload that carries edited image paths together with a tag; receivers call isMatch to
 * pick out the events meant for them.
 */
package com.lanvalix.md.base.event;

import app.util.ObjectUtils;

import com.lanvalix.eventbus.EventBusHelper;

import java.io.Serializable;
import java.util.ArrayList;

public class MDImageFilterEvent implements Serializable {
    public String newImagePath;
    public String oldImagePath;
    public String tag;
    public ArrayList<String> selectedImagePaths;

    /**
     * True only when the event is non-null, tag is not blank and tag equals event.tag ignoring
     * case; for example "Avatar" matches an event tagged "avatar", while a blank tag never
     * matches.
     */
    public static boolean isMatch(MDImageFilterEvent event, String tag) {
        return ObjectUtils.allNotNull(event) &&
                !ObjectUtils.isBlank(tag) &&
                tag.equalsIgnoreCase(event.tag);
    }

    public static void post(String newImagePath, String tag) {
        EventBusHelper.post(new MDImageFilterEvent(newImagePath, tag));
    }

    public static void post(ArrayList<String> selectedImagePaths, String tag) {
        EventBusHelper.post(new MDImageFilterEvent(selectedImagePaths, tag));
    }

    /**
     * The old path comes first in this constructor, while the two-argument one takes only the new
     * path.
     */
    public MDImageFilterEvent(String oldImagePath, String newImagePath, String tag) {
        this.newImagePath = newImagePath;
        this.oldImagePath = oldImagePath;
        this.tag = tag;
    }

    public MDImageFilterEvent(String newImagePath, String tag) {
        this.newImagePath = newImagePath;
        this.tag = tag;
    }

    /**
     * Multi-selection form, in which newImagePath and oldImagePath stay null.
     */
    public MDImageFilterEvent(ArrayList<String> selectedImagePaths, String tag) {
        this.selectedImagePaths = selectedImagePaths;
        this.tag = tag;
    }
}
