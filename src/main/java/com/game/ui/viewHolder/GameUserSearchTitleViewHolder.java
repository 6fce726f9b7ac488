package com.game.ui.viewHolder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.game.friends.android.R;
import com.game.model.user.SearchUser;

import app.util.ResUtils;
import widget.ui.view.utils.TextViewUtils;

/**
 * The "ID" or "phone" header above the matches of that kind; type 1 is the id section, any other
 * title type the phone section.
 */
public class GameUserSearchTitleViewHolder extends GameUserSearchHolder {

    @BindView(R.id.id_search_title_tv)
    TextView titleTv;

    public GameUserSearchTitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(SearchUser searchUser) {
        TextViewUtils.setText(titleTv, ResUtils.getStringOrEmpty(1 == searchUser.type
                ? R.string.string_search_title_id : R.string.string_search_title_phone));
    }
}
