/*
 * Builds the "plus" panel of a chat keyboard bar and registers it under the PLUS panel type.
 * setupPlusPanel creates a fixed list of two entries, game and album, and passes it to
 * createPanelView, which returns a four-column RecyclerView backed by AppPanelPlusAdapter. The
 * adapter's ViewHolder draws each entry and stores it as a tag on both the row root and the icon
 * click view. One shared click listener reads that tag back and forwards the entry to the listener
 * given to setupPlusPanel. That same listener object is also handed to the keyboard bar itself.
 */
package com.lanvalix.md.chat.pannel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.util.ObjectUtils;
import app.util.ResUtils;

import com.game.friends.android.R;
import com.lanvalix.imageloader.ImageViewHelper;

import java.util.ArrayList;
import java.util.List;

import widget.ui.view.utils.TextViewUtils;
import widget.ui.view.utils.ViewUtil;
import widget.ui.view.utils.ViewVisibleUtils;

public class InputPanel {
    /**
     * The listener reaches two places: the bar gets it directly, and the adapter gets it for
     * clicks on the grid cells.
     */
    public static void setupPlusPanel(ChattingKeyBoardBar keyBoardBar, AppPanelItem.OnItemClickListener panelOnItemClickListener){
        keyBoardBar.setPanelOnClickListener(panelOnItemClickListener);

        List<AppPanelItem> items = new ArrayList<>();
        items.add(new AppPanelItem(AppPanelItem.AppPanelItemType.GAME, R.drawable.ic_chats_more_game, ResUtils.getStringOrEmpty(R.string.string_game_game)));
        items.add(new AppPanelItem(AppPanelItem.AppPanelItemType.ALBUM, R.drawable.btn_addphoto, ResUtils.getStringOrEmpty(R.string.string_msg_summary_picture)));

        // The panel view is built with the bar's own context, so it inflates in the same theme as
        // the bar.
        keyBoardBar.registerPanel(AppPanelItem.AppPanelItemType.PLUS, createPanelView(keyBoardBar.getContext(), items, panelOnItemClickListener));
    }

    private static View createPanelView(Context context, List<AppPanelItem> items, AppPanelItem.OnItemClickListener listener) {
        RecyclerView rvPanel = new RecyclerView(context);
        rvPanel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Top padding is 24dp and the other sides 16dp. Because setClipToPadding is false, rows
        // can scroll into the padded area instead of being cut off at it.
        int top = ResUtils.dpToPx(24.0F), sidePadding = ResUtils.dpToPx(16.0F);
        rvPanel.setPadding(sidePadding, top, sidePadding, sidePadding);
        rvPanel.setClipToPadding(false);
        // Four columns: the GAME and picture entries fill the first two cells.
        rvPanel.setLayoutManager(new GridLayoutManager(context, 4));
        rvPanel.setAdapter(new AppPanelPlusAdapter(items, listener));
        return rvPanel;
    }

    /**
     * Keeps the list passed in, and getItemCount follows its size. Positions index straight into
     * this list.
     */
    static class AppPanelPlusAdapter extends RecyclerView.Adapter<AppPanelPlusAdapter.ViewHolder> {
        List<AppPanelItem> items;
        AppPanelItem.OnItemClickListener listener;

        public AppPanelPlusAdapter(List<AppPanelItem> items, AppPanelItem.OnItemClickListener listener) {
            this.items = items;
            this.listener = listener;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AppPanelItem item = items.get(position);
            holder.bind(item);
            // The entry is tagged on the root here and on gameIconClickView in bind. Both views
            // get the same clickListener, so a tap on either one reports the same entry.
            ViewUtil.setTag(holder.itemView, item, R.id.info_tag);
            ViewUtil.setOnClickListener(holder.itemView, clickListener);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_footer_chatting_app, parent, false);
            return new ViewHolder(view);
        }

        /**
         * This is an instance field, so each adapter has one listener that all of its holders
         * share. The ViewHolder reaches it because the ViewHolder is an inner, non-static class.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPanelItem key = (AppPanelItem) ViewUtil.getTag(view, R.id.info_tag);
                // A view that carries no tag, or an adapter built with a null listener, makes the
                // click do nothing.
                if (ObjectUtils.isNotNull(key) && ObjectUtils.isNotNull(listener)) {
                    listener.onItemClick(key);
                }
            }
        };

        /**
         * The holder is non-static so that bind can reach the enclosing adapter's clickListener.
         * Its four fields are filled by the generated binding class.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.id_game_icon_click_view)
            View gameIconClickView;
            @BindView(R.id.id_game_icon_iv)
            ImageView extendIconIv;
            @BindView(R.id.id_game_name_tv)
            TextView extendDescTv;
            @BindView(R.id.id_red_tip_view)
            View redTipView;

            public ViewHolder(View itemView) {
                super(itemView);
                // The generated binding requires all four ids to exist in
                // item_footer_chatting_app. If any is missing, construction fails here.
                ButterKnife.bind(this, itemView);

            }

            public void bind(AppPanelItem item) {
                ViewUtil.setTag(gameIconClickView, item, R.id.info_tag);
                ViewUtil.setOnClickListener(gameIconClickView, clickListener);
                ImageViewHelper.setImageResourceSafe(extendIconIv, item.getResId());
                TextViewUtils.setText(extendDescTv, item.getTitle());
                // The red tip is hidden for every entry, whatever the item holds.
                ViewVisibleUtils.setVisibleGone(redTipView, false);
            }
        }
    }
}
