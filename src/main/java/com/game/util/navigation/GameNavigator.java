/*
 * Launches the game's screens from any Activity. The room-entry methods (openGameById, the
 * non-voice branch of openGameRoomFull and the two private chat loaders) first disable
 * GameRoomFlag and set the shared GameRoomStateUtils state to STATE_LOAD, then open a loading
 * activity. openGameRoomFull sends voice-room types to openPrivateChatLoading instead.
 * openPrivateChatRoom and openGameRoomWithInfo skip that state change and open the room activities
 * directly, using room data passed in by the caller. openContactFriends is the only method gated
 * by a runtime permission.
 */
package com.game.util.navigation;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.pref.GameTipPointPref;
import app.pref.GameUserPref;
import lorneno.countdown.CocosGameService;

import app.util.ObjectUtils;

import base.sys.permission.PermissionHelper;
import base.sys.permission.PermissionSource;
import base.sys.permission.utils.PermissionCallback;

import com.game.model.GoodsType;
import com.game.model.room.GameInfo;
import com.game.model.room.GameRoomInfo;
import com.game.model.room.GameSensitiveInfo;
import com.game.net.rspmodel.InGameRoomRsp;
import com.game.ui.GameRoomStateUtils;
import com.game.ui.blackstreet.BackTimeActivity;
import com.game.ui.blackstreet.BlackStreetActivity;
import com.game.ui.blackstreet.BlackStreetVisibleOnLineActivity;
import com.game.ui.blackstreet.TimeThiefAndStrengthenActivity;
import com.game.ui.blackstreet.clone.CloneActivity;
import com.game.ui.chat.GameChatSettingActivity;
import com.game.ui.chatroom.CreatePrivateRoomGuide1Activity;
import com.game.ui.chatroom.CreatePrivateRoomGuide2Activity;
import com.game.ui.chatroom.LoadPrivateChatActivity;
import com.game.ui.chatroom.PrivateChatRoomActivity;
import com.game.ui.friends.ContactFriendsActivity;
import com.game.ui.friends.FriendsApplyActivity;
import com.game.ui.friends.FriendsSearchActivity;
import com.game.ui.gameroom.GameRoomActivity;
import com.game.ui.gameroom.LoadGameActivity;
import com.game.ui.gameroom.state.GameRoomFlag;
import com.game.ui.garage.GarageActivity;
import com.game.ui.image.GameImageBrowserActivity;
import com.game.ui.profile.GameActivityMedalActivity;
import com.game.ui.profile.GameAvatarSelectActivity;
import com.game.ui.profile.GameMedalAndLevelActivity;
import com.game.ui.profile.GameProfileAvatarEditActivity;
import com.game.ui.profile.GameProfileEditActivity;
import com.game.ui.profile.GameRankTitleActivity;
import com.game.ui.setting.GameAboutActivity;
import com.game.ui.setting.GameContactUsActivity;
import com.game.ui.setting.GameUserSettingActivity;
import com.game.ui.toptopshow.GoShoppingActivity;
import com.game.ui.toptopshow.MyHomeLandActivity;
import com.game.ui.toptopshow.TailorShopActivity;
import com.game.ui.toptopshow.TopShowActivity;
import com.game.ui.toptopshow.TopShowCardActivity;
import com.game.ui.toptopshow.TopShowSynthesisActivity;
import com.game.ui.vip.VipDetailActivity;
import com.game.ui.weaponshop.WeaponShopActivity;
import com.game.util.GameRoomSource;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;
import com.lanvalix.md.base.ui.navigation.ActivityNavigator;
import com.lanvalix.md.image.browser.ui.MDImageBrowserData;
import com.lanvalix.model.image.ImageSourceType;
import com.lanvalix.model.pref.extend.MeExtendPref;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.sys.outpage.OutPageLinkState;

import java.util.List;

/**
 * Static entry points that open the game screens. Methods with extras pass them through an
 * IntentSetter to startActivity, and the rest call startActivity with only the target class. The
 * extra keys and value types are the contract with each receiving activity, so renaming a key or
 * changing an int to a long breaks the reader.
 */
public class GameNavigator extends ActivityNavigator {
    /**
     * Enters a game by id instead of by GameRoomInfo, so LoadGameActivity gets "game_id" and no
     * "tag" extra. A gameId that ObjectUtils.isZero accepts ends the call after a debug log,
     * before any room state is changed.
     */
    public static void openGameById(Activity from, int gameId, int roomType, GameRoomSource source, boolean fromH5) {
        if (ObjectUtils.isZero(gameId)) {
            GameLogger.debug("============toGameRoom gameRoomInfo is null, GameRoomSource:" + source);
            return;
        }
        GameLogger.debug("============toGameRoom GameRoomSource:" + source);
        // Room state is switched before the loading screen starts, so the loading activity finds
        // STATE_LOAD already set. Without these two calls the previous flag and state would stay
        // in place.
        GameRoomFlag.disable();
        GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_LOAD);
        startActivity(from, LoadGameActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("game_id", gameId);
                intent.putExtra("roomType", roomType);
                // extendInfo is taken from the static OutPageLinkState.isNewGameUser when the
                // setter runs, not passed in by the caller.
                intent.putExtra("extendInfo", OutPageLinkState.isNewGameUser);
                // msgId and uid are written as long zeros and name as an empty string, matching
                // the keys and types that openGameRoomFull sends, so LoadGameActivity can read
                // both paths the same way. Writing 0 without the L would store an int, which
                // getLongExtra would not return.
                intent.putExtra("msgId", 0L);
                intent.putExtra("uid", 0L);
                intent.putExtra("name", "");
                intent.putExtra("FROM_TAG", source);
                intent.putExtra("FROM_H5", fromH5);
            }
        });
    }

    public static void openContactUs(Activity from) {
        startActivity(from, GameContactUsActivity.class);
    }

    public static void openAbout(Activity from) {
        startActivity(from, GameAboutActivity.class);
    }

    public static void openActivityMedal(Activity from) {
        startActivity(from, GameActivityMedalActivity.class);
    }

    public static void openProfileEdit(Activity from) {
        startActivity(from, GameProfileEditActivity.class);
    }


    /**
     * The boolean goes under "flag". openAvatarSelect, openGoShopping and openTopShowSynthesis use
     * the same key for their own screens, so what the flag means is decided by each receiving
     * activity.
     */
    public static void openTailorShop(Activity from, final boolean flag) {
        startActivity(from, TailorShopActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("flag", flag);
            }
        });
    }

    public static void openFriendsSearch(Activity from) {
        startActivity(from, FriendsSearchActivity.class);
    }

    public static void openMedalAndLevel(Activity from) {
        startActivity(from, GameMedalAndLevelActivity.class);
    }

    public static void openRankTitle(Activity from) {
        startActivity(from, GameRankTitleActivity.class);
    }

    public static void openAvatarEdit(Activity from) {
        startActivity(from, GameProfileAvatarEditActivity.class);
    }

    public static void openUserSettings(Activity from) {
        startActivity(from, GameUserSettingActivity.class);
    }

    public static void openGarage(Activity activity) {
        startActivity(activity, GarageActivity.class);
    }

    public static void openHomeLand(Activity activity) {
        startActivity(activity, MyHomeLandActivity.class);
    }

    public static void openCreatePrivateRoomGuide1(Activity activity) {
        startActivity(activity, CreatePrivateRoomGuide1Activity.class);
    }

    public static void openTopShowCard(Activity activity) {
        startActivity(activity, TopShowCardActivity.class);
    }

    public static void openTopShow(Activity activity) {
        startActivity(activity, TopShowActivity.class);
    }

    public static void openVipDetail(Activity activity) {
        startActivity(activity, VipDetailActivity.class);
    }

    public static void openWeaponShop(Activity activity) {
        startActivity(activity, WeaponShopActivity.class);
    }


    /**
     * Opens the same TopShowActivity as openTopShow but adds "topShowClassificationCode" as an
     * int. openTopShow sends no extra, so the activity uses whatever default it reads.
     */
    public static void openTopShowByClassification(final Activity activity, final int classificationCode) {
        startActivity(activity, TopShowActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("topShowClassificationCode", classificationCode);
            }
        });
    }

    public static void openAvatarSelect(final Activity activity, final boolean flag) {
        startActivity(activity, GameAvatarSelectActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("flag", flag);
            }
        });
    }

    public static void openGoShopping(final Activity activity, final boolean flag) {
        startActivity(activity, GoShoppingActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("flag", flag);
            }
        });
    }


    /**
     * Fixes "type" to GoodsType.VISIBLE_ONLINE.value() and forwards isShowPayDialog. openTimeBack
     * and openClone follow the same two-key pattern with their own goods types.
     */
    public static void openVisibleOnLine(final Activity activity, final boolean isShowPayDialog) {
        startActivity(activity, BlackStreetVisibleOnLineActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("type", GoodsType.VISIBLE_ONLINE.value());
                intent.putExtra("isShowPayDialog", isShowPayDialog);
            }
        });
    }

    public static void openFriendsApply(Activity activity) {
        startActivity(activity, FriendsApplyActivity.class);
    }

    public static void openTimeBack(Activity activity, final boolean isShowPayDialog) {
        startActivity(activity, BackTimeActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("type", GoodsType.TimeBack.value());
                intent.putExtra("isShowPayDialog", isShowPayDialog);
            }
        });
    }

    public static void openTopShowSynthesis(Activity activity, final boolean flag) {
        startActivity(activity, TopShowSynthesisActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("flag", flag);
            }
        });
    }

    /**
     * Loads a private chat room from an existing GameRoomInfo. Only extendInfo and tag are sent,
     * so when openGameRoomFull routes here, the msgId, uid, name and fromH5 values it received are
     * dropped.
     */
    public static void openPrivateChatLoading(Activity from, final GameRoomInfo gameRoomInfo, GameRoomSource source) {
        GameLogger.debug("============toLoadPrivateChatRoom GameRoomSource:" + source);
        GameRoomFlag.disable();
        GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_LOAD);
        startActivity(from, LoadPrivateChatActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("extendInfo", OutPageLinkState.isNewGameUser);
                intent.putExtra("tag", gameRoomInfo);
            }
        });
    }


    /**
     * Shortcut for openGameRoomFull with msgId and uid 0, name null and fromH5 false.
     */
    public static void openGameRoom(Activity from, GameRoomInfo gameRoomInfo, GameRoomSource source) {
        openGameRoomFull(from, gameRoomInfo, source, 0L, 0L,null, false);
    }


    /**
     * Same as openGameRoom but lets the caller set fromH5.
     */
    public static void openGameRoomDefault(Activity from, GameRoomInfo gameRoomInfo, GameRoomSource source, boolean fromH5) {
        openGameRoomFull(from, gameRoomInfo, source, 0L, 0L,null, fromH5);
    }

    /**
     * Returns after a debug log when ObjectUtils.isNull reports gameRoomInfo as null. Game types
     * that GameType.isVoiceRoomType accepts go to LoadPrivateChatActivity, and every other type
     * goes to LoadGameActivity with the full set of extras.
     */
    public static void openGameRoomFull(final Activity from, final GameRoomInfo gameRoomInfo, GameRoomSource source, final long msgId, final long uid, final String name,  boolean fromH5) {
        if (ObjectUtils.isNull(gameRoomInfo)) {
            GameLogger.debug("============toGameRoom gameRoomInfo is null, GameRoomSource:" + source);
            return;
        }
        if (GameType.isVoiceRoomType(gameRoomInfo.gameType)) {
            openPrivateChatLoading(from, gameRoomInfo, source);
        } else {
            GameLogger.debug("============toGameRoom GameRoomSource:" + source);
            GameRoomFlag.disable();
            GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_LOAD);

            // source and fromH5 are copied into final locals so the anonymous IntentSetter can
            // capture them.
            final GameRoomSource gameRoomSource = source;
            final boolean gameFromH5 = fromH5;
            IntentSetter intentSetter = new IntentSetter() {
                @Override
                public void setIntent(Intent intent) {
                    // Unlike openGameById, this path sends the whole GameRoomInfo under "tag" and
                    // no "game_id". name may be null when reached through openGameRoom.
                    intent.putExtra("tag", gameRoomInfo);
                    intent.putExtra("extendInfo", OutPageLinkState.isNewGameUser);
                    intent.putExtra("msgId", msgId);
                    intent.putExtra("uid", uid);
                    intent.putExtra("name",name);
                    intent.putExtra("FROM_TAG", gameRoomSource);
                    intent.putExtra("FROM_H5", gameFromH5);
                }
            };
            startActivity(from, LoadGameActivity.class, intentSetter);
        }
    }

    /**
     * Enters a private chat room by game id, room type and topic instead of by GameRoomInfo. It
     * sends game_id, roomType and topic where openPrivateChatLoading sends tag.
     */
    public static void openPrivateChatLoadingByTopic(Activity from, final int gameId, final int roomType, final String topic, GameRoomSource source) {
        GameLogger.debug("============toLoadPrivateChatRoom GameRoomSource:" + source);
        GameRoomFlag.disable();
        GameRoomStateUtils.INSTANCE.setGameRoomState(GameRoomStateUtils.GameRoomState.STATE_LOAD);
        startActivity(from, LoadPrivateChatActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("extendInfo", OutPageLinkState.isNewGameUser);
                intent.putExtra("game_id", gameId);
                intent.putExtra("roomType", roomType);
                intent.putExtra("topic", topic);
            }
        });
    }

    /**
     * Opens the chat room screen directly, without touching GameRoomFlag or the room state. Here
     * extendInfo comes from the caller rather than from OutPageLinkState, and the server response
     * goes under "INGAMEROOMRSP".
     */
    public static void openPrivateChatRoom(Activity from, final GameRoomInfo gameRoomInfo, final boolean extendInfo, final InGameRoomRsp inGameRoomRsp) {
        startActivity(from, PrivateChatRoomActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("tag", gameRoomInfo);
                intent.putExtra("extendInfo", extendInfo);
                intent.putExtra("INGAMEROOMRSP", inGameRoomRsp);
            }
        });
    }

    /**
     * Opens GameRoomActivity directly with the caller's room data plus values read from
     * preferences inside the setter: coin balance, country, tip flags and the sensitive-message
     * setting. Like openPrivateChatRoom, it leaves GameRoomFlag and the room state unchanged.
     */
    public static void openGameRoomWithInfo(Activity from, final String path, final GameRoomInfo gameRoomInfo, final boolean extendInfo, final GameInfo gameInfo
            , final InGameRoomRsp inGameRoomRsp, final long msgId, final long uid, final String name,final boolean isPropGuide, final boolean fromH5) {
        IntentSetter intentSetter = new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("path", path);
                intent.putExtra("tag", gameRoomInfo);
                intent.putExtra("flag", ((CocosGameService) null).isTestServer());
                intent.putExtra("extendInfo", extendInfo);
                intent.putExtra("GAMEINFO", gameInfo);
                intent.putExtra("INGAMEROOMRSP", inGameRoomRsp);
                // The extra is the negation of isShowTip, so it is true when the voice-room tip
                // should not be shown.
                intent.putExtra("VOICE_GAME_TYPE_TIP_IS_IGNORE", !GameTipPointPref.isShowTip("GAME_VOICE_TIP_ROOM_TIP"));
                intent.putExtra("msgId", msgId);
                intent.putExtra("uid", uid);
                intent.putExtra("name",name);
                intent.putExtra("balance", MeExtendPref.getMicoCoin());
                // Both garage flags are read with the same "tipsFlag" key but through two
                // different GameUserPref methods.
                intent.putExtra("showFlag1", GameUserPref.isGarageTips1("tipsFlag"));
                intent.putExtra("showFlag2", GameUserPref.isGarageTips2("tipsFlag"));
                intent.putExtra("isPropGuide",isPropGuide);
                intent.putExtra("country",MeExtendPref.getMeCountry());
                intent.putExtra("FROM_H5", fromH5);
                // The set stored under TAG_MSG_RECEIVE_SENSITIVE_SWITCH is turned into a
                // GameSensitiveInfo by buildIgnorSensitve before it is attached.
                intent.putExtra("sensitive", GameSensitiveInfo.buildIgnorSensitve(HashSetPref.getHashSet("TAG_MSG_RECEIVE_SENSITIVE_SWITCH")));
            }
        };
        startActivity(from, GameRoomActivity.class, intentSetter);
    }

    /**
     * uid is sent as a long, so the settings screen must read it with a long getter.
     */
    public static void openChatSetting(Activity from, final long uid) {
        startActivity(from, GameChatSettingActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("uid", uid);
            }
        });
    }

    /**
     * Requires a FragmentActivity, which is the type handed to PermissionHelper.requestPermission
     * and to the PermissionCallback. The friends screen opens only when the MOBILE_CONTACT
     * permission is granted. A denial, including a do-not-ask-again answer, only logs and leaves
     * the user on the current screen.
     */
    public static void openContactFriends(FragmentActivity activity) {
        PermissionHelper.requestPermission(activity, PermissionSource.MOBILE_CONTACT, new PermissionCallback(activity) {
            @Override
            public void onPermissionResult(Activity resultActivity, boolean isGaintSuccess, boolean isAskNoMore, PermissionSource source) {
                GameLogger.debug("toContactFriends：通讯录权限 onResult isGaintSuccess:" + isGaintSuccess);
                if (isGaintSuccess) {
                    startActivity(activity, ContactFriendsActivity.class);
                }
            }
        });
    }

    /**
     * Does nothing when ObjectUtils.isEmptyCollection reports the avatar list as empty. Otherwise
     * it wraps the list and sender uid in MDImageBrowserData with ImageSourceType.AVATAR_MID and
     * sends that under "images".
     */
    public static void openImageBrowser(Activity activity, List<String> avatar, String senderUid) {
        if (ObjectUtils.isEmptyCollection(avatar)) {
            return;
        }
        // Built once outside the setter, so the anonymous IntentSetter captures a final reference.
        final MDImageBrowserData mdImageBrowserData = new MDImageBrowserData(avatar, senderUid, ImageSourceType.AVATAR_MID);
        startActivity(activity, GameImageBrowserActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("images", mdImageBrowserData);
            }
        });
    }

    /**
     * limitValue is passed through as an int under "limitValue".
     */
    public static void openPrivateRoomGuide2(Activity activity, final int limitValue) {
        startActivity(activity, CreatePrivateRoomGuide2Activity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("limitValue", limitValue);
            }
        });
    }

    /**
     * The caller picks the goods type here, unlike openVisibleOnLine, openTimeBack and openClone,
     * which fix it. goodsType must not be null, because value() is called on it inside the setter.
     */
    public static void openTimeThief(Activity from, final GoodsType goodsType, final boolean isShowPayDialog) {
        startActivity(from, TimeThiefAndStrengthenActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("type", goodsType.value());
                intent.putExtra("isShowPayDialog", isShowPayDialog);
            }
        });
    }

    public static void openClone(Activity from, final boolean isShowPayDialog) {
        startActivity(from, CloneActivity.class, new IntentSetter() {
            @Override
            public void setIntent(Intent intent) {
                intent.putExtra("type", GoodsType.CLONE.value());
                intent.putExtra("isShowPayDialog", isShowPayDialog);
            }
        });
    }

    /**
     * Opens the main black-street screen with no extras. The goods-specific screens are reached
     * through their own methods above.
     */
    public static void openBlackStreet(Activity activity) {
        startActivity(activity, BlackStreetActivity.class);
    }
}
