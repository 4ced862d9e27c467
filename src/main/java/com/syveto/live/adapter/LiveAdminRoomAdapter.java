/*
 * Lists admin rooms, one row per LiveAdminRoomBean, showing the bean's nickname combined with a
 * fixed suffix string through StringUtil.contact. Tapping a row hands its bean to the item click
 * listener held by RefreshAdapter.
 */
package com.syveto.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.utils.StringUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.R;
import com.syveto.live.bean.LiveAdminRoomBean;

public class LiveAdminRoomAdapter extends RefreshAdapter<LiveAdminRoomBean> {

    private String mSuffix;
    private View.OnClickListener mOnClickListener;

    public LiveAdminRoomAdapter(Context context) {
        super(context);
        // The suffix is looked up once here and reused for every row.
        mSuffix = WordUtil.getString(R.string.live_admin_room);
        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the bean itself, set in setData, so the click passes the bean
                // directly and the position argument is always 0.
                Object tag = v.getTag();
                if (tag != null && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick((LiveAdminRoomBean) tag, 0);
                }
            }
        };
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_admin_room, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((Vh) holder).setData(mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;

        public Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            // The listener is attached once per holder; only the tag changes when the holder is
            // rebound.
            itemView.setOnClickListener(mOnClickListener);
        }

        void setData(LiveAdminRoomBean bean) {
            itemView.setTag(bean);
            mName.setText(StringUtil.contact(bean.getUserNiceName(), mSuffix));
        }
    }
}
