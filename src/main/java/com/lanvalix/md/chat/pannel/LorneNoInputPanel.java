/*
 * Footer panel holding a pager inflated from the double-game layout. bindAdapter fills the pager
 * with a LorneNoPagerAdapter built on the given activity's support fragment manager. The panel
 * registers with EventBusHelper while attached to a window and unregisters on detach, and its show
 * and hide callbacks do nothing.
 */
package com.lanvalix.md.chat.pannel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.game.friends.android.R;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.md.chat.pannel.adapter.LorneNoPagerAdapter;

import widget.emoji.ui.ParentViewPager;

public class LorneNoInputPanel extends FrameLayout implements ChattingKeyBoardBar.ChattingPanelView {

    ParentViewPager pager;

    public LorneNoInputPanel(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.footer_chatting_double_game, this);
        this.pager = root.findViewById(R.id.double_game_panel_pager);
        ButterKnife.bind(this);
    }

    public void bindAdapter(final FragmentActivity fragmentActivity) {
        // Each call builds a new adapter on the activity's support fragment manager and replaces
        // the pager's current one.
        LorneNoPagerAdapter adapter = new LorneNoPagerAdapter(fragmentActivity.getSupportFragmentManager());
        pager.setAdapter(adapter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is paired with the unregister in onDetachedFromWindow, so the panel is
        // subscribed only while it is in a window.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    public LorneNoInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public LorneNoInputPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @Override
    public void onPanelShow() {
    }

    @Override
    public void onPanelHide(Runnable runnable) {
    }
}
