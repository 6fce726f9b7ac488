/*
 * Saves chat images before they are sent. Each original is written under a freshly generated local
 * fid, and a thumbnail is decoded from the saved copy. The image methods return the saved full
 * path, or an empty string when either the original or its thumbnail fails. The GIF method returns
 * the fid, or null after deleting whatever was partly written.
 */
package com.lanvalix.model.file;

import core.common.file.CheckNoMediaUtils;
import android.content.Context;
import android.graphics.Bitmap;

import core.common.file.DirUtils;
import lib.core.file.FileUtils2;
import app.util.ObjectUtils;

import com.lanvalix.common.image.BitmapHelper;
import com.lanvalix.common.image.BitmapInfo;
import com.lanvalix.common.image.ImageCompressHelper;
import com.lanvalix.common.image.ImageDecode;
import com.lanvalix.common.util.FileUtils;
import com.lanvalix.model.service.MeService;

public class ChatImageStore extends ImageStore {

    /**
     * 保存发送前的聊天图片
     *
     */
    public static String saveChatImageAfterSelectNew(String path) {
        String localFid = getImageLocalFid();
        String fullPath = getOriginImageFullPath(localFid);

        boolean result = false;

        // Images that need compressing are decoded and re-encoded at a quality picked from the
        // bitmap's byte count; others are copied as is. A null decode leaves result false, so the
        // method returns an empty string.
        boolean compressed = ImageCompressHelper.checkNeedCompressImage(path);
        if (compressed) {
            Bitmap bitmap = ImageCompressHelper.getNeedCompressBitmp(path);
            if (ObjectUtils.allNotNull(bitmap)) {
                int qualityCount = ImageCompressHelper.getCompressQuality(bitmap.getByteCount());
                result = FileUtils.saveImageFile(fullPath, bitmap, qualityCount, true);
            }
        } else {
            result = DirUtils.copyFile(path, fullPath);
        }

        if (result) {
            String localImageFid = saveChatThumbnail(fullPath);
            // When the thumbnail fails the caller gets "", but the original already saved at
            // fullPath is not removed.
            return ObjectUtils.isBlank(localImageFid) ? "" : fullPath;
        }

        return "";
    }

    /**
     * 保存发送前的聊天图片
     *
     */
    public static String saveChatImageAfterSelect(Context context, String path) {
        // 读取图片 & 适配角度
        Bitmap bitmap = BitmapHelper.getImageRightBitmap(context, path);
        if (ObjectUtils.allNotNull(bitmap)) {
            String localFid = getImageLocalFid();
            String fullPath = getOriginImageFullPath(localFid);
            // Unlike saveChatImageAfterSelectNew, this path always re-encodes the rotated bitmap
            // and takes its quality from BitmapHelper.
            int qualityCount = BitmapHelper.getFullImageCompressQuality(bitmap.getByteCount());
            if (FileUtils.saveImageFile(fullPath, bitmap, qualityCount, true)) {
                // 保存聊天图片缩略图
                String localImageFid = saveChatThumbnail(fullPath);
                return ObjectUtils.isBlank(localImageFid) ? "" : fullPath;
            }
        }

        return "";
    }

    /**
     * 保存Gif 聊天图片
     */
    public static String saveChatGif(byte[] gifData) {
        // The fid is built from the logged-in user's uid, and that fid, not a path, is returned.
        String localFid = getGifLocalFid(MeService.getMeUid());
        boolean ret = saveGifImageAndThumbnail(localFid, gifData);
        if (ret) {
            return localFid;
        } else {
            // Both files are deleted because the origin may have been written before the thumbnail
            // write failed.
            FileUtils2.deleteFile(getOriginGifFullPath(localFid));
            FileUtils2.deleteFile(getThumbnailGifFullPath(localFid));
            return null;
        }
    }

    /**
     * 发送时生成缩略图
     *
     */
    public static String saveChatThumbnail(String fullpath) {
        // Only the fid is taken from fullpath. The origin path is rebuilt from that fid, and the
        // image read is the one at the rebuilt path.
        String localFid = DirUtils.getLocalFidFromFullPath(fullpath);
        String originpath = getOriginImageFullPath(localFid);
        String thpath = getThumbnailImageFullPath(localFid);

        // 读取图片信息
        BitmapInfo bitmapInfo = ImageDecode.getBitmapInfoSafe(originpath);
        if (ObjectUtils.isNull(bitmapInfo)) {
            return null;
        }

        // 获取缩略图
        Bitmap bitmap = ImageDecode.getBitmapSafe(originpath, ImageDecode.getThumbnailOptions(bitmapInfo));
        if (ObjectUtils.isNull(bitmap)) {
            return null;
        }
        // Places a .nomedia marker in the thumbnail directory by passing the suffix as the fid, so
        // media scanners skip the thumbnails.
        CheckNoMediaUtils.checkAndCreateNoMedia(getThumbnailImageFullPath(SUFFIX_NOMEDIA));

        // 保存缩略图
        if (FileUtils.saveImageFile(thpath, bitmap, 100, true)) {
            return localFid;
        } else {
            // 删除多余图片
            FileUtils2.deleteFile(getThumbnailImageFullPath(localFid));
            return null;
        }
    }

    /**
     * 保存图片和缩略图
     * @param localFid 文件id
     * @param gifData 图片数组
     */
    private static boolean saveGifImageAndThumbnail(String localFid, byte[] gifData) {
        String originFullPath = getOriginGifFullPath(localFid);
        String thumbnailFullPath = getThumbnailGifFullPath(localFid);
        // Both files receive the same bytes. The && stops before the thumbnail write when the
        // origin write fails.
        return DirUtils.saveImageFile(originFullPath, gifData) && DirUtils.saveImageFile(thumbnailFullPath, gifData);
    }
}
