/*
 * Stores ids and conversation objects in view tags and attaches click listeners, so that shared
 * listeners such as ProfileClickListener can read the data back from the clicked view.
 */
package com.lanvalix.ui.click;

import android.view.View;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.lanvalix.data.model.MDConvInfo;
import com.lanvalix.sys.bigdata.ProfileSourceType;

public class ViewTagBinder {

    public static void bindProfileClick(View view, long uid, View.OnClickListener l, ProfileSourceType profileSrc) {
        // uid is autoboxed and so is never null, which means only view and l are really checked;
        // profileSrc must be non-null, or value() throws.
        if (ObjectUtils.allNotNull(view, uid, l)) {
            view.setTag(R.id.id_tag_uid, uid);
            view.setTag(R.id.tag_source, profileSrc.value());
            view.setOnClickListener(l);
        }
    }

    public static void bindConvClickable(View view, MDConvInfo msg) {
        if (ObjectUtils.allNotNull(view, msg)) {
            view.setClickable(true);
            view.setTag(R.id.id_tag_convinfo, msg);
        }
    }

    /**
     * Does the same as bindConvClickable.
     */
    public static void bindConvInfo(View view, MDConvInfo conv) {
        if (ObjectUtils.allNotNull(view, conv)) {
            view.setClickable(true);
            view.setTag(R.id.id_tag_convinfo, conv);
        }
    }

    public static void bindMsgClick(View view, String msgId, long uid, View.OnClickListener l) {
        if (ObjectUtils.allNotNull(view, msgId, l)) {
            view.setTag(R.id.id_tag_msgId, msgId);
            view.setTag(R.id.id_tag_uid, uid);
            view.setOnClickListener(l);
        }
    }

    /**
     * Marks the view long-clickable but registers l as its ordinary click listener.
     */
    public static void bindMsgLongClick(View view, String msgId, View.OnClickListener l) {
        if (ObjectUtils.allNotNull(l, msgId, view)) {
            view.setTag(R.id.id_tag_msgId, msgId);
            view.setLongClickable(true);
            view.setClickable(true);
            view.setOnClickListener(l);
        }
    }
}
