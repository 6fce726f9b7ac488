/*
 * Splits clicks by whether the clicked view's direct parent is a RecyclerView. Item clicks go to
 * onRecyclerItemClick with their adapter position, and all other clicks go to onNonRecyclerClick;
 * both hooks do nothing by default.
 */
package com.lanvalix.ui.click;

import android.view.View;
import android.view.ViewParent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerClickListener extends ActivityClickListener {
    public RecyclerClickListener(AppCompatActivity activity) {
        super(activity);
    }

    public RecyclerClickListener(AppCompatActivity activity, boolean debounceEnabled) {
        super(activity, debounceEnabled);
    }

    @Override
    protected final void onViewClick(View v, AppCompatActivity activity) {
        ViewParent viewParent = v.getParent();
        if (viewParent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) viewParent;
            // The position can be RecyclerView.NO_POSITION (-1) while the adapter is updating. A
            // view nested deeper inside an item takes the non-recycler path instead.
            int pos = recyclerView.getChildAdapterPosition(v);
            onRecyclerItemClick(recyclerView, v, pos, activity);
        } else {
            onNonRecyclerClick(v, activity);
        }
    }

    protected void onRecyclerItemClick(RecyclerView parent, View v, int itemPosition, AppCompatActivity activity) {

    }

    protected void onNonRecyclerClick(View v, AppCompatActivity activity) {

    }
}
