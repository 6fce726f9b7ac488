/*
 * Lets the user name the topic of a new private chat room and start it. onViewReady turns the
 * "privateRoomType" argument into a room-right type, sets the topic category to Gossip, and fills
 * a single-choice label strip whose clicks replace that category. The confirm button runs onclick.
 * It falls back to a stock phrase when the text box is blank and rejects text that TextFilter
 * flags. Otherwise it closes this screen and the first setup step, then opens the loading screen
 * with the category, the right number and the text. onViewReady must run before onclick, since
 * onclick reads rightType.
 */
package com.game.ui.chatroom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ObjectUtils;
import app.util.ResUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.room.ChatTopicBean;
import com.game.model.room.ChatTopicType;
import com.game.sys.filter.TextFilter;
import com.game.util.GameRoomSource;
import com.game.util.navigation.GameNavigator;
import com.game.widget.TopTopLabelsView;
import com.lanvalix.data.model.GameType;
import com.lanvalix.dialog.ToastUtils;
import com.lanvalix.md.main.ui.LazyLoadFragment;
import com.lanvalix.model.protobuf.PbGameRoomMgr;

import java.util.ArrayList;

public class ChatTopicListFragment extends LazyLoadFragment {

    @BindView(R.id.id_labels_view) TopTopLabelsView labelsView;
    @BindView(R.id.id_just_talk) EditText talkEdit;

    /**
     * Room-right type taken from the argument; it is only set when the argument is 1, 2 or 3.
     */
    private PbGameRoomMgr.GamePrivateRoomRightType rightType;
    /**
     * Text sent as the room topic; rebuilt on every confirm press from the edit box or the
     * fallback string.
     */
    private String talkText = "";
    private String topicText;
    private int labelIndex;
    /**
     * Category value passed to navigation; starts as GameType.Gossip.value in onViewReady and
     * follows the last clicked label.
     */
    private int gameType;


    /**
     * Builds twelve ChatTopicBean entries in a fixed order, each pairing a localized name, a
     * GameType and a numbered label drawable. For example, the fourth entry is Games with
     * topic_label_4. Each call makes a new list.
     */
    public static ArrayList<ChatTopicBean> buildTopicTypes() {

        ArrayList<ChatTopicBean> list = new ArrayList<>();
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_friends), GameType.Friends, R.drawable.topic_label_1));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_fashion), GameType.Fashion, R.drawable.topic_label_2));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_family), GameType.Family, R.drawable.topic_label_3));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_games), GameType.Games, R.drawable.topic_label_4));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_sports), GameType.Sports, R.drawable.topic_label_5));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_gossip), GameType.Gossip, R.drawable.topic_label_6));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_music), GameType.Music, R.drawable.topic_label_7));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_education), GameType.Education, R.drawable.topic_label_8));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_love), GameType.Love, R.drawable.topic_label_9));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_food), GameType.Food, R.drawable.topic_label_10));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_children), GameType.Children, R.drawable.topic_label_11));
        list.add(new ChatTopicBean(ResUtils.getResources2().getString(R.string.topic_type_other), GameType.Other, R.drawable.topic_label_12));

        return list;
    }

    @OnClick(R.id.id_confirm_view)
    public void onclick(View view) {
        if (view.getId() == R.id.id_confirm_view) {
            // Trimming first means input made only of spaces counts as blank and is replaced by
            // the just_talk string.
            if (ObjectUtils.isBlank(talkEdit.getText().toString().trim())) {
                talkText = ResUtils.getResources2().getString(R.string.just_talk);
            } else {
                talkText = talkEdit.getText().toString().trim();
            }

            // A non-blank result from TextFilter.filter marks the text as rejected: a toast is
            // shown, the box is cleared and the user stays on this screen. The fallback text goes
            // through the same check.
            if (ObjectUtils.isNotBlank(TextFilter.filter(talkText))) {
                ToastUtils.show(R.string.topic_is_illegal);
                talkEdit.setText("");
            } else {
                // finish() only schedules closing, so getActivity() below still returns the host
                // for the navigation call.
                getActivity().finish();
                // The first setup step is reached through its static reference, which is null once
                // that screen has been destroyed.
                if (ObjectUtils.isNotNull(CreatePrivateRoomGuide1Activity.current)) {
                    CreatePrivateRoomGuide1Activity.current.finish();
                }
                GameNavigator.openPrivateChatLoadingByTopic(getActivity(), gameType, rightType.getNumber(), talkText, GameRoomSource.CREATE_TOPIC_ROOM);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_topic_list;
    }

    @Override
    protected void onViewReady(View rootView, LayoutInflater inflater, Bundle savedInstanceState) {
        // Values 1, 2 and 3 map to friend, second-degree friend and invite rights; onclick reads
        // rightType.getNumber(), so the argument is expected to be one of these.
        int privateRoomType = getArguments().getInt("privateRoomType");
        switch (privateRoomType) {
            case 1:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightFriend;
                break;
            case 2:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRight2ndFriend;
                break;
            case 3:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightInvite;
                break;

        }
        gameType = GameType.Gossip.value;
        GameType.Gossip.name();
        // The strip uses single selection; the click listener below records only the latest pick.
        labelsView.setSelectType(TopTopLabelsView.SelectType.SINGLE_IRREVOCABLY);
        // Labels come from ChatTopicType.allTopicType(); each shows the type's drawableRes and its
        // topic string resolved through ResUtils.getStringOrEmpty.
        labelsView.setLabels(ChatTopicType.allTopicType(), new TopTopLabelsView.LabelTextProvider<ChatTopicType>() {
            @Override
            public int getLabelDrawable(TextView label, int position, ChatTopicType data) {
                return data.drawableRes;
            }

            @Override
            public CharSequence getLabelText(TextView label, int position, ChatTopicType data) {
                return ResUtils.getStringOrEmpty(data.topic);
            }
        });

        labelsView.setOnLabelClickListener(new TopTopLabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(TextView label, Object data, int position) {
                // Label data is the ChatTopicType list given to setLabels, so the cast holds; its
                // value becomes the category sent on confirm.
                ChatTopicType topicType = (ChatTopicType) data;
                gameType = topicType.value;
                topicText = ResUtils.getStringOrEmpty(topicType.topic);
                labelIndex = position;
            }
        });

    }

    @Override
    protected void onLazyLoad() {
    }
}
