package core.common.file;

import android.os.Environment;

/**
 * Whether shared external storage is mounted and writable.
 */
public class StorageUtils {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
