/*
 * Shows a reward message as a dialog: the sender's name, an opened-box image, up to two reward
 * items with their quantities, an optional activity button and an optional thanks button.
 * newInstance stores the message and shows the dialog. bindViews then takes the reward details
 * from the message's extension data and fills the views. onclick opens the activity link, opens
 * the thank-you dialog, or closes. rewardInfo is set only in bindViews and is read again by
 * getLocalizedBtnText and by the activity click.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import core.lib.json.JsonObjectWrapper;
import app.util.ObjectUtils;

import base.common.logger.AppLogger;
import base.sys.utils.BaseLanguageUtils;
import base.sys.web.WebLinkOpener;
import base.sys.web.WebViewHelper;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.loader.ImageLoader;
import com.game.ui.dialog.activity.ChatRewardThankDialog;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDSimpleDialogFragment;
import com.lanvalix.model.pref.basic.GameDevPref;
import com.lanvalix.model.protobuf.PbMessage;
import com.lanvalix.model.service.RelationService;
import com.lanvalix.model.vo.newmsg.MsgEntity;
import com.lanvalix.model.vo.newmsg.NewMsgRewardInfo;
import com.lanvalix.model.vo.user.UserProfileVO;

import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class EidAlAdhaDialog extends MDSimpleDialogFragment {

    @BindView(R.id.id_name_text)
    TextView nameText;

    @BindView(R.id.id_gift_open_iv)
    MicoImageView giftOpenIv;

    @BindView(R.id.id_to_activity_text)
    TextView toActivityText;

    @BindView(R.id.id_to_thanks_text)
    TextView toThanksText;

    @BindView(R.id.id_gift_linear_1)
    View giftLinear1;

    @BindView(R.id.id_gift_img_1)
    MicoImageView giftImg1;

    @BindView(R.id.id_gift_num_1)
    TextView giftNum1;

    @BindView(R.id.id_gift_linear_2)
    View giftLinear2;

    @BindView(R.id.id_gift_img_2)
    MicoImageView giftImg2;

    @BindView(R.id.id_gift_num_2)
    TextView giftNum2;

    /**
     * Set by newInstance before the dialog is shown; bindViews dismisses the dialog when it is
     * null.
     */
    private MsgEntity msgEntity;
    /**
     * Stays null unless the message's extensionData is a NewMsgRewardInfo. When it is null, only
     * the name and the thanks button are filled in.
     */
    private NewMsgRewardInfo rewardInfo;

    public static EidAlAdhaDialog newInstance(FragmentManager fragmentManager, MsgEntity msgEntity) {
        EidAlAdhaDialog qaActiveDialog = new EidAlAdhaDialog();
        qaActiveDialog.msgEntity = msgEntity;
        qaActiveDialog.showDialog(fragmentManager);
        return qaActiveDialog;
    }


    /**
     * Button text in the current language, falling back to "en" and then "ar".
     */
    private String getLocalizedBtnText() {
        String text = null;
        try {
            if (ObjectUtils.isNotBlank(rewardInfo.btnText)) {
                // btnText is parsed as a JSON object keyed by language code, and a blank value
                // moves the lookup on to the next key. For example, with current language fr and
                // only en present, the English text is returned. With none of the three keys
                // present, the result is blank and bindViews hides the button. Any exception, such
                // as bad JSON or a null rewardInfo, is logged and leaves the result null or blank.
                JsonObjectWrapper wrapper = new JsonObjectWrapper(rewardInfo.btnText);
                text = wrapper.getString(BaseLanguageUtils.normalizeLanguage());
                if (ObjectUtils.isBlank(text)) {
                    text = wrapper.getString("en");
                }
                if (ObjectUtils.isBlank(text)) {
                    text = wrapper.getString("ar");
                }
            }
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return text;
    }

    @Override
    public void bindViews(View contentView) {
        // rewardInfo is read before the null check below, so the isNotNull guard keeps this step
        // from failing on a null message.
        if (ObjectUtils.isNotNull(msgEntity)
                && msgEntity.extensionData instanceof NewMsgRewardInfo) {
            rewardInfo = (NewMsgRewardInfo) msgEntity.extensionData;
        }

        if (ObjectUtils.isNull(msgEntity)) {
            dismiss();
            return;
        }

        // The cached profile's display name is used ahead of the nickname carried in the message.
        // The nickname is the fallback when no cached profile exists for convId.
        UserProfileVO profileVO = UserInfoCacheHelper.getUserInfoById(msgEntity.convId);
        String displayName = msgEntity.fromNick;
        if (ObjectUtils.isNotNull(profileVO)) {
            displayName = profileVO.getDisplayName();
        }
        TextViewUtils.setText(nameText, displayName);

        if (ObjectUtils.isNotNull(rewardInfo)) {
            if (ObjectUtils.isNotBlank(rewardInfo.boxOpenImage)) {
                ImageLoader.loadImage(rewardInfo.boxOpenImage, GameImageSource.ORIGIN_IMAGE, giftOpenIv);
            } else {
                ImageLoader.loadRes(R.drawable.activity_box, giftOpenIv);
            }

            String btnText = getLocalizedBtnText();
            // The activity button needs both a localized label and a link; if either is missing,
            // the button is hidden.
            if (ObjectUtils.isNotBlank(btnText) && ObjectUtils.isNotBlank(rewardInfo.link)) {
                ViewVisibleUtils.setVisibleGone(toActivityText, true);
                TextViewUtils.setText(toActivityText, btnText);
            } else {
                ViewVisibleUtils.setVisibleGone(toActivityText, false);
            }

            List<PbMessage.ReceiveReward> receiveRewardList = rewardInfo.receiveRewardList;
            // At most two rewards are shown. The first fills slot one and the second, if present,
            // fills slot two; a third or later item is not displayed. Each quantity gets an x
            // prefix, so a quantity of 3 shows as x3.
            if (ObjectUtils.isNotEmptyCollection(receiveRewardList)) {
                ViewVisibleUtils.setVisibleGone(giftLinear1, true);

                ImageLoader.loadImage(receiveRewardList.get(0).getGoodsImage(), GameImageSource.ORIGIN_IMAGE, giftImg1);
                TextViewUtils.setText(giftNum1, "x" + receiveRewardList.get(0).getQuantity());
                if (receiveRewardList.size() > 1) {
                    ViewVisibleUtils.setVisibleGone(giftLinear2, true);
                    ImageLoader.loadImage(receiveRewardList.get(1).getGoodsImage(), GameImageSource.ORIGIN_IMAGE, giftImg2);
                    TextViewUtils.setText(giftNum2, "x" + receiveRewardList.get(1).getQuantity());
                } else {
                    ViewVisibleUtils.setVisibleGone(giftLinear2, false);
                }
            } else {
                ViewVisibleUtils.setVisibleGone(giftLinear1, false);
                ViewVisibleUtils.setVisibleGone(giftLinear2, false);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(toActivityText, false);
        }

        // The thanks button shows only when the sender (convId) is a friend, whether or not reward
        // info exists.
        ViewVisibleUtils.setVisibleGone(toThanksText, RelationService.isFriend(msgEntity.convId));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_eid_al_adha;
    }

    @OnClick({R.id.id_close_view, R.id.id_to_activity_text, R.id.id_to_thanks_text, R.id.id_root_layout})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.id_root_layout:
            case R.id.id_close_view:
                dismiss();
                break;
            // Auth params built from the activity token are added to the link before it opens. Any
            // failure is logged, and the dialog closes either way.
            case R.id.id_to_activity_text:
                try {
                    String url = rewardInfo.link;
                    if (ObjectUtils.isNotBlank(url)) {
                        WebLinkOpener.openNativeWebLink(getActivity(), WebViewHelper.appendAuthParams(url, GameDevPref.getActivityToken()));
                    }
                } catch (Throwable e) {
                    AppLogger.e(e);
                }
                dismiss();
                break;
            // The thanks dialog opens on the activity's fragment manager and gets the same
            // message.
            case R.id.id_to_thanks_text:
                dismiss();
                ChatRewardThankDialog.show(getActivity().getSupportFragmentManager(), msgEntity, false);
                break;
        }
    }
}
