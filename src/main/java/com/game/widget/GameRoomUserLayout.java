/*
 * Shows a row of up to six game seats, each an inflated item view holding an avatar, name, head
 * frame, speaking and muted indicators and drawing-round status and score views. Who sits in a
 * seat is stored only as a GameSeatInfo tag on that item's avatar view, and every query method
 * walks the children reading that tag, so a null tag means an empty seat. setMaxUserLimit must run
 * first: it builds the items and stores the callback that addGameRoomUser and removeGameRoomUser
 * call without a null check. After each seat change the callback learns whether every seat is
 * filled and, outside initial loading, the seat count and user ids.
 */
package com.game.widget;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import base.common.logger.TestTimeLog;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.airbnb.lottie.LottieAnimationView;
import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.image.loader.ImageLoader;
import com.game.model.room.GameDrawAvatar;
import com.game.model.room.GameSeatInfo;
import com.game.model.room.GameSeatPositionInfo;
import com.game.model.room.GameStatus;
import com.game.model.user.GameUserInfo;
import com.game.ui.chatroom.invite.InviteCheckingHelper;
import com.game.ui.gameroom.msg.GameUserInfoCache;
import com.game.ui.gameroom.service.GameRoomManager;
import com.game.ui.util.ViewStubUtils;
import com.game.util.log.GameLogger;
import com.lanvalix.common.util.DeviceUtils;
import com.lanvalix.data.model.GameType;
import com.lanvalix.event.model.LinkVoiceEvent;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.model.service.MeService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * Seat numbers are 1-based throughout: seat n is child n - 1, and any seat number outside
 * 1..getChildCount() is ignored or yields null.
 */
public class GameRoomUserLayout extends LinearLayout {

    /**
     * Each constructor ends in initView, so layoutInflater is ready before setMaxUserLimit
     * inflates any seat item.
     */
    public GameRoomUserLayout(Context context) {
        super(context);
        initView(context);
    }

    public GameRoomUserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GameRoomUserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public GameRoomUserLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }


    private   LayoutInflater layoutInflater;
    /**
     * Stored by setMaxUserLimit; clicks check it for null, but seat add and remove call it
     * directly.
     */
    private GameRoomUserCallBack gameRoomUserCallBack;  //麦位增、删回调

    private boolean isNeedAdaptation=false;



    /**
     * Resets one seat item to its empty look, hiding every user-related view through
     * setVisibleInVisible and dropping the seat tag. Used for new items, for seats left empty on
     * room entry and by removeGameRoomUser.
     */
    private  void initItemView(ViewGroup itemView){
        View defaultView = itemView.findViewById(R.id.id_game_user_self_view);
        MicoImageView avatarIv = (MicoImageView) itemView.findViewById(R.id.id_game_user_avatar_iv);
        View voiceStatusView = itemView.findViewById(R.id.id_game_user_voice_status_view);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.id_user_name_tv);
        View shieldedView = itemView.findViewById(R.id.id_game_user_shielded_status_view);
        ImageView score = (ImageView) itemView.findViewById(R.id.id_game_user_draw_score_view);
        View onsleep = itemView.findViewById(R.id.id_game_user_draw_status_view);
        View arrow = itemView.findViewById(R.id.id_game_user_draw_status_arrow_view);
        MicoImageView headFrameImg = itemView.findViewById(R.id.id_headframe_img);
        LottieAnimationView headLightAnimation = itemView.findViewById(R.id.id_head_light_animation_iv);
        ViewVisibleUtils.setVisibleInVisible(false, headFrameImg, defaultView, avatarIv, voiceStatusView,
               nameTextView, shieldedView, score,onsleep,arrow,headLightAnimation
        );
        // Clearing the info tag is what actually empties the seat: numberOfUser, isAllSeatUser,
        // findSeatUser and the other lookups all treat a null tag as a free seat.
        ViewUtil.setTag(avatarIv, null, R.id.info_tag);
    }


    /*******界面初始化*****/
    private void initView(Context context) {
        layoutInflater = LayoutInflater.from(context);
    }

    public void userQuit(long uid) {

    }

    /******上麦******/
    public void addGameRoomUser(final GameSeatInfo seatInfo, boolean isInitSeatUser) {
        // A null seatInfo is dropped, but seatInfo.gameUserInfo is read below without a check, so
        // callers must supply it.
        if (ObjectUtils.isNull(seatInfo)) {
            return;
        }
        // The user is cached before the range check, so even a seat number outside
        // 1..getChildCount() still caches the user before the method returns.
        GameUserInfoCache.cacheUserInfo(seatInfo.gameUserInfo);
        int seatNum = seatInfo.seatNum;
        // Valid seats are 1..getChildCount(); with six items, seatNum 0 or 7 returns here and
        // seatNum 6 maps to child index 5.
        if (seatNum > getChildCount() || seatNum <= 0) {
            return;
        }

        // If the same uid already sits in another seat, that seat is emptied first, so a user
        // moving from seat 2 to seat 4 never appears twice. A match in the same seat is left alone
        // and simply overwritten below.
        GameSeatInfo gameUserInfoTag = findSeatUser(seatInfo.gameUserInfo.uid);
        if (ObjectUtils.isNotNull(gameUserInfoTag)
                && gameUserInfoTag.seatNum != seatInfo.seatNum) {
            removeGameRoomUser(gameUserInfoTag.seatNum);
        }
        ViewGroup itemView = (ViewGroup) getChildAt(seatNum - 1);
        // Writing the tag marks the seat as taken; from here every lookup sees this GameSeatInfo
        // object.
        ViewUtil.setTag(itemView.findViewById(R.id.id_game_user_avatar_iv), seatInfo, R.id.info_tag);
        MicoImageView headFrameImg = itemView.findViewById(R.id.id_headframe_img);
        View selfView = itemView.findViewById(R.id.id_game_user_self_view);
        MicoImageView avatarIv = (MicoImageView) itemView.findViewById(R.id.id_game_user_avatar_iv);
        View voiceStatusView = itemView.findViewById(R.id.id_game_user_voice_status_view);
        TextView nameTextView = (TextView) itemView.findViewById(R.id.id_user_name_tv);
        // The speaking indicator starts hidden; updateVoice turns it on later from live voice
        // levels.
        ViewVisibleUtils.setVisibleGone(voiceStatusView, false);
        ViewVisibleUtils.setVisibleGone(true, avatarIv, nameTextView);
        // The muted overlay follows GameRoomManager: it is shown when that manager's containsUser
        // returns true for this user.
        ViewVisibleUtils.setVisibleGone(itemView.findViewById(R.id.id_game_user_shielded_status_view), GameRoomManager.getInstance().containsUser(seatInfo.gameUserInfo));

        // Avatar and name are loaded only when ViewStubUtils.bindUserName returns true.
        boolean bindUserInfo = ViewStubUtils.bindUserName(seatInfo.gameUserInfo.uid, nameTextView, avatarIv);
        if (bindUserInfo) {
            GameAvatarLoader.show(seatInfo.gameUserInfo.userAvatar, GameImageSource.MID, avatarIv);
            TextViewUtils.setText(nameTextView, seatInfo.gameUserInfo.userName);
        }
        ViewVisibleUtils.setVisibleGone(selfView, true);
        // The local user's seat gets a different background drawable from everyone else's.
        if (MeService.isMe(seatInfo.gameUserInfo.uid)) {
            selfView.setBackgroundResource(R.drawable.bg_game_user_status);
        } else {
            selfView.setBackgroundResource(R.drawable.bg_game_user_white);
        }

        // Any vipLevel above 0 colours the name with colorF64B5D; 0 or below keeps it white.
        // updateShieldedUserState and updateVipLevel apply the same rule.
        if (seatInfo.gameUserInfo.vipLevel > 0) {
            nameTextView.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
        } else {
            nameTextView.setTextColor(ResUtils.getColor2(R.color.white));
        }

        //更新头像框
        ViewVisibleUtils.setVisibleGone(headFrameImg, (!ObjectUtils.isNotBlank(seatInfo.gameUserInfo.headFrameFid) || "null".equals(seatInfo.gameUserInfo.headFrameFid))?false:true);
        if (ObjectUtils.isNotBlank(seatInfo.gameUserInfo.headFrameFid)&&!"null".equals(seatInfo.gameUserInfo.headFrameFid)){
            ImageLoader.load(seatInfo.gameUserInfo.headFrameFid,GameImageSource.ORIGIN_IMAGE, headFrameImg);
        }


        // Score, drawing status and arrow from any previous occupant are hidden so a new user
        // starts without round markers.
        ImageView score = (ImageView) itemView.findViewById(R.id.id_game_user_draw_score_view);
        View onsleep = itemView.findViewById(R.id.id_game_user_draw_status_view);
        View arrow = itemView.findViewById(R.id.id_game_user_draw_status_arrow_view);
        ViewVisibleUtils.setVisibleGone(score, false);
        ViewVisibleUtils.setVisibleGone(onsleep, false);
        ViewVisibleUtils.setVisibleGone(arrow, false);

        // The full-seats flag is reported on every add, including during room entry.
        gameRoomUserCallBack.isAllSeatUser(isAllSeatUser());   //所有麦位用户
        // During room entry (isInitSeatUser true) the count, id list and skin check are skipped
        // per seat; inRoomInitSeatUserInfo runs findAllSeatUser once after the whole list and does
        // not report the seat count.
        if (!isInitSeatUser) {
            gameRoomUserCallBack.onNumberOfUserInSeat(numberOfUser(), userIdOfUserInSeat()); //所有麦位用户uid
            findAllSeatUser(false); //获取所有麦位用户信息
        }
    }

    /**
     * 离麦位
     * @param seatNum
     */
    public void removeGameRoomUser(int seatNum) {
        // Out-of-range seats are ignored, matching addGameRoomUser's 1..getChildCount() rule.
        if (seatNum <= 0 || seatNum > getChildCount()) {
            return;
        }
        ViewGroup itemView = (ViewGroup) getChildAt(seatNum - 1);
        View avatarIv = itemView.findViewById(R.id.id_game_user_avatar_iv);
        ViewUtil.setTag(avatarIv, null, R.id.info_tag);
        // initItemView also clears the tag; after the reset, the full-seats flag is sent again,
        // and it is false unless the row has no items.
        initItemView(itemView);
        gameRoomUserCallBack.isAllSeatUser(isAllSeatUser());
    }

    /**
     * 麦位数量初始化设置
     * @param maxUserLimit
     */
    public void setMaxUserLimit(int maxUserLimit,GameRoomUserCallBack mixSeatCallBack,GameType gameType) {
        // Rebuilds the row from scratch, so every previous seat tag is lost and seats must be
        // filled again through addGameRoomUser or inRoomInitSeatUserInfo.
        removeAllViews();
        gameRoomUserCallBack=mixSeatCallBack;
        GameLogger.debug("maxUserLimit:"+maxUserLimit);
        // Clamps the seat count: a limit of 0, a negative limit or one above 6 all become 6, while
        // 1 to 6 stay as given; for example 8 gives 6 seats and 4 gives 4.
        if (maxUserLimit > 6||maxUserLimit<=0) {
            maxUserLimit = 6;
        }
        // Captured once so every posted resize in this loop shares the same screen width.
        final int screenWidth=ResUtils.getScreenWidth();
        for (int i = 0; i < maxUserLimit; i++) {
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 2441");
            // Inflated with no parent, so the item gets default LinearLayout params when addView
            // adds it below; the posted resize casts those params to LinearLayout.LayoutParams.
            final ViewGroup itemView = (ViewGroup) layoutInflater.inflate(R.layout.activity_game_include_user_avatars_item, null);
            TestTimeLog.debugElapsed("PlayGameService, GameRoomBaseActivity onCreate 2442");

            FrameLayout frame  = itemView.findViewById(R.id.id_container_frame);
            LinearLayout.LayoutParams frameLayoutParams= (LinearLayout.LayoutParams) frame.getLayoutParams();
            // Prop game types place the avatar container 13dp from the top; other types use
            // 16.5dp.
            if (GameType.isPropType(gameType)) {
                frameLayoutParams.topMargin = ResUtils.dpToPx(13f);
            } else {
                frameLayoutParams.topMargin = ResUtils.dpToPx(16.5f);
            }
            frame.setLayoutParams(frameLayoutParams);

            final View avatarIv = itemView.findViewById(R.id.id_game_user_avatar_iv);
            final View defaultView = itemView.findViewById(R.id.id_game_user_default_view);
            // Both clickable views carry the 1-based seat index, so a click on an empty seat still
            // reports which seat was tapped.
            ViewUtil.setTag(avatarIv, (i + 1), R.id.tag_index);
            ViewUtil.setTag(defaultView, (i + 1), R.id.tag_index);

            ViewUtil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ObjectUtils.isNotNull(gameRoomUserCallBack)) {
                        // The info tag is null for an empty seat, so onUserSelect receives a null
                        // GameSeatInfo together with a valid index in that case.
                        GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(v, R.id.info_tag);
                        int index = (int) ViewUtil.getTag(v, R.id.tag_index);
                        gameRoomUserCallBack.onUserSelect(gameSeatInfo, index);
                    }
                }
            }, defaultView, avatarIv);



            // Copied into a final local so the posted runnable can divide by the clamped seat
            // count.
            final int limit=maxUserLimit;
              // The check is posted so it runs after this loop has added the item with addView,
              // when getWidth can report the item's size instead of 0.
              itemView.post(new Runnable() {
                @Override
                public void run() {
                    if (ObjectUtils.isNull(itemView)){
                        return;
                    }
                // Once an earlier item found the row too wide, this item is resized straight away
                // without comparing widths again.
                if (isNeedAdaptation){
                    // Each item gets an equal share of the screen width minus 16dp; for example a
                    // 1080px screen at 3px per dp with 6 seats gives (1080 - 48) / 6 = 172px.
                    int w=(screenWidth-ResUtils.dpToPx(16f))/limit;
                    FrameLayout meg= itemView.findViewById(R.id.id_account_msg_frame);
                    ImageView or=itemView.findViewById(R.id.id_game_user_default_view);
                    ImageView or2=itemView.findViewById(R.id.id_game_user_avatar_iv);
                    View rl1=itemView.findViewById(R.id.id_game_user_self_view);
                    View rl2=itemView.findViewById(R.id.id_vip_head_bg);

                    // The item width is set before the rl2 check, so even when rl2 is absent this
                    // branch still narrows the item and removes its padding.
                    LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)itemView.getLayoutParams();
                    layoutParams.width=w;
                    itemView.setLayoutParams(layoutParams);
                    itemView.setPadding(0,0,0,0);
                    // Items without the VIP background view stop here, leaving their inner views
                    // at their layout sizes.
                    if (ObjectUtils.isNull(rl2)){
                        return;
                    }
                    // Inner squares shrink relative to the item width; with w = 172px at 3px per
                    // dp the VIP background is 172 - 18 = 154px and the message frame 172 - 21 =
                    // 151px.
                    FrameLayout.LayoutParams layoutParams2= (FrameLayout.LayoutParams) rl2.getLayoutParams();
                    layoutParams2.width=w-DeviceUtils.dpToPx(6);
                    layoutParams2.height=w-DeviceUtils.dpToPx(6);
                    rl2.setLayoutParams(layoutParams2);

                    FrameLayout.LayoutParams msg=(FrameLayout.LayoutParams)meg.getLayoutParams();
                    msg.width=w-DeviceUtils.dpToPx(7);
                    msg.height=w-DeviceUtils.dpToPx(7);
                    meg.setLayoutParams(msg);


                    // The default image shrinks by 14dp, the avatar by 11dp and the self
                    // background by 9dp, keeping them nested inside the VIP background's 6dp
                    // inset; at w = 172px and 3px per dp that gives 130px, 139px and 145px.
                    FrameLayout.LayoutParams layoutParams3= (FrameLayout.LayoutParams) or.getLayoutParams();
                    layoutParams3.width=w-DeviceUtils.dpToPx(14);
                    layoutParams3.height=w-DeviceUtils.dpToPx(14);
                    or.setLayoutParams(layoutParams3);


                    FrameLayout.LayoutParams layoutParams4= (FrameLayout.LayoutParams) or2.getLayoutParams();
                    layoutParams4.width=w-DeviceUtils.dpToPx(11);
                    layoutParams4.height=w-DeviceUtils.dpToPx(11);
                    or2.setLayoutParams(layoutParams4);


                    FrameLayout.LayoutParams layoutParams5= (FrameLayout.LayoutParams) rl1.getLayoutParams();
                    layoutParams5.width=w-DeviceUtils.dpToPx(9);
                    layoutParams5.height=w-DeviceUtils.dpToPx(9);
                    rl1.setLayoutParams(layoutParams5);
                 return;
                }

                        // No resize when all items fit: for example 6 items 170px wide need
                        // 1020px, which fits in 1080 - 48 = 1032px, so the method returns.
                        if ((screenWidth-ResUtils.dpToPx(16f))>=(itemView.getWidth()*limit)){
                            return;
                        }
                        // Setting the flag here makes items whose posted check runs later take the
                        // unconditional branch above, even if they alone would fit.
                        isNeedAdaptation=true;
                        int w=(screenWidth-ResUtils.dpToPx(16f))/limit;
                        FrameLayout meg= itemView.findViewById(R.id.id_account_msg_frame);
                        ImageView or=itemView.findViewById(R.id.id_game_user_default_view);
                        ImageView or2=itemView.findViewById(R.id.id_game_user_avatar_iv);
                        View rl1=itemView.findViewById(R.id.id_game_user_self_view);
                        View rl2=itemView.findViewById(R.id.id_vip_head_bg);
                        // In this path a missing rl2 returns before the item itself is resized,
                        // unlike the branch above where the width was already applied.
                        if (ObjectUtils.isNull(rl2)){
                            return;
                        }
                        FrameLayout.LayoutParams layoutParams2= (FrameLayout.LayoutParams) rl2.getLayoutParams();
                        layoutParams2.width=w-DeviceUtils.dpToPx(6);
                        layoutParams2.height=w-DeviceUtils.dpToPx(6);
                        rl2.setLayoutParams(layoutParams2);

                        LinearLayout.LayoutParams layoutParams=(LinearLayout.LayoutParams)itemView.getLayoutParams();
                        layoutParams.width=w;
                        itemView.setLayoutParams(layoutParams);
                        itemView.setPadding(0,0,0,0);

                        FrameLayout.LayoutParams msg=(FrameLayout.LayoutParams)meg.getLayoutParams();
                        msg.width=w-DeviceUtils.dpToPx(7);
                        msg.height=w-DeviceUtils.dpToPx(7);
                        meg.setLayoutParams(msg);


                        FrameLayout.LayoutParams layoutParams3= (FrameLayout.LayoutParams) or.getLayoutParams();
                        layoutParams3.width=w-DeviceUtils.dpToPx(14);
                        layoutParams3.height=w-DeviceUtils.dpToPx(14);
                        or.setLayoutParams(layoutParams3);


                        FrameLayout.LayoutParams layoutParams4= (FrameLayout.LayoutParams) or2.getLayoutParams();
                        layoutParams4.width=w-DeviceUtils.dpToPx(11);
                        layoutParams4.height=w-DeviceUtils.dpToPx(11);
                        or2.setLayoutParams(layoutParams4);

                        FrameLayout.LayoutParams layoutParams5= (FrameLayout.LayoutParams) rl1.getLayoutParams();
                        layoutParams5.width=w-DeviceUtils.dpToPx(9);
                        layoutParams5.height=w-DeviceUtils.dpToPx(9);
                        rl1.setLayoutParams(layoutParams5);

                }
            });


            // The item is reset to the empty look and added after its runnable was posted, so the
            // runnable always finds it attached as child i.
            initItemView(itemView);
            addView(itemView);
        }


    }


    /**
     * 麦位所有用户的信息缓存
     */
    public void inRoomInitSeatUserInfo(List<GameSeatInfo> seatUserList) {

        // seatUserList must not be null, as it is iterated directly. For each seat 1..childCount
        // the first list entry with that seatNum is placed; later duplicates for the same seat are
        // skipped by the break.
        int childCount = getChildCount();
        for (int i = 1; i <= childCount; i++) {
            boolean hasUser = false;
            for (GameSeatInfo gameUser : seatUserList) {
                if (ObjectUtils.isNotNull(gameUser) && gameUser.seatNum == i) {
                    hasUser = true;
                    // Passing true suppresses the per-seat count and skin submission; they are
                    // replaced by the single findAllSeatUser call after the loop.
                    addGameRoomUser(gameUser, true);
                    break;
                }
            }
            // Seats with no entry are reset, clearing any user left from earlier; for example with
            // three seats and only a seat 2 entry, seats 1 and 3 are emptied.
            if (!hasUser) {
                initItemView((ViewGroup) getChildAt(i - 1));
            }
        }

        // Submits the skins of everyone now seated once, after all seats are placed.
        findAllSeatUser(false); //麦位所有用户信息
    }

    //游戏麦位所有用户数量
    public int numberOfUser() {
        // Counts seats whose tag is set; unlike allSeatUserCount it does not require gameUserInfo
        // to be non-null.
        int num = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfo)) {
                num++;
            }
        }
        return num;
    }

    //座位上有用户信息的麦位数量
    public int allSeatUserCount() {
        // Counts only seats whose tag and user object are both set, logging each one found.
        int num = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            GameSeatInfo gameUserInfoTag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfoTag) && ObjectUtils.isNotNull(gameUserInfoTag.gameUserInfo)) {
                num++;
                GameLogger.info("allSeatUserCount,座位上的人,i" + i + ",gameUserInfoTag:" + gameUserInfoTag.toString());
            }
        }
        return num;
    }

    //find帐号是否在playing的麦位上
    public boolean meIsPlayint(boolean isPlaying) {
        // When not playing the answer is false without a lookup; otherwise findSeatUserPosition
        // returns 1 or more for a seated user and -1 otherwise, so the >= 0 test means "seated".
        if (!isPlaying) {
            return false;
        }
        int seatNum = findSeatUserPosition(MeService.getMeUid());
        return seatNum >= 0;
    }


    //游戏麦位所有用户UID
    public List<Long> userIdOfUserInSeat(){
        // Ids are collected in seat order; a tag without gameUserInfo would fail here, since it is
        // read without a check.
        List<Long> userIds = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfo)) {
                userIds.add(gameUserInfo.gameUserInfo.uid);
            }
        }
        return userIds;
    }


    // is all seat user
    public boolean isAllSeatUser() {
        // True only when every item has a tag; with no items both counts are 0, so an empty row
        // also reports true.
        boolean result = false;
        int num = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);

            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfo)) {
                num++;
            }
        }

        if (num == childCount) {
            result = true;
        }
        return result;
    }

    public boolean isMeSeated() {
        // Same lookup as meIsPlayint without the playing flag.
        return findSeatUserPosition(MeService.getMeUid()) != -1;
    }

    public void findAllSeatUser(boolean isEnd) {
        // With isEnd true the seated users are only logged and nothing is submitted; with isEnd
        // false every seated user with user info is collected and sent to
        // InviteCheckingHelper.submitValidSkins, even if the list is empty.
        int childCount = getChildCount();
        List<GameUserInfo> userInfos = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);
            GameSeatInfo gameUserInfoTag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfoTag) && ObjectUtils.isNotNull(gameUserInfoTag.gameUserInfo)) {
                if (isEnd) {
                    GameLogger.info("游戏结束,座位上的人,i" + i + ",gameUserInfoTag:" + gameUserInfoTag.toString());
                } else {
                    userInfos.add(gameUserInfoTag.gameUserInfo);
                }
            }
        }
        if (!isEnd) {
            InviteCheckingHelper.submitValidSkins(userInfos);
        }
    }

    /**
     * 游戏开始,缓存所有麦位用户
     */
    public void gameStart() {
        // Caches every seated user with user info when a game starts; updateGameStatus calls this
        // on the Ongoing status.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);
            GameSeatInfo gameUserInfoTag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfoTag) && ObjectUtils.isNotNull(gameUserInfoTag.gameUserInfo)) {
                GameUserInfoCache.cacheUserInfo(gameUserInfoTag.gameUserInfo);
            }
        }
    }

    public void gameEnd() {
        int childCount = getChildCount();

        // Clears score, drawing status and arrow on every seat, occupied or empty.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            View score = view.findViewById(R.id.id_game_user_draw_score_view);
            View onsleep = view.findViewById(R.id.id_game_user_draw_status_view);
            View arrow = view.findViewById(R.id.id_game_user_draw_status_arrow_view);
            ViewVisibleUtils.setVisibleGone(score, false);
            ViewVisibleUtils.setVisibleGone(onsleep, false);
            ViewVisibleUtils.setVisibleGone(arrow, false);
        }
    }

    // find seat user
    public GameSeatInfo findSeatUser(long uid) {
        // Returns the first seat, in order, whose user uid matches, or null when none does.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);
            GameSeatInfo gameUserInfoTag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfoTag) && ObjectUtils.isNotNull(gameUserInfoTag.gameUserInfo)) {
                if (gameUserInfoTag.gameUserInfo.uid == uid) {
                    return gameUserInfoTag;
                }
            }
        }
        return null;
    }

    // find seat user
    public GameSeatInfo findMeSeatInfo() {
        // Shortcut for the local user's seat, or null when the local user is not seated.
        return findSeatUser(MeService.getMeUid());
    }

    /**
     * find seat user
     *
     * @param uid
     * @return 座位号(从1开始), 未找到返回 -1
     */
    public int findSeatUserPosition(long uid) {
        // Returns the 1-based seat number, so 0 is never returned; -1 means not seated.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ViewGroup view = (ViewGroup) getChildAt(i);
            GameSeatInfo gameUserInfoTag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfoTag) && ObjectUtils.isNotNull(gameUserInfoTag.gameUserInfo)) {
                if (gameUserInfoTag.gameUserInfo.uid == uid) {
                    return i + 1;
                }
            }
        }
        return -1;
    }


    public View findUserView(long uid) {
        View userView = null;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View itemView = getChildAt(i);
            GameSeatInfo gameSeatInfo = (GameSeatInfo) ViewUtil.getTag(itemView.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            // Seats whose uid ObjectUtils.isZeroLong flags are skipped, so such a uid can never
            // match a seat view here.
            if (ObjectUtils.isNotNull(gameSeatInfo) && ObjectUtils.isNotNull(gameSeatInfo.gameUserInfo) && !ObjectUtils.isZeroLong(gameSeatInfo.gameUserInfo.uid)) {
                if (gameSeatInfo.gameUserInfo.uid == uid) {
                    userView = itemView;
                    break;
                }
            }
        }
        return userView;
    }

    public void updateTopshow(long uid){
        View userView=findUserView(uid);
        if (ObjectUtils.isNull(userView))
            return;
        // Plays the seat's highlight animation once for a found user; nothing happens when the uid
        // is not seated.
        LottieAnimationView lottieAnimationView=userView.findViewById(R.id.id_head_light_animation_iv);
        ViewVisibleUtils.setVisibleGone(lottieAnimationView,true);
        lottieAnimationView.playAnimation();
        lottieAnimationView.loop(false);
        // Earlier listeners are removed first, so repeated calls keep a single listener that hides
        // the view when the animation ends.
        lottieAnimationView.removeAllAnimatorListeners();
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewVisibleUtils.setVisibleGone(lottieAnimationView,false);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }


    //user voice event
    public void updateVoice(LinkVoiceEvent msg) {
        View view = findUserView(msg.uid);
        if (ObjectUtils.isNotNull(view)) {
            GameSeatInfo tag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            View voiceStatusView = view.findViewById(R.id.id_game_user_voice_status_view);
            View shieldedStatusView = view.findViewById(R.id.id_game_user_shielded_status_view);

            // The speaking indicator may show only when the seat has a tag, the muted overlay is
            // not visible and the seat's isMic flag is set; otherwise it is hidden.
            boolean inMic = ObjectUtils.isNotNull(tag) && shieldedStatusView.getVisibility() != View.VISIBLE && tag.isMic;
            if (inMic) {
                // The indicator shows only above a voice level of 5: a level of 6 shows it, while
                // exactly 5 hides it.
                ViewVisibleUtils.setVisibleGone(voiceStatusView, msg.voiceLevel > 5f);

            } else {
                ViewVisibleUtils.setVisibleGone(voiceStatusView, false);
            }
        }
    }

    public GameSeatInfo findSeatUser(int seatNum) {
        // Overload by seat number: out-of-range numbers, including the -1 from
        // findSeatUserPosition, return null rather than throwing.
        if (seatNum > getChildCount() || seatNum <= 0) {
            return null;
        }
        ViewGroup view = (ViewGroup) getChildAt(seatNum - 1);
        return (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
    }

    //user voice static
    public void updateMicStatic(long uid, boolean isMic) {
        // For an unseated uid the position is -1, findSeatUser returns null and the child lookup
        // below is never reached.
        int position = findSeatUserPosition(uid);
       GameSeatInfo tag = findSeatUser(position);
        if (ObjectUtils.isNotNull(tag)) {
            // Writes the flag into the tagged object itself, so later updateVoice calls read the
            // new value.
            tag.isMic = isMic;

            // The speaking indicator is hidden on any mic change; the next voice event shows it
            // again if allowed.
            ViewGroup layout = (ViewGroup) getChildAt(position - 1);
            View voiceStatusView = layout.findViewById(R.id.id_game_user_voice_status_view);
            ViewVisibleUtils.setVisibleGone(voiceStatusView, false);
        }
    }

    public GameSeatPositionInfo getSeatInfo(long uid) {
        int childCount = getChildCount();
        GameSeatPositionInfo info = new GameSeatPositionInfo();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            GameSeatInfo gameUserInfoTag = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            // Matches on tag and uid only; the seat's user object is read without its own null
            // check.
            if (ObjectUtils.isNotNull(gameUserInfoTag) && gameUserInfoTag.gameUserInfo.uid == uid) {
                info.height = view.getHeight();
                info.width = view.getWidth();
                int[] loc = new int[2];
                // Position is measured in window coordinates, so callers get x and y relative to
                // the window together with the item's laid-out width and height.
                view.getLocationInWindow(loc);
                int x0 = loc[0];
                int y0 = loc[1];
                info.x = x0;
                info.y = y0;
                return info;
            }
        }
        // null means the uid is not seated; a seat that is not laid out yet reports 0 for its
        // size.
        return null;
    }

    //是否以绑定GameUser
    public List<GameSeatInfo> getSeatUsers() {
        // Returns the seat tags in seat order, skipping empty seats.
        List<GameSeatInfo> result = new ArrayList<>();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfo)) {
                result.add(gameUserInfo);
            }
        }
        return result;
    }

    public void updateShieldedUserState(long uid) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);

            if (ObjectUtils.isNull(gameUserInfo) || ObjectUtils.isNull(gameUserInfo.gameUserInfo)) {
                continue;
            }
            // Every seat holding this uid is refreshed, since the loop does not stop at the first
            // match.
            if (gameUserInfo.gameUserInfo.uid == uid) {
                View shieldedView = view.findViewById(R.id.id_game_user_shielded_status_view);
                TextView nameTextView = (TextView) view.findViewById(R.id.id_user_name_tv);
                MicoImageView avatarIv = (MicoImageView) view.findViewById(R.id.id_game_user_avatar_iv);
                View voiceStatusView = view.findViewById(R.id.id_game_user_voice_status_view);
                // Re-reads the muted state from GameRoomManager and hides the speaking indicator,
                // then rebinds name, avatar and name colour by the same rules as addGameRoomUser.
                ViewVisibleUtils.setVisibleGone(shieldedView, GameRoomManager.getInstance().containsUser(gameUserInfo.gameUserInfo));
                ViewVisibleUtils.setVisibleGone(voiceStatusView, false);

                boolean bindUserInfo = ViewStubUtils.bindUserName(gameUserInfo.gameUserInfo.uid, nameTextView, avatarIv);
                if (bindUserInfo) {
                    GameAvatarLoader.show(gameUserInfo.gameUserInfo.userAvatar, GameImageSource.MID, avatarIv);
                    TextViewUtils.setText(nameTextView, gameUserInfo.gameUserInfo.userName);
                }

                if (gameUserInfo.gameUserInfo.vipLevel > 0) {
                    nameTextView.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
                } else {
                    nameTextView.setTextColor(ResUtils.getColor2(R.color.white));
                }
            }
        }
    }

    //更新vip等级
    public void updateVipLevel(long uid, int vipLevel) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            if (ObjectUtils.isNull(gameUserInfo) || ObjectUtils.isNull(gameUserInfo.gameUserInfo)) {
                continue;
            }
            if (gameUserInfo.gameUserInfo.uid == uid) {
                TextView nameTextView = (TextView) view.findViewById(R.id.id_user_name_tv);
                // The new level is stored in the tagged user object so later rebinds use it, then
                // the name colour follows the same above-0 rule.
                gameUserInfo.gameUserInfo.vipLevel = vipLevel;
                if (vipLevel > 0) {
                    nameTextView.setTextColor(ResUtils.getColor2(R.color.colorF64B5D));
                } else {
                    nameTextView.setTextColor(ResUtils.getColor2(R.color.white));
                }
            }
        }
    }


    //更新头像框
    public  void updateHeadframe(long uid,String headframe){
            GameRoomManager.getInstance().containsUserId(uid);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(view.findViewById(R.id.id_game_user_avatar_iv), R.id.info_tag);
            // Only seats with a tag, user info and a matching uid are updated.
            if (ObjectUtils.isNotNull(gameUserInfo)&&ObjectUtils.isNotNull(gameUserInfo.gameUserInfo)&&gameUserInfo.gameUserInfo.uid == uid) {

                TextView nameTextView = (TextView) view.findViewById(R.id.id_user_name_tv);
                MicoImageView headFrameImg = view.findViewById(R.id.id_headframe_img);
                // Same frame rule as addGameRoomUser: shown and loaded only for a non-blank id
                // that is not the literal text "null".
                ViewVisibleUtils.setVisibleGone(headFrameImg,(ObjectUtils.isNotBlank(headframe) && !"null".equals(headframe)));

                if (ObjectUtils.isNotBlank(headframe)&&!"null".equals(headframe)){
                    ImageLoader.load(headframe,GameImageSource.ORIGIN_IMAGE, headFrameImg);
                }
            }
        }

    }


    /**
     * 轮次初始化
     *
     * @param avatarMap
     */
    public void avatarInit(long fid, HashMap<Long, GameDrawAvatar> avatarMap) {
        // Resets round markers per seat: the drawing user fid gets status and arrow, and a
        // positive score change from avatarMap replaces them with the score. avatarMap must not be
        // null.
        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            View avatarIv = view.findViewById(R.id.id_game_user_avatar_iv);
            View onsleep = view.findViewById(R.id.id_game_user_draw_status_view);
            View arrow = view.findViewById(R.id.id_game_user_draw_status_arrow_view);
            ImageView score = (ImageView) view.findViewById(R.id.id_game_user_draw_score_view);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(avatarIv, R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfo)) {
                // Only the seat whose uid equals fid shows the drawing status and arrow; all other
                // occupied seats hide them.
                if (gameUserInfo.gameUserInfo.uid == fid) {
                    ViewVisibleUtils.setVisibleGone(onsleep, true);
                    ViewVisibleUtils.setVisibleGone(arrow, true);
                } else {
                    ViewVisibleUtils.setVisibleGone(onsleep, false);
                    ViewVisibleUtils.setVisibleGone(arrow, false);
                }

                GameDrawAvatar drawAvatar = avatarMap.get(gameUserInfo.gameUserInfo.uid);
                // A score is shown only when the user has an entry, has not quit and changeScore
                // is above 0; for example fid with changeScore 3 hides status and arrow and shows
                // 3, while changeScore 0 hides the score.
                if (ObjectUtils.isNotNull(drawAvatar) && !drawAvatar.quit && drawAvatar.changeScore > 0) {
                    //分数
                    ViewVisibleUtils.setVisibleGone(onsleep, false);
                    ViewVisibleUtils.setVisibleGone(arrow, false);
                    ViewStubUtils.showScore(drawAvatar.changeScore, score);
                } else {
                    ViewVisibleUtils.setVisibleGone(score, false);
                }
            } else {
                // Empty seats hide all round markers.
                ViewVisibleUtils.setVisibleGone(onsleep, false);
                ViewVisibleUtils.setVisibleGone(arrow, false);
                ViewVisibleUtils.setVisibleGone(score, false);
            }
        }
    }


    public void updateGameStatus(GameStatus gameStatus) {
        int childCount = getChildCount();
        // The flag is true for every status except Ongoing, so the add icon shows in every seat
        // outside a running game and hides once the game is Ongoing.
        boolean isStart = (GameStatus.Ongoing != gameStatus);
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            View score = view.findViewById(R.id.id_game_user_default_add_icon_iv);
            ViewVisibleUtils.setVisibleGone(score, isStart);
        }

        // Entering Ongoing also caches every seated user through gameStart.
        if (GameStatus.Ongoing == gameStatus) {

            gameStart();
        }
    }


    //上一轮画画人信息更新
    public void painterChange(long uid, boolean isCurrent) {
        // Moves the drawing markers to the seat of uid and clears every score; occupied seats with
        // another uid and empty seats lose status and arrow.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            View avatarIv = view.findViewById(R.id.id_game_user_avatar_iv);
            ImageView score = view.findViewById(R.id.id_game_user_draw_score_view);
            View onsleep = view.findViewById(R.id.id_game_user_draw_status_view);
            View arrow = view.findViewById(R.id.id_game_user_draw_status_arrow_view);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(avatarIv, R.id.info_tag);
            if (ObjectUtils.isNotNull(gameUserInfo)) {
                ViewVisibleUtils.setVisibleGone(onsleep, gameUserInfo.gameUserInfo.uid == uid);

                ViewVisibleUtils.setVisibleGone(arrow, gameUserInfo.gameUserInfo.uid == uid);

            } else {
                ViewVisibleUtils.setVisibleGone(onsleep, false);
                ViewVisibleUtils.setVisibleGone(arrow, false);
            }
            // Scores are hidden on every seat, including the painter's.
            ViewVisibleUtils.setVisibleGone(score, false);
        }
    }


    /**
     * 上一轮信息变化
     *
     * @param uid   用户id
     * @param round 轮次
     * @param score 分数
     */
    public void scoreChange(long uid, int round, int score, boolean goldChange) {

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            View avatarIv = view.findViewById(R.id.id_game_user_avatar_iv);
            ImageView score2 = (ImageView) view.findViewById(R.id.id_game_user_draw_score_view);
            View arrow = view.findViewById(R.id.id_game_user_draw_status_arrow_view);
            GameSeatInfo gameUserInfo = (GameSeatInfo) ViewUtil.getTag(avatarIv, R.id.info_tag);
            // Only a score above 0 is shown, on the first seat holding uid; the arrow there is
            // hidden so the score replaces it.
            if (ObjectUtils.isNotNull(gameUserInfo) && gameUserInfo.gameUserInfo.uid == uid && score > 0) {
                //分值
                ViewVisibleUtils.setVisibleGone(arrow, false);
                ViewStubUtils.showScore(score, score2);
                // Stops after the first match, so only one seat is updated even if the uid
                // appeared twice.
                break;
            }
        }
    }

    /**
     * Receives seat clicks, seat count and id changes, and the full-seats flag from this view.
     */
    public interface GameRoomUserCallBack {

        /**
         * gameSeatInfo is null when an empty seat is tapped; index is the 1-based seat number.
         */
        void onUserSelect(GameSeatInfo gameSeatInfo, int index);//用户头像点击

        /**
         * Sent only after a seat is added outside room-entry loading.
         */
        void onNumberOfUserInSeat(int count, List<Long> userIds);//用户数量更新

        /**
         * Sent after every seat add and remove.
         */
        void isAllSeatUser(boolean isAllUser);//是否所有麦位都是用户

        void drawRoundChange(long round);
    }
}
