/*
 * Reports how many clones were made. On confirm it goes to the home tab and sends a single CLONE
 * gift. newInstance stores the count before showing, and bindViews formats it into the tips text.
 */
package com.game.ui.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.GoodsType;
import com.game.msg.model.GoodsGift;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.navigation.MainNavigator;

import app.util.ResUtils;

import widget.ui.view.utils.TextViewUtils;

public class CloneResultDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_cloned_num_tips)
    TextView clonedNumTv;

    private int cloneCount;

    /**
     * The count is stored before showDialog, so it is set when bindViews formats it.
     */
    public static CloneResultDialog newInstance(FragmentManager fragmentManager,int count) {
        CloneResultDialog dialogFragment = new CloneResultDialog();
        dialogFragment.cloneCount = count;
        dialogFragment.showDialog(fragmentManager);
        return dialogFragment;
    }

    private void updateView() {
        // The count is turned into a string before formatting, so 3 fills the placeholder as "3".
        TextViewUtils.setText(clonedNumTv, ResUtils.getFormattedString(R.string.string_cloned_num,cloneCount+""));
    }

    @OnClick({R.id.id_confirm_view, R.id.id_root_layout})
    public void onClick(View view) {
        // Only the confirm view has a case here, so a tap on the root layout matches nothing and
        // the dialog stays open.
        switch (view.getId()) {
            case R.id.id_confirm_view:
                dismiss();
                MainNavigator.openHomeTab(getActivity());
                // The gift is built with type CLONE, count 1 and 0 as its last argument, and is
                // sent after the dialog closes and the home tab opens.
                GoodsGift goodsGift = new GoodsGift(GoodsType.CLONE, 1, 0);
                GoodsGift.send(goodsGift);
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        updateView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_clone_result;
    }
}
