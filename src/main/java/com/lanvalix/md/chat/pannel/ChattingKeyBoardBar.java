/*
 * Chat input bar built on EmojiKeyBoardBar that switches between typed text, a voice recording
 * layout and footer panels such as emoji, plus and game panels. Panels are registered by type into
 * the footer layout and their child indexes are kept in panelIndexes. selectedPanel records the
 * open panel, with UNKNOWN meaning none; showPanel, hidePanel, the soft keyboard callbacks and the
 * back key all update it. The send button doubles as a plus button: its selected state marks an
 * empty input, and a tap then opens a panel instead of sending. Known rooms per UidWhiteList
 * disable the button rather than select it, so setConvInfo should run before input arrives, and
 * registerPanel before a type is shown.
 */
package com.lanvalix.md.chat.pannel;

import static base.sys.permission.PermissionSource.VOICE_RECORD_CHAT;
import static com.lanvalix.md.chat.pannel.AppPanelItem.AppPanelItemType.UNKNOWN;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import base.sys.activity.BaseActivity;
import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.widget.voice.GameChatVoiceLayout;
import com.lanvalix.chat.action.EditableListener;
import com.lanvalix.constants.UidWhiteList;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.syncbox.voice.VoiceStreamListener;
import com.lanvalix.sys.utils.TextLimitUtils;

import app.text.TextWatcherAdapter;

import java.util.HashMap;
import java.util.Map;

import widget.ui.keyboard.EmojiKeyBoardBar;
import widget.ui.view.utils.KeyboardUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class ChattingKeyBoardBar extends EmojiKeyBoardBar {

    @BindView(R.id.inputPanel)
    View inputPanel;
    @BindView(R.id.chatPanel)
    View chatPanel;
    @BindView(R.id.id_voice_keyboard_iv)
    ImageView voiceKeyboardIv;
    @BindView(R.id.id_emoji_keyboard_iv)
    ImageView emojiKeyBoardIv;
    @BindView(R.id.editText)
    EditText editText;
    @BindView(R.id.id_red_tip_view)
    View newGameRedTipView;
    @BindView(R.id.id_send_iv)
    ImageView sendMsgIv;

    @BindView(R.id.id_input_voice_layout)
    GameChatVoiceLayout gameChatVoiceLayout;
    @BindView(R.id.bottomPanel)
    LinearLayout bottomPanel;

    /**
     * Optional; receives every edit from afterTextChanged, together with the start and count
     * recorded by onTextChanged.
     */
    private EditableListener messageEditWatcher;
    /**
     * Dereferenced without a null check when text is sent and when the keyboard state changes;
     * reset clears it, so it must be set again before either happens.
     */
    protected OnKeyBoardBarViewListener viewListener;
    /**
     * Null until first set. Because checks compare against UNKNOWN, that null counts as a
     * selection, and hideSelectedPanel then calls hidePanel(null), which only resets the selection
     * to UNKNOWN.
     */
    private AppPanelItem.AppPanelItemType selectedPanel;

    /**
     * Read only by the UidWhiteList.isKnownRoom checks that decide between disabling and selecting
     * the send button.
     */
    private long convId;

    public ChattingKeyBoardBar(Context context, AttributeSet attrs) {
        // initViews uses bound views such as editText and sendMsgIv, so it must run after the
        // superclass constructor.
        super(context, attrs);
        initViews(context);
    }

    /**
     * Maps each registered panel type to its child index in the footer layout. reset clears it
     * together with the footer's children, so no index outlives its view.
     */
    Map<AppPanelItem.AppPanelItemType, Integer> panelIndexes = new HashMap<>();


    /**
     * Leaves the red tip view gone whatever the send button's enabled and selected state; every
     * send-state change calls it.
     */
    private void updateRedTip() {
        if (!sendMsgIv.isEnabled() || !sendMsgIv.isSelected()) {
            ViewVisibleUtils.setVisibleGone(newGameRedTipView, false);
        } else {
            ViewVisibleUtils.setVisibleGone(newGameRedTipView, false);
        }
    }

    @Override
    protected int getRootLayout() {
        return R.layout.layout_chat_input_panel;
    }

    /**
     * Closing the current panel also clears the emoji icon, and hidePanel resets the selection to
     * UNKNOWN.
     */
    private void hideSelectedPanel() {
        if (getSelectedItem() != UNKNOWN) {
            ViewUtil.setSelect(emojiKeyBoardIv, false);
            hidePanel(getSelectedItem());
        }
    }

    private void setSelectedPanel(AppPanelItem.AppPanelItemType selectablePanelItem) {
        this.selectedPanel = selectablePanelItem;
    }

    @Override
    public void OnSoftClose(int height) {
        super.OnSoftClose(height);
        if (getSelectedItem() != UNKNOWN) {
            final AppPanelItem.AppPanelItemType appPanelItemType = getSelectedItem();
            if (AppPanelItem.AppPanelItemType.EMOJI != appPanelItemType) {
                ViewUtil.setSelect(emojiKeyBoardIv, false);
            } else {
                ViewUtil.setSelect(emojiKeyBoardIv, true);
            }
        } else {
            ViewUtil.setSelect(emojiKeyBoardIv, false);
        }
    }

    @Override
    public void OnSoftPop(int height) {
        super.OnSoftPop(height);
        ViewUtil.setSelect(emojiKeyBoardIv, false);
        if (getSelectedItem() != UNKNOWN) {
            hidePanel(getSelectedItem());
            hidePanel(AppPanelItem.AppPanelItemType.PERMISSION);
        }
    }

    public void reset() {
        // Clearing the indexes along with the footer views keeps showPanel from reaching a child
        // that no longer exists. Afterwards, panels must be registered again and the view listener
        // set again.
        panelIndexes.clear();
        getFooterPanelLayout().removeAllViews();
        hideAutoView(false);
        viewListener = null;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // With a panel open, back closes it and is consumed, so the host does not act on it;
        // otherwise the key goes to the superclass. Both the down and the up event pass this
        // check, so the up event that follows a close goes through to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (getSelectedItem() != UNKNOWN) {
                setSelectedPanel(UNKNOWN);
                hideAutoView(false);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public EditText getChatEditText() {
        return editText;
    }

    @Override
    public EditText getFooterEditText() {
        return editText;
    }

    @Override
    protected LinearLayout getFooterPanelLayout() {
        return bottomPanel;
    }

    @Override
    protected boolean isChatPanelShowing() {
        return getSelectedItem() != UNKNOWN;
    }

    public AppPanelItem.AppPanelItemType getSelectedItem() {
        return selectedPanel;
    }

    @OnClick(R.id.id_send_iv)
    public void onFooterSendBtn() {
        // Selected means the input is empty, so the button acts as a plus toggle. With the game or
        // plus panel open it returns to text input; otherwise it shows the plus panel and hides
        // the keyboard.
        if (sendMsgIv.isSelected()) {
            if (getSelectedItem() == AppPanelItem.AppPanelItemType.DOUBLE_GAME || getSelectedItem() == AppPanelItem.AppPanelItemType.PLUS) {
                setInputMode(true);
            } else {
                // Marking the voice icon selected makes the next tap on it go to
                // setInputMode(true), the text branch.
                ViewUtil.setSelect(voiceKeyboardIv, true);
                ViewVisibleUtils.setVisibleGone(gameChatVoiceLayout, false);
                ViewVisibleUtils.setVisibleGone(editText, true);
                showPanel(AppPanelItem.AppPanelItemType.PLUS);
                KeyboardUtils.hideKeyBoard(getContext(), editText);
                updateRedTip();
            }
        } else {
            // Only non-blank text reaches the listener. Clearing the field afterwards fires
            // onTextChanged, which selects the button again.
            String content = editText.getText().toString();
            if (!ObjectUtils.isBlank(content)) {
                viewListener.onSendText(content);
                editText.setText("");
            }
        }
    }

    @OnClick({R.id.id_voice_keyboard_iv, R.id.id_emoji_keyboard_iv, R.id.editText})
    public void onChangeStateKeyBoard(View view) {
        switch (view.getId()) {
            case R.id.id_voice_keyboard_iv:
                // The voice icon is selected while the voice layout shows, so a selected icon
                // leads back to text and an unselected one leads to voice mode.
                boolean voice = voiceKeyboardIv.isSelected();
                // Voice mode needs record permission. The keyboard is hidden before the request,
                // and only a grant switches to voice. The host context must be a BaseActivity, or
                // the cast throws.
                if (!voice && !PermissionHelper.hasPermission(VOICE_RECORD_CHAT)) {
                    KeyboardUtils.hideKeyBoard(getContext(), editText);
                    BaseActivity activity = (BaseActivity) getContext();
                    PermissionHelper.requestPermission(activity, VOICE_RECORD_CHAT, new PermissionCallback(activity) {
                        @Override
                        public void onPermissionResult(Activity activity1, boolean isGranted, boolean checkFlag, PermissionSource permissionSource) {
                            if (isGranted) {
                                setInputMode(false);
                            }
                        }
                    });
                } else {
                    // This branch runs when voice is true or permission is already held: true
                    // returns to text, and false enters voice mode.
                    setInputMode(voice);
                }
                break;
            case R.id.id_emoji_keyboard_iv:
                // The emoji icon's selected state tells whether the emoji panel is open. A tap
                // toggles the panel, showing the keyboard on close and hiding it on open, and
                // always puts the text field back in place of the voice layout.
                boolean isEmojiState = emojiKeyBoardIv.isSelected();
                ViewVisibleUtils.setVisibleGone(gameChatVoiceLayout, false);
                ViewVisibleUtils.setVisibleGone(editText, true);
                if (isEmojiState) {
                    hidePanel(AppPanelItem.AppPanelItemType.EMOJI);
                    updateSendState(false);
                    KeyboardUtils.showKeyBoard(editText);
                } else {
                    showPanel(AppPanelItem.AppPanelItemType.EMOJI);
                    updateSendState(false);
                    KeyboardUtils.hideKeyBoard(getContext(), editText);
                }
                ViewUtil.setSelect(voiceKeyboardIv, false);
                ViewUtil.setSelect(emojiKeyBoardIv, !isEmojiState);
                setEditableState(true);
                break;
            case R.id.editText:
                // Tapping the text field returns to text input, closing any open panel.
                setInputMode(true);
                break;
        }
    }

    @Override
    public void hideAutoView(boolean visibility) {
        // The emoji icon is cleared before the superclass hides the footer, so it does not stay
        // selected over a closed panel.
        ViewUtil.setSelect(emojiKeyBoardIv, false);
        super.hideAutoView(visibility);
    }

    public void setConvInfo(long convId, TalkType talkType, VoiceStreamListener voiceConvInfo) {
        this.convId = convId;
        this.gameChatVoiceLayout.setConvInfo(convId, talkType, voiceConvInfo);
    }

    @Override
    protected void onKeyboardHideAll() {
        super.onKeyboardHideAll();
        // Resetting to UNKNOWN after the superclass hides everything lets isChatPanelShowing and
        // the back key see no open panel.
        setSelectedPanel(UNKNOWN);
    }

    public void setMessageEditWatcher(EditableListener messageEditWatcher) {
        this.messageEditWatcher = messageEditWatcher;
    }

    private void initViews(Context context) {
        // Caps input length at the chat text limit from TextLimitUtils.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(TextLimitUtils
                .getMaxLength(TextLimitUtils.CHAT_TEXT))});
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    setEditableState(true);
                } else {
                    setEditableState(false);
                }
            }
        });
        ActivityUiUtils.mirrorViewIfRtl(context, sendMsgIv);
        ActivityUiUtils.mirrorViewIfRtl(context, emojiKeyBoardIv);
        updateSendState(false);
        editText.addTextChangedListener(new TextWatcherAdapter() {
            // start and count are stored by onTextChanged because afterTextChanged does not
            // receive them; afterTextChanged passes them on to messageEditWatcher.
            private int start;
            private int count;

            @Override
            public void afterTextChanged(Editable s) {
                if (ObjectUtils.isNotNull(messageEditWatcher)) {
                    messageEditWatcher.onEditableChanged(s, start, count);
                }
            }

            @Override
            public void onTextChanged(CharSequence c, int start, int before, int count) {
                // Typing one character gives a length of 1, so a known room enables the button,
                // and every room unselects it so that a tap sends; an empty field selects it
                // again.
                boolean enable = c.length() > 0;
                if (UidWhiteList.isKnownRoom(convId)) {
                    ViewUtil.setEnabled(sendMsgIv, enable);
                }
                ViewUtil.setSelect(sendMsgIv, !enable);
                this.start = start;
                this.count = count;
                updateRedTip();
            }
        });
        updateRedTip();
    }

    /**
     * true switches to text input and shows the keyboard. false hides the footer and the text
     * field, shows the voice layout and puts the send button in voice state. The voice icon's
     * selection is set to the opposite of the argument.
     */
    private void setInputMode(boolean isVoiceButtonSelected) {
        hideSelectedPanel();
        ViewUtil.setSelect(voiceKeyboardIv, !isVoiceButtonSelected);
        if (isVoiceButtonSelected) {
            ViewVisibleUtils.setVisibleGone(gameChatVoiceLayout, false);
            ViewVisibleUtils.setVisibleGone(editText, true);
            setEditableState(true);
            updateSendState(false);
            KeyboardUtils.showKeyBoard(editText);
        } else {
            hideAutoView(false);
            ViewVisibleUtils.setVisibleGone(editText, false);
            ViewVisibleUtils.setVisibleGone(gameChatVoiceLayout, true);
            updateSendState(true);
            setEditableState(false);
        }
    }

    public boolean isVoiceRecording() {
        return gameChatVoiceLayout.isRecording();
    }

    private void updateSendState(boolean voiceMode) {
        // In voice mode, known rooms disable the send button, while other rooms select it so that
        // a tap opens the plus panel.
        if (voiceMode) {
            if (UidWhiteList.isKnownRoom(convId)) {
                ViewUtil.setEnabled(sendMsgIv, false);
            } else {
                ViewUtil.setSelect(sendMsgIv, true);
            }
        } else {
            // In text mode, a blank field disables the button in known rooms and selects it
            // elsewhere. With text, a known room enables the button and unselects it so that a tap
            // sends.
            String content = null;
            if (ObjectUtils.isNotNull(editText.getText())) {
                content = editText.getText().toString();
            }
            if (UidWhiteList.isKnownRoom(convId)) {
                if (ObjectUtils.isBlank(content)) {
                    ViewUtil.setEnabled(sendMsgIv, false);
                } else {
                    ViewUtil.setEnabled(sendMsgIv, true);
                    ViewUtil.setSelect(sendMsgIv, false);
                }
            } else {
                ViewUtil.setSelect(sendMsgIv, ObjectUtils.isBlank(content));
            }
        }
        updateRedTip();
    }

    public void setOnKeyBoardBarViewListener(OnKeyBoardBarViewListener viewListener) {
        this.viewListener = viewListener;
    }

    @Override
    protected void setOnKeyBoardStateChange(int state) {
        // Passes the stored mKeyboardState as the last state together with the new one;
        // viewListener must be set before any keyboard state change.
        viewListener.onKeyboardStateChanged(mKeyboardState, state);
    }

    public interface OnKeyBoardBarViewListener {
        void onKeyboardStateChanged(int lastState, int currentState);

        void onSendText(String content);
    }

    public void hidePanels() {
        hideAutoView(false);
    }

    public boolean isKeyboardShown() {
        return mKeyboardState == 103;
    }

    /**
     * Height of the open panel area under the input row, or 0 while no panel is open.
     */
    public int getInitAutoViewHeight() {
        LinearLayout panels = getFooterPanelLayout();
        return ObjectUtils.isNotNull(panels) && panels.getVisibility() == VISIBLE ? panels.getHeight() : 0;
    }

    public void registerPanel(AppPanelItem.AppPanelItemType type, View contentView) {
        // The view is added, its index is read back and it is hidden at once, so a registered
        // panel stays hidden until showPanel. Registering a type again replaces its index but
        // leaves the earlier view in the layout.
        addViewToPannel(contentView);

        int index = getFooterPanelLayout().indexOfChild(contentView);
        hidePanelView(index);
        panelIndexes.put(type, index);
    }

    public void hidePanel(AppPanelItem.AppPanelItemType type) {
        // The selection goes to UNKNOWN even when type is not the open panel or is not registered.
        // Only a registered type has its view hidden and gets onPanelHide, which receives a null
        // runnable.
        setSelectedPanel(UNKNOWN);
        Integer index = panelIndexes.get(type);
        if (index != null) {
            hidePanelView(index);
            View view = getPanelView(type);
            if (view instanceof ChattingPanelView) {
                ((ChattingPanelView) view).onPanelHide(null);
            }
        }
    }

    public View getPanelView(AppPanelItem.AppPanelItemType type) {
        // The type must be registered: a missing index unboxes from null and throws.
        return getFooterPanelLayout().getChildAt(panelIndexes.get(type));
    }

    public void showPanel(AppPanelItem.AppPanelItemType type) {
        // The previous panel is closed first, so only one panel is open at a time. The type must
        // already be registered, because its index is unboxed for setPanelOnClick.
        hideSelectedPanel();
        setSelectedPanel(type);
        setPanelOnClick(panelIndexes.get(type));
        View view = getPanelView(type);
        if (view instanceof ChattingPanelView) {
            ((ChattingPanelView) view).onPanelShow();
        }
    }

    public void setPanelOnClickListener(AppPanelItem.OnItemClickListener clickListener) {
    }

    public void setNormalMode() {
        // Restores full opacity and enables the controls. In known rooms the send button is
        // enabled only when there is text and is selected when empty; elsewhere it is always
        // enabled.
        ViewUtil.setAlpha(inputPanel, 1);
        ViewUtil.setEnabled(true,
                inputPanel, editText,
                bottomPanel, voiceKeyboardIv,
                emojiKeyBoardIv, gameChatVoiceLayout, chatPanel);
        if (UidWhiteList.isKnownRoom(convId)) {
            boolean enable = editText.getText().toString().length() > 0;
            ViewUtil.setEnabled(sendMsgIv, enable);
            ViewUtil.setSelect(sendMsgIv, !enable);
        } else {
            ViewUtil.setEnabled(sendMsgIv, true);
        }
        updateRedTip();
    }

    public void setNotSupportMode() {
        // Dims the input row to half opacity and disables every control, the send button included.
        ViewUtil.setAlpha(inputPanel, 0.5f);
        ViewUtil.setEnabled(false,
                inputPanel, editText,
                bottomPanel, voiceKeyboardIv,
                emojiKeyBoardIv, gameChatVoiceLayout,
                sendMsgIv, chatPanel);
        updateRedTip();
    }

    /**
     * Callbacks for panel views placed in the footer. showPanel calls onPanelShow after selecting
     * the panel, and hidePanel calls onPanelHide with a null runnable after hiding it.
     */
    public interface ChattingPanelView {
        void onPanelShow();

        void onPanelHide(Runnable runnable);
    }
}
