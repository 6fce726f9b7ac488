/*
 * Shows the in-room add-oil messages in a vertical list and closes when the root layout is tapped.
 */
package com.game.ui.dialog;

import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.game.friends.android.R;
import com.game.model.goods.AddOilMsgBean;
import com.game.ui.adapter.AddOilInRoomAdapter;
import com.lanvalix.md.base.ui.MDFullScreenDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>房间加油成功
 */
public class AddOilSuccessInRoomDialog extends MDFullScreenDialogFragment {

    @BindView(R.id.id_recycler_view)
    RecyclerView recyclerSwipeLayout;
    private AddOilInRoomAdapter adapter;

    /**
     * Starts as an empty list so the adapter always gets a list; newInstance replaces it with the
     * caller's list.
     */
    private List<AddOilMsgBean> addOilMsgs = new ArrayList<>();

    public static AddOilSuccessInRoomDialog newInstance(FragmentManager fragmentManager,
                                                        List<AddOilMsgBean> msgs) {
        AddOilSuccessInRoomDialog dialog = new AddOilSuccessInRoomDialog();
        dialog.addOilMsgs = msgs;
        dialog.showDialog(fragmentManager);
        return dialog;
    }

    @OnClick({R.id.id_root_layout})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.id_root_layout:
                dismiss();
                break;
        }
    }

    @Override
    public void bindViews(View view) {
        adapter = new AddOilInRoomAdapter(getActivity());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);

        recyclerSwipeLayout.setLayoutManager(layoutManager);
        recyclerSwipeLayout.setAdapter(adapter);
        // The messages given to newInstance reach the adapter only here, when the view is bound.
        adapter.setData(addOilMsgs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.add_oil_success_in__room_dialog;
    }
}
