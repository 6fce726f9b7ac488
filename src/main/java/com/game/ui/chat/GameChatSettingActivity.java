/*
 * Shows a chat partner's profile summary and lets the user drop them as a game buddy. onCreate
 * reads the partner uid, draws cached user info, then sends a relation lookup and a profile load
 * whose replies reach the @Subscribe handlers, each filtered by this activity's name and the uid.
 * The isOfficial flag, set while showing user info, decides together with the buddy relation
 * whether the remove button appears. Removal goes through a confirm dialog, a progress dialog and
 * a relation-modify request, and a successful reply closes the screen.
 */
package com.game.ui.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.util.ResUtils;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.GameAvatarLoader;
import com.game.model.user.GameBuddyExtendInfo;
import com.game.net.handler.RelationGetHandler;
import com.game.net.handler.RelationModifyHandler;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.util.log.GameLogger;
import com.lanvalix.api.UserProfileRequests;
import com.lanvalix.imageloader.ImageViewHelper;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.ActivityUiUtils;
import com.lanvalix.md.base.ui.MDBaseActivity;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.protobuf.PbGameBuddy;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserInfo;
import com.lanvalix.net.handler.UserProfileHandler;
import com.lanvalix.net.utils.ApiErrorHandler;

import com.squareup.otto.Subscribe;

import java.text.SimpleDateFormat;

import app.util.ObjectUtils;
import base.common.device.TelephonyInfo;
import core.lib.json.JsonObjectWrapper;
import app.game.net.RelationApi;
import widget.md.view.layout.CommonToolbar;
import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

/**
 * <p> Description  : 聊天设置页面 </p>
 */
public class GameChatSettingActivity extends MDBaseActivity implements CommonToolbar.OnToolbarClickListener {
    @BindView(R.id.id_common_toolbar)
    CommonToolbar commonToolbar;
    @BindView(R.id.id_user_avatar_iv)
    MicoImageView userAvatarIv;
    @BindView(R.id.id_user_sex_iv)
    ImageView userSexIv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_user_age_tv)
    TextView userAgeTv;
    @BindView(R.id.id_user_id_tv)
    TextView userIdTv;
    @BindView(R.id.id_game_friends_desc_view)
    View friendsDescView;
    @BindView(R.id.id_game_friends_desc_tv)
    TextView friendsDescTv;
    @BindView(R.id.id_game_friends_remove_tv)
    TextView gameFriendsRemoveTv;
    @BindView(R.id.id_official_img)
    ImageView officialImg;

    //目标UID
    private long targetUid;
    //进度对话框
    private ProgressDialog loadingDialog;
    //是否是官方帐号
    private boolean isOfficial=false;
    /**
     * Formats the become-friend time, read as epoch milliseconds, as year-month-day text in the
     * default locale and time zone.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public void onNavigationClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which the next check treats as no target and closes the screen
        // before any layout is set.
        targetUid=getIntent().getLongExtra("uid",0);
        if(ObjectUtils.isZeroLong(targetUid)){
            finish();
            return;
        }
        setContentView(R.layout.activity_game_setting_chat_layout);
        // Cached user info is drawn first; the relation and profile requests below reply through
        // the @Subscribe handlers.
        commonToolbar.setToolbarClickListener(this);
        //加载用户信息
        showUserInfo(UserInfoCacheHelper.getUserInfoById(targetUid));
        //获取好友关系
        RelationApi.getRelation(getActivityName(),targetUid);
        //加载用户资料
        UserProfileRequests.loadUserProfile(getActivityName(),targetUid);
    }

    /**
     * Shows the remove button only when the relation RelationService holds for targetUid is
     * kRelationBuddy; any other status hides it. It ignores isOfficial, and showUserInfo calls it
     * only for non-official accounts.
     */
    private void updateRemoveFriendVisibility(){
        PbGameBuddy.GameBuddyRelationStatus relation=RelationService.getGameBuddyRelationStatus(targetUid);
        ViewVisibleUtils.setVisibleGone(gameFriendsRemoveTv, PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy==relation);
    }

    @Subscribe
    public void onRelationGetResult(RelationGetHandler.Result result) {
        // Results for other senders or other uids may reach this handler too, so only replies for
        // this screen and this partner are used.
        if (result.isSenderEqualTo(getActivityName()) && targetUid == result.toUid) {
            try{
                if(PbGameBuddy.GameBuddyRelationStatus.kRelationBuddy==result.gameBuddyRelationStatus){
                    // An official account keeps the button hidden even when it is a buddy,
                    // matching showUserInfo.
                    if(!isOfficial){
                        ViewVisibleUtils.setVisibleGone(gameFriendsRemoveTv,true);
                    }
                    long becomeFriendTime=result.becomeFriendTime;
                    // A non-positive time means no friendship date to show, so the description is
                    // not revealed; a positive value is formatted into the string resource and the
                    // description fades in over 1000 ms.
                    if(becomeFriendTime>0L){
                        String timeText=dateFormat.format(becomeFriendTime);
                        TextViewUtils.setText(friendsDescTv, ResUtils.getFormattedString(R.string.string_game_chat_friend_desc, timeText));
                        ViewUtil.animateAlphaShow(friendsDescView, 1000);
                    }
                }else {
                    //隐藏删除好友按钮
                    ViewVisibleUtils.setVisibleGone(gameFriendsRemoveTv,false);
                }
            }catch (Throwable t){
                // Any error while updating views from the reply is logged instead of thrown.
                GameLogger.e(t);
            }
        }
    }

    @Subscribe
    public void onRelationModifyResult(RelationModifyHandler.Result result) {
        if (result.isSenderEqualTo(getActivityName()) && targetUid == result.toUid) {
            ProgressDialog.dismissSafely(loadingDialog);
            //结果OK
            if(result.flag){
                // Success refreshes the button from RelationService, hides the friendship
                // description and closes the screen; failure keeps the screen open and shows the
                // API error for the returned code, with the progress dialog dismissed either way.
                updateRemoveFriendVisibility();
                ViewVisibleUtils.setVisibleGone(friendsDescView,false);
                finish();
            }else {
                ApiErrorHandler.showApiError(result.errorCode);
            }
        }
    }

    @OnClick(R.id.id_game_friends_remove_tv)
    public void onRemoveFriend() {
        // The confirm dialog needs cached user info; with none cached for targetUid, the tap does
        // nothing.
        UserInfo userInfo=UserInfoCacheHelper.getUserInfoById(targetUid);
        if(ObjectUtils.isNotNull(userInfo)){
            GameBuddyExtendInfo extendInfo=new GameBuddyExtendInfo();
            extendInfo.userInfo=userInfo;
            GameAlertDialogs.showDeleteFriendTip(this, extendInfo, new DialogResultListener() {
                @Override
                public void onDialogResult(int UNIKEY, DialogWhich which, Object extend) {
                    // Only the positive button of the dialog identified by 10004 starts removal;
                    // other buttons or ids are ignored.
                    if (DialogWhich.DIALOG_POSITIVE == which && 10004 == UNIKEY) {
                        // The progress dialog is created once and reused on later taps.
                        if(ObjectUtils.isNull(loadingDialog)){
                            loadingDialog=ProgressDialog.create(GameChatSettingActivity.this);
                        }
                        ProgressDialog.showSafely(loadingDialog);
                        // The reply to this kUnbuddy request arrives in onRelationModifyResult,
                        // which dismisses the progress dialog.
                        RelationApi.modifyRelation(getActivityName(),targetUid,PbGameBuddy.GameBuddyRelationOpt.kUnbuddy);
                    }
                }
            });
        }
    }

    @Subscribe
    public void onUserProfileResult(UserProfileHandler.Result result) {
        // A matching reply with a profile redraws the views, replacing the cached info drawn in
        // onCreate.
        if (result.isSenderEqualTo(getActivityName()) && ObjectUtils.isNotNull(result.profileUser)) {
            if(result.uid==targetUid){
                showUserInfo(result.profileUser.getUserInfo());
            }
        }
    }

    private void showUserInfo(UserInfo user) {
        // Null occurs when nothing is cached at onCreate; the views keep their layout defaults
        // until the profile reply arrives.
        if(ObjectUtils.isNull(user)){
            return;
        }
        //检查是否是官方帐号
        String extendString=user.getExtend();
        // The extend field holds JSON; empty text and the literal text "null" are skipped, leaving
        // isOfficial at its previous value.
        if(ObjectUtils.isValidString(extendString)&&!extendString.equals("null")){
            JsonObjectWrapper jsonObjectWrapper=new JsonObjectWrapper(extendString);
            isOfficial=jsonObjectWrapper.getBoolean("isOfficial");
        }
        //是否隐藏删除好友按钮
        if(isOfficial){
            ViewVisibleUtils.setVisibleGone(officialImg,true);
            ViewVisibleUtils.setVisibleGone(gameFriendsRemoveTv,false);
        }else {
            ViewVisibleUtils.setVisibleGone(officialImg,false);
            updateRemoveFriendVisibility();
        }
        GameAvatarLoader.loadAvatar(user.getAvatar(), GameImageSource.SUPER_LARGE, userAvatarIv);
        TextViewUtils.setText(userNameTv, user.getDisplayName());
        Gendar gender=user.getGendar();
        // Unknown or null gender hides the icon; Female picks the girl drawable and any other
        // value the boy drawable.
        if(Gendar.UNKNOWN == gender||ObjectUtils.isNull(gender)){
            ViewVisibleUtils.setVisibleGone(userSexIv,false);
        }else {
            ViewVisibleUtils.setVisibleGone(userSexIv,true);
            int genderResId= Gendar.Female == gender?R.drawable.ic_girl:R.drawable.ic_boy;
            ImageViewHelper.setImageResourceSafe(userSexIv,genderResId);
        }
        //年龄
        StringBuilder userAgeBuilder = new StringBuilder();
        String userAge = user.getAge();
        // Example: age "23" gives ",23", or "23," when the device check passes and the layout is
        // right-to-left; an invalid age leaves the text empty.
        if (ObjectUtils.isValidString(userAge)) {
            // the separator's side depends on device and layout direction
            if (TelephonyInfo.isHuawei() && ActivityUiUtils.isRtl((Context) this)) {
                userAgeBuilder.append(userAge).append(",");
            } else {
                userAgeBuilder.append(",").append(userAge);
            }
        }
        TextViewUtils.setText(userAgeTv, userAgeBuilder.toString());
        long userId=user.getUserId();
        // A zero id hides the ID line; otherwise id 1001, for example, shows "ID:1001".
        if(ObjectUtils.isZeroLong(userId)){
            ViewVisibleUtils.setVisibleGone(userIdTv,false);
        }else {
            ViewVisibleUtils.setVisibleGone(userIdTv,true);
            TextViewUtils.setText(userIdTv,"ID:"+userId);
        }
    }

    @Override
    public void onExtraFirstOptionClick() {

    }

    @Override
    public void onExtraSecondOptionClick(View secondOptionView) {

    }
}
