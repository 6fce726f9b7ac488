/*
 * First step of private-room setup: three radio buttons choose who may join and store the matching
 * right number, and confirm passes that number to GameNavigator.openPrivateRoomGuide2. The
 * activity publishes itself in the static field current on creation and clears it on destroy, so
 * later steps can finish it when the room is opened.
 */
package com.game.ui.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;

import app.util.ObjectUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.util.navigation.GameNavigator;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.model.protobuf.PbGameRoomMgr;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.ViewUtil;

public class CreatePrivateRoomGuide1Activity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {

    @BindView(R.id.id_common_toolbar) CommonToolbar commonToolbar;
    @BindView(R.id.id_single_election_1) AppCompatRadioButton singleRadioBtn1;
    @BindView(R.id.id_single_election_2) AppCompatRadioButton singleRadioBtn2;
    @BindView(R.id.id_single_election_3) AppCompatRadioButton singleRadioBtn3;
    @BindView(R.id.id_confirm_view) TextView confirmTv;
    /**
     * Right number of the chosen option; stays 0 until a radio button is clicked.
     */
    private int rightType;
    /**
     * Static handle that the topic and game list fragments read to finish this screen; null when
     * no instance is alive.
     */
    public static CreatePrivateRoomGuide1Activity current;

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View v) {

    }

    @Override
    public void onNavigationClick() {
        closeActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_private_room_guide_1);
        commonToolbar.setToolbarClickListener(this);
        // Published here and cleared in onDestroy; a newer instance overwrites an older one.
        current = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check only skips a redundant assignment; current ends up null either way.
        if (ObjectUtils.isNotNull(current)) {
            current = null;
        }
    }

    @OnClick({R.id.id_single_election_1, R.id.id_single_election_2, R.id.id_single_election_3, R.id.id_confirm_view})
    public void onViewClickListener(View view) {
        // Each radio case sets all three buttons by hand so that exactly one shows as checked,
        // then enables confirm; only these cases enable it. For example, clicking option 2 stores
        // kGame_PrivateRoomRight2ndFriend.getNumber() and unchecks options 1 and 3.
        switch (view.getId()) {
            case R.id.id_single_election_1:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightFriend.getNumber();
                ViewUtil.setChecked(singleRadioBtn1, true);
                ViewUtil.setChecked(singleRadioBtn2, false);
                ViewUtil.setChecked(singleRadioBtn3, false);
                ViewUtil.setEnabled(confirmTv, true);
                break;

            case R.id.id_single_election_2:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRight2ndFriend.getNumber();
                ViewUtil.setChecked(singleRadioBtn1, false);
                ViewUtil.setChecked(singleRadioBtn2, true);
                ViewUtil.setChecked(singleRadioBtn3, false);
                ViewUtil.setEnabled(confirmTv, true);

                break;
            case R.id.id_single_election_3:
                rightType = PbGameRoomMgr.GamePrivateRoomRightType.kGame_PrivateRoomRightInvite.getNumber();
                ViewUtil.setChecked(singleRadioBtn1,false);
                ViewUtil.setChecked(singleRadioBtn2,false);
                ViewUtil.setChecked(singleRadioBtn3,true);
                ViewUtil.setEnabled(confirmTv, true);

                break;
            // Sends whatever rightType holds, which is 0 if no option was chosen.
            case R.id.id_confirm_view:
                GameNavigator.openPrivateRoomGuide2(this, rightType);
                break;
        }
    }
}
