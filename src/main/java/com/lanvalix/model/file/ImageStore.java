/*
 * Builds local file paths and file ids for still images and GIFs, each kept in separate origin and
 * thumbnail folders under FileStore's getFullPath, with new ids from generateLocalFidWithTimestamp
 * and a JPG or .gif suffix.
 */
package com.lanvalix.model.file;

/**
 * Where the user's images live: originals and thumbnails, still images and GIFs apart.
 */
public class ImageStore extends FileStore {

    private static final String IMAGE_DIR = "image";
    private static final String GIF_DIR = "gif";
    private static final String ORIGIN_DIR = "origin";
    private static final String THUMBNAIL_DIR = "thumbnail";

    protected static String getImageLocalFid() {
        return generateLocalFidWithTimestamp(IMAGE_DIR, SUFFIX_JPG);
    }

    /**
     * Passes the id, as text, where getImageLocalFid passes the image folder name.
     */
    protected static String getGifLocalFid(long id) {
        return generateLocalFidWithTimestamp(String.valueOf(id), ".gif");
    }

    public static String getOriginImageFullPath(String fid) {
        return getFullPath(IMAGE_DIR, ORIGIN_DIR) + fid;
    }

    public static String getThumbnailImageFullPath(String fid) {
        return getFullPath(IMAGE_DIR, THUMBNAIL_DIR) + fid;
    }

    public static String getOriginGifFullPath(String fid) {
        return getFullPath(GIF_DIR, ORIGIN_DIR) + fid;
    }

    /**
     * Returns exactly what getOriginGifFullPath returns for the same fid.
     */
    public static String getOriginGifFullPathFixed(String fid) {
        return getOriginGifFullPath(fid);
    }

    public static String getThumbnailGifFullPath(String fid) {
        return getFullPath(GIF_DIR, THUMBNAIL_DIR) + fid;
    }
}
