/*
 * Pairs each chat-room topic with its GameType value, a string resource for its label and a
 * drawable for its tag. allTopicType returns a new list in declaration order, which is the display
 * order, so callers may reorder or trim it without affecting the enum. valueOf(int) matches on the
 * GameType value rather than on the constant name.
 */
package com.game.model.room;

import com.game.friends.android.R;
import com.lanvalix.data.model.GameType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Topics of a private chat room, valued as their GameType, in display order.
 */
public enum ChatTopicType {
    Friends(GameType.Friends.value, R.string.topic_type_friends, R.drawable.topic_label_1),
    Fashion(GameType.Fashion.value, R.string.topic_type_fashion, R.drawable.topic_label_2),
    Family(GameType.Family.value, R.string.topic_type_family, R.drawable.topic_label_3),
    Games(GameType.Games.value, R.string.topic_type_games, R.drawable.topic_label_4),
    Sports(GameType.Sports.value, R.string.topic_type_sports, R.drawable.topic_label_5),
    Gossip(GameType.Gossip.value, R.string.topic_type_gossip, R.drawable.topic_label_6),
    Music(GameType.Music.value, R.string.topic_type_music, R.drawable.topic_label_7),
    Education(GameType.Education.value, R.string.topic_type_education, R.drawable.topic_label_8),
    Love(GameType.Love.value, R.string.topic_type_love, R.drawable.topic_label_9),
    Food(GameType.Food.value, R.string.topic_type_food, R.drawable.topic_label_10),
    Children(GameType.Children.value, R.string.topic_type_children, R.drawable.topic_label_11),
    Other(GameType.Other.value, R.string.topic_type_other, R.drawable.topic_label_12);

    public final int value;
    public final int topic;
    public final int drawableRes;

    ChatTopicType(int value, int topic, int drawableRes) {
        this.value = value;
        this.topic = topic;
        this.drawableRes = drawableRes;
    }

    /**
     * Wrapping Arrays.asList in an ArrayList gives a list that supports add and remove; asList
     * alone returns a fixed-size list.
     */
    public static List<ChatTopicType> allTopicType() {
        return new ArrayList<>(Arrays.asList(ChatTopicType.values()));
    }

    /**
     * An unknown value gives Other.
     */
    public static ChatTopicType valueOf(int value) {
        // The scan stops at the first match, so if two topics shared a GameType value, the first
        // declared one would win.
        for (ChatTopicType type : ChatTopicType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return Other;
    }
}
