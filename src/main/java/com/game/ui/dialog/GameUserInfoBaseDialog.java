/*
 * Shows a full-screen profile card for a game user. It is an abstract base that the static
 * newInstance factories turn into a room, private-chat-room or plain variant, passing their
 * settings in a Bundle. onCreate copies those arguments into the source flags and fields.
 * bindViews then fills the card from the launch GameUserInfo before any server data exists. The
 * later callbacks onUserInfoResult, onUserRelationResult, onRelationModifyResult,
 * onSetHeadframeResult and setSeatState store profile, relation or seat state in fields and re-run
 * the bind methods that read them. Views inside the GameViewStub holders are fetched through
 * RoomViewFinder or ViewStubUtils with a boolean argument and are null-checked before use.
 */
package com.game.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.util.ObjectUtils;
import app.util.ResUtils;
import app.game.info.GameInfoManager;
import app.game.net.GameUserRequests;

import base.common.device.TelephonyInfo;
import base.sys.web.WebLinkOpener;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.goods.HeadFrameSelectionInfo;
import com.game.model.goods.WeaponType;
import com.game.model.room.GameInfo;
import com.game.model.room.GameStatus;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.model.user.GameUserInfo;
import com.game.net.apihandler.SetHeadframeHandler;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.ui.adapter.HeadframeAdapter;
import com.game.ui.gameroom.msg.RoomViewFinder;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.util.GradeFormatter;
import com.game.ui.util.ViewStubUtils;
import com.game.util.QuarterVipHelper;
import com.game.util.log.GameLogger;
import com.game.widget.GameViewStub;
import com.lanvalix.MimiApplication;
import com.lanvalix.dialog.LoadingDialogManager;
import com.lanvalix.data.model.GameGrade;
import com.lanvalix.data.model.GameType;
import com.lanvalix.data.model.HeadFrameInfo;
import com.lanvalix.data.model.MDProfileUser;
import com.lanvalix.data.model.UserShieldInfo;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.net.utils.ApiErrorHandler;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.ArrayList;
import java.util.List;

import widget.ui.textview.MicoTextView;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public abstract class GameUserInfoBaseDialog extends MDFullScreenDialogFragment {
    /**
     * Launch user from the "user" argument. onCreate logs and dismisses the card when it is
     * missing. Every uid comparison in the result callbacks uses this object, so answers about
     * other users are ignored.
     */
    protected GameUserInfo user;
    /**
     * Stored under the "flag" argument key. In the factories, true selects the in-room variant. In
     * the head-frame list clicks, true sends the equip request as a socket event instead of
     * through GameUserRequests.
     */
    protected boolean fromRoom = false;
    protected boolean fromChat = false;
    protected boolean fromScanQrCode = false;
    /**
     * Read from the "extendInfo" argument key, which holds a GameInfo and is separate from the
     * extendInfo field. When it is null, isPropInRoomForMe returns false and bindViews shows the
     * kick frame without the prop-game check.
     */
    protected GameInfo gameInfo;

    /**
     * Holders for the card's optional sections. Methods never reach into them directly. They hand
     * them to RoomViewFinder or ViewStubUtils, which return the inner view or null.
     */
    @BindView(R.id.id_game_user_info_bottom_container_layout_vs)
    GameViewStub gameUserInfoBottomContainerLayoutVs;
    @BindView(R.id.id_game_user_info_grade_layout_vs)
    GameViewStub gameUserInfoGradeLayoutVs;
    @BindView(R.id.id_game_user_info_kick_add_layout_vs)
    GameViewStub gameUserInfoKickAddLayoutVs;
    @BindView(R.id.id_game_user_info_seat_exit_layout_vs)
    GameViewStub gameUserInfoSeatExitLayoutVs;
    @BindView(R.id.id_game_user_info_headframe_list_layout_vs)
    GameViewStub gameUserInfoHeadframeListLayoutVs;
    @BindView(R.id.id_game_user_info_flowers_guide_layout_vs)
    GameViewStub gameUserInfoFlowersGuideLayoutVs;
    @BindView(R.id.id_game_user_info_headframe_right_list_layout_vs)
    GameViewStub gameUserInfoHeadframeRightListLayoutVs;

    /**
     * A new adapter is created each time a head-frame list is shown. onSetHeadframeResult updates
     * the right-list adapter for type 1 and this one for any other type, and skips an adapter that
     * is still null.
     */
    private HeadframeAdapter headFrameListAdapter;
    private HeadframeAdapter headFrameRightListAdapter;
    /**
     * Bound to the report view id. bindShieldedTip uses it as the block or remove-block label.
     */
    @BindView(R.id.id_user_info_report_iv)
    TextView shieldedTv;
    @BindView(R.id.id_toptop_show)
    MicoImageView toptopShowImg;

    /**
     * Null until onUserRelationResult or onRelationModifyResult stores a status. bindKickAddButton
     * reads it to pick the add button's text. For another user's card, bindGuardView draws nothing
     * until it is non-null.
     */
    protected PbGameBuddy.GameBuddyRelationStatus relationStatus;
    protected GameBuddyExtendInfo extendInfo;
    /**
     * Basic server profile, set in onUserInfoResult and null before then. bindFlowerButton,
     * showHeadFrameList and the ID line of bindUserInfo read it, and they are reached only from
     * that callback or from views it binds.
     */
    private UserInfo userInfo;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_user_age_tv)
    TextView userAgeTv;
    @BindView(R.id.id_user_info_id_tv)
    TextView userInfoIdTv;
    @BindView(R.id.id_user_sex_iv)
    ImageView userSexIv;

    @BindView(R.id.id_user_info_go_user_room_tv)
    TextView userInfoGoUserGameRoomTv;
    @BindView(R.id.id_user_info_go_user_room_view)
    View userInfoGoUserGameRoomView;

    @BindView(R.id.id_official_img)
    ImageView officialImg;

    /**
     * Written only by setSeatState. bindSeatExitButton reads both fields when drawing the button,
     * and its click listener reads them again at tap time.
     */
    protected GameStatus gameStatus;
    protected boolean seated;
    /**
     * Full server profile, null until onUserInfoResult. The head-frame, guard and toggle methods
     * read it, and they run from that callback or from listeners it installs.
     */
    public MDProfileUser profileUser;
    @BindView(R.id.id_vip_frame)
    FrameLayout vipFrame;
    @BindView(R.id.id_vip_img)
    ImageView vipImg;
    /**
     * True only for cards built by the private-chat-room factory, which also stores fromRoom
     * false. Most binds treat it like fromRoom for which widgets appear. Grades are skipped, and
     * equip requests go through GameUserRequests because fromRoom is false.
     */
    private boolean fromPrivateChat = false;
    /**
     * From "isShowFlowerGuide". bindFlowerButton opens the guide overlay when this is set. The
     * back key also posts REMOVE_FLOWER_GUIDE when it is set.
     */
    private boolean showFlowerGuide;
    @BindView(R.id.id_user_info_chat_view)
    FrameLayout userInfoChatView;
    @BindView(R.id.id_user_info_chat_tv)
    MicoTextView userInfoChatTv;
    @BindView(R.id.id_user_chat_pb)
    ProgressBar userInfoChatPb;

    /**
     * From "isNeedPropGuide". It is protected and is not read in this class.
     */
    protected boolean needPropGuide;
    /**
     * From "isPropGuide". On a room card it hides the seat exit button in bindSeatExitButton.
     */
    private boolean showPropGuide;
    /**
     * From "roomid". Bundle.getLong returns 0 when the key is absent, as with the seven-argument
     * factory. It is sent with flower requests and passed to the guardian dialogs.
     */
    protected long roomId;
    /**
     * The initializer true is overwritten in onCreate by getBoolean, which gives false when the
     * key is absent, as in the seven-argument factory. bindViews also clears it for the viewer's
     * own card.
     */
    private boolean showKickOutBtn = true;
    protected OnKickOutListener kickOutListener;

    /**
     * Draws the equipped head-frame chip, but only on the viewer's own room or private-chat card
     * and outside prop games; everywhere else the chip and its arrow are hidden. The equipped
     * frame is looked up first in the main list and, only if none there is equipped, in the right
     * list; the first equipped item stops each search. Clicking the chip calls
     * toggleHeadFrameRightList, which opens the main list. Clicking the arrow calls
     * toggleHeadFrameList, which opens the right list.
     */
    private void bindHeadFrameView() {
        // Only the first lookup passes true. All three views are then null-checked, so nothing
        // below runs when any of them is missing.
        final LinearLayout headframeLinear = RoomViewFinder.getHeadframeLinear(gameUserInfoBottomContainerLayoutVs, true);
        MicoImageView headframeImage = RoomViewFinder.getHeadframeImage(gameUserInfoBottomContainerLayoutVs, false);
        ImageView headframeRightImage = RoomViewFinder.getHeadframeRightImage(gameUserInfoBottomContainerLayoutVs, false);

        if (ObjectUtils.isNull(headframeLinear) || ObjectUtils.isNull(headframeImage) || ObjectUtils.isNull(headframeRightImage)) {
            return;
        }

        // Own-card test here uses getUserInfoBasic, the same object onUserInfoResult stores in
        // userInfo.
        if ((fromRoom || fromPrivateChat) && MeService.isMe(profileUser.getUserInfoBasic().getUid())) {

            // In a prop game the viewer's own card shows no head-frame controls. Because they are
            // hidden rather than removed, updateBottomVisibility counts them as not visible.
            if (isPropInRoomForMe()) {
                ViewVisibleUtils.setVisibleInVisible(headframeLinear, false);
                ViewVisibleUtils.setVisibleInVisible(headframeRightImage, false);
                return;
            }
            ViewVisibleUtils.setVisibleInVisible(headframeLinear, true);

            HeadFrameInfo headFrame = null;
            // A non-empty main list is searched for its first equipped item. The fixed fid
            // compared below gets a bundled drawable instead of a remote image load.
            if (ObjectUtils.isNotEmptyCollection(profileUser.getHeadFrameInfoList())) {
                for (int i = 0; i < profileUser.getHeadFrameInfoList().size(); i++) {
                    HeadFrameInfo item = profileUser.getHeadFrameInfoList().get(i);
                    if (item.isEquipment()) {
                        // this fid stands for "no head frame"
                        if ("729094006699827202".equalsIgnoreCase(item.getFid())) {
                            ImageViewHelper.displayResourceUri(R.drawable.headframe_none, headframeImage);
                        } else {
                            ImageLoader.loadImage(item.getFid(), GameImageSource.SMALL, headframeImage);
                        }
                        headFrame = item;
                        break;
                    }
                }
                // The right list is searched only when the main list had no equipped item. A match
                // there is drawn but not stored in headFrame.
                if (ObjectUtils.isNull(headFrame)) {
                    for (int j = 0; j < profileUser.getHeadFrameInfoRightList().size(); j++) {
                        HeadFrameInfo rightItem = profileUser.getHeadFrameInfoRightList().get(j);
                        if (rightItem.isEquipment()) {
                            if ("729094006699827202".equalsIgnoreCase(rightItem.getFid())) {
                                ImageViewHelper.displayResourceUri(R.drawable.headframe_none, headframeImage);
                            } else {
                                ImageLoader.loadImage(rightItem.getFid(), GameImageSource.SMALL, headframeImage);
                            }
                            break;
                        }
                    }
                }
            } else {
                // An empty or null main list shows the placeholder drawable and skips the
                // right-list search entirely.
                ImageViewHelper.displayResourceUri(R.drawable.headframe_none, headframeImage);
            }

            // The arrow is shown only when there is a right list for it to open.
            if (ObjectUtils.isNotEmptyCollection(profileUser.getHeadFrameInfoRightList())) {
                ViewVisibleUtils.setVisibleGone(headframeRightImage, true);
                ViewUtil.setOnClickListener(headframeRightImage, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggleHeadFrameList();
                    }
                });
            } else {
                ViewVisibleUtils.setVisibleGone(headframeRightImage, false);
            }

            // One listener is shared by the chip and its image, so tapping either opens the same
            // list.
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleHeadFrameRightList();
                }
            };

            headframeLinear.setOnClickListener(onClickListener);
            headframeImage.setOnClickListener(onClickListener);
        } else {
            // Other users' cards and non-room cards get no head-frame controls.
            ViewVisibleUtils.setVisibleInVisible(headframeLinear, false);
            ViewVisibleUtils.setVisibleInVisible(headframeRightImage, false);
        }
    }

    /**
     * Rebuilds the right head-frame list each time it is shown. It creates a new adapter and one
     * unselected entry per item of profileUser's right list, then marks the last equipped entry as
     * the adapter's selectedHeadframe. Tapping an entry that is neither gray nor equipped asks to
     * equip it with type 1 and the tapped position. Tapping a gray entry, or an equipped one with
     * a non-blank link, opens that link.
     */
    private void showHeadFrameRightList() {
        RecyclerView headframeRecyclerRight = RoomViewFinder.getHeadframeRightRecycler(gameUserInfoHeadframeRightListLayoutVs, true);
        if (ObjectUtils.isNotNull(headframeRecyclerRight)) {
            headFrameRightListAdapter = new HeadframeAdapter(getActivity());
            headFrameRightListAdapter.setClickListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
                @Override
                protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity activity) {
                    super.onRecyclerItemClick(recyclerView, view, position, activity);
                    // The entry model is read from the item view's R.id.info_tag tag.
                    HeadFrameSelectionInfo headFrameSelectionInfo = (HeadFrameSelectionInfo) view.getTag(R.id.info_tag);
                    if (!headFrameSelectionInfo.getHeadFrame().isGrayHeadframe()) {
                        if (!headFrameSelectionInfo.getHeadFrame().isEquipment()) {
                            // A room card sends the request over the socket; other cards use
                            // GameUserRequests keyed by this dialog's tag. Type 1 tells
                            // onSetHeadframeResult to update the right-list adapter at
                            // result.position.
                            if (fromRoom) {
                                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SET_HEADFRAME_REQUEST, headFrameSelectionInfo.getHeadFrame().getHid(), position, 1);
                            } else {
                                GameUserRequests.setHeadframe(GameUserInfoBaseDialog.this.resolveTag(), headFrameSelectionInfo.getHeadFrame().getHid(), position, 1);
                            }
                        } else {
                            if (ObjectUtils.isNotBlank(headFrameSelectionInfo.getHeadFrame().getLink())) {
                                WebLinkOpener.openNativeWebLink(getActivity(), headFrameSelectionInfo.getHeadFrame().getLink());
                            }
                        }
                    } else {
                        WebLinkOpener.openNativeWebLink(getActivity(), headFrameSelectionInfo.getHeadFrame().getLink());
                    }
                }
            });
            headframeRecyclerRight.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            List<HeadFrameSelectionInfo> headFrameSelectionList = new ArrayList<>();
            for (int i = 0; i < profileUser.getHeadFrameInfoRightList().size(); i++) {
                HeadFrameSelectionInfo headFrameSelectionInfo = new HeadFrameSelectionInfo();
                headFrameSelectionInfo.setHeadFrame(profileUser.getHeadFrameInfoRightList().get(i));
                headFrameSelectionInfo.setSelected(false);
                headFrameSelectionList.add(headFrameSelectionInfo);
            }
            headFrameRightListAdapter.setData(headFrameSelectionList);
            // Later equipped entries overwrite earlier ones, so the last equipped item ends up as
            // the selection.
            for (int i = 0; i < headFrameSelectionList.size(); i++) {
                if (ObjectUtils.isNotNull(headFrameSelectionList.get(i).getHeadFrame()) && headFrameSelectionList.get(i).getHeadFrame().isEquipment()) {
                    headFrameRightListAdapter.selectedHeadframe = headFrameSelectionList.get(i);
                }
            }
            headframeRecyclerRight.setAdapter(headFrameRightListAdapter);
        }
    }

    /**
     * Same flow as showHeadFrameRightList but for the main list, with type 0 in equip requests. It
     * may also append an upgrade placeholder, described below. A tap on that placeholder opens the
     * VIP upgrade dialog instead of equipping anything.
     */
    private void showHeadFrameList() {
        RecyclerView headframeRecycler = RoomViewFinder.getHeadframeRecycler(gameUserInfoHeadframeListLayoutVs, true);
        if (ObjectUtils.isNotNull(headframeRecycler)) {
            headFrameListAdapter = new HeadframeAdapter(getActivity());
            headFrameListAdapter.setClickListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
                @Override
                protected void onRecyclerItemClick(RecyclerView recyclerView, View view, int position, AppCompatActivity activity) {
                    super.onRecyclerItemClick(recyclerView, view, position, activity);
                    HeadFrameSelectionInfo headFrameSelectionInfo = (HeadFrameSelectionInfo) view.getTag(R.id.info_tag);
                    // The placeholder appended below is the only entry built here with selected
                    // true. Its tap therefore opens RoomVipUpgradeDialog with the profile's VIP
                    // data and returns before any equip logic.
                    if (ObjectUtils.isNotNull(headFrameSelectionInfo) && headFrameSelectionInfo.isSelected()) {
                        RoomVipUpgradeDialog.newInstance(getActivity().getSupportFragmentManager(), fromRoom, profileUser.getUserVip());
                        return;
                    }
                    if (!headFrameSelectionInfo.getHeadFrame().isGrayHeadframe()) {
                        if (!headFrameSelectionInfo.getHeadFrame().isEquipment()) {
                            if (fromRoom) {
                                MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SET_HEADFRAME_REQUEST, headFrameSelectionInfo.getHeadFrame().getHid(), position, 0);
                            } else {
                                GameUserRequests.setHeadframe(GameUserInfoBaseDialog.this.resolveTag(), headFrameSelectionInfo.getHeadFrame().getHid(), position, 0);
                            }
                        } else {
                            if (ObjectUtils.isNotBlank(headFrameSelectionInfo.getHeadFrame().getLink())) {
                                WebLinkOpener.openNativeWebLink(getActivity(), headFrameSelectionInfo.getHeadFrame().getLink());
                            }
                        }
                    } else {
                        WebLinkOpener.openNativeWebLink(getActivity(), headFrameSelectionInfo.getHeadFrame().getLink());
                    }
                }
            });
            headframeRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            List<HeadFrameSelectionInfo> headFrameSelectionList = new ArrayList<>();
            for (int i = 0; i < profileUser.getHeadFrameInfoList().size(); i++) {
                HeadFrameSelectionInfo headFrameSelectionInfo = new HeadFrameSelectionInfo();
                headFrameSelectionInfo.setHeadFrame(profileUser.getHeadFrameInfoList().get(i));
                headFrameSelectionInfo.setSelected(false);
                headFrameSelectionList.add(headFrameSelectionInfo);
            }
            // Below VIP level 7 an entry with no head frame and selected true is added at the end.
            // For example, vipLevel 6 with three frames gives four entries, and position 3 is the
            // upgrade entry.
            if (userInfo.getVipLevel() < 7) {
                HeadFrameSelectionInfo headFrameSelectionInfo = new HeadFrameSelectionInfo();
                headFrameSelectionInfo.setSelected(true);
                headFrameSelectionList.add(headFrameSelectionInfo);
            }
            headFrameListAdapter.setData(headFrameSelectionList);
            // The null check skips the placeholder, which has no head frame.
            for (int i = 0; i < headFrameSelectionList.size(); i++) {
                if (ObjectUtils.isNotNull(headFrameSelectionList.get(i).getHeadFrame()) && headFrameSelectionList.get(i).getHeadFrame().isEquipment()) {
                    headFrameListAdapter.selectedHeadframe = headFrameSelectionList.get(i);
                }
            }
            headframeRecycler.setAdapter(headFrameListAdapter);
        }
    }

    /**
     * Fills the shield or guardian slot on room and private-chat cards, then recalculates whether
     * the bottom row shows. It needs profileUser plus either a relation status or the viewer's own
     * card. Own card: the current guard with its guardian's avatar, else the equipped shield
     * picture, else the default shield icon. Another user's card: shown only for buddies, as
     * either the buy-guardian icon or the current guard. Tapping the slot calls onGuardClick.
     */
    private void bindGuardView() {
        if (fromRoom || fromPrivateChat) {
            if (ObjectUtils.isNotNull(profileUser) && (ObjectUtils.isNotNull(relationStatus) || MeService.isMe(profileUser.getUserInfo().getUid()))) {
                // Only the first of the four lookups passes true. If any view is missing, the
                // method returns before updateBottomVisibility runs.
                MicoImageView imgBuyGuardian = RoomViewFinder.getGuardImage(gameUserInfoBottomContainerLayoutVs, true);
                final MicoImageView imgBuyShield = RoomViewFinder.getShieldImage(gameUserInfoBottomContainerLayoutVs, false);
                final FrameLayout flShield = RoomViewFinder.getShieldFrame(gameUserInfoBottomContainerLayoutVs, false);
                final MicoImageView imgBuyGuardianHead = RoomViewFinder.getGuardHeadImage(gameUserInfoBottomContainerLayoutVs, false);
                if (ObjectUtils.isNull(imgBuyGuardian) || ObjectUtils.isNull(imgBuyShield) || ObjectUtils.isNull(flShield) || ObjectUtils.isNull(imgBuyGuardianHead)) {
                    return;
                }

                flShield.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGuardClick();
                    }
                });

                if (MeService.isMe(profileUser.getUserInfo().getUid())) {
                    // With no guard and no shields, the default shield icon is drawn at 45 by 50
                    // dp. The slot is hidden in prop games.
                    if (ObjectUtils.isNull(profileUser.getUserGuardInfo()) && ObjectUtils.isEmptyCollection(profileUser.getUserShieldInfoList())) {
                        if (isPropInRoomForMe()) {
                            ViewVisibleUtils.setVisibleGone(flShield, false);
                        } else {
                            ViewVisibleUtils.setVisibleGone(true, flShield);
                        }
                        ViewVisibleUtils.setVisibleGone(imgBuyGuardianHead, false);
                        ViewVisibleUtils.setVisibleGone(imgBuyGuardian, false);
                        ViewVisibleUtils.setVisibleGone(imgBuyShield, true);
                        FrameLayout.LayoutParams shieldLayoutParams = (FrameLayout.LayoutParams) imgBuyShield.getLayoutParams();
                        shieldLayoutParams.height = ResUtils.dpToPx(50f);
                        shieldLayoutParams.width = ResUtils.dpToPx(45f);
                        imgBuyShield.setLayoutParams(shieldLayoutParams);
                        ImageViewHelper.displayResourceUri(R.drawable.ic_data_shield, imgBuyShield);
                    } else {
                        if (ObjectUtils.isNotNull(profileUser.getUserGuardInfo())) {
                            if (isPropInRoomForMe()) {
                                ViewVisibleUtils.setVisibleGone(flShield, false);
                            } else {
                                ViewVisibleUtils.setVisibleGone(true, flShield);
                            }
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardianHead, true);
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardian, false);
                            ViewVisibleUtils.setVisibleGone(imgBuyShield, true);
                            // A trap guard gets a 26 dp avatar and any other category gets 31 dp.
                            // The guard's frame image is drawn into imgBuyShield.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBuyGuardianHead.getLayoutParams();
                            if (profileUser.getUserGuardInfo().getCategory() == WeaponType.TRAP.value()) {
                                layoutParams.width = ResUtils.dpToPx(26f);
                                layoutParams.height = ResUtils.dpToPx(26f);
                            } else {
                                layoutParams.width = ResUtils.dpToPx(31f);
                                layoutParams.height = ResUtils.dpToPx(31f);
                            }
                            imgBuyGuardianHead.setLayoutParams(layoutParams);
                            // a blocked guardian is shown with the default avatar
                            if (GameRoomManager.getInstance().containsUserId(profileUser.getUserGuardInfo().getFromUid())) {
                                GameAvatarLoader.loadAvatar("678655496888360962", GameImageSource.MID, imgBuyGuardianHead);
                            } else {
                                GameAvatarLoader.loadAvatar(profileUser.getUserGuardInfo().getFromUidAvatar(), GameImageSource.ORIGIN_IMAGE, imgBuyGuardianHead);
                            }
                            ImageLoader.displayImage(profileUser.getUserGuardInfo().getGuardFrame(), imgBuyShield);
                        } else if (ObjectUtils.isNotEmptyCollection(profileUser.getUserShieldInfoList())) {
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardianHead, false);
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardian, false);
                            // The last equipped shield supplies pic. If none is equipped, pic
                            // stays null and the default 45 by 50 dp shield icon is used instead.
                            String pic = null;
                            for (int i = 0; i < profileUser.getUserShieldInfoList().size(); i++) {
                                UserShieldInfo userShieldInfo = profileUser.getUserShieldInfoList().get(i);
                                if (userShieldInfo.isEquipment()) {
                                    pic = profileUser.getUserShieldInfoList().get(i).getPic();
                                }
                            }

                            if (isPropInRoomForMe()) {
                                ViewVisibleUtils.setVisibleGone(flShield, false);
                            } else {
                                ViewVisibleUtils.setVisibleGone(true, flShield);
                            }
                            if (ObjectUtils.isNotBlank(pic)) {
                                ViewVisibleUtils.setVisibleGone(imgBuyShield, true);
                                ImageLoader.displayImage(pic, imgBuyShield);
                            } else {
                                ViewVisibleUtils.setVisibleGone(imgBuyGuardianHead, false);
                                ViewVisibleUtils.setVisibleGone(imgBuyGuardian, false);
                                ViewVisibleUtils.setVisibleGone(imgBuyShield, true);
                                FrameLayout.LayoutParams shieldLayoutParams = (FrameLayout.LayoutParams) imgBuyShield.getLayoutParams();
                                shieldLayoutParams.height = ResUtils.dpToPx(50f);
                                shieldLayoutParams.width = ResUtils.dpToPx(45f);
                                imgBuyShield.setLayoutParams(shieldLayoutParams);
                                ImageViewHelper.displayResourceUri(R.drawable.ic_data_shield, imgBuyShield);
                            }
                        } else {
                            ViewVisibleUtils.setVisibleGone(flShield, false);
                        }
                    }
                } else {
                    // Another user's slot appears only for kRelationBuddy. Every other status
                    // hides it.
                    if (relationStatus == PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy) {
                        if (ObjectUtils.isNull(profileUser.getUserGuardInfo())) {
                            ViewVisibleUtils.setVisibleGone(true, flShield);
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardianHead, false);
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardian, true);
                            ViewVisibleUtils.setVisibleGone(imgBuyShield, false);
                            ImageViewHelper.displayResourceUri(R.drawable.ic_data_guard, imgBuyGuardian);
                        } else {
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgBuyGuardianHead.getLayoutParams();
                            if (profileUser.getUserGuardInfo().getCategory() == WeaponType.TRAP.value()) {
                                layoutParams.width = ResUtils.dpToPx(26f);
                                layoutParams.height = ResUtils.dpToPx(26f);
                            } else {
                                layoutParams.width = ResUtils.dpToPx(31f);
                                layoutParams.height = ResUtils.dpToPx(31f);
                            }
                            imgBuyGuardianHead.setLayoutParams(layoutParams);
                            if (isPropInRoomForMe()) {
                                ViewVisibleUtils.setVisibleGone(flShield, false);
                            } else {
                                ViewVisibleUtils.setVisibleGone(true, flShield);
                            }
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardianHead, true);
                            ViewVisibleUtils.setVisibleGone(imgBuyGuardian, false);
                            ViewVisibleUtils.setVisibleGone(imgBuyShield, true);
                            if (GameRoomManager.getInstance().containsUserId(profileUser.getUserGuardInfo().getFromUid())) {
                                GameAvatarLoader.loadAvatar("678655496888360962", GameImageSource.MID, imgBuyGuardianHead);
                            } else {
                                GameAvatarLoader.loadAvatar(profileUser.getUserGuardInfo().getFromUidAvatar(), GameImageSource.ORIGIN_IMAGE, imgBuyGuardianHead);
                            }
                            ImageLoader.displayImage(profileUser.getUserGuardInfo().getGuardFrame(), imgBuyShield);
                        }
                    } else {
                        ViewVisibleUtils.setVisibleGone(flShield, false);
                    }
                }
            }
            // Runs after the slot's visibility is settled, because the bottom row hides when none
            // of its four controls are visible.
            updateBottomVisibility();
        }
    }

    // 座位上按钮显示
    private void bindSeatExitButton() {
        // The click handler checks the subclass and the current seat fields at tap time. The
        // private-chat variant stands up whenever seated. The in-room variant stands up only while
        // the game is not Ongoing. Both send SEAT_UP_REQUEST and dismiss; any other subclass does
        // nothing on tap.
        TextView tvButton = RoomViewFinder.getClickableTextView(gameUserInfoSeatExitLayoutVs, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (GameUserInfoBaseDialog.this instanceof GameUserInfoInPrivateChatRoomDialog) {
                    if (seated) {
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_UP_REQUEST);
                        dismiss();
                    }
                } else if (GameUserInfoBaseDialog.this instanceof GameUserInfoInRoomDialog && GameStatus.Ongoing != gameStatus && seated) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.SEAT_UP_REQUEST);
                    dismiss();
                }
            }
        });
        if (ObjectUtils.isNotNull(tvButton)) {
            // Visibility follows the click rules. The private-chat variant shows the close-audio
            // label while seated. Other variants show the exit-seat label unless the game is
            // Ongoing. A room card opened with the prop guide hides the button regardless.
            if (seated) {
                if (this instanceof GameUserInfoInPrivateChatRoomDialog) {
                    ViewVisibleUtils.setVisibleGone(tvButton, true);
                    TextViewUtils.setText(tvButton, R.string.string_audio_close);
                } else {
                    if (GameStatus.Ongoing == gameStatus) {
                        ViewVisibleUtils.setVisibleGone(tvButton, false);
                    } else {
                        ViewVisibleUtils.setVisibleGone(tvButton, true);
                        TextViewUtils.setText(tvButton, R.string.string_exit_seat);
                    }
                    if (fromRoom && showPropGuide) {
                        ViewVisibleUtils.setVisibleGone(tvButton, false);
                    }
                }
            } else {
                ViewVisibleUtils.setVisibleGone(tvButton, false);
            }

        }


    }

    /**
     * Places the flower guide overlay at the flower button's window position. The position is read
     * inside post() because getLocationInWindow gives final coordinates only after layout; read
     * earlier it can be 0,0. The overlay's first listener dismisses the card and sends a flower,
     * just like the button does. The second listener closes the guide and reports it, as commented
     * below.
     */
    private void showFlowerGuide() {
        final ImageView flowerImage = RoomViewFinder.getFlowerImage(gameUserInfoBottomContainerLayoutVs, true);
        if (ObjectUtils.isNull(flowerImage)) {
            return;
        }

        flowerImage.post(new Runnable() {
            @Override
            public void run() {
                int[] flowerLocation = new int[2];
                flowerImage.getLocationInWindow(flowerLocation);
                int x = flowerLocation[0];
                int y = flowerLocation[1];
                RoomViewFinder.setFrameVisible(gameUserInfoFlowersGuideLayoutVs, true, true);

                // The last flag tells the overlay whether the card came from a room or private
                // chat.
                RoomViewFinder.showGuideOverlay(gameUserInfoFlowersGuideLayoutVs, x, y, showFlowerGuide, fromRoom || fromPrivateChat, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REQUEST_FLOWER, userInfo.getUid(), roomId, RoomViewFinder.isFrameVisible(gameUserInfoFlowersGuideLayoutVs, false));
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing the guide tells a different listener depending on the source: a
                        // room status request for private chat, a room event for a room.
                        // REMOVE_FLOWER_GUIDE is posted in both cases.
                        RoomViewFinder.setFrameVisible(gameUserInfoFlowersGuideLayoutVs, false, false);
                        if (fromPrivateChat) {
                            GameUserRequests.requestRoomStatus(GameUserInfoBaseDialog.this.resolveTag());
                        } else if (fromRoom) {
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REPORT_FLOWER_GUIDE_REQUEST);
                        }
                        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REMOVE_FLOWER_GUIDE);
                    }
                });
            }
        });
    }

    /**
     * True only for the viewer's own card opened from a room whose game id is a prop type. A null
     * gameInfo, or a private-chat card where fromRoom is false, gives false. Head-frame and shield
     * controls are hidden when this is true.
     */
    private boolean isPropInRoomForMe() {
        return fromRoom && ObjectUtils.isNotNull(gameInfo) && GameType.isPropType(gameInfo.getId()) && MeService.isMe(profileUser.getUserInfo().getUid());
    }

    /**
     * The bottom row stays shown while any of its four controls is VISIBLE. If any of the four
     * cannot be found, the whole row is hidden. Example: head frame and shield hidden but flower
     * visible gives visible = true.
     */
    private void updateBottomVisibility() {
        RelativeLayout bottomStubRelativeLayout = RoomViewFinder.getStubRelativeLayout(gameUserInfoBottomContainerLayoutVs, false);
        LinearLayout headframeLinear = RoomViewFinder.getHeadframeLinear(gameUserInfoBottomContainerLayoutVs, false);
        FrameLayout shieldFrame = RoomViewFinder.getShieldFrame(gameUserInfoBottomContainerLayoutVs, false);
        ImageView flowerImage = RoomViewFinder.getFlowerImage(gameUserInfoBottomContainerLayoutVs, false);
        ImageView headframeRightImage = RoomViewFinder.getHeadframeRightImage(gameUserInfoBottomContainerLayoutVs, false);

        boolean visible = true;

        if (ObjectUtils.isNull(headframeLinear) || ObjectUtils.isNull(shieldFrame) || ObjectUtils.isNull(flowerImage) || ObjectUtils.isNull(headframeRightImage)) {
            visible = false;
        } else if (headframeLinear.getVisibility() == View.VISIBLE || shieldFrame.getVisibility() == View.VISIBLE || flowerImage.getVisibility() == View.VISIBLE || headframeRightImage.getVisibility() == View.VISIBLE) {
            visible = true;
        } else {
            visible = false;
        }

        ViewVisibleUtils.setVisibleGone(bottomStubRelativeLayout, visible);
    }

    /**
     * The flower button shows only when the viewer's level is at least 3 and the card belongs to
     * someone else. A level-2 viewer never sees it. A level-3 viewer on another user's card sees
     * it, plus the guide overlay when showFlowerGuide is set. Clicking dismisses the card and
     * sends REQUEST_FLOWER with the target uid, roomId and whether the guide frame is visible.
     */
    private void bindFlowerButton() {
        ImageView flowerImage = RoomViewFinder.getFlowerImage(gameUserInfoBottomContainerLayoutVs, true);
        if (ObjectUtils.isNull(flowerImage)) {
            return;
        }

        ViewVisibleUtils.setVisibleGone(flowerImage, MeService.getMeUserLevel().level >= 3 && !MeService.isMe(userInfo.getUid()));

        if (MeService.getMeUserLevel().level >= 3 && !MeService.isMe(userInfo.getUid())) {
            if (showFlowerGuide) {
                showFlowerGuide();
            }
        }

        if (ObjectUtils.isNotNull(flowerImage)) {
            ImageViewHelper.setImageResourceSafe(flowerImage, R.drawable.ic_flower);

            flowerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REQUEST_FLOWER, userInfo.getUid(), roomId, RoomViewFinder.isFrameVisible(gameUserInfoFlowersGuideLayoutVs, false));
                }
            });
        }
    }

    /*---------view bind-------*/
    /*---------view bind-------*/
    /*---------view bind-------*/
    protected void bindKickAddButton() {
        // Draws the add-friend control from relationStatus. None gives an enabled add label in
        // white. Apply gives an enabled waiting label in white50. BeApply gives an enabled agree
        // label. Buddy gives a disabled friends label. Any other status hides the control, and a
        // null status shows the container without changing its text. The progress view is hidden
        // first because this runs after every relation result.
        TextView tvKickAdd = RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, true);
        View viewKickAdd = RoomViewFinder.getUserInfoAddView(gameUserInfoKickAddLayoutVs, false);

        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getRelationModifyProgress(gameUserInfoKickAddLayoutVs, false), false);

        if (ObjectUtils.isNotNull(relationStatus)) {
            if (PbGameBuddy.GameBuddyRelationStatus.kRelationNone == relationStatus) {
                ViewVisibleUtils.setVisibleGone(viewKickAdd, true);
                ViewVisibleUtils.setVisibleGone(tvKickAdd, true);
                ViewUtil.setEnabled(tvKickAdd, true);
                TextViewUtils.setTextColor(tvKickAdd, ResUtils.getColor2(R.color.white));
                TextViewUtils.setText(tvKickAdd, R.string.string_game_friends_relation_add);
            } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationApply == relationStatus) {
                ViewVisibleUtils.setVisibleGone(viewKickAdd, true);
                ViewVisibleUtils.setVisibleGone(tvKickAdd, true);
                ViewUtil.setEnabled(tvKickAdd, true);
                TextViewUtils.setTextColor(tvKickAdd, ResUtils.getColor2(R.color.white50));
                TextViewUtils.setText(tvKickAdd, R.string.string_game_friends_relation_waiting_to_add);
            } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBeApply == relationStatus) {
                ViewVisibleUtils.setVisibleGone(viewKickAdd, true);
                ViewVisibleUtils.setVisibleGone(tvKickAdd, true);
                ViewUtil.setEnabled(tvKickAdd, true);
                TextViewUtils.setTextColor(tvKickAdd, ResUtils.getColor2(R.color.white));
                TextViewUtils.setText(tvKickAdd, R.string.string_game_friends_relation_agreed_in_card);
            } else if (PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy == relationStatus) {
                ViewVisibleUtils.setVisibleGone(viewKickAdd, true);
                ViewVisibleUtils.setVisibleGone(tvKickAdd, true);
                ViewUtil.setEnabled(tvKickAdd, false);
                TextViewUtils.setTextColor(tvKickAdd, ResUtils.getColor2(R.color.white));
                TextViewUtils.setText(tvKickAdd, R.string.string_game_friends_relation_friends);
            } else {
                ViewVisibleUtils.setVisibleGone(viewKickAdd, false);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(viewKickAdd, true);
        }
    }

    /**
     * The block label appears only on room and private-chat cards of other, non-official users.
     * Its text is the remove-block string when GameRoomManager already contains this uid,
     * otherwise the block string.
     */
    protected void bindShieldedTip() {
        boolean visible = false;
        if ((fromRoom || fromPrivateChat) && !MeService.isMe(user.uid) && !user.isOfficial()) {
            visible = true;
        }
        ViewVisibleUtils.setVisibleInVisible(shieldedTv, visible);

        if (visible) {
            TextViewUtils.setText(shieldedTv, GameRoomManager.getInstance().containsUserId(user.uid) ? R.string.string_game_room_user_remove_blocked : R.string.string_game_room_user_blocked);
        }
    }

    /**
     * Prefers the server display name once userInfo is loaded and falls back to the launch name.
     * On room and private-chat cards the text is set only when ViewStubUtils.prepareNameView
     * returns true for this uid.
     */
    public void bindUserName() {
        String name = ObjectUtils.isNotNull(userInfo) ? userInfo.getDisplayName() : user.userName;

        if (fromRoom || fromPrivateChat) {
            if (ViewStubUtils.prepareNameView(user.uid, userNameTv)) {
                TextViewUtils.setText(userNameTv, name);
            }
        } else {
            TextViewUtils.setText(userNameTv, name);
        }
    }

    /**
     * First hides the main list so only one list is open. Then, for the viewer's own room or
     * private-chat card with a non-empty right list, it does one of two things. On first use it
     * inflates and fills the right list. Otherwise it flips the list's visibility, rebuilding the
     * adapter each time it reopens.
     */
    public void toggleHeadFrameList() {
        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getStubFrame(gameUserInfoHeadframeListLayoutVs, false), false);

        if ((fromRoom || fromPrivateChat) && MeService.isMe(profileUser.getUserInfo().getUid())) {
            // The condition checks the right-hand list, which is the list being toggled.
            if (ObjectUtils.isNotEmptyCollection(profileUser.getHeadFrameInfoRightList())) {
                FrameLayout frameHeadframeRightList = (FrameLayout) ViewStubUtils.findStubView(gameUserInfoHeadframeRightListLayoutVs, false);
                if (ObjectUtils.isNull(frameHeadframeRightList)) {
                    ViewVisibleUtils.setVisibleGone(RoomViewFinder.getStubFrame(gameUserInfoHeadframeRightListLayoutVs, true), true);
                    showHeadFrameRightList();
                } else {
                    if (frameHeadframeRightList.getVisibility() == View.VISIBLE) {
                        ViewVisibleUtils.setVisibleGone(frameHeadframeRightList, false);
                    } else {
                        ViewVisibleUtils.setVisibleGone(frameHeadframeRightList, true);
                        showHeadFrameRightList();
                    }
                }
            }
        }
    }

    /**
     * Counterpart of toggleHeadFrameList: it closes the right list, then opens or closes the main
     * list for the viewer's own room or private-chat card. Another user's card, a non-room card,
     * or an own card with no main frames opens the VIP upgrade dialog instead.
     */
    public void toggleHeadFrameRightList() {
        ViewVisibleUtils.setVisibleGone(ViewStubUtils.findStubView(gameUserInfoHeadframeRightListLayoutVs, false), false);
        if (fromRoom || fromPrivateChat) {
            if (MeService.isMe(profileUser.getUserInfo().getUid())) {
                if (ObjectUtils.isNotEmptyCollection(profileUser.getHeadFrameInfoList())) {
                    FrameLayout frameHeadframeList = RoomViewFinder.getStubFrame(gameUserInfoHeadframeListLayoutVs, false);
                    if (ObjectUtils.isNull(frameHeadframeList)) {
                        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getStubFrame(gameUserInfoHeadframeListLayoutVs, true), true);
                        showHeadFrameList();
                    } else {
                        if (frameHeadframeList.getVisibility() == View.VISIBLE) {
                            ViewVisibleUtils.setVisibleGone(frameHeadframeList, false);
                        } else {
                            ViewVisibleUtils.setVisibleGone(frameHeadframeList, true);
                            showHeadFrameList();
                        }
                    }
                } else {
                    RoomVipUpgradeDialog.newInstance(getActivity().getSupportFragmentManager(), fromRoom, profileUser.getUserVip());
                }
            } else {
                RoomVipUpgradeDialog.newInstance(getActivity().getSupportFragmentManager(), fromRoom, profileUser.getUserVip());
            }
        } else {
            RoomVipUpgradeDialog.newInstance(getActivity().getSupportFragmentManager(), fromRoom, profileUser.getUserVip());
        }
    }

    /**
     * Does nothing while profileUser is null; otherwise it dismisses the card before opening the
     * next dialog. Own card: no guard and no shields opens the buy-shield tips, anything else
     * opens the equipment dialog. Another user's card: no guard opens buy-guardian, an existing
     * guard opens the fight dialog.
     */
    public void onGuardClick() {
        if (ObjectUtils.isNotNull(profileUser)) {
            dismiss();
            if (MeService.isMe(profileUser.getUserInfo().getUid())) {
                if (ObjectUtils.isNull(profileUser.getUserGuardInfo()) && ObjectUtils.isEmptyCollection(profileUser.getUserShieldInfoList())) {
                    BuyShieldTipsDialog.newInstance(getActivity().getSupportFragmentManager());
                } else {
                    EquipmentDialog.newInstance(getActivity().getSupportFragmentManager(), profileUser, fromRoom);
                }
            } else {
                if (ObjectUtils.isNull(profileUser.getUserGuardInfo())) {
                    BuyGuardianDialog.newInstance(getActivity().getSupportFragmentManager(), profileUser, roomId, fromRoom);
                } else {
                    FightGuardDialog.newInstance(getActivity().getSupportFragmentManager(), profileUser, roomId, fromRoom);
                }
            }
        }
    }

    /**
     * Copies each launch argument into fields. Keys the chosen factory did not set read as false,
     * 0 or null. A missing user is logged and the card dismisses itself.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (ObjectUtils.isNotNull(arguments)) {
            user = (GameUserInfo) arguments.getSerializable("user");
            fromRoom = arguments.getBoolean("flag");
            gameInfo = (GameInfo) arguments.getSerializable("extendInfo");
            fromChat = arguments.getBoolean("chat");
            fromScanQrCode = arguments.getBoolean("scan_qr_code");
            needPropGuide = arguments.getBoolean("isNeedPropGuide");
            fromPrivateChat = arguments.getBoolean("isFromPrivateChat");
            showFlowerGuide = arguments.getBoolean("isShowFlowerGuide");
            showPropGuide = arguments.getBoolean("isPropGuide");
            roomId = arguments.getLong("roomid");
            showKickOutBtn = arguments.getBoolean("isShowKickOutBtn");
        }
        if (ObjectUtils.isNull(user)) {
            GameLogger.log("GameUserInfoInRoomDialog gameUserInfo is null");
            dismiss();
        }
    }

    /**
     * Acts only on the profile for this card's uid. It stores profileUser and userInfo, then
     * rebinds the header with the server name, VIP level, age, gender and the ID line. Outside
     * private chat, grades are built and bound. The bind calls at the end must stay last and in
     * order: bindGuardView ends with updateBottomVisibility, which reads the visibility set by the
     * two binds before it.
     */
    public void onUserInfoResult(UserProfileHandler.Result result) {
        if (ObjectUtils.isNotNull(user) && user.uid == result.uid) {
            profileUser = result.profileUser;
            userInfo = profileUser.getUserInfoBasic();
            if (ObjectUtils.isNotNull(userInfo)) {
                showTopTopShow(userInfo.getTopShowFid());
                bindUserInfo(userInfo.getUid(), userInfo.getDisplayName(), userInfo.getVipLevel(), userInfo.getAge(), userInfo.getGendar(), true);
            }

            // Starts empty so the private-chat path, which skips grades, takes the gone branch
            // below rather than the empty-medal branch.
            List<GameGrade> gradeList = new ArrayList<>();
            if (!fromPrivateChat) {
                gradeList = GradeFormatter.buildGradeList(profileUser, true, fromRoom || fromPrivateChat, false, gameInfo);
                bindGradeList(gradeList);
            }

            // The empty-medal view is shown when no grades came back, hidden but still taking
            // space when there are grades, and removed in private chat.
            if (ObjectUtils.isEmptyCollection(gradeList) && !fromPrivateChat) {
                ViewVisibleUtils.setVisibleInVisible(RoomViewFinder.getUserMedalEmptyView(gameUserInfoGradeLayoutVs, false), true);
            } else if (fromPrivateChat) {
                ViewVisibleUtils.setVisibleGone(RoomViewFinder.getUserMedalEmptyView(gameUserInfoGradeLayoutVs, false), false);
            } else {
                ViewVisibleUtils.setVisibleInVisible(RoomViewFinder.getUserMedalEmptyView(gameUserInfoGradeLayoutVs, false), false);
            }

            bindHeadFrameView();
            bindFlowerButton();
            bindGuardView();
        }
    }


    /**
     * Applies a successful relation lookup for this card's uid by storing the status and redrawing
     * the add control and guard slot. A failed lookup, a missing add text view or another uid's
     * result changes nothing.
     */
    public void onUserRelationResult(RelationGetHandler.Result result) {
        if (result.flag) {
            View viewKickAdd = RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, true);

            if (ObjectUtils.isNotNull(viewKickAdd)) {
                if (user.uid == result.toUid) {
                    relationStatus = result.gameBuddyRelationStatus;
                    bindKickAddButton();
                    bindGuardView();
                }

            }
        }
    }

    /**
     * Builds the private-chat-room variant. fromRoom is stored false and isFromPrivateChat true,
     * so the card shows room-style widgets while equip requests use GameUserRequests. gameInfo is
     * never set here, so onCreate leaves it null. The dialog is shown immediately.
     */
    public static GameUserInfoBaseDialog newInstance(GameUserInfo gameUserInfo, boolean isShowKickOutBtn, FragmentManager manager, long roomId, boolean showFlowerGuide) {
        GameUserInfoBaseDialog dialog = new GameUserInfoInPrivateChatRoomDialog();
        Bundle arguments = new Bundle();
        arguments.putSerializable("user", gameUserInfo);
        arguments.putBoolean("isShowKickOutBtn", isShowKickOutBtn);
        arguments.putBoolean("flag", false);
        arguments.putBoolean("isFromPrivateChat", true);
        arguments.putLong("roomid", roomId);
        arguments.putBoolean("isShowFlowerGuide", showFlowerGuide);
        dialog.setArguments(arguments);
        dialog.showDialog(manager);
        return dialog;
    }

    /**
     * A level above 0 shows the icon from QuarterVipHelper and switches the name to the VIP text
     * colour. Zero or below hides the badge and restores the plain name colour.
     */
    private void bindVip(int vipLevel) {
        if (vipLevel > 0) {
            ImageViewHelper.setImageResourceSafe(vipImg, QuarterVipHelper.getVipIcon(vipLevel));
            ViewVisibleUtils.setVisibleGone(vipFrame, true);
            userNameTv.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
        } else {
            ViewVisibleUtils.setVisibleGone(vipFrame, false);
            userNameTv.setTextColor(ResUtils.getColor2(R.color.color1D212C));
        }
    }


    /**
     * Picks the in-room or plain variant from fromRoom. extendInfo is set directly on the
     * instance, not put in the Bundle. roomid, kick-out and guide keys are absent, so onCreate
     * reads them as 0 or false.
     */
    public static GameUserInfoBaseDialog newInstance(GameUserInfo gameUserInfo, boolean fromRoom, boolean chat, boolean scan_qr_code, GameBuddyExtendInfo extendInfo, FragmentManager manager, boolean needPropGuide) {
        GameUserInfoBaseDialog dialog;
        if (fromRoom) {
            dialog = new GameUserInfoInRoomDialog();
        } else {
            dialog = new GameUserInfoDialog();
        }
        Bundle arguments = new Bundle();
        arguments.putSerializable("user", gameUserInfo);
        arguments.putBoolean("flag", fromRoom);
        arguments.putBoolean("chat", chat);
        arguments.putBoolean("scan_qr_code", scan_qr_code);
        arguments.putBoolean("isNeedPropGuide", needPropGuide);
        dialog.setExtendInfo(extendInfo);
        dialog.setArguments(arguments);
        dialog.showDialog(manager);
        return dialog;
    }

    /**
     * Convenience form with no QR-code flag, no extend info and no prop guide.
     */
    public static GameUserInfoBaseDialog newInstance(GameUserInfo gameUserInfo, boolean fromRoom, boolean chat, FragmentManager manager) {
        return newInstance(gameUserInfo, fromRoom, chat, false, null, manager, false);
    }

    public static GameUserInfoBaseDialog newInstance(GameUserInfo gameUserInfo, boolean fromRoom, FragmentManager manager) {
        return newInstance(gameUserInfo, fromRoom, false, manager);
    }

    /**
     * Passes fromRoom false and scan_qr_code true, so it builds the plain variant.
     */
    public static GameUserInfoBaseDialog newInstance(GameUserInfo gameUserInfo, FragmentManager manager) {
        return newInstance(gameUserInfo, false, false, true, null, manager, false);
    }

    /**
     * Room-launch factory. It carries the GameInfo under "extendInfo" along with roomId and the
     * kick-out, flower-guide and prop-guide flags. With fromRoom false it builds the plain variant
     * but still passes all of these values.
     */
    public static GameUserInfoBaseDialog newInstance(GameUserInfo gameUserInfo, boolean showKickOutBtn, boolean fromRoom, GameInfo gameInfo, long roomId, FragmentManager manager, boolean showFlowerGuide, boolean showPropGuide) {
        GameUserInfoBaseDialog dialog;
        if (fromRoom) {
            dialog = new GameUserInfoInRoomDialog();
        } else {
            dialog = new GameUserInfoDialog();
        }

        Bundle arguments = new Bundle();
        arguments.putSerializable("user", gameUserInfo);
        arguments.putBoolean("flag", fromRoom);
        arguments.putSerializable("extendInfo", gameInfo);
        arguments.putLong("roomid", roomId);
        arguments.putBoolean("isShowKickOutBtn", showKickOutBtn);
        arguments.putBoolean("isShowFlowerGuide", showFlowerGuide);
        arguments.putBoolean("isPropGuide", showPropGuide);
        dialog.setArguments(arguments);
        dialog.showDialog(manager);
        return dialog;

    }

    /**
     * Fills the card from the launch user before any server data arrives and wires the back key.
     * On the viewer's own card the kick and add controls are removed, kick-out is turned off and
     * the seat button is bound. For other users outside rooms and private chat the add view is
     * removed. Inside rooms and private chat it is only hidden until a relation result redraws it.
     */
    @Override
    public void bindViews(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                boolean result = false;

                // A back press is consumed only outside ObjectUtils' fast-double-click window. A
                // rapid repeat returns false, leaving the key to the dialog's default handling.
                // The guide removal event is posted before dismissing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (!ObjectUtils.isFastDoubleClick()) {
                        if (showFlowerGuide) {
                            MicoSocketManager.getInstance().sendEvent(MicoSocketManager.REMOVE_FLOWER_GUIDE);
                        }
                        GameUserInfoBaseDialog.this.dismiss();
                        result = true;
                    }
                }
                return result;
            }
        });

        bindShieldedTip();
        // isShowUserID is false because userInfo is still null here. The ID line stays hidden
        // until onUserInfoResult binds again.
        bindUserInfo(user.uid, user.userName, user.vipLevel, user.getAge(), user.gendar, false);
        if (MeService.isMe(user.uid)) {
            showKickOutBtn = false;
            ViewVisibleUtils.setVisibleGone(RoomViewFinder.getUserInfoAddView(gameUserInfoKickAddLayoutVs, false), false);
            bindSeatExitButton();
        } else if (!fromRoom && !fromPrivateChat) {
            ViewVisibleUtils.setVisibleGone(RoomViewFinder.getUserInfoAddView(gameUserInfoKickAddLayoutVs, false), false);
        } else {
            ViewVisibleUtils.setVisibleInVisible(RoomViewFinder.getUserInfoAddView(gameUserInfoKickAddLayoutVs, false), false);
        }

        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getGradeRow1View(gameUserInfoGradeLayoutVs, false), false);
        ViewVisibleUtils.setVisibleGone(RoomViewFinder.getGradeRow2View(gameUserInfoGradeLayoutVs, false), false);

        if (ObjectUtils.isNull(gameInfo)) {
            // Both visibility flags get the same value. The kick frame shows only for non-official
            // users with kick-out enabled, and, when gameInfo exists, only outside prop games.
            RoomViewFinder.setKickPeopleFrameVisible(gameUserInfoKickAddLayoutVs, showKickOutBtn && !user.isOfficial(), showKickOutBtn && !user.isOfficial());
        } else {
            RoomViewFinder.setKickPeopleFrameVisible(gameUserInfoKickAddLayoutVs, showKickOutBtn && !user.isOfficial() && !GameType.isPropType(gameInfo.getId()), showKickOutBtn && !user.isOfficial() && !GameType.isPropType(gameInfo.getId()));
        }

        // Stays hidden until showTopTopShow runs from onUserInfoResult.
        ViewVisibleUtils.setVisibleInVisible(toptopShowImg, false);
    }

    /**
     * A blank fid falls back to the bundled default image, mirrored for right-to-left layouts. A
     * non-blank fid is loaded at original size without mirroring.
     */
    public void showTopTopShow(String fid) {
        ViewVisibleUtils.setVisibleInVisible(toptopShowImg, true);
        if (ObjectUtils.isBlank(fid)) {
            ActivityUiUtils.mirrorViewIfRtl(MimiApplication.getAppContext(), toptopShowImg);
            ImageLoader.displayImage(R.drawable.ic_default_toptop_show, toptopShowImg);
        } else {
            ImageLoader.displayImage(fid, GameImageSource.ORIGIN_IMAGE, toptopShowImg);
        }
    }

    public void setExtendInfo(GameBuddyExtendInfo extendInfo) {
        this.extendInfo = extendInfo;
    }

    /**
     * Shared header binder, called from bindViews with the launch user and again from
     * onUserInfoResult with server data. On room and private-chat cards it also sets the VIP badge
     * and requests the bottom row layout with true. The later bottom-row binds look that layout up
     * with false.
     */
    private void bindUserInfo(long uid, String userName, int vipLevel, String age, Gendar gendar, boolean isShowUserID) {
        if (fromRoom || fromPrivateChat) {
            if (ViewStubUtils.prepareNameView(uid, userNameTv)) {
                TextViewUtils.setText(userNameTv, userName);
            }
            bindVip(vipLevel);
            RoomViewFinder.getStubRelativeLayout(gameUserInfoBottomContainerLayoutVs, true);
        } else {
            TextViewUtils.setText(userNameTv, userName);
        }

        if (isShowUserID) {
            // Reads userInfo, which exists only after the profile result, so callers pass
            // isShowUserID true only from that callback.
            TextViewUtils.setText(userInfoIdTv, "ID:" + String.valueOf(userInfo.getUserId()));
            ViewVisibleUtils.setVisibleGone(userInfoIdTv, true);
        } else {
            ViewVisibleUtils.setVisibleInVisible(userInfoIdTv, false);
        }

        StringBuilder userAgeTvData = new StringBuilder();
        // The age gets a comma separator. On devices where TelephonyInfo's maker check is true and
        // the layout is right-to-left, the comma goes after the age; elsewhere it goes before.
        // Example: "23" becomes "23," or ",23". A blank age hides the field.
        if (ObjectUtils.isNotBlank(age)) {
            if (TelephonyInfo.isHuawei() &&
                    ActivityUiUtils.isRtl((Context) getActivity())) {
                userAgeTvData.append(age);
                userAgeTvData.append(",");
            } else {
                userAgeTvData.append(",");
                userAgeTvData.append(age);
            }
            TextViewUtils.setText(userAgeTv, userAgeTvData.toString());
            ViewVisibleUtils.setVisibleGone(userAgeTv, true);
        } else {
            ViewVisibleUtils.setVisibleGone(userAgeTv, false);
        }

        // A null or UNKNOWN gender hides the icon. Female gets the girl icon and any other value
        // the boy icon.
        if (Gendar.UNKNOWN == gendar || ObjectUtils.isNull(gendar)) {
            ViewVisibleUtils.setVisibleGone(userSexIv, false);
        } else {
            ViewVisibleUtils.setVisibleGone(userSexIv, true);
            ImageViewHelper.setImageResourceSafe(userSexIv, gendar == Gendar.Female ? R.drawable.ic_girl : R.drawable.ic_boy);
        }

        // Official accounts show the badge and hide the grade section. This reads the launch user,
        // not the server profile.
        if (user.isOfficial()) {
            ViewVisibleUtils.setVisibleGone(officialImg, true);
            RoomViewFinder.setLinearVisible(gameUserInfoGradeLayoutVs, false, false);
        } else {
            ViewVisibleUtils.setVisibleGone(officialImg, false);
            RoomViewFinder.setLinearVisible(gameUserInfoGradeLayoutVs, true, true);
        }
    }

    /**
     * HEADFRAME_UPDATED is posted before the outcome is checked, so it goes out on failure too. On
     * success, type 1 selects result.position in the right-list adapter and any other type selects
     * it in the main-list adapter; a null adapter is skipped. On failure the API error for
     * result.errorCode is shown.
     */
    protected void onSetHeadframeResult(SetHeadframeHandler.Result result) {
        MicoSocketManager.getInstance().sendEvent(MicoSocketManager.HEADFRAME_UPDATED);
        if (result.flag) {
            if (result.type == 1) {
                if (ObjectUtils.isNotNull(headFrameRightListAdapter)) {
                    headFrameRightListAdapter.setSelectedHeadframe(headFrameRightListAdapter.getItem(result.position));
                }
            } else {
                if (ObjectUtils.isNotNull(headFrameListAdapter)) {
                    headFrameListAdapter.setSelectedHeadframe(headFrameListAdapter.getItem(result.position));
                }
            }
        } else {
            ApiErrorHandler.showApiError(result.errorCode);
        }
    }

    /**
     * Lays out up to four grade badges over two rows; row one has three slots and row two has two.
     * Count 1 fills row-one slot 0. Count 2 fills row-one slots 0 and 1. Count 3 adds row-two slot
     * 0 and keeps row-two slot 1 invisible. Count 4 fills both slots of each row. Zero, or more
     * than four, hides both rows.
     */
    private void bindGradeList(List<GameGrade> gradeList) {
        final List<GameGrade> gradeListCopy = new ArrayList<>(gradeList);
        // 绑定勋章
        ViewGroup gradeRow1Stub = RoomViewFinder.getGradeRow1View(gameUserInfoGradeLayoutVs, true);
        if (ObjectUtils.isNull(gradeRow1Stub)) {
            return;
        }

        // Row one's top margin is 8 dp on room cards and 12 dp elsewhere.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) gradeRow1Stub.getLayoutParams();
        if (fromRoom) {
            layoutParams.topMargin = ResUtils.dpToPx(8f);
        } else {
            layoutParams.topMargin = ResUtils.dpToPx(12f);
        }
        gradeRow1Stub.setLayoutParams(layoutParams);
        ViewGroup gradeRow1 = gradeRow1Stub;
        ViewGroup gradeRow1Item0 = (ViewGroup) gradeRow1.getChildAt(0);
        ViewGroup gradeRow1Item1 = (ViewGroup) gradeRow1.getChildAt(1);
        ViewGroup gradeRow1Item2 = (ViewGroup) gradeRow1.getChildAt(2);
        // Row two may be missing, in which case its item views stay null. bindGradeItem returns
        // early on a null item view.
        ViewGroup gradeRow2Stub = RoomViewFinder.getGradeRow2View(gameUserInfoGradeLayoutVs, true);
        ViewGroup gradeRow2 = null;
        ViewGroup gradeRow2Item0 = null;
        ViewGroup gradeRow2Item1 = null;
        if (ObjectUtils.isNotNull(gradeRow2Stub)) {
            gradeRow2 = gradeRow2Stub;
            gradeRow2Item0 = (ViewGroup) gradeRow2.getChildAt(0);
            gradeRow2Item1 = (ViewGroup) gradeRow2.getChildAt(1);
        }

        final int gradeSize = gradeListCopy.size();

        GameLogger.log("GameUserInfoBaseDialog onUserInfoResult size:" + gradeSize);

        // The third slot of row one is shown by none of these cases.
        switch (gradeSize) {
            case 4:
                ViewVisibleUtils.setVisibleInVisible(gradeRow1, true);
                ViewVisibleUtils.setVisibleInVisible(gradeRow2, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item0, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item1, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item2, false);

                ViewVisibleUtils.setVisibleGone(gradeRow2Item0, true);
                ViewVisibleUtils.setVisibleGone(gradeRow2Item1, true);

                bindGradeItem(gradeListCopy.get(0), gradeRow1Item0);
                bindGradeItem(gradeListCopy.get(1), gradeRow1Item1);
                bindGradeItem(gradeListCopy.get(2), gradeRow2Item0);
                bindGradeItem(gradeListCopy.get(3), gradeRow2Item1);
                break;

            case 3:
                ViewVisibleUtils.setVisibleInVisible(gradeRow1, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item0, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item1, true);

                ViewVisibleUtils.setVisibleGone(gradeRow2, true);
                ViewVisibleUtils.setVisibleGone(gradeRow2Item0, true);
                ViewVisibleUtils.setVisibleInVisible(gradeRow2Item1, false);

                bindGradeItem(gradeListCopy.get(0), gradeRow1Item0);
                bindGradeItem(gradeListCopy.get(1), gradeRow1Item1);
                bindGradeItem(gradeListCopy.get(2), gradeRow2Item0);
                break;

            case 2:
                ViewVisibleUtils.setVisibleInVisible(gradeRow1, true);
                ViewVisibleUtils.setVisibleGone(gradeRow2, false);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item0, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item1, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item2, false);

                bindGradeItem(gradeListCopy.get(0), gradeRow1Item0);
                bindGradeItem(gradeListCopy.get(1), gradeRow1Item1);
                break;

            case 1:
                ViewVisibleUtils.setVisibleInVisible(gradeRow1, true);
                ViewVisibleUtils.setVisibleGone(gradeRow2, false);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item0, true);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item1, false);
                ViewVisibleUtils.setVisibleGone(gradeRow1Item2, false);
                bindGradeItem(gradeListCopy.get(0), gradeRow1Item0);
                break;

            default:
                ViewVisibleUtils.setVisibleGone(gradeRow1, false);
                ViewVisibleUtils.setVisibleGone(gradeRow2, false);
                break;
        }

    }

    /**
     * Fills one badge. The grade number is shown as text, the game logo is loaded from
     * GameInfoManager by game id, and the second image is loaded from gameTitle.
     */
    private void bindGradeItem(GameGrade gameGrade, ViewGroup itemView) {
        if (ObjectUtils.isNull(itemView)) {
            return;
        }
        TextView gameGradeTv = itemView.findViewById(R.id.id_game_grade_tv);
        MicoImageView gameIconIv = itemView.findViewById(R.id.id_game_icon_iv);
        MicoImageView gameIconGradeIv = itemView.findViewById(R.id.id_game_icon_grade_iv);

        TextViewUtils.setText(gameGradeTv, String.valueOf(gameGrade.grade));
        ImageLoader.loadImage(GameInfoManager.getGameLogo(gameGrade.gameId), gameIconIv);
        ImageLoader.loadImage(gameGrade.gameTitle, gameIconGradeIv);
    }

    /**
     * Handles an add or agree result for this card's uid; a missing add text view or another uid's
     * result is ignored. Success stores the new status and redraws the guard slot. The add control
     * is redrawn in every handled case, which also hides its progress view.
     */
    public void onRelationModifyResult(RelationModifyHandler.Result result) {
        View viewKickAdd = RoomViewFinder.getUserInfoAddText(gameUserInfoKickAddLayoutVs, true);
        if (ObjectUtils.isNotNull(viewKickAdd)) {
            if (user.uid == result.toUid) {
                if (result.flag) {
                    relationStatus = result.gameBuddyRelationStatus;
                    bindGuardView();
                } else {
                    // Only failed apply requests report anything. Error code 1 with a non-zero
                    // friend limit opens the limit dialog, and other codes show the API error.
                    if (result.gameBuddyRelationOpt == PbGameBuddy.GameBuddyRelationOpt.kApply) {
                        if (result.errorCode == 1 && result.friendsLimitCount != 0) {
                            GameFriendsCountLimitDialog.newInstance(getFragmentManager(), result.friendsLimitCount);
                        } else {
                            ApiErrorHandler.showApiError(result.errorCode);
                        }
                    }
                }
                bindKickAddButton();
            }
        }
    }

    public void setKickOutListener(OnKickOutListener kickOutListener) {
        this.kickOutListener = kickOutListener;
    }

    /**
     * Shows the kick cost only when kick-out is enabled and the user is not official, the same
     * checks bindViews makes apart from the prop-game test. The amount is passed as its decimal
     * string.
     */
    public void showKickOutPeople(long kickMoney) {
        if (!showKickOutBtn || user.isOfficial()) {
            return;
        }
        GameLogger.logWithTag("kickOutPeople", "用户信息dialog显示的身价: " + kickMoney);
        RoomViewFinder.setKickPeopleConsumeMoney(gameUserInfoKickAddLayoutVs, true, kickMoney + "");
    }

    /**
     * Callback carrying the uid to kick. It is stored through setKickOutListener and held in
     * kickOutListener.
     */
    public interface OnKickOutListener {
        void onKickOut(long uid);
    }

    public boolean loading = false;

    /**
     * Shows or dismisses the shared loading dialog, keyed by the loading string. The public
     * loading field records the last requested state.
     */
    protected void setLoading(boolean isLoading) {
        loading = isLoading;
        if (loading) {
            LoadingDialogManager.showLoading(getString(R.string.string_loading), getActivity(), false);
        } else {
            LoadingDialogManager.dismissLoading(getString(R.string.string_loading));
        }
    }


    public boolean pendingFlag = false;

    /**
     * 更改座位状态
     */
    public void setSeatState(GameStatus gameStatus, boolean seated) {
        // Both fields are stored before rebinding because bindSeatExitButton reads them for the
        // button's visibility and for its click rule.
        this.gameStatus = gameStatus;
        this.seated = seated;
        bindSeatExitButton();
    }
}
