/*
 * Entry points for avatar images. The ImageView overloads all end in ImageLoader.display, which
 * resolves the fid or URL at the given size, while the ImageWidget overload always resolves at
 * origin size and hands the listener to the widget. displayAvatar, displayImage, load,
 * loadFidImage, loadImage and show differ only in name.
 */
package com.game.image.loader;

import android.widget.ImageView;

import com.game.image.GameImageSource;
import com.game.image.GameImageUtils;
import com.lanvalix.image.widget.ImageWidget;
import com.lanvalix.imageloader.core.listener.ImageLoadListener;

/**
 * Shows user avatars from their fid or URL at the given size.
 */
public class GameAvatarLoader {

    public static void loadAvatar(String avatar, GameImageSource source, ImageView view) {
        // A null view is ignored inside ImageLoader; the size only affects plain fids, not full
        // URLs or absolute paths.
        ImageLoader.display(avatar, source, view);
    }

    /**
     * Loads an avatar URL and tells the listener how it ended.
     */
    public static void loadAvatar(String avatarUrl, ImageWidget view, ImageLoadListener listener) {
        // A null widget is skipped, so the listener is never called; a blank avatarUrl resolves to
        // null and that null is passed to the widget.
        if (view != null) {
            view.setImageURI(GameImageUtils.getImageUrl(avatarUrl, GameImageSource.ORIGIN_IMAGE), null, listener);
        }
    }

    public static void displayAvatar(String avatar, GameImageSource source, ImageView view) {
        loadAvatar(avatar, source, view);
    }

    public static void displayImage(String avatar, GameImageSource source, ImageView view) {
        loadAvatar(avatar, source, view);
    }

    public static void load(String avatar, GameImageSource source, ImageView view) {
        loadAvatar(avatar, source, view);
    }

    public static void loadFidImage(String avatar, GameImageSource source, ImageView view) {
        loadAvatar(avatar, source, view);
    }

    public static void loadImage(String avatar, GameImageSource source, ImageView view) {
        loadAvatar(avatar, source, view);
    }

    public static void show(String avatar, GameImageSource source, ImageView view) {
        loadAvatar(avatar, source, view);
    }
}
