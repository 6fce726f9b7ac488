/*
 * Reads video entries from MediaStore into a caller's list, newest first, through
 * GalleryUtils.query with the video kind, so each entry also carries its length.
 */
package com.lanvalix.common.image;

import android.content.Context;
import android.provider.MediaStore;

import java.util.List;

/**
 * Reads the device's videos from MediaStore, newest first.
 */
public class VideoSelectUtils {

    /**
     * All videos, each with its length in milliseconds.
     */
    public static void initGridData(Context context, List<GalleryInfo> list) {
        GalleryUtils.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                ImageSelectFileType.TYPE_VIDEO, list, false);
    }

    /**
     * The videos of one folder (bucket id).
     */
    public static void initGridAllData(Context context, List<GalleryInfo> list, String folderId) {
        GalleryUtils.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.BUCKET_ID + "=?",
                new String[]{folderId}, ImageSelectFileType.TYPE_VIDEO, list, false);
    }

    /**
     * One entry per folder, with its newest video as the cover path.
     */
    public static void initListData(Context context, List<GalleryInfo> list) {
        GalleryUtils.query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null,
                ImageSelectFileType.TYPE_VIDEO, list, true);
    }
}
