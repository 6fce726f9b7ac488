/*
 * Chooses the directory for downloaded files: the external cache directory when the context
 * reports one, otherwise the internal cache directory. It returns an empty string when both are
 * null.
 */
package app.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @Description 用来存放下载文件的目录
 *
 */
public class DownloadDirUtils {

    public static String getDownloadDir(Context context) {
        File fileDir;
        if (context.getExternalCacheDir() == null) {
            fileDir = context.getCacheDir();
        } else {
            fileDir = context.getExternalCacheDir();
        }
        if (fileDir == null) {
            return "";
        }
        return fileDir.getAbsolutePath();
    }
}
