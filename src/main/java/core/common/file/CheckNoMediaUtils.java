package core.common.file;

import java.io.File;

import base.common.logger.AppLogger;

/**
 * Keeps media scanners out of the app's private picture folders: puts an empty ".nomedia" file
 * at the given path when none is there.
 */
public class CheckNoMediaUtils {

    /**
     * noMediaPath is the full path of the ".nomedia" file; its folder is created if needed.
     */
    public static boolean checkAndCreateNoMedia(String noMediaPath) {
        if (noMediaPath == null || noMediaPath.length() == 0) {
            return false;
        }
        File file = new File(noMediaPath);
        if (file.exists()) {
            return true;
        }
        try {
            if (file.getParentFile() != null) {
                DirUtils.createDirs(file.getParent());
            }
            return file.createNewFile();
        } catch (Exception e) {
            AppLogger.e(e);
            return false;
        }
    }
}
