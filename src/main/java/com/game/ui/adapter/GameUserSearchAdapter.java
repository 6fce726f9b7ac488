/*
 * Shows search results that mix user rows and title rows. Each SearchUser's type field picks the
 * row kind: 0 gives a clickable user row, and any other value gives a title row. The click
 * listener is handed over when a holder is created, not when it is bound.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.game.friends.android.R;
import com.game.model.user.SearchUser;
import com.game.ui.viewHolder.GameUserSearchHolder;
import com.game.ui.viewHolder.GameUserSearchTitleViewHolder;
import com.game.ui.viewHolder.GameUserSearchViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

import java.util.List;

public class GameUserSearchAdapter extends BaseRecyclerAdapter<GameUserSearchHolder, SearchUser> {

    private View.OnClickListener clickListener;

    public GameUserSearchAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(GameUserSearchHolder holder, int position) {
        // bind takes no listener, because the user holder already got it at creation.
        holder.bind(getItem(position));
    }

    @Override
    public int getItemViewType(int position) {
        List<SearchUser> dataList = getDataList();
        // A position past the end of the data counts as a user row instead of throwing.
        if(position >= dataList.size()){
            return 0;
        }

        SearchUser user = dataList.get(position);
        return user.type;
    }

    @Override
    public GameUserSearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only user rows get clickListener; title holders are built without one.
        if (viewType == 0) {
            return new GameUserSearchViewHolder(inflateView(R.layout.game_item_friend_search_user, parent), clickListener);
        } else {
            return new GameUserSearchTitleViewHolder(inflateView(R.layout.game_item_friend_search_title, parent));
        }
    }

}
