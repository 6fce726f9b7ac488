package lib.core.file;

import java.io.File;

import base.common.logger.AppLogger;

/**
 * Deletes files and folders by path. Every method returns whether nothing is left at the path and
 * never throws.
 */
public class FileUtils2 {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static boolean delete(String path) {
        if (path == null || path.length() == 0) {
            return true;
        }
        return delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteDir(String path) {
        return delete(path);
    }

    public static boolean deleteFileSafely(String path) {
        return delete(path);
    }

    private static boolean delete(File file) {
        try {
            if (!file.exists()) {
                return true;
            }
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    for (File child : children) {
                        delete(child);
                    }
                }
            }
            return file.delete();
        } catch (Throwable e) {
            AppLogger.e(e);
            return false;
        }
    }
}
