/*
 * Binds bet records to item_my_guess rows, each showing three text lines built from one
 * GuessResultBean. One click listener, built in the constructor, serves every row. Each bind
 * stores the row's position as the view tag, and a click reads it back to fetch the item from
 * mList and hand it to mOnItemClickListener.
 */
package com.syveto.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.live.bean.GuessResultBean;
import com.syveto.main.R;

/**
 * One row per bet record: the match, the item bet on with its rate, the stake and the profit.
 */
public class MyGuessAdapter extends RefreshAdapter<GuessResultBean> {

    /**
     * Shared by all rows; it must exist before any Vh is built, and the constructor creates it
     * before the adapter can inflate rows.
     */
    private View.OnClickListener mOnClickListener;

    public MyGuessAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is always an Integer set by setData, so the cast holds for any row that
                // has been bound.
                int pos = (int) v.getTag();
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(mList.get(pos), pos);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_my_guess, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position), position);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mItem;
        TextView mCoin;

        public Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.txtTitle);
            mItem = itemView.findViewById(R.id.txtItemName);
            mCoin = itemView.findViewById(R.id.txtNum);
            // Set once per holder; the item reported on a click comes from the tag, not from this
            // holder.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(GuessResultBean bean, int position) {
            // Reset on every bind so that a recycled row reports its new position, not the one it
            // was first bound at.
            itemView.setTag(position);
            // Example: title Cup, host A and guest B give "Cup  A VS B", with two spaces after the
            // title.
            mTitle.setText(bean.title + "  " + bean.host_name + " VS " + bean.guest_name);
            mItem.setText(bean.item + " @" + bean.rate);
            // Example: bet_coin 100 and profit 50 show as "100 / 50".
            mCoin.setText(bean.bet_coin + " / " + bean.profit);
        }
    }
}
