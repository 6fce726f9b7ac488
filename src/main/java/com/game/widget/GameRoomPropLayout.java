/*
 * Hosts the game room's bottom prop panel. It inflates item_game_room_prop_layout into itself,
 * binds the children with ButterKnife and exposes them through getters and visibility setters. The
 * panel holds three prop buttons (add HP, eliminate column, eliminate cube) with selection
 * markers, a GameMicLayout mic button, a reward coin counter, mask and selection layers, and a
 * guide tip image. Listener setters keep the first listener a view has. Several setters toggle
 * overlapping groups, so for a shared view such as propSelectLayer or propCoinMask the last call
 * wins.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.lanvalix.imageloader.ImageViewHelper;

import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * 游戏道具布局
 */
public class GameRoomPropLayout extends RelativeLayout {

    @BindView(R.id.id_add_anim_layout)
    LinearLayout addCoinsAnimLayout;
    @BindView(R.id.id_bottom_prop_bg_view)
    View bottomPropBgView;
    @BindView(R.id.id_bottom_prop_content_view)
    View bottomPropContentView;
    @BindView(R.id.id_prop_frame)
    FrameLayout gamePropFrame;
    @BindView(R.id.id_prop_game_user_view)
    GameRoomUserLayout gamePropRoomUserLayout;
    @BindView(R.id.id_prop_add_hp_view)
    PropView propAddHpView;
    /**
     * Shared by setRewardCoinLayoutVisible, setUsePropGuideVisible and setUsePropGuideVisible1, so
     * its state reflects whichever of them ran last.
     */
    @BindView(R.id.id_prop_coin_mask)
    View propCoinMask;
    @BindView(R.id.id_prop_eliminate_col_view)
    PropView propEliminateColView;
    @BindView(R.id.id_prop_eliminate_cube_view)
    PropView propEliminateCubeView;
    @BindView(R.id.id_prop_game_user_Frame)
    FrameLayout propGameUserFrame;
    @BindView(R.id.prop_mask_layer)
    View propMaskLayer;
    @BindView(R.id.id_prop_mic_up_view)
    GameMicLayout propMicUpView;
    @BindView(R.id.id_prop_coin_text)
    IncreaseTextView propRewardCoinsText;
    @BindView(R.id.id_prop_coin_relative)
    RelativeLayout propRewardCoinRelative;
    /**
     * Also switched by setPropMaskLayerVisible, setPropSelectLayerVisibe and
     * setUsePropGuideVisible1.
     */
    @BindView(R.id.prop_select_layer)
    LinearLayout propSelectLayer;
    @BindView(R.id.id_prop_add_hp_correct)
    FrameLayout selectPropAddHp;
    @BindView(R.id.id_prop_eliminate_col_correct)
    FrameLayout selectPropEliminateCol;
    @BindView(R.id.id_prop_eliminate_cube_correct)
    FrameLayout selectPropEliminateCube;
    @BindView(R.id.id_select_sweet_tips_img)
    ImageView selectSweetTipsImg;

    /**
     * Both shorter constructors chain into the three-argument one, so initView runs exactly once,
     * whichever constructor is used.
     */
    public GameRoomPropLayout(Context context) {
        this(context, null);
    }

    public GameRoomPropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GameRoomPropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With this layout as root and attaching on, inflate adds the layout's views under this
        // layout and returns this layout. The bind call therefore finds the ids among its own
        // children.
        View propLayout = inflater.inflate(R.layout.item_game_room_prop_layout, this);
        ButterKnife.bind(this, propLayout);

    }

    public boolean gamePropRoomUserLayoutIsVisible() {
        return this.gamePropRoomUserLayout.getVisibility() == VISIBLE;
    }

    public View getBottomPropBgView() {
        return this.bottomPropBgView;
    }

    /**
     * Returns the counter text trimmed, not a parsed number, so callers must parse it themselves.
     */
    public String getCoins() {
        return this.propRewardCoinsText.getNum().trim();
    }

    public FrameLayout getGamePropFrame() {
        return this.gamePropFrame;
    }

    public GameRoomUserLayout getGameRoomUserLayout() {
        return gamePropRoomUserLayout;
    }

    public PropView getPropAddHpView() {
        return propAddHpView;
    }

    public PropView getPropEliminateColView() {
        return propEliminateColView;
    }

    public PropView getPropEliminateCubeView() {
        return propEliminateCubeView;
    }

    public IncreaseTextView getPropRewardCoinsText() {
        return propRewardCoinsText;
    }

    public LinearLayout getaddCoinsAnimLayout() {
        return addCoinsAnimLayout;
    }

    public GameMicLayout getpropMicUpView() {
        return propMicUpView;
    }

    public boolean isPropMaskLayerVisible() {
        return this.propMaskLayer.getVisibility() == VISIBLE;
    }

    public boolean propMicUpViewIsVisible() {
        return this.propMicUpView.getVisibility() == VISIBLE;
    }

    /**
     * Shows exactly one of the three markers for the matching prop and hides the other two. Any
     * other GoodsType, or null, leaves all markers as they were.
     */
    public void selectPropSign(GoodsType goodsType) {
        if (goodsType == GoodsType.CandyAddHp) {
            ViewVisibleUtils.setVisibleInVisible(this.selectPropAddHp, true);
            ViewVisibleUtils.setVisibleInVisible(false, this.selectPropEliminateCol, this.selectPropEliminateCube);
        } else if (goodsType == GoodsType.CandyEliminateCube) {
            ViewVisibleUtils.setVisibleInVisible(this.selectPropEliminateCube, true);
            ViewVisibleUtils.setVisibleInVisible(false, this.selectPropEliminateCol, this.selectPropAddHp);
        } else if (goodsType == GoodsType.CandyEliminateCol) {
            ViewVisibleUtils.setVisibleInVisible(this.selectPropEliminateCol, true);
            ViewVisibleUtils.setVisibleInVisible(false, this.selectPropEliminateCube, this.selectPropAddHp);
        }


    }

    /**
     * If the mic view already reports a click listener, the call returns early, so a listener
     * cannot be replaced here. The three prop listener setters below follow the same
     * first-listener-kept rule.
     */
    public void setOnMicListener(OnClickListener onClickListener) {
        if (this.propMicUpView.hasOnClickListeners())
            return;
        ViewUtil.setOnClickListener(this.propMicUpView, onClickListener);
    }

    public void setOnPropAddHpListener(OnClickListener onClickListener) {
        if (this.propAddHpView.hasOnClickListeners())
            return;
        ViewUtil.setOnClickListener(this.propAddHpView, onClickListener);
    }

    public void setOnPropEliminateColListener(OnClickListener onClickListener) {
        if (this.propEliminateColView.hasOnClickListeners())
            return;
        ViewUtil.setOnClickListener(this.propEliminateColView, onClickListener);
    }

    public void setOnPropEliminateCubeListener(OnClickListener onClickListener) {
        if (this.propEliminateCubeView.hasOnClickListeners()) {
            return;
        }
        ViewUtil.setOnClickListener(this.propEliminateCubeView, onClickListener);
    }

    public void setPropGameUserFrameVisible(boolean visible) {
        ViewVisibleUtils.setVisibleGone(this.propGameUserFrame, visible);
    }

    /**
     * Shows or hides the panel content and its background together.
     */
    public void setPropLayoutVisible(boolean visible) {
        ViewVisibleUtils.setVisibleGone(visible, this.bottomPropContentView, this.bottomPropBgView);
    }

    /**
     * The mask and the selection layer switch together, whereas setPropSelectLayerVisibe switches
     * only the selection layer.
     */
    public void setPropMaskLayerVisible(boolean visible) {
        ViewVisibleUtils.setVisibleGone(this.propMaskLayer, visible);
        ViewVisibleUtils.setVisibleGone(this.propSelectLayer, visible);
    }

    public void setPropSelectLayerVisibe(boolean visible) {
        ViewVisibleUtils.setVisibleGone(this.propSelectLayer, visible);
    }

    /**
     * Enables or disables only the three prop buttons; the mic button keeps its own state.
     */
    public void setPropViewEnabled(boolean enabled) {
        propAddHpView.setEnabled(enabled);
        propEliminateColView.setEnabled(enabled);
        propEliminateCubeView.setEnabled(enabled);
    }

    /**
     * Uses setVisibleInVisible for the whole coin group, whereas setpropRewardCoinRelativeVisible
     * switches only the coin container, with setVisibleGone.
     */
    public void setRewardCoinLayoutVisible(boolean visible) {
        ViewVisibleUtils.setVisibleInVisible(visible, this.propRewardCoinRelative, this.addCoinsAnimLayout, this.propCoinMask);
    }

    public void setSelectSweetTipsVisible(boolean visible) {
        ViewVisibleUtils.setVisibleGone(this.selectSweetTipsImg, visible);
    }

    /**
     * id is a drawable resource id, handed straight to setImageResourceSafe.
     */
    public void setSweetTipsImg(int id) {
        ImageViewHelper.setImageResourceSafe(this.selectSweetTipsImg, id);
    }

    /**
     * 同时切换金币遮罩和引导提示图的显示状态
     */
    public void setUsePropGuideVisible(boolean visible) {
        ViewVisibleUtils.setVisibleGone(visible, this.propCoinMask, this.selectSweetTipsImg);
    }

    /**
     * 同时切换金币遮罩、引导提示图和道具选择层的显示状态
     */
    public void setUsePropGuideVisible1(boolean visible) {
        ViewVisibleUtils.setVisibleGone(visible, this.propCoinMask, this.selectSweetTipsImg, this.propSelectLayer);
    }

    public void setpropRewardCoinRelativeVisible(boolean visible) {
        ViewVisibleUtils.setVisibleGone(this.propRewardCoinRelative, visible);
    }

}
