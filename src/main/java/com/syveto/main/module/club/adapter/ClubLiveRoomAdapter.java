package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.glide.ImgLoader;
import com.syveto.live.bean.LiveBean;
import com.syveto.main.R;

/**
 * Grid cells of a club's live rooms: cover and anchor name; a tap reports the room and its position.
 */
public class ClubLiveRoomAdapter extends RefreshAdapter<LiveBean> {

    public ClubLiveRoomAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.club_item_live_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LiveBean bean = mList.get(position);
        ImgLoader.display(mContext, bean.thumb, ((Vh) holder).mCover);
        ((Vh) holder).mName.setText(bean.getUserNiceName());
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView mCover;
        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (mOnItemClickListener != null && position >= 0) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }
    }
}
