package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.glide.ImgLoader;
import com.syveto.main.R;

/**
 * Photo grid cells: the photo, with a delete control while the photo is in delete mode.
 * Tap, long press and delete report the photo with its position in getList().
 */
public class ClubAlbumDetailAdapter extends RefreshAdapter<ClubInfoBean.ClubAlbumItemInfoBean> {

    private ActionListener mActionListener;

    public ClubAlbumDetailAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.club_item_album_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClubInfoBean.ClubAlbumItemInfoBean bean = mList.get(position);
        Vh vh = (Vh) holder;
        ImgLoader.display(mContext, bean.getPhoto(), vh.mCover);
        vh.mDelete.setVisibility(bean.isIs_delete() ? View.VISIBLE : View.GONE);
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView mCover;
        View mDelete;

        public Vh(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mDelete = itemView.findViewById(R.id.btn_delete);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            if (v == mDelete) {
                if (mActionListener != null) {
                    mActionListener.onItemDelete(mList.get(position), position);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mActionListener != null) {
                mActionListener.onLongClick(mList.get(position), position);
            }
            return true;
        }
    }

    public interface ActionListener {
        void onItemDelete(ClubInfoBean.ClubAlbumItemInfoBean bean, int position);

        void onLongClick(ClubInfoBean.ClubAlbumItemInfoBean bean, int position);
    }
}
