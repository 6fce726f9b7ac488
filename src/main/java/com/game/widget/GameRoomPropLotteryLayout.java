/*
 * A relative layout that inflates the prop lottery item layout into itself and exposes three of
 * its children through getters. Butter Knife fills the annotated fields during construction, so
 * the getters return bound views as soon as any constructor returns.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.friends.android.R;
import com.lanvalix.image.widget.MicoImageView;

public class GameRoomPropLotteryLayout extends RelativeLayout {

    @BindView(R.id.id_prop_lottery_layout)
    PropLotteryLayout propLotteryLayout;
    @BindView(R.id.id_prop_lottery_frame)
    FrameLayout propLotteryFrame;
    @BindView(R.id.id_prop_lottery_img)
    MicoImageView propLotteryImg;

    public GameRoomPropLotteryLayout(Context context) {
        this(context, null);
    }

    public GameRoomPropLotteryLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates and binds.
     */
    public GameRoomPropLotteryLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the parent attaches the inflated children to this view and returns this
        // view itself, so rootView is this layout.
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_game_room_prop_lottery_layout, this);
        // Binding must follow inflation, because the lookups search rootView's children for the
        // three IDs and fail if one is missing.
        ButterKnife.bind(this, rootView);
    }

    public FrameLayout getPropLotteryFrame() {
        return propLotteryFrame;
    }

    public MicoImageView getPropLotteryImg() {
        return propLotteryImg;
    }

    public PropLotteryLayout getPropLotteryLayout() {
        return propLotteryLayout;
    }
}
