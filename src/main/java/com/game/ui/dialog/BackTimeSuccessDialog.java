/*
 * Shows the result of a time-back request in one of two forms, chosen by the relation status given
 * to newInstance. newInstance stores the status, name, gender and target uid in fields, then shows
 * the dialog. bindViews then calls updateView, which picks the texts for that status. In the buddy
 * form, confirm dismisses the dialog, opens the home tab and sends one TimeBack gift to the target
 * uid. In any other form, confirm only closes the dialog.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.msg.model.GoodsGift;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.navigation.MainNavigator;

import app.util.ResUtils;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class BackTimeSuccessDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_back_time_title_tv)
    TextView titleTv;
    @BindView(R.id.id_name_tv)
    TextView nameTv;
    @BindView(R.id.id_be_friend_tv)
    TextView beFriendTv;
    @BindView(R.id.id_confirm_tv)
    TextView confirmTv;

    /**
     * Only kRelationBuddy selects the friend form; any other status, including null, selects the
     * waiting form.
     */
    private PbGameBuddy.GameBuddyRelationStatus relationStatus;
    private String userName;
    /**
     * Read only in the buddy form: Female picks the "her" title, and every other value, null
     * included, picks the "him" title.
     */
    private Gendar gendar;
    /**
     * Receiver of the TimeBack gift, passed straight into GoodsGift on confirm in the buddy form.
     */
    private Long targetUid;

    /**
     * Fields are assigned before showDialog, so they are already set when bindViews later reads
     * them through updateView.
     */
    public static BackTimeSuccessDialog newInstance(FragmentManager fragmentManager,
                                                           PbGameBuddy.GameBuddyRelationStatus relationStatus,
                                                           String userName,Gendar gendar,Long uid) {
        BackTimeSuccessDialog dialogFragment = new BackTimeSuccessDialog();
        dialogFragment.relationStatus = relationStatus;
        dialogFragment.userName = userName;
        dialogFragment.gendar = gendar;
        dialogFragment.targetUid = uid;
        dialogFragment.showDialog(fragmentManager);
        return dialogFragment;
    }

    /**
     * Fills all four text views from the stored fields, so a new state needs no other refresh
     * step.
     */
    private void updateView() {
        if (relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
            //好友状态
            if(Gendar.Female == gendar){
                TextViewUtils.setText(titleTv, ResUtils.getStringOrEmpty(R.string.string_found_her_success));
            }else {
                TextViewUtils.setText(titleTv, ResUtils.getStringOrEmpty(R.string.string_found_him_success));
            }
            TextViewUtils.setText(nameTv, userName);
            // The be-friend line is passed true here and false in the waiting form, so only the
            // buddy form shows it.
            ViewVisibleUtils.setVisibleGone(beFriendTv, true);
            TextViewUtils.setText(confirmTv, R.string.string_go_to_chat);

        } else {
            //未成为好友状态
            TextViewUtils.setText(titleTv, ResUtils.getStringOrEmpty(R.string.string_back_time_tips_1));
            // In the waiting form the name slot shows a waiting message instead of the user name.
            TextViewUtils.setText(nameTv, ResUtils.getStringOrEmpty(R.string.String_wait_for_respond));
            ViewVisibleUtils.setVisibleGone(beFriendTv, false);
            TextViewUtils.setText(confirmTv, R.string.string_ok);
        }
    }

    @OnClick({R.id.id_confirm_tv, R.id.id_close_view, R.id.id_root_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_confirm_tv:
                // Dismiss comes first, then navigation to the home tab, then the gift send; this
                // reuses the status check from updateView so the action matches the button text.
                if (relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
                    dismiss();
                    MainNavigator.openHomeTab(getActivity());
                    //发送礼物
                    GoodsGift goodsGift = new GoodsGift(GoodsType.TimeBack, 1,targetUid);
                    GoodsGift.send(goodsGift);
                } else {
                    dismiss();
                }
                break;
            // A tap on the backdrop closes the dialog just like the close view.
            case R.id.id_root_layout:
            case R.id.id_close_view:
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        // Runs once the views are bound, which is the first point where the text views can be set.
        updateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_back_time_success;
    }
}
