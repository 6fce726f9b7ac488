/*
 * Holds one gallery entry as GalleryUtils and VideoSelectUtils read it from MediaStore: file path,
 * folder id and name, kind, and video length. In folder lists the same object is the folder's
 * entry and its path is the cover.
 */
package com.lanvalix.common.image;

import java.util.Locale;

/**
 * A picture or video of the device gallery, or, in folder lists, a folder with its cover.
 */
public class GalleryInfo {

    private final String imagePath;
    private final String folderId;
    private final String folderName;
    private final ImageSelectFileType imageSelectFileType;
    /**
     * In milliseconds; 0 for pictures.
     */
    private final long videoDuration;

    public GalleryInfo(String imagePath, String folderId, String folderName, ImageSelectFileType type, long videoDuration) {
        this.imagePath = imagePath;
        this.folderId = folderId;
        this.folderName = folderName;
        this.imageSelectFileType = type;
        this.videoDuration = videoDuration;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public ImageSelectFileType getImageSelectFileType() {
        return imageSelectFileType;
    }

    /**
     * Video length as m:ss, e.g. 75000 ms gives 1:15.
     */
    public String getVideoTimeShow() {
        // Whole seconds, cut down: 59999 ms shows 0:59. Minutes are not capped: 3723000 ms shows
        // 62:03.
        long seconds = videoDuration / 1000;
        return String.format(Locale.ENGLISH, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Two entries are equal only by file path; folder, kind and length do not count, and an entry
     * with a null path is never equal.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryInfo && imagePath != null && imagePath.equals(((GalleryInfo) o).imagePath);
    }

    @Override
    public int hashCode() {
        return imagePath != null ? imagePath.hashCode() : 0;
    }
}
