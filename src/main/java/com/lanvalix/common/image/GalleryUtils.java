/*
 * Reads picture entries from MediaStore into a caller's list, newest first. The public methods
 * choose the whole library, one folder, or one cover per folder, and all of them go through query,
 * which VideoSelectUtils also uses for videos. Results are appended, so the caller clears the list
 * first if it wants only new rows.
 */
package com.lanvalix.common.image;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's pictures from MediaStore, newest first.
 */
public class GalleryUtils {

    private static final Uri IMAGES = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

    /**
     * All pictures.
     */
    public static void initGridData(Context context, List<GalleryInfo> list) {
        query(context, IMAGES, null, null, ImageSelectFileType.TYPE_IMAGE, list, false);
    }

    /**
     * The pictures of one folder (bucket id).
     */
    public static void initGridAllData(Context context, List<GalleryInfo> list, String albumId) {
        query(context, IMAGES, MediaStore.Images.Media.BUCKET_ID + "=?", new String[]{albumId},
                ImageSelectFileType.TYPE_IMAGE, list, false);
    }

    /**
     * One entry per folder, with its newest picture as cover.
     */
    public static void initListData(Context context, List<GalleryInfo> list) {
        query(context, IMAGES, null, null, ImageSelectFileType.TYPE_IMAGE, list, true);
    }

    /**
     * Appends to out instead of replacing it. With foldersOnly, each bucket id keeps only its
     * first row, which is the newest because of the sort order.
     */
    static void query(Context context, Uri uri, String selection, String[] args, ImageSelectFileType type,
                      List<GalleryInfo> out, boolean foldersOnly) {
        if (context == null || out == null) {
            return;
        }
        // Only videos add the DURATION column, read below at index 3; pictures get a length of 0.
        boolean video = type == ImageSelectFileType.TYPE_VIDEO;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.BUCKET_ID,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME};
        // Insertion order is kept, so folders come out ordered by their newest item.
        Map<String, GalleryInfo> folders = new LinkedHashMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, args,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a file path are left out.
                if (path == null) {
                    continue;
                }
                GalleryInfo info = new GalleryInfo(path, cursor.getString(1), cursor.getString(2), type, video ? cursor.getLong(3) : 0);
                if (!foldersOnly) {
                    out.add(info);
                } else if (info.getFolderId() != null && !folders.containsKey(info.getFolderId())) {
                    folders.put(info.getFolderId(), info);
                }
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: the list stays as it is.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty unless foldersOnly is set, so in the other modes this adds nothing.
        out.addAll(folders.values());
    }
}
