/*
 * Stand-in for the Cocos2d-x game engine's ZipExtractor (org.cocos2dx.javascript, not served):
 * unpacks a game package bundled in the app's assets as "<name>.zip" into a folder of the app's
 * files directory, with zt-zip.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ZipExtractor {

    private static final String TAG = "ZipExtractor";

    /**
     * Unpacks asset zipName + ".zip" into filesDir/outputName. An existing non-empty folder is
     * kept unless overwrite is true.
     */
    public static boolean extractZip(Context context, String zipName, String outputName, boolean overwrite) {
        File outputDir = new File(context.getFilesDir(), outputName);
        String[] existing = outputDir.list();
        if (!overwrite && existing != null && existing.length > 0) {
            return true;
        }
        InputStream input = null;
        try {
            input = context.getAssets().open(zipName + ".zip");
            ZipUtil.unpack(input, outputDir);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "extract " + zipName + " failed", e);
            return false;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The folder holding the game: filesDir/outputName, or its only entry when that is a folder
     * named zipName (a zip packed with its top folder).
     */
    public static String getCheckOutputDirName(Context context, String outputName, String zipName) {
        File outputDir = new File(context.getFilesDir(), outputName);
        File inner = new File(outputDir, zipName);
        String[] entries = outputDir.list();
        if (entries != null && entries.length == 1 && inner.isDirectory()) {
            return inner.getAbsolutePath();
        }
        return outputDir.getAbsolutePath();
    }
}
