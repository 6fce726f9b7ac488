package com.game.image;

import com.lanvalix.model.file.FileStore;

/**
 * Root folder of the images the app stores on the device.
 */
public class LocalImagePath {

    public static String getRootPath() {
        return FileStore.getCommonRootPath();
    }
}
