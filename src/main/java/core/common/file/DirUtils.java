package core.common.file;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import base.common.logger.AppLogger;

/**
 * Folders and files by path: create, test, copy, write and read. Nothing here throws; failures
 * are logged and reported by the return value.
 */
public class DirUtils {

    /**
     * Creates the folder and its parents; the folder, or null when it does not exist afterwards.
     */
    public static File createDirs(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    public static File makeDirs(String path) {
        return createDirs(path);
    }

    public static boolean exists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return exists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /**
     * The file at path, or null when nothing is there.
     */
    public static File getFile(String path) {
        return exists(path) ? new File(path) : null;
    }

    public static long getFileSize(String path) {
        File file = getFile(path);
        return file == null ? 0 : file.length();
    }

    /**
     * The local file id of a stored file: its name, the last part of the path.
     */
    public static String getLocalFidFromFullPath(String fullPath) {
        if (fullPath == null) {
            return null;
        }
        return new File(fullPath).getName();
    }

    public static String getFileId(String path) {
        return getLocalFidFromFullPath(path);
    }

    /**
     * Copies source to target, creating target's folder; true when the copy is complete.
     */
    public static boolean copyFile(String source, String target) {
        File sourceFile = getFile(source);
        if (sourceFile == null || target == null) {
            return false;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(sourceFile);
            return writeFile(target, in);
        } catch (Exception e) {
            AppLogger.e(e);
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    public static boolean saveImageFile(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null) {
            createDirs(file.getParent());
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            out.flush();
            return true;
        } catch (Exception e) {
            AppLogger.e(e);
            return false;
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * The UTF-8 text of an asset, or null when it cannot be read.
     */
    public static String readAssetText(Context context, String assetName) {
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(assetName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            AppLogger.e(e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    private static boolean writeFile(String target, InputStream in) throws Exception {
        File file = new File(target);
        if (file.getParentFile() != null) {
            createDirs(file.getParent());
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
            return true;
        } finally {
            closeQuietly(out);
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing left to do
            }
        }
    }
}
