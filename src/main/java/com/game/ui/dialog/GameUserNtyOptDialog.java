/*
 * Shows a game notification as a non-cancelable banner at the top of the screen, with avatar,
 * title, content and action tip, and closes it after ten seconds. A static field tracks the latest
 * instance: newInstance dismisses the previous one, sets the notification and shows the new one,
 * and dismiss clears the field. updateViews fills the views from onCreateView or from setNotify
 * once views are bound, and taps close the banner, accept a friend application by posting a
 * UidTextEvent, or open the notification's link.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;
import app.link.LinkHandler;
import app.game.net.StoreRequests;

import com.game.friends.android.R;
import com.game.image.GameImageSource;
import com.game.image.LocalImagePath;
import com.game.image.loader.ImageLoader;
import com.game.sys.GameWebLinkHandler;
import com.game.util.log.GameLogger;
import com.lanvalix.data.model.GameType;
import com.lanvalix.event.model.UidTextEvent;
import com.lanvalix.image.widget.MicoImageView;
import com.lanvalix.md.base.ui.MDLayoutDialogFragment;
import com.lanvalix.md.sso.GameNotify;
import com.lanvalix.md.sso.GameNotifyType;
import com.lanvalix.sys.outpage.AppLinkLogger;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewVisibleUtils;

public class GameUserNtyOptDialog extends MDLayoutDialogFragment {

	@BindView(R.id.id_user_avatar_iv)
	MicoImageView userAvatarIv;

	@BindView(R.id.id_user_name_tv)
	TextView userNameTv;

	@BindView(R.id.id_tip_content_tv)
	TextView tipContentTv;

	@BindView(R.id.id_tip_opt_tv)
	TextView tipOptTv;

	@BindView(R.id.id_tip_accept_tv)
	TextView acceptOptTv;

	@BindView(R.id.id_tip_accept_view)
	FrameLayout acceptTipFrame;

	private GameNotify notify;
	private static GameUserNtyOptDialog instance;
	public static GameUserNtyOptDialog newInstance(GameNotify gameNotify, FragmentManager fragmentManager) {
		// A previous banner is closed first; any error there is logged, and the field is still
		// reset in finally.
		if (ObjectUtils.isNotNull(instance)) {
			try {
				if (instance.isAdded()) {
					instance.dismiss();
				}
			} catch (Throwable e) {
				GameLogger.error(e);
			} finally {
				instance = null;
			}
		}
		instance = new GameUserNtyOptDialog();
		// The notification is set before showing, so onCreate finds it and onCreateView can fill
		// the views.
		instance.setNotify(gameNotify);
		instance.showDialog(fragmentManager);
		instance.setCancelable(false);
		return instance;
	}

	public void updateViews(){
		ViewVisibleUtils.setVisibleGone(acceptTipFrame,notify.gameNotifyType == GameNotifyType.NOTIFY_FRIEND_APPLY);
		TextViewUtils.setText(acceptOptTv,R.string.string_game_friends_relation_agreed);

		String fid = notify.fid;

        if (ObjectUtils.isNotBlank(fid)) {
            ViewVisibleUtils.setVisibleGone(userAvatarIv, true);
            // A fid under the local image root path is loaded from disk and any other fid remotely
            // at MID size; a blank fid hides the avatar.
            if (fid.contains(LocalImagePath.getRootPath())) {
                ImageLoader.loadLocalImage(notify.fid, userAvatarIv);
            } else {
                ImageLoader.loadImage(notify.fid, GameImageSource.MID, userAvatarIv);
            }
        } else {
            ViewVisibleUtils.setVisibleGone(userAvatarIv, false);
        }
		TextViewUtils.setText(userNameTv,notify.title);
		TextViewUtils.setText(tipContentTv,notify.content);
		TextViewUtils.setText(tipOptTv,notify.tip);
		if (ObjectUtils.isNotNull(tipOptTv)) {
			// 10秒后自动关闭
			tipOptTv.postDelayed(new Runnable() {
				@Override
				public void run() {
					try{
						// The delayed close first checks that the banner is still added and not
						// hidden, since it may already have been dismissed within the ten seconds.
						if (!GameUserNtyOptDialog.this.isHidden() && GameUserNtyOptDialog.this.isAdded()) {
							GameUserNtyOptDialog.this.dismiss();
						}
					}catch (Throwable e){
						GameLogger.error(e);
					}

				}
			},10 * 1000L);
		}
	}


	@Override
	public void dismiss(){
		// dismissAllowingStateLoss lets this run after the host state is saved, such as from the
		// delayed close, and clearing instance stops newInstance from dismissing this banner
		// again.
		super.dismissAllowingStateLoss();
		instance = null;
	}


	@OnClick({R.id.id_dialog_close_view,R.id.id_tip_opt_view,R.id.id_tip_accept_view})
	public void onAddViewClick(View view) {
		switch (view.getId()) {
			case R.id.id_dialog_close_view:
				dismiss();
				break;
			case R.id.id_tip_accept_view: //接受好友
				if(notify.gameNotifyType == GameNotifyType.NOTIFY_FRIEND_APPLY){
					UidTextEvent.post(notify.fromUid,notify.title);
					dismiss();
				}
				break;
			case R.id.id_tip_opt_view:
				// The action tap always closes the banner. Only a non-blank link first sends a
				// store request and then opens either a prop-guide URL built from gameId, when
				// isNeedPropGuide is set and the game is a prop type, or the link itself.
				if(ObjectUtils.isNotBlank(notify.link)){

					StoreRequests.requestBlackStreetStore("", false);
					if(notify.isNeedPropGuide && GameType.isPropType(notify.gameId)){
						LinkHandler.openLink(getActivity(), GameWebLinkHandler.buildGameTypeGuideUrl(notify.gameId));
					}else {
						LinkHandler.openLink(getActivity(), notify.link);
					}
				}
				dismiss();
				break;
			default:
				break;
		}
	}

	@Override
	protected void applyLayoutParams(WindowManager.LayoutParams layoutParams) {
		// A full-width banner pinned to the top with no dimming behind it.
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.TOP;
		layoutParams.dimAmount = 0.0f;
		layoutParams.windowAnimations = R.style.MDTopNtyDialogStyle_AnimationStyle;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// notify lives only in a field, not in the arguments, so an instance created without
		// setNotify closes itself.
		if(ObjectUtils.isNull(notify)){
			GameLogger.info("GameUserNtyOptDialog gameNotify is null");
			dismiss();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.game_user_invited_nty_dialog, container, false);
		ButterKnife.bind(this, root);
		if (ObjectUtils.isNotNull(notify)) {
			updateViews();
		}
		return root;
	}

	public void setNotify(GameNotify notify) {
		// A notification that isSameNotify reports as equal to the current one is ignored; a bound
		// userAvatarIv shows the views exist, otherwise onCreateView fills them later.
		if (ObjectUtils.isNull(this.notify) || !this.notify.isSameNotify(notify)) {
			AppLinkLogger.logAppLink("onNewGameNotify:" + notify);
			this.notify = notify;
			if (ObjectUtils.isNotNull(userAvatarIv)) {
				updateViews();
			}
		}
	}


	public void showDialog(FragmentManager fragmentManager){
		if (ObjectUtils.isNull(fragmentManager)){
			return;
		}
		super.show(fragmentManager,"GameUserNtyOptDialog");
	}
	/**
	 * Both standard show overrides do nothing, so showDialog, which calls the parent show
	 * directly, is how this banner gets displayed.
	 */
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		return 0;
	}
	@Override
	public void show(FragmentManager manager, String tag) {}
}
