/*
 * Holds the rows in mList and leaves view creation and binding to subclasses. CommonRefreshView
 * calls refreshData for page 1 and insertList for later pages. Removals update the list and notify
 * the RecyclerView, so rows animate out and the rows after them rebind with their new positions.
 */
package com.syveto.common.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.ClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter that CommonRefreshView fills page by page.
 */
public abstract class RefreshAdapter<T> extends RecyclerView.Adapter {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;
    protected OnItemClickListener<T> mOnItemClickListener;
    private final ClickUtil mClickUtil = new ClickUtil();

    public RefreshAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        mOnItemClickListener = listener;
    }

    public List<T> getList() {
        return mList;
    }

    /**
     * Replaces the items with the first page.
     */
    public void refreshData(List<T> list) {
        mList.clear();
        // A null page counts as empty, leaving the list cleared.
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void insertList(List<T> list) {
        // The old size is the first new position: 20 rows plus a page of 10 notifies positions 20
        // to 29. The list passed in must not be null.
        int start = mList.size();
        mList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void removeItem(int position) {
        mList.remove(position);
        notifyItemRemoved(position);
        // Rows after the removed one shift up, so they are told to rebind: removing position 1 of
        // 5 rebinds positions 1 to 3 of the remaining 4.
        notifyItemRangeChanged(position, mList.size() - position);
    }

    public void removeItem(T bean) {
        // Finds the first item that is equal by equals(); an item not in the list changes nothing.
        int position = mList.indexOf(bean);
        if (position >= 0) {
            removeItem(position);
        }
    }

    protected boolean canClick() {
        return mClickUtil.canClick();
    }
}
