/*
 * Shows a received chat reward taken from a message entity: the sender's name, the goods image and
 * quantity, an optional button that opens the reward's link, and a thank button shown only when
 * the conversation partner is a friend. The static show method attaches the message before the
 * dialog is displayed. bindViews then pulls the reward info out of the message's extension data
 * into rewardInfo, which the click handler and getButtonText read later. Tapping thank dismisses
 * this dialog and opens ChatRewardThankDialog in its plain style for the same message.
 */
package com.game.ui.dialog.activity;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import base.common.logger.AppLogger;
import base.sys.utils.BaseLanguageUtils;
import base.sys.web.WebLinkOpener;
import base.sys.web.WebViewHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.MsgExtensionData;
import com.lanvalix.model.vo.newmsg.MsgRewardInfo;
import com.lanvalix.model.vo.user.UserProfileVO;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class ChatRewardGetDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_game_thank_tv)
    TextView gameThankTv;
    @BindView(R.id.id_user_name_tv)
    TextView userNameTv;
    @BindView(R.id.id_game_go_activity_tv)
    TextView goActivityTv;
    @BindView(R.id.id_game_gift_iv)
    MicoImageView giftIv;
    @BindView(R.id.id_game_gift_count_x_tv)
    TextView giftCountXTv;
    @BindView(R.id.id_game_gift_count_tv)
    TextView giftCountTv;

    /**
     * Assigned directly by show rather than through fragment arguments, so a dialog re-created by
     * the framework has it null, and bindViews then dismisses.
     */
    protected MsgEntity msgEntity;
    /**
     * Set in bindViews only when the extension data is a MsgRewardInfo; it stays null otherwise,
     * which keeps the link button hidden.
     */
    private MsgRewardInfo rewardInfo;

    public static ChatRewardGetDialog show(FragmentManager fragmentManager, MsgEntity msgEntity) {
        ChatRewardGetDialog dialog = new ChatRewardGetDialog();
        dialog.msgEntity = msgEntity;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    // btnText holds the button text per language; falls back to English, then Arabic
    private String getButtonText() {
        // btnText is parsed as a JSON object keyed by language code, so if the normalized language
        // key is missing or blank, the "en" value is used instead. The result may be null or blank
        // when btnText is blank, when no key yields text, or when parsing throws (the error is
        // logged), so callers check it with isNotBlank. rewardInfo must be non-null before this is
        // called.
        String text = null;
        try {
            if (ObjectUtils.isNotBlank(rewardInfo.btnText)) {
                JsonObjectWrapper jsonObjectWrapper = new JsonObjectWrapper(rewardInfo.btnText);
                text = jsonObjectWrapper.getString(BaseLanguageUtils.normalizeLanguage());
                if (ObjectUtils.isBlank(text)) {
                    text = jsonObjectWrapper.getString("en");
                }
                if (ObjectUtils.isBlank(text)) {
                    text = jsonObjectWrapper.getString("ar");
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }
        return text;
    }

    @OnClick({R.id.id_game_thank_tv, R.id.id_game_close_iv, R.id.id_root_view, R.id.id_game_go_activity_tv})
    public void onViewClickListener(View view) {
        switch (view.getId()) {
            case R.id.id_game_thank_tv:
                dismiss();
                // Opened through the activity's fragment manager after this dialog is dismissed;
                // false selects the thank dialog's non-highlighted style.
                ChatRewardThankDialog.show(getActivity().getSupportFragmentManager(), msgEntity, false);
                break;
            case R.id.id_game_close_iv:
            case R.id.id_root_view:
                dismiss();
                break;
            case R.id.id_game_go_activity_tv:
                try {
                    String url = rewardInfo.link;
                    if (ObjectUtils.isNotBlank(url)) {
                        // Auth parameters built from the stored activity token are added to the
                        // link before it opens. A blank link opens nothing, any failure is logged,
                        // and the dialog is dismissed in every case.
                        url = WebViewHelper.appendAuthParams(url, GameDevPref.getActivityToken());
                        WebLinkOpener.openNativeWebLink(getActivity(), url);
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        // Guards against a dialog shown or re-created without a message; nothing is bound in that
        // case.
        if (msgEntity == null) {
            dismiss();
            return;
        }
        if (ObjectUtils.isNotNull(msgEntity)) {
            MsgExtensionData msgExtensionData = msgEntity.extensionData;
            if (msgExtensionData instanceof MsgRewardInfo) {
                rewardInfo = (MsgRewardInfo) msgExtensionData;
            }
        }
        String userName = msgEntity.fromNick;
        // The cached profile of the conversation partner, looked up by convId, overrides the
        // message's sender nick when one is present.
        UserProfileVO userProfileVO = UserInfoCacheHelper.getUserInfoById(msgEntity.convId);
        if (ObjectUtils.isNotNull(userProfileVO)) {
            userName = userProfileVO.getDisplayName();
        }
        TextViewUtils.setText(userNameTv, userName);

        if (ObjectUtils.isNotNull(rewardInfo)) {
            String text = getButtonText();
            // The link button appears only when both the localized label and the link are
            // non-blank.
            if (ObjectUtils.isNotBlank(text) && ObjectUtils.isNotBlank(rewardInfo.link)) {
                ViewVisibleUtils.setVisibleGone(goActivityTv, true);
                TextViewUtils.setText(goActivityTv, text);
            } else {
                ViewVisibleUtils.setVisibleGone(goActivityTv, false);
            }

            ImageLoader.displayGoodsImage(rewardInfo.goodsImage, GameImageSource.ORIGIN_IMAGE, giftIv);
            // A zero quantity hides both count views; a quantity of 3, for example, shows both
            // with the count text "3".
            if (!ObjectUtils.isZero(rewardInfo.quantity)) {
                ViewVisibleUtils.setVisibleGone(giftCountXTv, true);
                ViewVisibleUtils.setVisibleGone(giftCountTv, true);
                TextViewUtils.setText(giftCountTv, String.valueOf(rewardInfo.quantity));
            } else {
                ViewVisibleUtils.setVisibleGone(giftCountXTv, false);
                ViewVisibleUtils.setVisibleGone(giftCountTv, false);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(goActivityTv, false);
        }
        // The thank button is visible only when the partner in this conversation is a friend.
        boolean isFollow = RelationService.isFriend(msgEntity.convId);
        ViewVisibleUtils.setVisibleGone(gameThankTv, isFollow);
    }

    @Override
    public int getLayoutId() {
        return R.layout.game_reward_dialog_layout;
    }
}
