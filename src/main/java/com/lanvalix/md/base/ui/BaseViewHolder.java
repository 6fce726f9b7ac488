/*
 * View holder base that binds the subclass's ButterKnife-annotated fields to the item view during
 * construction, so they are ready once super returns.
 */
package com.lanvalix.md.base.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

}
