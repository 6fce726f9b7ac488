/*
 * Lets the user share a goods item with one of up to three suggested users. bindViews fills the
 * coin balance, a tip chosen by goods type, the item image and the remaining/maximum share count,
 * then binds shareUsers to the share views. A tap on a share view shows the loading dialog and
 * sends a present request, through GameUserRequests outside the room or a socket event inside it.
 * The reply arrives through the Otto subscriber or the PRESENT_SWEET_RESULT socket listener held
 * between onAttach and onDetach. A friend reply rebinds the views with a new list or closes the
 * dialog; any other success posts the item and closes.
 */
package com.game.ui.dialog;

import com.squareup.otto.Subscribe;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.model.GoodsType;
import com.game.model.event.ItemEvent;
import com.game.model.user.ShareGoodsUserInfo;
import com.game.net.apihandler.PresentSweetHandler;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.widget.RamadanGoodsShareView;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;

import app.game.net.GameUserRequests;
import base.common.logger.TestLog;
import app.util.ObjectUtils;
import app.util.ResUtils;

import java.util.List;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * @Description:分享甜点页面的弹窗Dialog
 */
public class ShareRamadanGoodsDialog extends MDFullScreenDialogFragment implements MicoSocketManager.MicoSocketListener {

    @BindView(R.id.id_user_dessert_share_view_1)
    RamadanGoodsShareView shareView1;
    @BindView(R.id.id_user_dessert_share_view_2)
    RamadanGoodsShareView shareView2;
    @BindView(R.id.id_user_dessert_share_view_3)
    RamadanGoodsShareView shareView3;
    @BindView(R.id.id_coin_balance_tv)
    MicoTextView coinBalanceTv;
    @BindView(R.id.id_remaining_share_times_tv)
    MicoTextView remainingShareTimesTv;
    @BindView(R.id.id_dessert_share_tips_tv)
    MicoTextView dessertShareTipsTv;
    @BindView(R.id.id_dessert_img)
    MicoImageView dessertImg;

    /**
     * Chooses between direct requests and events outside the room and socket requests and events
     * inside it, for both sending and reporting a present.
     */
    private boolean inRoom;
    /**
     * Holds the users shown in the share views; a friend reply replaces it with the server's list.
     */
    private List<ShareGoodsUserInfo> shareUsers;
    private int maxShareTimes;//总共可分享的次数
    private int remainingShareTimes;//剩余可分享次数
    private String imageUrl;
    /**
     * Created in bindViews; onClick and the result handler use it without a null check, so they
     * rely on bindViews having run.
     */
    protected ProgressDialog loadingDialog;
    /**
     * Not sent with the request; it is only passed on with the success event.
     */
    private int giftCount;
    private long goodsId;//甜点ID
    private long sourceId;//分享甜点的源id

    /**
     * Outside the room the request also carries sourceId and the user ids from GameRoomManager;
     * inside it only the recipient uid and goodsId are sent. A view without a ShareGoodsUserInfo
     * tag sends nothing.
     */
    private void shareToUser(View v) {
        ShareGoodsUserInfo userInfo = (ShareGoodsUserInfo) ViewUtil.getTag(v, R.id.info_tag);
        if (ObjectUtils.isNotNull(userInfo)) {
            if (!inRoom) {
                GameUserRequests.presentSweet(this.resolveTag(), userInfo.uid, goodsId, sourceId, GameRoomManager.getInstance().getUserIds());
            } else {
                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.PRESENT_SWEET_REQUEST, userInfo.uid, goodsId);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Paired with the removal in onDetach.
        MicoSocketManager.getInstance().addListener(this, MicoSocketManager.PRESENT_SWEET_RESULT);
    }

    @OnClick({R.id.id_user_dessert_share_view_1, R.id.id_root_layout,
            R.id.id_user_dessert_share_view_2, R.id.id_user_dessert_share_view_3,R.id.id_close_img})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_close_img || id == R.id.id_root_layout) {
            dismiss();
        }else if (id == R.id.id_user_dessert_share_view_1 || id == R.id.id_user_dessert_share_view_2
                || id == R.id.id_user_dessert_share_view_3) {
            loadingDialog.show();
            shareToUser(v);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MicoSocketManager.getInstance().removeListener(this, MicoSocketManager.PRESENT_SWEET_RESULT);
    }

    @Subscribe
    public void onPresentSweetHandlerResult(PresentSweetHandler.Result result) {
        // Takes every result without comparing the sender, and hides the loading dialog before
        // anything else.
        loadingDialog.dismiss();
        TestLog.debug("xq_dasdasdasd","result.flag: " + result.flag + " result.isFriend: " + result.isFriend);
        if (result.flag) {
            // A friend cannot receive the item. After the toast the views are rebound with the
            // returned users, or the dialog closes when that list is empty.
            if(result.isFriend){
                ToastUtils.showToast(R.string.string_cant_give_friend);
                if(result.shareGoodsUserInfoList.size() > 0){
                    shareUsers = result.shareGoodsUserInfoList;
                    bindShareUsers(shareUsers);
                }else{
                    dismiss();
                }
            }else{
                // Success is reported with the goods id and giftCount, through ItemEvent outside
                // the room or SWEET_PRESENTED inside it.
                if (!inRoom) {
                    ItemEvent.post(result.goodsId,giftCount);
                } else {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SWEET_PRESENTED, result.goodsId,giftCount);
                }
                dismiss();
            }
        } else {
            // On failure the dialog stays open with the same users, so another share can be tried.
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }




    /**
     * Copies all state into plain fields before showDialog, since bindViews reads them.
     */
    public static ShareRamadanGoodsDialog newInstance(FragmentManager fm, List<ShareGoodsUserInfo> shareUsers, boolean inRoom, String imageUrl, int maxShareTimes, int remainingShareTimes, long goodsId, long sourceId, int giftCount) {
        ShareRamadanGoodsDialog shareRamadanGoodsDialog = new ShareRamadanGoodsDialog();
        shareRamadanGoodsDialog.shareUsers = shareUsers;
        shareRamadanGoodsDialog.inRoom = inRoom;
        shareRamadanGoodsDialog.imageUrl = imageUrl;
        shareRamadanGoodsDialog.maxShareTimes = maxShareTimes;
        shareRamadanGoodsDialog.remainingShareTimes = remainingShareTimes;
        shareRamadanGoodsDialog.goodsId = goodsId;
        shareRamadanGoodsDialog.sourceId = sourceId;
        shareRamadanGoodsDialog.giftCount = giftCount;
        shareRamadanGoodsDialog.showDialog(fm);
        return shareRamadanGoodsDialog;
    }

    @Override
    public void bindViews(View view) {
        // The loading dialog must exist before any share tap calls show on it.
        loadingDialog = ProgressDialog.create(getContext());
        TextViewUtils.setText(coinBalanceTv, "" + MeExtendPref.getMicoCoin());

        // Only sweet food and firecracker ids set a tip; other ids leave the layout's text.
        if (GoodsType.isSweetFood(goodsId)) {
            TextViewUtils.setText(dessertShareTipsTv, R.string.string_share_desserts_free);
        } else if (GoodsType.isFireCracker(goodsId)) {
            TextViewUtils.setText(dessertShareTipsTv, R.string.string_share_bomb_free);
        }

        ImageLoader.loadImage(imageUrl, GameImageSource.ORIGIN_IMAGE, dessertImg);

        // Example: 2 remaining of 5 puts "2/5" into the formatted string.
        TextViewUtils.setText(remainingShareTimesTv, ResUtils.getFormattedString(R.string.string_remaining_share_times, remainingShareTimes + "/" + maxShareTimes));
        bindShareUsers(shareUsers);
        // A view keeps a single click listener, so this one replaces any earlier one on shareView1
        // and still leads to the same onClick.
        shareView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareRamadanGoodsDialog.this.onClick(v);
            }
        });
    }

    /**
     * Only sizes 1, 2 and 3 change anything; an empty or longer list leaves the views as they
     * were.
     */
    private void bindShareUsers(List<ShareGoodsUserInfo> list){
        if (list.size() == 1) {
            ViewVisibleUtils.setVisibleGone(shareView1, true);
            shareView1.setInfo(list.get(0));
            ViewVisibleUtils.setVisibleGone(false, shareView2, shareView3);
        } else if (list.size() == 2) {
            ViewVisibleUtils.setVisibleGone(true, shareView1, shareView2);
            shareView1.setInfo(list.get(0));
            shareView2.setInfo(list.get(1));
            ViewVisibleUtils.setVisibleGone(shareView3, false);
        } else if (list.size() == 3) {
            ViewVisibleUtils.setVisibleGone(true, shareView1, shareView2, shareView3);
            shareView1.setInfo(list.get(0));
            shareView2.setInfo(list.get(1));
            shareView3.setInfo(list.get(2));
        }
    }

    @Override
    public void onEvent(int code, Object... args) {
        // Socket replies are cast and handled the same way as the Otto path.
        if (code == MicoSocketManager.PRESENT_SWEET_RESULT) {
            onPresentSweetHandlerResult((PresentSweetHandler.Result) args[0]);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_share_dessert;
    }
}
