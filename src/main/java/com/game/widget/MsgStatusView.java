package com.game.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.game.friends.android.R;
import com.lanvalix.model.vo.message.ChatStatus;
import com.lanvalix.model.vo.message.ConvType;

/**
 * Send state of a chat message: a spinner while sending, a failure mark when sending failed,
 * nothing otherwise.
 */
public class MsgStatusView extends AppCompatImageView {

    public MsgStatusView(Context context) {
        super(context);
    }

    public MsgStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onMsgStatus(ChatStatus status, ConvType convType) {
        // The row hides this view before each bind; a spinner or a failure mark shows it again.
        setVisibility(ChatStatus.SENDING == status || ChatStatus.SEND_FAIL == status ? VISIBLE : GONE);
        if (ChatStatus.SENDING == status) {
            setImageResource(R.drawable.md_progress_loading_orange_small);
        } else if (ChatStatus.SEND_FAIL == status) {
            setImageResource(R.drawable.ic_msg_send_fail);
        } else {
            setImageDrawable(null);
        }
    }
}
