/*
 * Binds a list of ClubInfoBean to rows that show an avatar image, a name and intro text, and
 * reports a tapped row's bean to a single ActionListener. One click listener is built in the
 * constructor and shared by every row. Each bind stores the row's bean as the item view's tag, and
 * the listener reads that tag back on a tap, so a recycled row always reports the bean it was last
 * bound to. Taps made before setActionListener is called do nothing.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.glide.ImgLoader;
import com.syveto.main.R;

/**
 * Club list rows: avatar, name and intro; a tap reports the club.
 */
public class ClubListAdapter extends RefreshAdapter<ClubInfoBean> {

    private ActionListener mActionListener;
    private View.OnClickListener mOnClickListener;

    public ClubListAdapter(Context context) {
        super(context);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onItemClick((ClubInfoBean) v.getTag());
                }
            }
        };
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.club_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        ImageView mAvatar;
        TextView mName;
        TextView mIntro;

        public Vh(View itemView) {
            super(itemView);
            mAvatar = itemView.findViewById(R.id.avatar);
            mName = itemView.findViewById(R.id.name);
            mIntro = itemView.findViewById(R.id.txtIntro);
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(ClubInfoBean bean) {
            // The shared click listener casts this tag back to ClubInfoBean. It has to be set on
            // every bind, not once in the constructor, because a holder is reused for other
            // positions.
            itemView.setTag(bean);
            ImgLoader.display(mContext, bean.getAvatar(), mAvatar);
            mName.setText(bean.getName());
            mIntro.setText(bean.getIntro());
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean infoBean);
    }
}
