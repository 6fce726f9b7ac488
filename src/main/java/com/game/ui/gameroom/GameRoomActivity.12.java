package com.game.ui.gameroom;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import app.text.MsgBuilder;
import app.util.ObjectUtils;
import app.util.ResUtils;
import base.common.logger.LogPrinter;
import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.model.RamadanGiveGoodsBean;
import com.game.model.RamadanGoodsType;
import com.game.model.goods.BlackStoreGoods;
import com.game.model.goods.BlackStoreGoodsForPay;
import com.game.model.room.GameRoomInfo;
import com.game.net.apihandler.RamadanConfigHandler;
import com.game.ui.chat.room.GameRoomSingleChatFragment;
import com.game.ui.dialog.GameUserInfoBaseDialog;
import com.game.ui.dialog.MDBasePayDialogFragment;
import com.game.ui.dialog.callback.DialogResultListener;
import com.game.ui.dialog.callback.GameAlertDialogs;
import com.game.ui.dialog.room.GameRoomVoiceTypeTipDialog;
import com.game.ui.gameroom.keyboard.GameMsgKeyBoardBarFragment;
import com.game.ui.gameroom.msg.GameRoomCoinHelper;
import com.game.ui.gameroom.msg.GameRoomRamadanViews;
import com.game.util.log.GameLogger;
import com.game.widget.GameRoomSlideMessageLayout;
import com.game.widget.GameRoomUserLayout;
import com.game.widget.GameViewStub;
import com.game.widget.OnChatMsgScrollListener;
import com.lanvalix.data.model.GameRoomConvInfo;
import com.lanvalix.data.store.UserInfoCacheHelper;
import com.lanvalix.md.base.ui.MDLoadingDialog;
import com.lanvalix.md.chat.event.ChattingEvent;
import com.lanvalix.md.chat.event.GameRoomSingleChatMsgInfo;
import com.lanvalix.md.dialog.utils.DialogWhich;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.model.pref.user.HashSetPref;
import com.lanvalix.model.service.MeService;
import com.lanvalix.model.vo.message.ConvType;
import com.lanvalix.model.vo.newmsg.TalkType;
import com.lanvalix.model.vo.pay.PaySource;
import com.lanvalix.model.vo.user.Gendar;
import com.lanvalix.model.vo.user.UserProfileVO;
import com.lanvalix.dialog.ProgressDialog;
import com.lanvalix.dialog.ToastUtils;

import widget.md.view.layout.CommonToolbar;
import widget.ui.view.RamadanAddFriendClickListener;
import widget.ui.view.RamadanUseClickListener;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameRoomActivity extends GameRoomBaseActivity implements CommonToolbar.OnToolbarClickListener,
		GameRoomUserLayout.GameRoomUserCallBack, DialogResultListener, OnChatMsgScrollListener,
		MicoSocketManager.MicoSocketListener, GameMsgKeyBoardBarFragment.SendListener, LogPrinter,
		GameRoomVoiceTypeTipDialog.OnVoiceTypeSelectListener, GameUserInfoBaseDialog.OnKickOutListener,
		GameRoomSingleChatFragment.OnSendListener {

	/**
	 * Static, so every instance of this activity shares it. The dessert click reads its code.
	 */
	public static RamadanGoodsType currentRamadanGoodsType;
	private MDLoadingDialog loadingDialog;
	/**
	 * Set only when the balance is too low for a direct Ramadan purchase.
	 */
	private long pendingRamadanGoodsId;
	private GameRoomSingleChatFragment singleChatFragment;
	@BindView(R.id.id_drawer_layout)
	DrawerLayout drawerLayout;
	@BindView(R.id.id_game_room_dessert_layout)
	GameViewStub gameRoomRamadanLayoutVs;
	@BindView(R.id.id_game_message_layout)
	GameRoomSlideMessageLayout gameRoomSlideMessageLayout;
	private GameRoomInfo roomInfo;
	private MDLoadingDialog waitingDialog;
	@BindView(R.id.id_game_room_lantern_animation_vs)
	GameViewStub lanternAnimationLayoutVs;

	protected void buyBlackStoreGoods(int goodsTypeValue, BlackStoreGoods.PriceBean priceBean){
		// A null price bean does nothing: no dialog and no request.
		if(ObjectUtils.isNotNull(priceBean)){
			// A cached balance below the coin price opens the pay dialog with the goods type and
			// price bundled, and no purchase request is sent. An equal balance goes on to buy.
			if(GameRoomCoinHelper.coinBalance < priceBean.coinPrice){
				BlackStoreGoodsForPay blackStoreGoodsForPay = new BlackStoreGoodsForPay();
				blackStoreGoodsForPay.goodsTypeValue = goodsTypeValue;
				blackStoreGoodsForPay.priceBean = priceBean;
				MDBasePayDialogFragment.create(getSupportFragmentManager(), true, PaySource.BlackStreet, priceBean.coinPrice, blackStoreGoodsForPay);
				return;
			}
			ProgressDialog.showSafely(roomHelper);
			Bundle args = new Bundle();
			args.putInt("blackGoodsTypeValue", goodsTypeValue);
			args.putSerializable("priceBean", priceBean);
			// roomInfo must be set before a purchase reaches this point.
			args.putLong("roomid", roomInfo.gameRoomIdentity.roomId);
			sendBizMessage(GameMessengerType.buyTimeThiefOrStrengthenInGameRoomRequest.value(), args);
		}
	}


    /**
     * 打开私聊
     */
    public void openSingleChat(final long uid, ConvType convType, TalkType bySource) {
        // Users marked as not supporting chat get a gendered toast and no chat opens. If the
        // profile is not cached, the male string is used with an empty name.
        if (HashSetPref.isNotSupportChat(uid)) {
            UserProfileVO profile = UserInfoCacheHelper.getUserInfoById(uid);
            Gendar gendar = Gendar.Male;
            String name = "";
            if (ObjectUtils.isNotNull(profile)) {
                gendar = profile.getGendar();
                name = profile.getDisplayName();
            }
            ToastUtils.show(ResUtils.getFormattedString(Gendar.Female == gendar ? R.string.string_game_chat_low_version_female : R.string.string_game_chat_low_version, name));
            return;
        }

		drawerLayout.b();
		// Kept in a field so incoming chatting events can be forwarded to it.
		singleChatFragment = GameRoomSingleChatFragment.
				newInstance(uid, convType, bySource, getSupportFragmentManager());
		singleChatFragment.setSendListener(this);
		sendBizMessage(GameMessengerType.gameRoomCreateSingleChatRoom.value(),
				GameRoomBundles.convIdArgs(uid));
    }

	@Override
	public void sendMessage(String content, long convId, ConvType convType, TalkType talkType) {
		sendBizMessage(GameMessengerType.sendTextMsg.value(), GameRoomBundles.chatMsgArgs(content, convId, convType, talkType));
	}

	/**
	 * 加载会话列表结果
	 */
	public void showConvList(GameRoomConvInfo roomConvInfo) {
		// Returns quietly when the message layout is not bound.
		if (ObjectUtils.isNull(gameRoomSlideMessageLayout)) {
			return;
		}
		gameRoomSlideMessageLayout.loadConvListResult(roomConvInfo);
	}

	/**
	 * 收到新消息
	 */
	public void handleChattingEvent(ChattingEvent event) {
		if (ObjectUtils.isNull(gameRoomSlideMessageLayout)) {
			return;
		}
		gameRoomSlideMessageLayout.onChattingEvent(event);

		// Events always reach the slide layout first. The single chat only gets them while it is
		// showing.
		if (isSingleChatShowing()) {
			singleChatFragment.onChattingEvent(event);
		}
	}

    public void sendTopShowReward(boolean hasKey, boolean notice, boolean checkReport) {
        if (!hasKey) {
            return;
        }

        // The request goes out only when the user has no top-show fid (null, or blank after trim)
        // and no loading dialog is showing. Note that "flag" carries notice and "position" carries
        // checkReport.
        if (ObjectUtils.isNull(MeService.getThisUser()) ||
                ObjectUtils.isNull((Object) MeService.getThisUser().getTopShowFid()) ||
                "".equals(MeService.getThisUser().getTopShowFid().trim())) {
            if (loadingDialog == null || !loadingDialog.isDialogShowing()) {
                Bundle args = new Bundle();
                args.putBoolean("flag", notice);
                args.putBoolean("position", checkReport);
                sendBizMessage(GameMessengerType.gameRoomTopshowRewardRequest.value(), args);
            }
        }
    }

	public void confirmSensitiveChat(final Bundle bundle){
		GameAlertDialogs.showSensitiveChatTip(this, new DialogResultListener() {
			@Override
			public void onDialogResult(int dialogCode, DialogWhich which, Object tag) {
				if(DialogWhich.DIALOG_POSITIVE==which){
					// Only the positive choice sends the check again, marked with user_select 1.
					// Any other choice sends nothing.
					bundle.putInt("user_select", 1);
					GameRoomActivity.this.sendBizMessage(GameMessengerType.gameRoomSingChatCheckMsgHasSensitiveOpt.value(), bundle);
				}
			}
		}, null);
	}

	/**
	 * 接受消息推送的用户信息更新
	 */
	public void updateSingleChatUser(GameRoomSingleChatMsgInfo userInfo){
		if(ObjectUtils.isNotNull(userInfo) && ObjectUtils.isNotNull(userInfo.userInfo)){
			GameLogger.d("gameRoomSingleChat gameRoomSingleChatUpdateUser");
			UserInfoCacheHelper.getUserInfo(userInfo.userInfo, false);
		}
        // Registration happens even when userInfo or its user is null.
        MicoSocketManager.getInstance().register(MicoSocketManager.EVENT_USER_UPDATE);
	}


    /**
     * 将日志发送至服务器
     */
    @Override
    public void print(String content) {
        // Sent without waiting for a reply.
        this.sendBizMessageNoReply(GameMessengerType.sendLog.value(), GameRoomBundles.contentArgs(content));
    }

	private FallingViewListener fallingViewListener;

	/**
	 * Reports whether a falling view is present.
	 */
	public interface FallingViewListener{
		void onFallingViewVisibleListener(boolean hasFallingView);
	}

	private void handleRamadanConfig(RamadanConfigHandler.Result result) {
		// When the flag is false, no dessert entry is bound.
		if (result.flag) {
			View.OnClickListener dessertOnClick = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					View dessertList = GameRoomRamadanViews.getDessertListView(gameRoomRamadanLayoutVs);
					ProgressBar pb = GameRoomRamadanViews.getDessertEnterProgress(gameRoomRamadanLayoutVs);
					if (ObjectUtils.isNotNull(dessertList)) {
						// This toggles the list. A visible list is hidden; otherwise the progress
						// bar is shown and the list is requested for currentRamadanGoodsType,
						// which must be non-null by the time of the click.
						if (dessertList.getVisibility() == View.VISIBLE) {
							ViewVisibleUtils.setVisibleGone(dessertList, false);
						} else {
							ViewVisibleUtils.setVisibleGone(pb, true);
							Bundle args = new Bundle();
							args.putInt("flag", currentRamadanGoodsType.code);
							sendBizMessage(GameMessengerType.queryRamadanGoodsListRequest.value(), args);
						}
					}
				}
			};
			GameRoomRamadanViews.bindDessertEnter(this, gameRoomRamadanLayoutVs, true, result.gameRamadanActivityInfo, dessertOnClick);
		}
	}

	private void purchaseRamadanGoods(int price, long clickRamadanGoodsId) {
		// A balance equal to the price buys at once. Below it, the goods id is kept in
		// pendingRamadanGoodsId and the remaining sweet count is queried instead, with room id and
		// price. For example, a balance of 50 against a price of 60 takes the query path.
		if (GameRoomCoinHelper.coinBalance >= price) {
			Bundle args = new Bundle();
			args.putLong("goodsId", clickRamadanGoodsId);
			sendBizMessage(GameMessengerType.purchaseRamadanGoodsRequest.value(), args);
		} else {
			pendingRamadanGoodsId = clickRamadanGoodsId;
			Bundle args = new Bundle();
			args.putLong("goodsId", clickRamadanGoodsId);
			args.putLong("roomId", roomInfo.gameRoomIdentity.roomId);
			args.putInt("price", price);
			sendBizMessage(GameMessengerType.queryRemainPresentationSweetCountRequest.value(), args);
		}
	}

	private void showRamadanGiveGoods(final RamadanGiveGoodsBean goods) {
		RamadanUseClickListener useClick = new RamadanUseClickListener(goods.goodsId) {
			@Override
			public void onClick(View v) {
				GameRoomRamadanViews.showUseLoadingOnly(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
				useRamadanItem(clickRamadanGoodsId, true, goods.relation, goods.goodsPrice);
			}
		};
		RamadanAddFriendClickListener addFriendClick = new RamadanAddFriendClickListener(goods.goodsId, goods.giverUid) {
			@Override
			public void onClick(View v) {
				GameRoomRamadanViews.showUseLoading(gameRoomRamadanLayoutVs, false, ramadanHideRunnable);
				MsgBuilder builder = new MsgBuilder();

				Bundle args = new Bundle();
				args.putLong("uid", clickToUid);

				// The builder is built before its text is read into "msg".
				builder.build();
				args.putString("msg", builder.toString());

				args.putLong("goodsId", clickRamadanGoodsId);
				sendBizMessage(GameMessengerType.sendApplyFriendWithRamadanRequest.value(), args);
			}
		};
		GameRoomRamadanViews.showGiveDessertNotice(gameRoomRamadanLayoutVs, false, goods, ramadanHideRunnable, useClick, addFriendClick);
	}

	private void useRamadanItem(long id, boolean over, int relation, int price) {
		// Firecracker is tested first. Sweet food goes to the falling view only while that view
		// exists and is visible; otherwise it sends the same firecracker request. An id of neither
		// type does nothing.
		if(GoodsType.isFireCracker(id)){
			Bundle args = new Bundle();
			args.putLong("goodsId", id);
			args.putBoolean("flag", over);
			args.putSerializable("relation", relation);
			args.putSerializable("room_identity", roomInfo.gameRoomIdentity);
			args.putInt("price", price);
			sendBizMessage(GameMessengerType.useRamadanFirecrackerRequest.value(), args);
		}else if (GoodsType.isSweetFood(id)) {
			View fallingListView = GameRoomRamadanViews.getFallGiftView(lanternAnimationLayoutVs);
			if (ObjectUtils.isNotNull(fallingListView) && fallingListView.getVisibility() == View.VISIBLE) {
				GameRoomRamadanViews.eliminateVirus(lanternAnimationLayoutVs, id, over, relation, false, price);
			} else {
				Bundle args = new Bundle();
				args.putLong("goodsId", id);
				args.putBoolean("flag", over);
				args.putInt("relation", relation);
				args.putSerializable("room_identity", roomInfo.gameRoomIdentity);
				args.putInt("price", price);
				sendBizMessage(GameMessengerType.useRamadanFirecrackerRequest.value(), args);
			}
		}
	}


	/**
	 * These callbacks take no action here.
	 */
	@Override
	public void onTouchCancel() {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	
}
