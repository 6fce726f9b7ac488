/*
 * Shows a full-screen dialog announcing the user's new level, which is read from a
 * GameTaskUserLevelInfo passed through the fragment arguments. newInstance stores the info,
 * onCreate reads it back and dismisses when it is absent, and onCreateView binds the views before
 * bindViews writes the current level into the level text.
 */
package com.game.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.util.ObjectUtils;

import com.game.friends.android.R;
import com.game.model.task.GameTaskUserLevelInfo;
import com.game.util.log.GameLogger;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import widget.ui.view.utils.TextViewUtils;

/**
 * <pre>
 *  显示升级View
 * </pre>
 */
public class GameUserLevelUpDialogFragment extends MDFullScreenDialogFragment {

	@BindView(R.id.id_game_user_level_tv)
	TextView levelTv;

	@BindView(R.id.id_game_user_level_tip_tv)
	TextView levelTipTv;

	private GameTaskUserLevelInfo levelInfo;

	/**
	 * Keeping the info in the arguments bundle, under the same key that onCreate reads, lets it be
	 * restored if the fragment is recreated.
	 */
	public static GameUserLevelUpDialogFragment newInstance(GameTaskUserLevelInfo levelInfo) {
		GameUserLevelUpDialogFragment fragment = new GameUserLevelUpDialogFragment();
		Bundle args = new Bundle();
		args.putSerializable("extendInfo", levelInfo);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void showDialog(FragmentManager fragmentManager) {
		super.showDialog(fragmentManager);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (ObjectUtils.isNotNull(bundle)) {
			levelInfo = (GameTaskUserLevelInfo)bundle.getSerializable("extendInfo");
		}
		// Without level info the dialog closes right away.
		if(ObjectUtils.isNull(levelInfo)){
			GameLogger.info("GameUpgradeDialogFragment gameUpgradeInfo is null");
			dismiss();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		// ButterKnife must bind the views before bindViews, which writes into levelTv.
		ButterKnife.bind(this, root);
		bindViews(root);
		return root;
	}

	/**
	 * Any tap on the bound view closes the dialog.
	 */
	@OnClick(2131296667)
	public void onViewClick() {
		dismiss();
	}

	@Override
	public int getLayoutId() {
		return R.layout.game_user_level_up_dialog_layout;
	}

	@Override
	public void bindViews(View view) {
		// The level number is shown as plain text, e.g. currentLevel 7 becomes "7".
		String level = String.valueOf(levelInfo.currentLevel);
		TextViewUtils.setText(levelTv, level);
	}
}
