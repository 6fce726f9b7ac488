/*
 * Edits a chat room's topic text and game type. newInstance() stores the list position, topic,
 * room id and room identity in the arguments, then shows the dialog. bindViews() fills the text
 * field, builds the topic-type labels, selects the one at the given position and records it as
 * both the original and the current type. Label clicks and text edits enable the confirm button
 * only when the type or topic differs from the original. Confirming sends a change request tagged
 * with resolveTag(), disables confirm and sets submitting. The matching result event resets the
 * button, then either posts a change event and closes, or shows a failure toast.
 */
package com.game.ui.dialog.room;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import app.game.net.GameRoomRequests;
import app.text.TextWatcherAdapter;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.room.ChatTopicBean;
import com.game.model.room.GameRoomIdentity;
import com.game.net.handler.ChangePrivateChatRoomTypeAndTitleResultHandler;
import com.game.sys.filter.TextFilter;
import com.game.ui.chatroom.ChatTopicListFragment;
import com.game.ui.util.event.GameEventType;
import com.game.ui.util.event.ModifyRoomTypeAndTopicEvent;
import com.game.widget.TopTopLabelsView;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import java.util.ArrayList;

import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class ModifyChatTopicDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_root_layout)
    RelativeLayout rootView;
    @BindView(R.id.id_labels_view)
    TopTopLabelsView labelsView;
    @BindView(R.id.id_topic)
    EditText topicEdit;
    @BindView(R.id.id_confirm_view)
    TextView confirmText;
    @BindView(R.id.id_progress)
    ProgressBar progressBar;

    private String originalTopic;
    /**
     * Both room-type fields hold game type values taken from the topic list at bindViews() time.
     * roomType follows the user's label selection.
     */
    private int originalRoomType;
    /**
     * Index into the list from ChatTopicListFragment.buildTopicTypes(). It must be a valid index,
     * or bindViews() fails on get(position).
     */
    private int position;
    private GameRoomIdentity roomIdentity;
    private long roomId;
    private int roomType;

    /**
     * True while a request is in flight. It stops the label and text listeners from re-enabling
     * confirm before a result arrives.
     */
    private boolean submitting = false;

    @Subscribe
    public void onChangePrivateChatRoomTypeAndTitleResultHandler(ChangePrivateChatRoomTypeAndTitleResultHandler.Result result) {
        // Results for requests sent by other senders are ignored by comparing the sender tag with
        // this dialog's tag.
        if (!result.isSenderEqualTo(resolveTag())) {
            return;
        }
        submitting = false;
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        TextViewUtils.setText(confirmText, R.string.string_edit);
        ViewUtil.setEnabled(confirmText, true);
        if (result.flag) {
            // The event carries the locally selected type but the title returned in the result.
            ModifyRoomTypeAndTopicEvent.postModifyRoomTypeAndTopicEvent(GameEventType.MODIFY_ROOM_TYPE_TOPIC, roomType, result.roomTitle);
            dismiss();
        } else {
            ToastUtils.show(R.string.modify_failed);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The keys must match those written by newInstance(). getArguments() is used without a
        // null check.
        roomId = args.getLong("roomid");
        position = args.getInt("position");
        originalTopic = args.getString("roomTopic");
        roomIdentity = (GameRoomIdentity) args.getSerializable("room_identity");
    }

    @OnClick({R.id.id_cancel, R.id.id_content_linear, R.id.id_confirm_view, R.id.id_root_layout})
    public void onViewClickListener(View view) {
        switch (view.getId()) {
            case R.id.id_cancel:
                KeyboardUtils.hideKeyBoard(getActivity(), topicEdit);
                this.dismiss();
                break;
            case R.id.id_content_linear:
            case R.id.id_root_layout:
                KeyboardUtils.hideKeyBoard(getActivity(), topicEdit);
                break;
            case R.id.id_confirm_view:
                // 修改房间玩法和主题
                String topic = topicEdit.getText().toString().trim();
                // 过滤关键字
                if (ObjectUtils.isNotBlank(TextFilter.filter(topic))) {
                    // A non-blank value from TextFilter.filter rejects the topic. The field is
                    // cleared and no request is sent.
                    ToastUtils.show(R.string.topic_is_illegal);
                    TextViewUtils.setText(topicEdit, null);
                    return;
                }
                // If the type changed and the topic did not, an empty title is sent. If both
                // changed, both are sent. If only the topic changed, the type is sent as 0. If
                // neither changed, the dialog closes.
                if (originalRoomType != roomType) {
                    if (ObjectUtils.isEqualNonNull(topic, originalTopic)) {
                        GameRoomRequests.changeRoomGameAndTitle(resolveTag(), roomId, roomType, "", roomIdentity);
                    } else {
                        GameRoomRequests.changeRoomGameAndTitle(resolveTag(), roomId, roomType, topic, roomIdentity);
                    }
                } else {
                    if (!ObjectUtils.isEqualNonNull(topic, originalTopic)) {
                        GameRoomRequests.changeRoomGameAndTitle(resolveTag(), roomId, 0, topic, roomIdentity);
                    } else {
                        // Nothing changed, so nothing is sent and no result will come back.
                        this.dismiss();
                        // Leaves the switch before the progress state below, since no result will
                        // arrive to reset it.
                        break;
                    }
                }
                // The spinner shows and confirm is blanked and disabled until the result handler
                // restores the button.
                progressBar.setVisibility(View.VISIBLE);
                ViewVisibleUtils.setVisibleGone(progressBar, true);
                confirmText.setText("");
                confirmText.setEnabled(false);
                submitting = true;
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.modify_chat_topic_dialog;
    }

    @Override
    public void bindViews(View view) {
        TextViewUtils.setText(topicEdit, originalTopic);
        // Places the cursor at the end of the prefilled topic. This needs a non-null roomTopic
        // argument.
        topicEdit.setSelection(originalTopic.length());
        ViewVisibleUtils.setVisibleGone(progressBar, false);
        ArrayList<ChatTopicBean> textList = ChatTopicListFragment.buildTopicTypes();
        labelsView.setSelectType(TopTopLabelsView.SelectType.SINGLE_IRREVOCABLY);
        labelsView.setLabels(textList, new TopTopLabelsView.LabelTextProvider<ChatTopicBean>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, ChatTopicBean data) {
                return data.getName();
            }

            @Override
            public int getLabelDrawable(TextView label, int position, ChatTopicBean data) {
                return data.getResourceId();
            }
        });
        labelsView.setSelects(new int[]{position});
        // Both types start equal, so pressing confirm before any label click or edit would only
        // close the dialog.
        originalRoomType = textList.get(position).getGameType().value;
        roomType = textList.get(position).getGameType().value;
        labelsView.setOnLabelClickListener(new TopTopLabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                KeyboardUtils.hideKeyBoard(getActivity(), topicEdit);
                ChatTopicBean topicBean = (ChatTopicBean) data;
                // When the original type is chosen again, confirm is disabled if the topic is
                // blank or unchanged. For example, original "Fun" with the text still "Fun"
                // disables it. Any other type enables confirm unless a request is pending.
                if (topicBean.getGameType().value == originalRoomType) {
                    if (!ObjectUtils.isNotBlank(topicEdit.getText().toString().trim()) || ObjectUtils.isEqualNonNull(topicEdit.getText().toString().trim(), originalTopic)) {
                        roomType = topicBean.getGameType().value;
                        confirmText.setEnabled(false);
                    } else {
                        roomType = topicBean.getGameType().value;
                        if (!submitting) {
                            confirmText.setEnabled(true);
                        }
                    }
                } else {
                    roomType = topicBean.getGameType().value;
                    if (!submitting) {
                        confirmText.setEnabled(true);
                    }
                }
            }
        });
        topicEdit.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // The same rule applies as text changes. If the type is unchanged, a blank or
                // original topic disables confirm. Otherwise confirm is enabled unless submitting.
                if (originalRoomType == roomType) {
                    if (!ObjectUtils.isNotBlank(s.toString()) || ObjectUtils.isEqualNonNull(originalTopic, s.toString().trim())) {
                        confirmText.setEnabled(false);
                        return;
                    }
                }
                if (!submitting) {
                    confirmText.setEnabled(true);
                }
            }
        });
        topicEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field makes it focusable again, focuses it and opens the keyboard.
                topicEdit.setFocusable(true);
                topicEdit.setFocusableInTouchMode(true);
                topicEdit.requestFocus();
                topicEdit.findFocus();
                KeyboardUtils.showKeyBoard(topicEdit);
            }
        });
    }

    /**
     * Builds the dialog and shows it right away with the given manager, then returns the shown
     * instance.
     */
    public static ModifyChatTopicDialog newInstance(FragmentManager fragmentManager, int position, String roomTopic, long roomId, GameRoomIdentity roomIdentity) {
        ModifyChatTopicDialog fragment = new ModifyChatTopicDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("roomTopic", roomTopic);
        bundle.putLong("roomid", roomId);
        bundle.putSerializable("room_identity", roomIdentity);
        fragment.setArguments(bundle);
        fragment.showDialog(fragmentManager);
        return fragment;
    }
}
