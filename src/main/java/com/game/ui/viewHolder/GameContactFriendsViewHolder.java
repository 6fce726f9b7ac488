/*
 * Row for one phone contact. bind stores the contact in a field that the action button's click
 * listener, set once in the constructor, reads at tap time, so each tap acts on the contact from
 * the latest bind. bind picks the button text from the contact's registration, relation and invite
 * state. It enables the button only for add, accept, or an unregistered contact that can still be
 * invited.
 */
package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.user.GameContactInfo;
import com.lanvalix.md.base.ui.BaseViewHolder;
import com.lanvalix.model.protobuf.PbGameBuddy;

import app.util.ObjectUtils;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;

/**
 * A phone contact: name, phone and the action button (add, accept or invite by SMS), which hands
 * the contact to the ContactListener.
 */
public class GameContactFriendsViewHolder extends BaseViewHolder {

    public interface ContactListener {
        void onContactAction(GameContactInfo contactInfo);
    }

    @BindView(R.id.id_user_name_tv)
    TextView nameTv;
    @BindView(R.id.id_user_id_tv)
    TextView phoneTv;
    @BindView(R.id.id_action_tv)
    TextView actionTv;

    /**
     * Null until the first bind; the click listener checks it before calling back.
     */
    private GameContactInfo contactInfo;

    public GameContactFriendsViewHolder(View itemView, final ContactListener contactListener) {
        super(itemView);
        ViewUtil.setOnClickListener(actionTv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs only when the listener and the bound contact pass this check,
                // so a tap before any bind does not reach the listener.
                if (ObjectUtils.allNotNull(contactListener, contactInfo)) {
                    contactListener.onContactAction(contactInfo);
                }
            }
        });
    }

    /**
     * contactInfo must not be null, because its fields are read directly.
     */
    public void bind(GameContactInfo contactInfo) {
        this.contactInfo = contactInfo;
        TextViewUtils.setText(nameTv, contactInfo.name);
        TextViewUtils.setText(phoneTv, contactInfo.phone);
        int textRes;
        boolean enabled = false;
        if (contactInfo.isRegistered) {
            // relation is an int, so it is compared against each status's protobuf number; for
            // example, kRelationBeApply's number gives the agreed text, enabled.
            if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone.getNumber() == contactInfo.relation) {
                textRes = R.string.string_game_friends_relation_add;
                enabled = true;
            } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply.getNumber() == contactInfo.relation) {
                textRes = R.string.string_game_friends_relation_agreed;
                enabled = true;
            } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationApply.getNumber() == contactInfo.relation) {
                textRes = R.string.string_game_friends_relation_waiting_to_add;
            } else {
                textRes = R.string.string_game_friends_relation_friends;
            }
        } else if (contactInfo.invited) {
            textRes = R.string.string_game_invited;
        } else {
            textRes = R.string.string_invitation;
            // Unregistered and not yet invited: the button is enabled only when inviteable is
            // true.
            enabled = contactInfo.inviteable;
        }
        TextViewUtils.setText(actionTv, textRes);
        actionTv.setEnabled(enabled);
    }
}
