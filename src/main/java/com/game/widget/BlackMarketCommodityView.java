package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A goods tile of the black market: its picture and name over a background that is either a
 * light (on offer) or a cover (not on offer).
 */
public class BlackMarketCommodityView extends FrameLayout {

    private final ImageView lightImg;
    private final ImageView commodityImg;
    private final ImageView coverImg;
    private final TextView nameTv;

    public BlackMarketCommodityView(Context context) {
        this(context, null);
    }

    public BlackMarketCommodityView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lightImg = new ImageView(context);
        commodityImg = new ImageView(context);
        coverImg = new ImageView(context);
        nameTv = new TextView(context);
        addView(lightImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(commodityImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(coverImg, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(nameTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setCommodity(String name, int imageResId) {
        nameTv.setText(name);
        commodityImg.setImageResource(imageResId);
    }

    /**
     * With light the light image shows behind the goods; otherwise the cover image lies over it.
     */
    public void setImgBg(boolean light, int lightResId, int coverResId) {
        lightImg.setImageResource(light ? lightResId : 0);
        coverImg.setImageResource(light ? 0 : coverResId);
    }
}
