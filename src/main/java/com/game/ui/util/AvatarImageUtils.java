/*
 * Loads a user's avatar into an image view through GameAvatarLoader; nothing happens when the
 * target is null, and a null user loads an empty avatar string instead.
 */
package com.game.ui.util;

import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.vo.user.UserInfo;

import app.util.ObjectUtils;

public class AvatarImageUtils {
    public static void loadAvatar(UserInfo userInfo, MicoImageView target, GameImageSource source) {
        if (ObjectUtils.allNotNull(target)) {
            if (ObjectUtils.isNotNull(userInfo)) {
                GameAvatarLoader.load(userInfo.getAvatar(), source, target);
            } else {
                GameAvatarLoader.load("", source, target);
            }
        }
    }
}
