/*
 * Applies an optional home-screen skin read from GameActivityPref: the status bar gets the
 * configured top color, and the home header swaps icon sets and shows top image, background image
 * and background color only when each is configured. Without stored info, or when parsing a color
 * fails, defaults are used or the error is logged. A separate check tells whether the account was
 * created within a fixed window, timed by server time when available.
 */
package com.game.ui.util;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.activity.GameRamadanActivityInfo;
import com.game.sys.statusbar.StatusBarHelper;
import com.game.util.log.GameLogger;
import com.game.widget.GameViewStub;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.model.pref.extend.MeExtendPref;

import app.pref.GameActivityPref;
import app.util.ObjectUtils;
import app.util.ResUtils;
import base.common.logger.AppLogger;

import syncbox.micosocket.ConnectionsManager;

import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 首页皮肤相关
 * */
public class RamadanHomeUtils {
    /**
     * 注册时间距今在30分钟到2天之间时返回true
     */
    public static boolean isInNewUserWindow() {
        long createTime = MeExtendPref.getMeCreateTime();
        long currentTimeMillis = System.currentTimeMillis();
        // Server time, when the connection has one, replaces the device clock so a wrong local
        // clock does not shift the window.
        if (ConnectionsManager.getInstance().isHasServerTime()) {
            currentTimeMillis = ConnectionsManager.getInstance().getServerTime();
        }
        GameLogger.debug("isShowQuestionLimitTime createTime:" + createTime + ",currentTimeMillis:" + currentTimeMillis);
        long offset = currentTimeMillis - createTime;
        // Both bounds exclusive, in milliseconds: 1,800,000 and 172,800,000, which fit in int.
        // Example: created one hour ago gives offset 3,600,000, so true; exactly 30 minutes gives
        // false.
        return offset > 30 * 60 * 1000 && offset < 2 * 24 * 60 * 60 * 1000;
    }

    /**
     * 设置系统状态栏颜色
     * */
    public static void applyStatusBarColor(final Activity rtActivity, int defaultColor) {
        final GameRamadanActivityInfo info = GameActivityPref.getRamadanActivityInfo();

        if (ObjectUtils.isNotNull(info) && ObjectUtils.isNotBlank(info.mainTopColor)) {
            try {
                // Color.parseColor throws on an unrecognized string; the catch logs it and falls
                // through to defaultColor, while the return skips it after success.
                StatusBarHelper.setStatusBarColor(rtActivity, Color.parseColor(info.mainTopColor));
                return;
            } catch (Throwable e) {

                AppLogger.error(e);
            }
        }

        StatusBarHelper.setStatusBarColor(rtActivity, defaultColor);
    }
    /**
     * 应用首页主题
     * */
    public static void applyHomeTheme(GameViewStub stub,
                                      ImageView id_main_logo_iv, ImageView id_message_iv) {
        try {
            GameRamadanActivityInfo info = GameActivityPref.getRamadanActivityInfo();
            //默认主题
            if (!ObjectUtils.isNotNull(info)) {
                // With no skin info the stub view is fetched with false and hidden, and the
                // default icons are restored.
                View skinView = ViewStubUtils.getStubView(stub, false);
                ViewVisibleUtils.setVisibleGone(skinView, false);

                ImageViewHelper.setImageResourceSafe(id_main_logo_iv, R.drawable.logo_toptop_home);
                ImageViewHelper.setImageResourceSafe(id_message_iv, R.drawable.ic_home_message);
                return;
            }

            //支持自定义主题
            View skin_root_rl = ViewStubUtils.getStubView(stub, true);
            //图标
            if (info.iconLight) {
                // iconLight selects the _w icon variants, otherwise the defaults, so switching
                // skins always resets both icons.
                ImageViewHelper.setImageResourceSafe(id_main_logo_iv, R.drawable.logo_toptop_home_w);
                ImageViewHelper.setImageResourceSafe(id_message_iv, R.drawable.ic_home_message_w);
            } else {
                ImageViewHelper.setImageResourceSafe(id_main_logo_iv, R.drawable.logo_toptop_home);
                ImageViewHelper.setImageResourceSafe(id_message_iv, R.drawable.ic_home_message);
            }

            MicoImageView id_ramadan_bg_iv = skin_root_rl.findViewById(R.id.id_ramadan_bg_iv);
            MicoImageView id_ramadan_top_iv = skin_root_rl.findViewById(R.id.id_ramadan_top_iv);
            // Set when any of the top image, background image or background color is configured;
            // it alone decides whether the skin root ends up visible.
            boolean hasConfig = false;
            //顶部
            if (ObjectUtils.isNotBlank(info.mainTopFid)) {
                ViewVisibleUtils.setVisibleGone(id_ramadan_top_iv, true);
                ImageLoader.load(info.mainTopFid, GameImageSource.ORIGIN_IMAGE, id_ramadan_top_iv);

                hasConfig = true;
            } else {
                ViewVisibleUtils.setVisibleGone(id_ramadan_top_iv, false);
            }

            //背景图
            if (ObjectUtils.isNotBlank(info.mainBgFid)) {
                ViewVisibleUtils.setVisibleGone(id_ramadan_bg_iv, true);
                ImageLoader.load(info.mainBgFid, GameImageSource.ORIGIN_IMAGE, id_ramadan_bg_iv);

                hasConfig = true;
            } else {
                ViewVisibleUtils.setVisibleGone(id_ramadan_bg_iv, false);
            }

            //背景色
            if (ObjectUtils.isNotBlank(info.mainBgColor)) {
                // An unparsable mainBgColor throws into the outer catch, which logs it and skips
                // the final visibility update.
                ImageViewHelper.setBackgroundColorSafe(skin_root_rl, Color.parseColor(info.mainBgColor));

                hasConfig = true;
            } else {
                ImageViewHelper.setBackgroundColorSafe(skin_root_rl, ResUtils.getColor2(R.color.transparent));
            }

            // With all three fields blank the inflated skin is hidden, even though icons were
            // already chosen from iconLight.
            ViewVisibleUtils.setVisibleGone(skin_root_rl, hasConfig);
        } catch (Throwable e) {
            AppLogger.error(e);
        }
    }
}
