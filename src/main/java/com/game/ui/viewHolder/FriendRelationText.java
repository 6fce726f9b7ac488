/*
 * Sets the text and enabled state of a friend row's relation button from a relation status and a
 * pending flag.
 */
package com.game.ui.viewHolder;

import android.widget.TextView;

import com.game.friends.android.R;
import com.lanvalix.model.protobuf.PbGameBuddy;

import widget.ui.view.utils.TextViewUtils;

/**
 * The relation button of the friend rows: it acts on "add" and on "accept" (a request to me).
 */
class FriendRelationText {

    static void apply(TextView actionTv, PbGameBuddy.GameBuddyRelationStatus status, boolean pending) {
        int textRes;
        // pending is checked first, so it shows the waiting text whatever status is passed.
        if (pending) {
            textRes = R.string.string_game_friends_relation_waiting_to_add;
        } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == status) {
            textRes = R.string.string_game_friends_relation_friends;
        } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationApply == status) {
            textRes = R.string.string_game_friends_relation_waiting_to_add;
        } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply == status) {
            textRes = R.string.string_game_friends_relation_agreed;
        } else {
            textRes = R.string.string_game_friends_relation_add;
        }
        TextViewUtils.setText(actionTv, textRes);
        // The button is disabled when pending, buddy or already applied. For example, pending
        // false with kRelationBeApply shows the agreed text and stays enabled, while pending true
        // disables it for any status.
        actionTv.setEnabled(!pending && PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy != status
                && PbGameBuddy.GameBuddyRelationStatus.kRelationApply != status);
    }
}
