/*
 * Emoji footer panel that inflates its layout into itself and keeps the pager and indicator found
 * there. It builds the chat emoji panel through EmojiPannel.INSTANCE once a send listener is
 * bound. It registers with EventBusHelper while attached to a window and unregisters on detach.
 * The show and hide callbacks from ChattingKeyBoardBar do nothing here.
 */
package com.lanvalix.md.chat.pannel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.game.friends.android.R;
import com.lanvalix.eventbus.EventBusHelper;
import com.lanvalix.net.handler.PasterPackRecommendsHandler;

import widget.emoji.ui.EmojiPannel;
import widget.emoji.ui.EmojiPannelIndicator;
import widget.emoji.ui.PasterItemSendListener;
import widget.emoji.ui.ParentViewPager;

public class EmojiInputPanel extends FrameLayout implements ChattingKeyBoardBar.ChattingPanelView {

    ParentViewPager pager;

    EmojiPannelIndicator indicator;

    /**
     * Send listener passed to the emoji panel builder; null until bindEmojiPannel stores it.
     */
    PasterItemSendListener emojiPannel;

    public EmojiInputPanel(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.footer_chatting_emoji, this);
        // The first child is the inflated root, which is given a white background and made
        // visible.
        getChildAt(0).setBackgroundColor(Color.WHITE);
        getChildAt(0).setVisibility(VISIBLE);
        this.pager = root.findViewById(R.id.emoji_pannel_pager);
        this.indicator = root.findViewById(R.id.emoji_pannel_indicator);
        ButterKnife.bind(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBusHelper.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHelper.unregister(this);
    }

    public EmojiInputPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public void showEmojiPannel(PasterPackRecommendsHandler.Result result) {
        // The host context must be a FragmentActivity, or this cast throws.
        EmojiPannel.INSTANCE.createChatEmojiPannel((FragmentActivity) getContext(), emojiPannel, pager, indicator);
    }

    public void bindEmojiPannel(final FragmentActivity fragmentActivity, PasterItemSendListener listener) {
        // The listener is stored before the panel is built, so the builder receives it rather than
        // null.
        this.emojiPannel = listener;
        showEmojiPannel(null);
    }

    @Override
    public void onPanelShow() {
    }

    @Override
    public void onPanelHide(Runnable runnable) {
    }
}
