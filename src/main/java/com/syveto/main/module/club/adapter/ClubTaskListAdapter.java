/*
 * Binds task beans to the platform's two-line list row, with the title in the first line and the
 * content in the second. It has no click handling and no listener, so its rows are for display
 * only.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;

/**
 * Two-line rows (title, content) of tasks; the club feed page shows its posts with it too.
 */
public class ClubTaskListAdapter extends RefreshAdapter<ClubInfoBean.ClubTaskInfoBean> {

    public ClubTaskListAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is android.R.layout.simple_list_item_2, which is why the views are found with
        // android.R.id.text1 and text2 rather than app ids.
        return new Vh(mInflater.inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClubInfoBean.ClubTaskInfoBean bean = mList.get(position);
        ((Vh) holder).mTitle.setText(bean.getTitle());
        ((Vh) holder).mContent.setText(bean.getContent());
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mTitle;
        TextView mContent;

        public Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(android.R.id.text1);
            mContent = itemView.findViewById(android.R.id.text2);
        }
    }
}
