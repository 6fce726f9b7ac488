/*
 * Second step of private-room setup: onCreate reads the "limitValue" extra and converts it to a
 * room-right type. On a fresh start only, it places a RoomTypeSelectFragment in the frame
 * container with that type's number as the "privateRoomType" argument, the key the topic and game
 * list fragments read.
 */
package com.game.ui.chatroom;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.game.friends.android.R;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.model.protobuf.PbGameRoomMgr;

import widget.md.view.layout.CommonToolbar;

public class CreatePrivateRoomGuide2Activity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar) CommonToolbar commonToolbar;
    @BindView(R.id.id_frame_container) FrameLayout container;

    /**
     * Right number from the intent; 0 when the extra is missing.
     */
    private int limitValue;

    public void showRoomTypeFragment(PbGameRoomMgr.GamePrivateRoomRightType rightType) {
        // A newly created fragment is never added yet, so the add branch always runs.
        Fragment fragment = new RoomTypeSelectFragment();
        FragmentTransaction transaction =
                getSupportFragmentManager().
                        beginTransaction();
        if (!fragment.isAdded()) {
            transaction.add(R.id.id_frame_container, fragment,
                    String.valueOf(R.id.id_game_app_main_tab_game));
        }
        Bundle args = new Bundle();
        // Arguments are set before commitNowAllowingStateLoss runs the transaction, so the
        // fragment has them when it is created.
        args.putInt("privateRoomType", rightType.getNumber());
        fragment.setArguments(args);
        transaction.show(fragment);
        transaction.commitNowAllowingStateLoss();
    }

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
        setContentView(R.layout.activity_create_private_room_guide_2);
        commonToolbar.setToolbarClickListener(this);
        limitValue = getIntent().getIntExtra("limitValue", 0);
        // After recreation the fragment manager restores the fragment itself; adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            showRoomTypeFragment(PbGameRoomMgr.GamePrivateRoomRightType.valueOf(limitValue));
        }
    }
}
