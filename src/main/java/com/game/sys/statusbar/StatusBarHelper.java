/*
 * Picks one StatusBarApplier for the device when the class loads, then routes each status bar
 * request through it. Fullscreen windows are skipped, and so is every request while
 * StatusBarFlags.disabled is set. setStatusBarColor derives fitsSystemWindows from the color's
 * brightness. applyStatusBar sets that flag on the content view's first child after the applier
 * runs.
 */
package com.game.sys.statusbar;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class StatusBarHelper {
	static StatusBarApplier statusBarImpl;

	static {
		// 根据系统版本选择实现
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			statusBarImpl = new MarshmallowStatusBar();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !isEmui()) {
			statusBarImpl = new LollipopStatusBar();
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			statusBarImpl = new KitKatStatusBar();
		} else {
			statusBarImpl = new StatusBarApplier() {
				@Override
				public void apply(Window window, int color) {

				}
			};
		}
	}

	// 通过 build.prop 判断是否为 EMUI 系统
	private static boolean isEmui() {
		// If build.prop is missing or fails to load, no key is found and the result is false.
		File file = new File(Environment.getRootDirectory(), "build.prop");
		if (file.exists()) {
			Properties props = new Properties();
			FileInputStream is = null;
			try {
				is = new FileInputStream(file);
				props.load(is);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (null != is) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			return props.containsKey("ro.build.hw_emui_api_level");
		}
		return false;
	}

	/**
	 * 修改状态栏颜色，支持4.4以上版本
	 *
	 * @param activity
	 * @param colorId
	 */
	public static void setStatusBarColor(Activity activity, int colorId) {
		// Brightness above 225 turns fitsSystemWindows on. For 0xE6E8EB the value is (230*38 +
		// 232*75 + 235*15) >> 7 = 29665 >> 7 = 231, so true; black gives 0, so false.
		applyStatusBarActivity(activity, colorId, getBrightness(colorId) > 225);
	}

	// 近似亮度：(38R + 75G + 15B) / 128
	public static int getBrightness(int color) {
		int blue = Color.blue(color);
		int green = Color.green(color);
		int red = Color.red(color);
		// The weights add up to 128, so shifting by 7 divides by 128 and the result stays between
		// 0 and 255.
		return (red * 38 + green * 75 + blue * 15) >> 7;
	}

	public static void applyStatusBarActivity(Activity activity, int color, boolean fitsSystemWindows) {
		applyStatusBar(activity.getWindow(), color, fitsSystemWindows);
	}

    /**
     * 修改状态栏颜色，支持4.4以上版本
     */
    public static void applyStatusBar(Window window, int color, boolean fitsSystemWindows) {
        if ((window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) > 0 || StatusBarFlags.disabled) {
            return;
        }
        statusBarImpl.apply(window, color);
        setFitsSystemWindows(window, fitsSystemWindows);
    }

	/**
	 * 设置内容视图的 fitsSystemWindows
	 *
	 * @param value
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public static void setFitsSystemWindows(Window window, boolean value) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
			View mChildView = mContentView.getChildAt(0);
			if (null != mChildView) {
				mChildView.setFitsSystemWindows(value);
			}
		}
	}
}
