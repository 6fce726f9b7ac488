/*
 * Builds absolute directory paths under the app's internal files directory, one fixed subfolder
 * per kind of gift or show asset, and creates each folder before returning it. Each path ends with
 * a separator. The result is null when there is no app context or any step throws.
 */
package com.game.sys.storage;

import android.content.Context;

import base.common.app.AppInfoUtils;
import base.common.logger.AppLogger;

import core.common.file.DirUtils;

import app.util.ObjectUtils;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class GiftPaths {
  public static String getGiftDir() {
    return getDirByNames("gift");
  }
  public static String getTopShowSvgDir() {
    return getDirByNames("topShowSVG");
  }
  public static String getTopShowSaveTemDir() {
    return getDirByNames("topShowSaveTem");
  }
  public static String getTopShowH5Dir() {
    return getDirByNames("topShowH5");
  }
  public static String getVideoDir() {
    return getDirByNames("video");
  }

  private static String getDirByNames(String ...dirNames) {
    List<String> dirs = Arrays.asList(dirNames);
    return buildDir(dirs);
  }

  private static String buildDir(List<String> dirHierarchy) {
    Context context = AppInfoUtils.getAppContext();
    StringBuilder sb = new StringBuilder();
    // Each name becomes one level, so ("a", "b") yields "/a/b/" appended to the files directory,
    // and "gift" alone gives "/gift/".
    for (String dir : dirHierarchy) {
      sb.append(File.separator).append(dir);
    }
    sb.append(File.separator);
    if (ObjectUtils.isNotNull(context)) {
      try {
        String cachePath = context.getFilesDir().getAbsolutePath() + sb;
        DirUtils.makeDirs(cachePath);
        return cachePath;
      } catch (Throwable e) {
        AppLogger.error(e);
      }
    }
    return null;
  }
     
}
