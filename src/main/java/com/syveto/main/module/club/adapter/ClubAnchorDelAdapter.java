/*
 * Lists approved anchors with one remove button per row. btn_op1 calls onRelieve with the item and
 * its position, and any other tap calls onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Approved anchors, each with a remove button (onRelieve).
 */
public class ClubAnchorDelAdapter extends ClubRowAdapter<ClubInfoBean.AnchorApplyRoomItemInfo, ClubAnchorDelAdapter.ActionListener> {

    public ClubAnchorDelAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.AnchorApplyRoomItemInfo bean, int position) {
        // Passes null as the third argument, since these rows have no reason text.
        vh.set(bean.getAvatar(), bean.getNickname(), null);
        vh.button(vh.mBtn1, R.string.club_m_remove);
    }

    @Override
    protected void onClick(View v, ClubInfoBean.AnchorApplyRoomItemInfo bean, int position) {
        if (v.getId() == R.id.btn_op1) {
            mActionListener.onRelieve(bean, position);
        } else {
            mActionListener.onItemClick(bean);
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.AnchorApplyRoomItemInfo item);

        /**
         * The only callback here that also receives the row's position.
         */
        void onRelieve(ClubInfoBean.AnchorApplyRoomItemInfo item, int position);
    }
}
