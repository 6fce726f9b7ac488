/*
 * Offers quick thank-you replies to a reward message: three preset texts and a free-text field,
 * each of which sends a one-to-one chat text to the message's conversation and then closes the
 * dialog. bindViews first decides whether the reward includes a flower gift, which switches the
 * first two preset texts to flower variants. It then styles the dialog by the highlighted flag and
 * wires the input so the send button appears only while the input holds non-blank text. show
 * stores the message and the style flag directly on the instance before displaying it. Every click
 * path, including each send, ends with dismiss.
 */
package com.game.ui.dialog.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.micosocket.ChatMessageSender;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgExtensionData;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.newmsg.TalkType;

import app.util.ObjectUtils;
import app.util.ResUtils;

import java.util.List;

import widget.ui.textview.GameTextWatcher;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class ChatRewardThankDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_game_thanks_1_text)
    TextView gameThanks1Text;
    @BindView(R.id.id_game_thanks_1_view)
    ImageView gameThanks1View;
    @BindView(R.id.id_game_thanks_2_text)
    TextView gameThanks2Text;
    @BindView(R.id.id_game_thanks_2_view)
    ImageView gameThanks2View;
    @BindView(R.id.id_game_thanks_3_text)
    TextView gameThanks3Text;
    @BindView(R.id.id_game_thanks_3_view)
    ImageView gameThanks3View;
    @BindView(R.id.id_game_input_et)
    EditText inputEt;
    @BindView(R.id.id_game_input_send)
    TextView sendView;
    @BindView(R.id.id_cancel)
    ImageView cancelImg;
    @BindView(R.id.id_container_bg)
    LinearLayout containerBg;
    @BindView(R.id.id_edit_frame)
    FrameLayout editFrame;

    /**
     * Target of every send, read through its convId. A dialog re-created by the framework has it
     * null, since show does not pass it through arguments.
     */
    protected MsgEntity msgEntity;
    /**
     * Cached by bindViews before the preset labels are set, so the labels and the texts sent on
     * click use the same variant.
     */
    private boolean flowerGift;
    /**
     * True selects the gradient background, the visible cancel icon and dark preset text; false
     * selects the white background, solid-colour buttons and white text.
     */
    private boolean highlighted;

    public static ChatRewardThankDialog show(FragmentManager fragmentManager, MsgEntity msgEntity, boolean highlighted) {
        ChatRewardThankDialog dialog = new ChatRewardThankDialog();
        dialog.msgEntity = msgEntity;
        dialog.highlighted = highlighted;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    /**
     * Indexes 1 and 2 pick the flower or plain variant according to flowerGift. Any other index,
     * including 3, falls back to the third preset text, which has no flower variant. Reading
     * flowerGift before bindViews sets it yields the plain variants.
     */
    private String getThankText(int index) {
        String thankText = ResUtils.getStringOrEmpty(R.string.string_game_reward_thanks_3);
        if (index == 1) {
            thankText = ResUtils.getStringOrEmpty(flowerGift ? R.string.string_game_reward_thanks_flower_1 : R.string.string_game_reward_thanks_1);
        } else if (index == 2) {
            thankText = ResUtils.getStringOrEmpty(flowerGift ? R.string.string_game_reward_thanks_flower_2 : R.string.string_game_reward_thanks_2);
        }
        return thankText;
    }

    private boolean isFlowerReward() {
        // Stays false unless the extension data shows a flower: a null message or extension, an
        // unknown extension type, or an empty reward list all give false.
        boolean isFlowerGift = false;
        if (ObjectUtils.isNotNull(msgEntity) && ObjectUtils.isNotNull(msgEntity.extensionData)) {
            MsgExtensionData msgExtensionData = msgEntity.extensionData;
            if (msgExtensionData instanceof MsgRewardInfo) {
                MsgRewardInfo msgRewardInfo = (MsgRewardInfo) msgExtensionData;
                isFlowerGift = GoodsType.isFlowerGift(msgRewardInfo.goodsId);
            } else if (msgExtensionData instanceof NewMsgRewardInfo) {
                List<PbMessage.ReceiveReward> receiveRewardList = ((NewMsgRewardInfo) msgExtensionData).receiveRewardList;
                if (ObjectUtils.isNotEmptyCollection(receiveRewardList)) {
                    // For the list form, the loop stops at the first flower goods id. For example,
                    // ids [a, flower, b] give true after the second element, while a list with no
                    // flower ends on the last element's false.
                    for (PbMessage.ReceiveReward receiveReward : receiveRewardList) {
                        isFlowerGift = GoodsType.isFlowerGift(receiveReward.getGoodsId());
                        if (isFlowerGift) {
                            break;
                        }
                    }
                }
            }
        }
        return isFlowerGift;
    }

    @OnClick({R.id.id_cancel, R.id.id_game_thanks_click_1_view, R.id.id_game_thanks_click_2_view, R.id.id_game_thanks_click_3_view, R.id.id_game_input_send, R.id.id_root_view})
    public void onViewClickListener(View view) {
        // Any click without a message just closes the dialog, so the send paths below can safely
        // read convId.
        if (msgEntity == null) {
            dismiss();
            return;
        }
        switch (view.getId()) {
            case R.id.id_cancel:
            case R.id.id_root_view:
                dismiss();
                break;
            case R.id.id_game_thanks_click_1_view:
                if (ObjectUtils.isNotBlank(getThankText(1))) {
                    // Sent as a one-to-one chat text to the conversation partner, with the same
                    // string passed as both text arguments; a blank preset sends nothing but still
                    // closes the dialog.
                    ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, msgEntity.convId, getThankText(1), getThankText(1), null, false);
                }
                dismiss();
                break;
            case R.id.id_game_thanks_click_2_view:
                if (ObjectUtils.isNotBlank(getThankText(2))) {
                    ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, msgEntity.convId, getThankText(2), getThankText(2), null, false);
                }
                dismiss();
                break;
            case R.id.id_game_thanks_click_3_view:
                if (ObjectUtils.isNotBlank(getThankText(3))) {
                    ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, msgEntity.convId, getThankText(3), getThankText(3), null, false);
                }
                dismiss();
                break;
            case R.id.id_game_input_send:
                // Sends the typed text unchanged. Blank or whitespace-only input is not sent, and
                // the dialog closes either way.
                String inputEtString = inputEt.getText().toString();
                if (ObjectUtils.isNotBlank(inputEtString)) {
                    ChatMessageSender.getInstance().sendAtTextMsg(TalkType.C2CTalk, msgEntity.convId, inputEtString, inputEtString, null, false);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        // Must run before the preset texts are read below, because getThankText depends on
        // flowerGift.
        flowerGift = isFlowerReward();
        TextViewUtils.setText(gameThanks1Text, getThankText(1));
        TextViewUtils.setText(gameThanks2Text, getThankText(2));
        TextViewUtils.setText(gameThanks3Text, getThankText(3));
        if (highlighted) {
            ViewVisibleUtils.setVisibleGone(cancelImg, true);
            containerBg.setBackgroundResource(R.drawable.bg_common_gradient_r24);

            gameThanks1View.setBackgroundResource(R.drawable.activity_thanks_rectangle);
            // Clearing the image leaves only the background on each preset button, in both styles.
            gameThanks1View.setImageResource(0);

            gameThanks1Text.setTextColor(ResUtils.getColor2(R.color.color6E2007));

            gameThanks2View.setBackgroundResource(R.drawable.activity_thanks_rectangle);
            gameThanks2View.setImageResource(0);

            gameThanks2Text.setTextColor(ResUtils.getColor2(R.color.color6E2007));

            gameThanks3View.setBackgroundResource(R.drawable.activity_thanks_rectangle);
            gameThanks3View.setImageResource(0);

            gameThanks3Text.setTextColor(ResUtils.getColor2(R.color.color6E2007));

            editFrame.setBackgroundResource(R.drawable.bg_common_white_r5);
            inputEt.setHintTextColor(ResUtils.getColor2(R.color.colorBDBDBD));
        } else {
            ViewVisibleUtils.setVisibleGone(cancelImg, false);
            containerBg.setBackgroundResource(R.drawable.bg_common_white_r24);

            gameThanks1View.setBackgroundResource(R.color.color4A90E2);
            gameThanks1View.setImageResource(0);

            gameThanks1Text.setTextColor(ResUtils.getColor2(R.color.white));

            gameThanks2View.setBackgroundResource(R.color.color4A90E2);
            gameThanks2View.setImageResource(0);

            gameThanks2Text.setTextColor(ResUtils.getColor2(R.color.white));

            gameThanks3View.setBackgroundResource(R.color.color4A90E2);
            gameThanks3View.setImageResource(0);

            gameThanks3Text.setTextColor(ResUtils.getColor2(R.color.white));

            editFrame.setBackgroundResource(R.color.colorF1F2F6);
            inputEt.setHintTextColor(ResUtils.getColor2(R.color.color636B82));
        }

        // The watcher fades the send button in over 1000 ms only when it is not already visible,
        // so typing more characters does not restart the fade. Clearing the text hides the button
        // at once.
        inputEt.addTextChangedListener(new GameTextWatcher(getActivity(), inputEt) {
            @Override
            protected void onTextChanged(Activity activity, EditText inputEt, String editStr) {
                if (ObjectUtils.isNotNull(inputEt)) {
                    String text = inputEt.getText().toString();
                    if (ObjectUtils.isNotBlank(text)) {
                        if (sendView.getVisibility() != View.VISIBLE) {
                            ViewUtil.animateAlphaShow(sendView, 1000);
                        }
                    } else {
                        ViewVisibleUtils.setVisibleGone(sendView, false);
                    }
                }
            }
        });
        // Hides the send button for the initial empty input. Changing visibility does not fire the
        // text watcher, so this does not interact with the listener added above.
        ViewVisibleUtils.setVisibleGone(sendView, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_reward_thanks_dialog_layout;
    }
}
