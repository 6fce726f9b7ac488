/*
 * Lists home page entries of two row kinds in a recycler view. Each entry's type enum code picks
 * the kind: the ACTIVITY code gets the activity layout, and every other code gets the general
 * layout. Both holders get the click listener when they are created, and again when they are
 * bound.
 */
package com.game.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import base.common.logger.AppLogger;
import com.game.friends.android.R;
import com.game.model.HomePageTypeEnum;
import com.game.model.room.HomePageListInfo;
import com.game.ui.viewHolder.HomePageActivityViewHolder;
import com.game.ui.viewHolder.HomePageHolder;
import com.game.ui.viewHolder.HomePageOtherViewHolder;
import com.lanvalix.md.base.ui.BaseRecyclerAdapter;

public class HomePageAdapter extends BaseRecyclerAdapter<HomePageHolder, HomePageListInfo> {

    private View.OnClickListener clickListener;

    public HomePageAdapter(Context context, View.OnClickListener listener) {
        super(context);
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(HomePageHolder holder, int position) {
        holder.bind(getItem(position), clickListener);
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the fallback type when the item or its enum can't be read.
        int itemViewType = -1;
        try {
            HomePageListInfo listInfo = getItem(position);
            // A null item or a null homePageTypeEnum throws here. The error is caught and logged,
            // and -1 is returned, which gives the general row below.
            itemViewType = listInfo.homePageTypeEnum.code;
        } catch (Throwable e) {
            AppLogger.e(e);
        }

        return itemViewType;

    }

    @Override
    public HomePageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the ACTIVITY code is matched; any other code, -1 included, falls through to the
        // general holder.
        if (viewType == HomePageTypeEnum.ACTIVITY.code) {
            return new HomePageActivityViewHolder(inflateView(R.layout.home_page_item_activity, parent), clickListener);
        }

        return new HomePageOtherViewHolder(inflateView(R.layout.home_page_item_other, parent),clickListener);
    }
}
