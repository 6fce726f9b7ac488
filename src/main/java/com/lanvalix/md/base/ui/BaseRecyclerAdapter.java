/*
 * RecyclerView adapter base that holds an ArrayList of items and offers helpers to replace,
 * append, insert, clear and refresh items with the matching notifications. headerCount is added
 * when a data index is mapped to an adapter position for range inserts and single-item refreshes.
 * getItemCount reports only the data size. Subclasses create the view holders and can use
 * inflateView, which inflates without attaching to the parent.
 */
package com.lanvalix.md.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.util.ObjectUtils;

import base.common.logger.AppLogger;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder, V> extends RecyclerView.Adapter<T> {
    protected ArrayList<V> dataList = new ArrayList<>();
    protected LayoutInflater inflater;
    /**
     * Number of leading rows ahead of the data. It is set through setHeaderCount and added to
     * positions in notifications.
     */
    protected int headerCount;

    /**
     * When true, an append drops incoming items that are already present (compared with equals)
     * before adding them.
     */
    protected boolean removeDuplicates = false;

    public BaseRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public BaseRecyclerAdapter(Context context, List<V> list) {
        this(context);
        if (!ObjectUtils.isEmptyCollection(list)) {
            dataList.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public V getItem(int position) {
        return dataList.get(position);
    }

    /**
     * Maps a data index to an adapter position; for example, index 2 with headerCount 1 gives 3.
     */
    private int getItemPosition(int position) {
        return headerCount + position;
    }

    public void setHeaderCount(int headerCount) {
        this.headerCount = headerCount;
    }


    public void setData(List<V> dataList) {
        updateData(dataList, false);
    }

    public ArrayList<V> getDataList() {
        return dataList;
    }

    public boolean isDataEmpty() {
        return dataList.isEmpty();
    }


    /**
     * 更新数据
     *
     * @param list
     * @param isAppend 是否是追加
     */
    public void updateData(List<V> list, boolean isAppend) {
        if (isAppend) {
            if (!ObjectUtils.isEmptyCollection(list)) {
                // The start is computed before adding. With 5 items and 1 header, the new rows are
                // announced from position 6.
                int mRawStart = getItemCount() + headerCount;
                if (removeDuplicates) {
                    // This modifies the caller's list itself, and the inserted count notified
                    // below uses the list size after removal.
                    list.removeAll(dataList);
                }
                dataList.addAll(list);
                notifyItemRangeInserted(mRawStart, list.size());
            }
        } else {
            // A replace always clears first, so a null or empty list leaves the adapter empty and
            // still triggers a full refresh.
            dataList.clear();
            if (!ObjectUtils.isEmptyCollection(list)) {
                dataList.addAll(list);
            }
            AppLogger.d("MDBaseRecyclerAdapter cacheDatas:" + dataList.size());
            notifyDataSetChanged();
        }
    }


    /**
     * 刷新某个item
     *
     * @param data
     */
    public void refreshItem(V data) {
        try {
            // Lookup uses equals, and an item that is not present is ignored.
            int index = dataList.indexOf(data);
            if (index == -1) {
                return;
            }
            notifyItemChanged(getItemPosition(index));
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void insertItem(int index, V data) {
        // Items already present by equals are skipped. An out-of-range index throws inside the try
        // and is logged, and the list stays unchanged.
        if (dataList.contains(data)) {
            return;
        }
        try {
            dataList.add(index, data);
            notifyDataSetChanged();
        } catch (Throwable e) {
            AppLogger.e(e);
        }
    }

    public boolean containsItem(V agent) {
        return dataList.contains(agent);
    }

    /**
     * The parent is used only for layout params; the inflated view is not attached to it.
     */
    public View inflateView(@LayoutRes int resource, @Nullable ViewGroup root) {
        return inflater.inflate(resource, root, false);
    }
}
