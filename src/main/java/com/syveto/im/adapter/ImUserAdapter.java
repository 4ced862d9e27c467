/*
 * Shows group members as a row of avatars; the whole item view is the image. refreshList replaces
 * the data, and a tap passes the member and its position to the listener, which must be set first.
 */
package com.syveto.im.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.syveto.common.bean.UserBean;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.im.R;
import com.syveto.im.bean.ImUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The group members' avatars in a row; a tap reports the member.
 */
public class ImUserAdapter extends RecyclerView.Adapter<ImUserAdapter.Vh> {
    private Context mContext;
    private List<ImUserBean> mList = new ArrayList<>();
    private OnItemClickListener<UserBean> mOnItemClickListener;

    public ImUserAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<UserBean> listener) {
        mOnItemClickListener = listener;
    }

    public void refreshList(List<ImUserBean> list) {
        // Keeps the caller's list without copying; changes to it show only after another notify.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public Vh onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(LayoutInflater.from(mContext).inflate(R.layout.item_im_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Vh vh, int position) {
        // Casts the item root, so item_im_user's root view must be an ImageView.
        ImgLoader.display(mContext, mList.get(position).getAvatar(), (ImageView) vh.itemView);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class Vh extends RecyclerView.ViewHolder {
        Vh(View itemView) {
            super(itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // Ignores taps while the row has no adapter position, such as during removal.
                    if (position >= 0) {
                        // The member is passed as a UserBean, which ImUserBean extends.
                        mOnItemClickListener.onItemClick(mList.get(position), position);
                    }
                }
            });
        }
    }
}
