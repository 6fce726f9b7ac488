/*
 * Shows up to six seated users of a private chat room as tappable items laid out in two rows of
 * three, held in two inflated containers. Each seat's occupant is stored as a GameSeatInfo tag on
 * that item's avatar view, and every lookup, count and update reads the state back from those
 * tags. setMaxUserLimit must run first to build the items and store the callback. addGameRoomUser
 * then fills seats, and removeGameRoomUser or initItemView clear them. The update methods locate a
 * seat by user id and restyle only that item, while updateVoice drives the speaking animation from
 * voice-level events.
 */
package com.game.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.common.device.NetworkStatus;

import app.util.ResUtils;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.GameImageLoader;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameSeatPositionInfo;
import com.game.ui.gameroom.msg.GameUserInfoCache;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.util.ViewStubUtils;
import com.lanvalix.event.model.LinkVoiceEvent;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.service.MeService;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class PrivateChatRoomUserLayout extends LinearLayout {

    /**
     * Holds only the voice drawable most recently started by updateVoice; every seat shares it,
     * and setting it to null does not stop an animation that is already running.
     */
    private AnimationDrawable animationDrawable;

    private LinearLayout container1;
    private LinearLayout container2;
    /**
     * Kept so setMaxUserLimit can inflate the seat items after construction.
     */
    private LayoutInflater layoutInflater;
    private GameRoomUserCallBack gameRoomUserCallBack;

    public PrivateChatRoomUserLayout(Context context) {
        super(context);
        initView(context);
    }

    public PrivateChatRoomUserLayout(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PrivateChatRoomUserLayout(Context context, AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public PrivateChatRoomUserLayout(Context context, AttributeSet attrs,
                                     int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        layoutInflater = LayoutInflater.from(context);
        // Inflates the two-row layout into this view; container1 holds seats 1 to 3 and container2
        // holds seats 4 to 6.
        LinearLayout.inflate(context, R.layout.layout_private_chat_double_linear, this);
        container1 = findViewById(R.id.id_linear_group_1);
        container2 = findViewById(R.id.id_linear_group_2);
    }

    /**
     * Rebuilds all six seat items from scratch and stores the callback that taps and
     * addGameRoomUser report to, so calling it again drops every seated user. No other method
     * creates items; before this call both containers are empty, so the loops elsewhere do
     * nothing.
     */
    public void setMaxUserLimit(GameRoomUserCallBack gameRoomUserCallBack) {
        container1.removeAllViews();
        container2.removeAllViews();

        this.gameRoomUserCallBack = gameRoomUserCallBack;
        for (int i = 0, len = 6; i < len; i++) {
            ViewGroup viewGroup = (ViewGroup) layoutInflater.inflate(R.layout.activity_private_chat_include_user_item, null);
            View gameUserAvatarIv = viewGroup.findViewById(R.id.id_game_user_avatar_iv);
            View gameUserDefaultIv = viewGroup.findViewById(R.id.id_game_user_default_view);
            // Both the avatar view and the default view carry the 1-based seat number, so either
            // one can report which seat was tapped.
            ViewUtil.setTag(gameUserAvatarIv, i + 1, R.id.tag_index);
            ViewUtil.setTag(gameUserDefaultIv, i + 1, R.id.tag_index);
            ViewUtil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(PrivateChatRoomUserLayout.this.gameRoomUserCallBack)) {
                        // Only the avatar view is given an info tag by this class, so a tap on the
                        // default view passes whatever that view holds under that key, and an
                        // empty seat yields null.
                        GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(v, R.id.info_tag);
                        int seatNum = (int) ViewUtil.getTag(v, R.id.tag_index);
                        gameRoomUserCallBack.onUserSelect(gameSeatInfo, seatNum);
                    }
                }
            }, gameUserDefaultIv, gameUserAvatarIv);
            // A width of 0 with weight 1 splits each row evenly among its three items, and -1
            // makes an item fill the row's height.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -1, 1);
            viewGroup.setLayoutParams(layoutParams);

            // Each new item starts empty and hidden, with no seat info tag.
            initItemView(viewGroup);

            // Indexes 0 to 2 go to the first row and 3 to 5 to the second, which matches the
            // seat-to-container mapping used elsewhere.
            if (i < 3) {
                container1.addView(viewGroup);
            } else {
                container2.addView(viewGroup);
            }
        }
    }

    /**
     * Syncs every seat with a server list. A seat whose number appears in the list is filled
     * through addGameRoomUser, and any other seat is reset to empty. The list must not be null,
     * but null entries are skipped. When two entries share a seat number, only the first one is
     * used.
     */
    public void inRoomInitSeatUserInfo(List<GameSeatInfo> gameSeatInfoList) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        for (int i = 1; i <= childCount; i++) {
            boolean isNext = true;
            for (GameSeatInfo gameSeatInfo : gameSeatInfoList) {
                if (ObjectUtils.isNull(gameSeatInfo)) {
                    continue;
                }
                if (gameSeatInfo.seatNum == i) {
                    isNext = false;
                    addGameRoomUser(gameSeatInfo);
                    break;
                }
            }

            if (isNext) {
                // Maps seat i to its item: seat 2 gives container1 child 1, and seat 5 gives
                // container2 child (5 - 1) - 3 = 1.
                ViewGroup viewGroup = (i < 4) ? (ViewGroup) container1.getChildAt(i - 1) : (ViewGroup) container2.getChildAt((i - 1) - 3);
                initItemView(viewGroup);
            }
        }
    }

    /**
     * Returns the uid of each occupied seat in seat order, from seat 1 to seat 6. It assumes every
     * stored seat info has a non-null gameUserInfo.
     */
    public List<Long> userIdOfUserInSeat() {
        List<Long> list = new ArrayList<>();
        int childCount = container1.getChildCount() + container2.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = (i < 3) ? (ViewGroup) container1.getChildAt(i) : (ViewGroup) container2.getChildAt(i - 3);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                list.add(gameSeatInfo.gameUserInfo.uid);
            }
        }
        return list;

    }

    /**
     * Computes where a user's seat item sits, for callers that need to position something over it.
     * The result is null when the user is not seated.
     */
    public GameSeatPositionInfo getSeatInfo(long userId) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        GameSeatPositionInfo gameSeatPositionInfo = new GameSeatPositionInfo();
        int yOffset = 0;
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup;
            if (i < 3) {
                viewGroup = (ViewGroup) container1.getChildAt(i);
            } else {
                viewGroup = (ViewGroup) container2.getChildAt(i - 3);
                // Items in the second row are positioned inside container2, so the first row's
                // height is added to convert them to this layout's coordinates.
                yOffset = container1.getHeight();
            }
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) && gameSeatInfo.gameUserInfo.uid == userId) {
                gameSeatPositionInfo.height = viewGroup.getHeight();
                gameSeatPositionInfo.width = viewGroup.getWidth();
                gameSeatPositionInfo.x = viewGroup.getX() + ResUtils.dpToPx(8.0F);
                // The y value stacks this layout's own y, fixed offsets of 72dp and 5dp, the
                // item's y within its row, and the row offset. For example, if getY is 100, the
                // item's y is 0, container1's height is 150 and the seat is in the second row,
                // then y = 100 + 72dp + 0 + 150 + 5dp in pixels.
                gameSeatPositionInfo.y = getY() + ResUtils.dpToPx(72.0F) + viewGroup.getY() + yOffset + ResUtils.dpToPx(5.0F);

                return gameSeatPositionInfo;
            }
        }

        return null;
    }

    /**
     * Places a user in gameSeatInfo.seatNum and restyles that item. It ends by reporting the new
     * count and uid list through the callback, so setMaxUserLimit must have stored one first.
     */
    public void addGameRoomUser(GameSeatInfo gameSeatInfo) {
        if (ObjectUtils.isNull(gameSeatInfo)) {
            return;
        }

        // The user info is cached before the seat number is checked, so it is cached even when an
        // invalid seat number makes the method return.
        GameUserInfoCache.cacheUserInfo(gameSeatInfo.gameUserInfo);

        // Valid seats run from 1 to the item count, which is 6 after setMaxUserLimit, and anything
        // outside that range is ignored.
        int seatNum = gameSeatInfo.seatNum;
        int childCount = container1.getChildCount() + container2.getChildCount();
        if (seatNum > childCount || seatNum <= 0) {//排除座位号异常
            return;
        }

        GameSeatInfo seatInfo = findSeatUser(gameSeatInfo.gameUserInfo.uid);
        if (ObjectUtils.isNotNull(seatInfo)) {//排除重复座位展示
            // Keeps each uid on a single seat: a user moving from seat 2 to seat 5 has seat 2
            // cleared first. A different user already in the target seat is simply overwritten.
            if (seatInfo.seatNum != gameSeatInfo.seatNum) {
                removeGameRoomUser(seatInfo.seatNum);
            }
        }

        ViewGroup viewGroup = (seatNum < 4) ? (ViewGroup) container1.getChildAt(seatNum - 1) : (ViewGroup) container2.getChildAt((seatNum - 1) - 3);
        // Writing this tag is what marks the seat occupied for every lookup and count in the
        // class.
        ViewUtil.setTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), gameSeatInfo, R.id.info_tag);

        View gameUserSelfView = viewGroup.findViewById(R.id.id_game_user_self_view);
        MicoImageView gameUserAvatarIv = viewGroup.findViewById(R.id.id_game_user_avatar_iv);
        ImageView gameUserVoiceStatusView = viewGroup.findViewById(R.id.id_game_user_voice_status_view);
        TextView userNameTv = viewGroup.findViewById(R.id.id_user_name_tv);
        MicoImageView userHeadFrameImg = viewGroup.findViewById(R.id.id_headframe_img);

        ViewVisibleUtils.setVisibleGone(gameUserSelfView, true);
        // The current user's item gets its own background, and everyone else gets the white one.
        if (MeService.isMe(gameSeatInfo.gameUserInfo.uid)) {//是自己
            gameUserSelfView.setBackgroundResource(R.drawable.bg_game_user_status);
        } else {
            gameUserSelfView.setBackgroundResource(R.drawable.bg_game_user_white);
        }

        ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, true);
        // Resets the voice icon to the static mic image, shown until updateVoice starts an
        // animation.
        animationDrawable = null;
        gameUserVoiceStatusView.setImageResource(R.drawable.ic_voice_mic1_20);
        ViewVisibleUtils.setVisibleGone(true, gameUserAvatarIv, userNameTv);

        View gameUserShieldedStatusView = viewGroup.findViewById(R.id.id_game_user_shielded_status_view);
        // Shows the shielded marker when GameRoomManager holds this user; updateVoice reads that
        // marker's visibility to suppress the speaking animation.
        ViewVisibleUtils.setVisibleGone(gameUserShieldedStatusView, GameRoomManager.getInstance().containsUser(gameSeatInfo.gameUserInfo));

        // The avatar and name are reloaded only when ViewStubUtils reports that the views need it
        // for this uid.
        if (ViewStubUtils.needLoadUserInfo(gameSeatInfo.gameUserInfo.uid, userNameTv, gameUserAvatarIv)) {
            GameAvatarLoader.loadAvatar(gameSeatInfo.gameUserInfo.userAvatar, GameImageSource.MID, gameUserAvatarIv);
            TextViewUtils.setText(userNameTv, gameSeatInfo.gameUserInfo.userName);
        }

        // A head frame is shown only for a non-blank fid that is not the literal text "null", and
        // the same test then decides whether to load it.
        ViewVisibleUtils.setVisibleGone(userHeadFrameImg, (ObjectUtils.isNotBlank(gameSeatInfo.gameUserInfo.headFrameFid)
                && !"null".equals(gameSeatInfo.gameUserInfo.headFrameFid)) ? true : false);
        if (ObjectUtils.isNotBlank(gameSeatInfo.gameUserInfo.headFrameFid)
                && !"null".equals(gameSeatInfo.gameUserInfo.headFrameFid)) {
            GameImageLoader.loadImage(gameSeatInfo.gameUserInfo.headFrameFid, GameImageSource.ORIGIN_IMAGE, userHeadFrameImg);
        }

        // A positive VIP level colours the name with colorF64B5D, and a level of zero or below
        // uses white. updateVipLevel and updateShieldedUserState follow the same rule.
        if (gameSeatInfo.gameUserInfo.vipLevel > 0) {
            userNameTv.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
        } else {
            userNameTv.setTextColor(ResUtils.getColor2(R.color.white));
        }
        gameRoomUserCallBack.onNumberOfUserInSeat(numberOfUser(), userIdOfUserInSeat());
    }

    /**
     * Shows or hides the head frame of the seat holding userId, using the same fid test as
     * addGameRoomUser. The new fid is not written back into the stored seat info.
     */
    public void updateHeadframe(long userId, String fid) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        GameSeatInfo gameSeatInfo;
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup;
            if (i < 3) {
                viewGroup = (ViewGroup) container1.getChildAt(i);
            } else {
                viewGroup = (ViewGroup) container2.getChildAt(i - 3);
            }
            gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) &&
                    ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) &&
                    gameSeatInfo.gameUserInfo.uid == userId) {
                MicoImageView userHeadFrameImg = viewGroup.findViewById(R.id.id_headframe_img);
                ViewVisibleUtils.setVisibleGone(userHeadFrameImg, (ObjectUtils.isNotBlank(fid)
                        && !"null".equals(fid)) ? true : false);
                if (ObjectUtils.isNotBlank(fid)
                        && !"null".equals(fid)) {
                    GameImageLoader.loadImage(fid, GameImageSource.ORIGIN_IMAGE, userHeadFrameImg);
                }
            }
        }
    }

    /**
     * Recolours only the seated user's name. The vipLevel stored in the seat info stays unchanged,
     * so a later addGameRoomUser or updateShieldedUserState with that same info object uses the
     * old level again.
     */
    public void updateVipLevel(long userId, int vipLevel) {
        GameRoomManager.getInstance().containsUserId(userId);
        int childCount = container1.getChildCount() + container2.getChildCount();
        GameSeatInfo gameSeatInfo;
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup;
            if (i < 3) {
                viewGroup = (ViewGroup) container1.getChildAt(i);
            } else {
                viewGroup = (ViewGroup) container2.getChildAt(i - 3);
            }
            gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) &&
                    ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) &&
                    gameSeatInfo.gameUserInfo.uid == userId) {
                TextView userNameTv = viewGroup.findViewById(R.id.id_user_name_tv);
                if (vipLevel > 0) {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
                } else {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.white));
                }
            }
        }
    }

    /**
     * Refreshes a seated user after their shield state changes. It re-evaluates the shielded
     * marker, hides the voice icon and resets it to the static image, reloads the avatar and name
     * if needed, and reapplies the name colour.
     */
    public void updateShieldedUserState(long userId) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        GameSeatInfo gameSeatInfo;
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup;
            if (i < 3) {
                viewGroup = (ViewGroup) container1.getChildAt(i);
            } else {
                viewGroup = (ViewGroup) container2.getChildAt(i - 3);
            }
            gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) &&
                    ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) &&
                    gameSeatInfo.gameUserInfo.uid == userId) {
                View gameUserShieldedStatusView = viewGroup.findViewById(R.id.id_game_user_shielded_status_view);
                TextView userNameTv = viewGroup.findViewById(R.id.id_user_name_tv);

                MicoImageView gameUserAvatarIv = viewGroup.findViewById(R.id.id_game_user_avatar_iv);
                ImageView gameUserVoiceStatusView = viewGroup.findViewById(R.id.id_game_user_voice_status_view);
                MicoImageView userHeadFrameImg = viewGroup.findViewById(R.id.id_headframe_img);
                animationDrawable = null;
                gameUserVoiceStatusView.setImageResource(R.drawable.ic_voice_mic1_20);

                ViewVisibleUtils.setVisibleGone(gameUserShieldedStatusView, GameRoomManager.getInstance().containsUser(gameSeatInfo.gameUserInfo));
                ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, false);

                if (ViewStubUtils.needLoadUserInfo(gameSeatInfo.gameUserInfo.uid, userNameTv, gameUserAvatarIv)) {
                    GameAvatarLoader.loadAvatar(gameSeatInfo.gameUserInfo.userAvatar, GameImageSource.MID, gameUserAvatarIv);
                    TextViewUtils.setText(userNameTv, gameSeatInfo.gameUserInfo.userName);
                }
                if (gameSeatInfo.gameUserInfo.vipLevel > 0) {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
                } else {
                    userNameTv.setTextColor(ResUtils.getColor2(R.color.white));
                }
            }
        }
    }

    /**
     * Clears a seat so that lookups and counts treat it as empty, and hides its views. Seat
     * numbers outside 1 to the item count are ignored. The callback is not notified here.
     */
    public void removeGameRoomUser(int seatNum) {
        if (seatNum <= 0 || seatNum > container1.getChildCount() + container2.getChildCount()) {
            return;
        }
        ViewGroup viewGroup = (seatNum < 4) ? (ViewGroup) container1.getChildAt(seatNum - 1) : (ViewGroup) container2.getChildAt((seatNum - 1) - 3);
        ViewUtil.setTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), null, R.id.info_tag);
        // initItemView also clears this tag, so the item is both hidden and marked empty.
        initItemView(viewGroup);
    }

    public boolean isMeSeated() {
        // findSeatUserPosition returns -1 for a user who is not seated.
        return findSeatUserPosition(MeService.getMeUid()) != -1;
    }

    /**
     * Returns the whole seat item for userId, or null if there is none. Unlike the other lookups,
     * it skips seats whose stored uid is zero.
     */
    public View findUserView(long userId) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = i < 3 ? (ViewGroup) container1.getChildAt(i) : (ViewGroup) container2.getChildAt(i - 3);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) &&
                    ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) &&
                    !ObjectUtils.isZeroLong(gameSeatInfo.gameUserInfo.uid) &&
                    gameSeatInfo.gameUserInfo.uid == userId) {
                return viewGroup;
            }
        }
        return null;
    }

    public GameSeatInfo findMeSeatInfo() {
        return findSeatUser(MeService.getMeUid());
    }

    /**
     * Finds a user by uid, scanning seats 1 to 6 in order, and returns the tagged info object
     * itself rather than a copy made here. Callers that change it, as updateMicStatic does, change
     * the stored seat state.
     */
    public GameSeatInfo findSeatUser(long userId) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = i < 3 ? (ViewGroup) container1.getChildAt(i) : (ViewGroup) container2.getChildAt(i - 3);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) && ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) && gameSeatInfo.gameUserInfo.uid == userId) {
                return gameSeatInfo;
            }
        }
        return null;
    }

    /**
     * Reads the tag of a seat; it returns null for an empty seat or for a seat number outside 1 to
     * the item count, including the -1 that findSeatUserPosition returns.
     */
    public GameSeatInfo findSeatUser(int seatNum) {
        if (seatNum > container1.getChildCount() + container2.getChildCount() || seatNum <= 0) {
            return null;
        }
        ViewGroup viewGroup = (seatNum < 4) ? (ViewGroup) container1.getChildAt(seatNum - 1) : (ViewGroup) container2.getChildAt((seatNum - 1) - 3);
        return (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
    }

    /**
     * Returns the 1-based seat number holding userId, or -1 if no seat does.
     */
    public int findSeatUserPosition(long userId) {
        int childCount = container1.getChildCount() + container2.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = i < 3 ? (ViewGroup) container1.getChildAt(i) : (ViewGroup) container2.getChildAt(i - 3);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo) && ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) && gameSeatInfo.gameUserInfo.uid == userId) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Counts items that carry a seat info tag; this is the number that addGameRoomUser reports to
     * the callback.
     */
    public int numberOfUser() {
        int childCount = container1.getChildCount() + container2.getChildCount();
        int userNum = 0;
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = i < 3 ? (ViewGroup) container1.getChildAt(i) : (ViewGroup) container2.getChildAt(i - 3);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                userNum++;
            }
        }
        return userNum;
    }

    public boolean isAllSeatUser() {
        int childCount = container1.getChildCount() + container2.getChildCount();
        int userNum = 0;
        for (int i = 0; i < childCount; i++) {
            ViewGroup viewGroup = i < 3 ? (ViewGroup) container1.getChildAt(i) : (ViewGroup) container2.getChildAt(i - 3);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(viewGroup.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameSeatInfo)) {
                userNum++;
            }
        }
        // Compares occupied seats with the item count; before setMaxUserLimit both are 0, so the
        // method returns true.
        return userNum == childCount;
    }

    /**
     * Turns a seated user's mic flag on or off, both in the stored seat info and in the icon. An
     * unseated user gives seat -1, so findSeatUser returns null and nothing changes.
     */
    public void updateMicStatic(long userId, boolean isMic) {
        int seatNum = findSeatUserPosition(userId);
        GameSeatInfo gameSeatInfo = findSeatUser(seatNum);
        if (ObjectUtils.isNotNull(gameSeatInfo)) {
            gameSeatInfo.isMic = isMic;

            ViewGroup viewGroup = (seatNum < 4) ? (ViewGroup) container1.getChildAt(seatNum - 1) : (ViewGroup) container2.getChildAt((seatNum - 1) - 3);
            ImageView gameUserVoiceStatusView = viewGroup.findViewById(R.id.id_game_user_voice_status_view);

            animationDrawable = null;
            // The animation is always replaced by the static mic image, and the icon stays visible
            // only while the mic is on.
            gameUserVoiceStatusView.setImageResource(R.drawable.ic_voice_mic1_20);
            if (!gameSeatInfo.isMic) {
                ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, false);
            } else {
                ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, true);
            }
        }
    }

    /**
     * Drives one seat's speaking indicator from a voice event. It animates only when the user is
     * seated, has the mic on, is not shown as shielded, the voice level is above 5 and the network
     * is connected. A level of 5 or below shows the static mic, and a muted or shielded user has
     * the icon hidden.
     */
    public void updateVoice(LinkVoiceEvent linkVoiceEvent) {
        View view = findUserView(linkVoiceEvent.uid);
        if (ObjectUtils.isNotNull(view)) {
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            ImageView gameUserVoiceStatusView = view.findViewById(R.id.id_game_user_voice_status_view);
            View gameUserShieldedStatusView = view.findViewById(R.id.id_game_user_shielded_status_view);
            if (ObjectUtils.isNotNull(gameSeatInfo) && gameSeatInfo.isMic && gameUserShieldedStatusView.getVisibility() != View.VISIBLE) {
                if (linkVoiceEvent.voiceLevel > 5 && NetworkStatus.isNetworkConnected()) {
                    ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, true);
                    // The animation resource is swapped in only if the icon does not already hold
                    // an AnimationDrawable; repeated events for a user who keeps talking just
                    // restart a stopped animation instead of reloading it.
                    if (!(gameUserVoiceStatusView.getDrawable() instanceof AnimationDrawable)) {
                        gameUserVoiceStatusView.setImageResource(R.drawable.voice_frame_anim);
                        animationDrawable = (AnimationDrawable) gameUserVoiceStatusView.getDrawable();
                        animationDrawable.start();
                    } else {
                        animationDrawable = (AnimationDrawable) gameUserVoiceStatusView.getDrawable();
                        if (!animationDrawable.isRunning()) {
                            animationDrawable.start();
                        }
                    }
                } else {
                    animationDrawable = null;
                    ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, true);
                    gameUserVoiceStatusView.setImageResource(R.drawable.ic_voice_mic1_20);
                }
            } else {
                ViewVisibleUtils.setVisibleGone(gameUserVoiceStatusView, false);
                animationDrawable = null;
                gameUserVoiceStatusView.setImageResource(R.drawable.ic_voice_mic1_20);
            }
        }
    }

    /**
     * Resets an item to the empty state. It hides the self background, head frame, avatar, voice
     * icon, name and shielded marker, and removes the seat info tag. The default view is left as
     * it is, so an empty seat can still be tapped.
     */
    private void initItemView(ViewGroup viewGroup) {
        MicoImageView gameUserAvatarIv = viewGroup.findViewById(R.id.id_game_user_avatar_iv);
        ImageView gameUserVoiceStatusView = viewGroup.findViewById(R.id.id_game_user_voice_status_view);
        TextView userNameTv = viewGroup.findViewById(R.id.id_user_name_tv);
        MicoImageView userHeadFrameImg = viewGroup.findViewById(R.id.id_headframe_img);
        ViewVisibleUtils.setVisibleInVisible(false,
                viewGroup.findViewById(R.id.id_game_user_self_view), userHeadFrameImg,
                gameUserAvatarIv, gameUserVoiceStatusView, userNameTv, viewGroup.findViewById(R.id.id_game_user_shielded_status_view));

        animationDrawable = null;

        ViewUtil.setTag(gameUserAvatarIv, null, R.id.info_tag);
    }

    /**
     * Callbacks set through setMaxUserLimit: onUserSelect fires on a tap with the item's seat info
     * (null for an empty seat) and its 1-based seat number. onNumberOfUserInSeat fires after each
     * addGameRoomUser with the seat count and the uid list in seat order.
     */
    public interface GameRoomUserCallBack {

        void onUserSelect(GameSeatInfo gameSeatInfo, int seatNum);

        void onNumberOfUserInSeat(int number, List<Long> userIds);
    }
}
