/*
 * Binds one activity medal row. bind forwards to the static, package-visible bindMedal, which
 * takes the row's views as arguments. bindMedal tags the row, then fills in the image, the name in
 * the app's language and the count, and dims expired medals.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import app.util.ObjectUtils;

import base.sys.utils.BaseLanguageUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.vo.user.GameActivityMedal;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * One activity medal: picture, name in the app language and count; expired medals are dimmed.
 * The row carries the medal under info_tag.
 */
public class GameActivityMedalHolder extends GameMedalViewHolder {
    @BindView(R.id.id_medal_img)
    MicoImageView medalImg;
    @BindView(R.id.id_medal_name_tv)
    TextView medalNameTv;
    @BindView(R.id.id_medal_count_tv)
    TextView medalCountTv;

    public GameActivityMedalHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(GameActivityMedal medal, View.OnClickListener listener) {
        bindMedal(itemView, medalImg, medalNameTv, medalCountTv, medal, listener);
    }

    /**
     * With a null medal only the tag is set; the listener, image, name, count and alpha keep their
     * values from the last bind.
     */
    static void bindMedal(View itemView, MicoImageView medalImg, TextView medalNameTv, TextView medalCountTv,
                          GameActivityMedal medal, View.OnClickListener listener) {
        ViewUtil.setTag(itemView, medal, R.id.info_tag);
        if (ObjectUtils.isNull(medal)) {
            return;
        }
        ViewUtil.setOnClickListener(itemView, listener);
        ImageLoader.displayImage(medal.medalFid, GameImageSource.ORIGIN_IMAGE, medalImg);
        // Arabic picks nameAr; every other language gets nameEn.
        TextViewUtils.setText(medalNameTv, BaseLanguageUtils.isArabic() ? medal.nameAr : medal.nameEn);
        // For example, a count of 3 shows "x3".
        TextViewUtils.setText(medalCountTv, "x" + medal.count);
        // Expired medals show at 40% opacity, and the alpha goes back to 1 otherwise, so a rebound
        // row does not stay dimmed.
        ViewUtil.setAlpha(medalImg, medal.isExpired ? 0.4f : 1f);
    }
}
