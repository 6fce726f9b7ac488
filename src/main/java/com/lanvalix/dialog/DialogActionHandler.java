/*
 * Sends the results of app-wide dialogs to their actions, keyed by a numeric dialog code. Button
 * presses come in through onDialogWhich and list-item picks through onDialogOption. Each checks
 * its known codes in order, performs the action and returns, and hands any code it does not
 * recognise back to the activity through onDialogAction or onDialogItemClick. List items carry
 * their payload as a string in DialogItem data, which holds plain text, a numeric conversation id
 * or a JSON object, depending on the code.
 */
package com.lanvalix.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import base.sys.activity.BaseActivity;
import base.sys.utils.BaseLanguageUtils;

import app.account.bridge.AccountDialogListener;
import core.lib.json.JsonObjectWrapper;
import app.util.LocaleUtils;
import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.ui.setting.GameUserSettingActivity;
import com.game.ui.util.event.GameEvent;
import com.game.ui.util.event.GameEventType;
import com.lanvalix.md.chat.event.ChattingEventBus;
import com.lanvalix.md.chat.event.ChattingEventType;
import com.lanvalix.md.dialog.utils.DialogItem;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.model.pref.dev.LangPref;
import com.lanvalix.model.service.NewMessageService;
import com.lanvalix.model.vo.message.ChatType;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgTextEntity;
import com.lanvalix.navigation.MainNavigator;
import com.lanvalix.navigation.ProfileNavigator;

public class DialogActionHandler implements AccountDialogListener {

    /**
     * Only the pairs 1000 with dismiss, 1006 with positive and 225 with positive are handled here,
     * and every other pair, such as 1006 dismissed, falls through to the activity.
     */
    private static void handleDialogAction(int dialogCode, DialogWhich dialogWhich, BaseActivity activity, String entity) {
        if (1000 == dialogCode && DialogWhich.DIALOG_DISMISS == dialogWhich) {
            activity.finish();
            return;
        }

        if (1006 == dialogCode && DialogWhich.DIALOG_POSITIVE == dialogWhich) {
            ProfileNavigator.openMyProfile(activity);
            return;
        }

        if (225 == dialogCode && DialogWhich.DIALOG_POSITIVE == dialogWhich) {
            CommonDialogs.removeConversation(entity);
            return;
        }

        activity.onDialogAction(dialogCode, dialogWhich, entity);
    }

    @Override
    public void onDialogWhich(int dialogCode, DialogWhich dialogWhich, BaseActivity activity, String entity) {
        handleDialogAction(dialogCode, dialogWhich, activity, entity);
    }

    @Override
    public void onDialogOption(int dialogCode, DialogItem which, BaseActivity activity) {
        handleDialogDataAction(dialogCode, which, activity);
    }

    private static void handleDialogDataAction(int dialogCode, DialogItem dialogItem, BaseActivity activity) {
        // 复制 帖子
        if (256 == dialogCode) {
            // The data must be a String or the cast throws, and blank text copies nothing and
            // shows no toast.
            String feedContent = (String) dialogItem.getData();
            if (!ObjectUtils.isBlank(feedContent)) {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("text", feedContent));
                ToastUtils.show(R.string.feed_create_succ);
            }
            return;
        }

        // 所有的聊天 list
        if (236 == dialogCode) {
            int option = dialogItem.getWhich();
            String data = (String) dialogItem.getData();
            // The data holds the conversation id as decimal text, and a non-numeric value throws
            // NumberFormatException before any option is checked.
            long convId = Long.valueOf(data);

            if (237 == option) {
                // Option 237 calls updateConvToZero on the conversation, and then CONV_UPDATE is
                // sent on the chat event bus.
                NewMessageService.getInstance().updateConvToZero(convId);
                ChattingEventBus.sendEvent(ChattingEventType.CONV_UPDATE);
                return;
            }

            // 标为未读
            if (238 == option) {
                NewMessageService.getInstance().updateConvMarkToUnread(convId);
                ChattingEventBus.sendEvent(ChattingEventType.CONV_UPDATE);
                return;
            }

            // 删除会话
            if (239 == option) {
                GameEvent.postGameEvent(GameEventType.GAME_DELETE_CONV_ITEM, convId);
                return;
            }

            // 黑名单
            if (240 == option) {
                CommonDialogs.showBlockDialog(activity, convId);
                return;
            }

            // Options under 236 other than 237 to 240 end here and are not forwarded to the
            // activity.
            return;
        }

        // 聊天item长按对话框
        if (250 == dialogCode) {

            int which = dialogItem.getWhich();
            String data = (String) dialogItem.getData();
            // For code 250 the data is a JSON object with msgId and convId; for example
            // {"msgId":"a1","convId":42} gives msgId a1 and chatId 42.
            JsonObjectWrapper extData = new JsonObjectWrapper(data);
            String msgId = extData.getString("msgId");
            long chatId = extData.getLong("convId");

            // 删除某一聊天
            if (251 == which) {
                NewMessageService.getInstance().removeChatMessage(chatId, msgId, false);
                ChattingEventBus.sendEvent(ChattingEventType.MSG_DELETE, String.valueOf(chatId),
                        msgId);
                return;
            }

            // 重发
            if (253 == which) {
                ChattingEventBus.sendEvent(ChattingEventType.RESEND, msgId);
                return;
            }

            // 复制
            if (252 == which) {
                MsgEntity msgEntity = NewMessageService.getInstance().getMsgEntity(chatId, msgId);
                // Copying happens only when a message is found and its type is TEXT, and unlike
                // code 256 no toast follows.
                if (ObjectUtils.allNotNull(msgEntity) && ChatType.TEXT == msgEntity.msgType) {
                    String content = ((MsgTextEntity) msgEntity.extensionData).content;
                    if (!ObjectUtils.isBlank(content)) {
                        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                        cm.setPrimaryClip(ClipData.newPlainText("text", content));
                    }
                }
                return;
            }

            if (254 == which) {
                // Option 254 is the only item under 250 that is passed on to the activity, and
                // options other than 251 to 254 end silently.
                activity.onDialogItemClick(dialogCode, dialogItem);
                return;
            }

            return;
        }

        if (334 == dialogCode) {
            // The stored chat language is normalised before it is compared with the picked one:
            // auto becomes the device language code, and zh is widened to the full locale string,
            // such as zh_TW, so Chinese variants compare as distinct.
            String currentChatLang = LangPref.getLanguage();
            if ("auto".equals(currentChatLang)) {
                currentChatLang = LocaleUtils.getCurrentLocale().getLanguage();
            }
            if (currentChatLang.equals("zh")) {
                currentChatLang = LocaleUtils.getCurrentLocale().toString();
            }
            int pointer = dialogItem.getWhich();
            String lang = BaseLanguageUtils.Language.getLanguageCode(pointer).getLocale();
            // Nothing happens when the picked locale already matches. Otherwise a
            // GameUserSettingActivity gets requestFacebookBind with that locale, and any other
            // activity opens the discover tab.
            if (!lang.equals(currentChatLang)) {
                BaseActivity topActivity = activity;
                if (ObjectUtils.isNotNull(topActivity) && topActivity instanceof GameUserSettingActivity) {
                    ((GameUserSettingActivity) topActivity).requestFacebookBind(lang);

                } else {
                    MainNavigator.openDiscoverTab(topActivity);
                }
            }
            return;
        }

        if (dialogCode == 730) {
            int result = dialogItem.getWhich();
            // Only option 731 posts the delete event with the raw item data, and other options
            // under 730 are dropped.
            if (result == 731) {
                GameEvent.postDeleteFriendApply(dialogItem.getData());
            }
            return;
        }

        // Any dialog code not matched above reaches the activity unchanged.
        activity.onDialogItemClick(dialogCode, dialogItem);
    }

}
