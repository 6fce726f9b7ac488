/*
 * Shows the supplied gifts in a three-column grid, lets the user tap one, then closes. In sendMode
 * a tap sends the gift's id with the anonymous flag as a socket event; otherwise it posts the id
 * as a TextEvent. lookLike only switches the title text. The back key is consumed, so back does
 * not close the dialog.
 */
package com.game.ui.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.topshow.TopshowGiftInfo;
import com.game.ui.adapter.TopshowGiftAdapter;
import com.lanvalix.md.base.event.TextEvent;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;
import com.lanvalix.micosocket.MicoSocketManager;
import com.lanvalix.ui.click.RecyclerClickListener;

import java.util.List;

import widget.md.view.swiperefresh.ExtendRecyclerView;
import widget.ui.view.utils.ViewUtil;

public class SelectTopshowGiftDialog extends MDFullScreenDialogFragment {
    @BindView(R.id.id_topshow_list)
    ExtendRecyclerView extendRecycleView;
    @BindView(R.id.id_select_title)
    TextView selectTitle;

    private TopshowGiftAdapter adapter;

    private List<TopshowGiftInfo> giftList;
    /**
     * True routes the chosen gift to the socket manager, false to a TextEvent.
     */
    private boolean sendMode;
    /**
     * Forwarded only in send mode.
     */
    private boolean anonymous;
    private boolean lookLike;

    public static SelectTopshowGiftDialog newInstance(FragmentManager fm, List<TopshowGiftInfo> giftList, boolean sendMode, boolean anonymous, boolean lookLike) {
        SelectTopshowGiftDialog selectTopshowGiftDialog = new SelectTopshowGiftDialog();
        selectTopshowGiftDialog.sendMode = sendMode;
        selectTopshowGiftDialog.giftList = giftList;
        selectTopshowGiftDialog.anonymous = anonymous;
        selectTopshowGiftDialog.lookLike = lookLike;
        selectTopshowGiftDialog.showDialog(fm);
        return selectTopshowGiftDialog;
    }

    @Override
    public void bindViews(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true for both the down and up events of back consumes the key, so the
                // dialog stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        adapter = new TopshowGiftAdapter(getActivity());
        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        extendRecycleView.setLayoutManager(manager);
        extendRecycleView.setAdapter(adapter);
        adapter.setClickListener(new RecyclerClickListener((AppCompatActivity) getActivity()) {
            @Override
            protected void onRecyclerItemClick(RecyclerView parent, View v, int position, AppCompatActivity activity) {
                // The tapped view must carry a TopshowGiftInfo under info_tag, since info is used
                // without a null check.
                TopshowGiftInfo info = (TopshowGiftInfo) ViewUtil.getTag(v, R.id.info_tag);
                if (sendMode) {
                    MicoSocketManager.getInstance().sendEvent(MicoSocketManager.TOPSHOW_GIFT_SELECTED, info.getTopshowFid(), anonymous);
                } else {
                    TextEvent.post(info.getTopshowFid());
                }
                dismiss();
            }
        });

        adapter.setData(giftList);

        if (!lookLike) {
            selectTitle.setText(R.string.string_choose_one_gift);
        } else {
            selectTitle.setText(R.string.string_look_like);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_select_topshow_gift;
    }
}
