/*
 * Shows ranked members in the shared row, with the rank text in the info line, and sends every tap
 * to onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Rank list from the fourth place on (the first three sit on the screen's podium).
 */
public class ClubUserRankAdapter extends ClubRowAdapter<ClubInfoBean.MemberRankItemInfo, ClubUserRankAdapter.ActionListener> {

    public ClubUserRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.MemberRankItemInfo bean, int position) {
        // Adapter position 0 is shown as rank 4, position 1 as rank 5 and so on, so the list must
        // hold exactly the entries that come after the top three.
        vh.set(bean.getAvatar(), bean.getNickname(), mContext.getString(R.string.club_m_rank, position + 4));
    }

    @Override
    protected void onClick(View v, ClubInfoBean.MemberRankItemInfo bean, int position) {
        mActionListener.onItemClick(bean);
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.MemberInfo bean);
    }
}
