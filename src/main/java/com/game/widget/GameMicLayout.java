/*
 * Drives a microphone button whose children show one of three looks: spectator (not seated),
 * seated with the mic off, or seated with the mic on. A loading look can also hide both mic icons.
 * setIsSeated and setMicUp share isSeated and isMicUp. setMicUp changes nothing visible until
 * setIsSeated(true) has run, and leaving the seat forces isMicUp back to false. showLoadingView
 * blocks clicks on the inner content view, and setMicUp, setIsSeated or hieLoadingView enable them
 * again. A first-use tip with a pointing finger appears only for a seated player. Turning the mic
 * on, leaving the seat or calling hideMicTipView hides it.
 */
package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.game.friends.android.R;
import com.game.util.log.GameLogger;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;

import app.pref.GameTipPointApkPref;
import app.pref.GameTipPointPref;

import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameMicLayout extends FrameLayout {

    private ImageView micStatusView;
    private View micStatusLookerView;
    private View micContentView;

    private View onMicTipView;
    private View micOnView;
    private View micOffView;
    private View micOnLookerView;
    private View loadingView;
    private MicoImageView guideMicFingerImg;
    private LayoutInflater layoutInflater;

    /**
     * Only setMicUp writes this, and only on its seated path; setIsSeated(false) resets it. It
     * therefore stays false for a spectator.
     */
    private boolean isMicUp = false;
    private boolean isSeated = false;

    public GameMicLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameMicLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameMicLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameMicLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    public void releaseView() {
    }

    /**
     * Sets up the spectator look: only the looker background and looker icon are shown. The tip,
     * finger, both mic icons, loading view and seated background start hidden. It reads the fields
     * found in initView, so it must run after they are assigned.
     */
    private void initStatus(Context context){



        ActivityUiUtils.mirrorViewIfRtl(getContext(), micStatusView);
        ActivityUiUtils.mirrorViewIfRtl(getContext(), micStatusLookerView);
        ViewVisibleUtils.setVisibleGone(this.onMicTipView, false);
        ViewVisibleUtils.setVisibleGone(this.guideMicFingerImg, false);
        ViewVisibleUtils.setVisibleGone(this.micOffView, false);
        ViewVisibleUtils.setVisibleGone(this.micOnView, false);
        ViewVisibleUtils.setVisibleGone(this.loadingView, false);
        ViewVisibleUtils.setVisibleGone(this.micStatusView, false);
        ViewVisibleUtils.setVisibleGone(this.micStatusLookerView, true);
        ViewVisibleUtils.setVisibleGone(this.micOnLookerView, true);
        if (ActivityUiUtils.isRtl(context)) {
            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger, guideMicFingerImg);
        } else {
            ImageViewHelper.displayResourceUri(R.drawable.prop_guide_finger_left, guideMicFingerImg);
        }
    }
    private void initView(Context context){
        layoutInflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so the layout_ attributes on the XML root are
        // ignored. addView below then gives the root FrameLayout's default match-parent
        // parameters.
        ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.include_game_room_mic, null);
        this.onMicTipView = viewGroup.findViewById(R.id.id_game_mic_up_tip_view);
        this.micOffView = viewGroup.findViewById(R.id.id_mic_off_view);
        this.micOnView = viewGroup.findViewById(R.id.id_mic_on_view);
        this.micOnLookerView = viewGroup.findViewById(R.id.id_mic_on_looker_view);
        this.micStatusView = viewGroup.findViewById(R.id.id_mic_status_bg_with_shadow_view);
        this.micStatusLookerView = viewGroup.findViewById(R.id.id_mic_status_looker_bg_view);
        this.loadingView = viewGroup.findViewById(R.id.id_mic_on_loading_view);
        this.micContentView = viewGroup.findViewById(R.id.id_mic_content_view);
        this.guideMicFingerImg = viewGroup.findViewById(R.id.id_guide_mic_finger_img);
        initStatus(context);
        this.addView(viewGroup);
    }

    /**
     * Only a user click while the tip is actually showing dismisses the stored tip point. Hides
     * started by code (isClick false, as from setIsSeated) leave the preference alone, so the tip
     * can appear again.
     */
    public void hideMicTipView(boolean isClick) {
        if (isClick && onMicTipView.getVisibility() == VISIBLE) {
            GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_MIC_UP");
        }
        ViewVisibleUtils.setVisibleGone(this.onMicTipView, false);
        ViewVisibleUtils.setVisibleGone(this.guideMicFingerImg, false);
    }

    /**
     * Has no loading state of its own. Replaying setMicUp with the stored isMicUp hides the
     * loading view, shows the matching on or off icon again and re-enables clicks.
     */
    public void hieLoadingView() {
        setMicUp(this.isMicUp);
    }


    public boolean isMicUp() {
        return isMicUp;
    }

    /**
     * Both branches re-enable clicks and hide the loading view, so this call also ends a pending
     * showLoadingView.
     */
    public void setIsSeated(boolean seat) {
        GameLogger.debug("GameMicLayout setIsSeated isSeated:" + seat);
        this.isSeated = seat;
        ViewUtil.setClickable(micContentView, true);
        if (!seat) {
            hideMicTipView(false);
        }
        ViewVisibleUtils.setVisibleGone(this.loadingView, false);
        if (seat) {
            ViewVisibleUtils.setVisibleGone(this.micStatusView, true);
            ViewVisibleUtils.setVisibleGone(this.micStatusLookerView, false);
            // The seated look follows the stored isMicUp. True picks btn_game_closevoice_bg and
            // the on icon; false picks btn_game_voice_bg and the off icon.
            ImageViewHelper.setImageResourceSafe(micStatusView, isMicUp ? R.drawable.btn_game_closevoice_bg : R.drawable.btn_game_voice_bg);
            ViewVisibleUtils.setVisibleGone(this.micOnLookerView, false);
            ViewVisibleUtils.setVisibleGone(this.micOffView, !isMicUp);
            ViewVisibleUtils.setVisibleGone(this.micOnView, isMicUp);
        } else {
            // After this reset, the next setIsSeated(true) shows the mic-off look until
            // setMicUp(true) is called.
            this.isMicUp = false;
            ViewVisibleUtils.setVisibleGone(this.micStatusView, false);
            ViewVisibleUtils.setVisibleGone(this.micStatusLookerView, true);
            ViewVisibleUtils.setVisibleGone(this.micOnLookerView, true);
            ViewVisibleUtils.setVisibleGone(this.micOffView, false);
            ViewVisibleUtils.setVisibleGone(this.micOnView, false);
        }
    }

    /**
     * Clicks are re-enabled before the seat check, so even an ignored call lifts the lock set by
     * showLoadingView. While not seated, the requested state is dropped rather than stored,
     * because isMicUp is written only at the end of the seated path.
     */
    public void setMicUp(boolean micUp) {
        ViewUtil.setClickable(micContentView, true);
        GameLogger.debug("GameMicLayout setMicUp isMicUp:" + micUp +",isSeated:"+this.isSeated);
        if (!this.isSeated) {
            return;
        }
        ViewVisibleUtils.setVisibleGone(this.loadingView, false);
        ImageViewHelper.setImageResourceSafe(micStatusView, micUp ? R.drawable.btn_game_closevoice_bg : R.drawable.btn_game_voice_bg);
        if(micUp){
            ViewVisibleUtils.setVisibleGone(this.onMicTipView, false);
            ViewVisibleUtils.setVisibleGone(this.guideMicFingerImg, false);
        }
        if (micUp) {
            ViewVisibleUtils.setVisibleGone(micOffView, false);
            ViewVisibleUtils.setVisibleGone(micOnView, true);
        } else {
            ViewVisibleUtils.setVisibleGone(micOffView, true);
            ViewVisibleUtils.setVisibleGone(micOnView, false);
        }
        this.isMicUp = micUp;
    }

    /**
     * The listener goes on the inner content view, and this layout is made non-clickable. Click
     * blocking therefore works by switching micContentView's clickability.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        setClickable(false);
        ViewUtil.setOnClickListener(micContentView,l);
    }

    /**
     * Leaves isMicUp and the status background unchanged, so hieLoadingView or setMicUp can
     * restore the previous icon.
     */
    public void showLoadingView() {
        ViewVisibleUtils.setVisibleGone(this.loadingView, true);
        ViewVisibleUtils.setVisibleGone(this.micOffView, false);
        ViewVisibleUtils.setVisibleGone(this.micOnView, false);
        ViewUtil.setClickable(micContentView,false);
    }

    /**
     * Acts only for a seated player outside draw-map mode. If both preferences allow the tip, the
     * tip and finger are shown. If GameTipPointPref says no while the APK tip point still says
     * yes, the APK point is dismissed so the two agree. Any other combination changes nothing.
     */
    public void showMicTipView(boolean isDrawMap) {
        if (isSeated && !isDrawMap) {
            if (GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_MIC_UP") && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_MIC_UP")) {
                ViewVisibleUtils.setVisibleGone(this.onMicTipView, true);
                ViewVisibleUtils.setVisibleGone(this.guideMicFingerImg, true);
            } else if (!GameTipPointPref.isShowTip("GAME_GUIDE_TIP_ROOM_MIC_UP") && GameTipPointApkPref.isShowTipPoint("GAME_GUIDE_TIP_ROOM_MIC_UP")) {
                GameTipPointApkPref.dismissTipPoint("GAME_GUIDE_TIP_ROOM_MIC_UP");
            }
        }
    }
}
