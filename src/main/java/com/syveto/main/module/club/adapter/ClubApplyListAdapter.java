/*
 * Lists join applications and binds agree and reject on every row, since no status is checked
 * here. onClick maps btn_op1 to 1 and btn_op2 to 2 before calling onAgreeJoin, and sends other
 * taps to onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Join applications, each with agree (status 1) and reject (status 2).
 */
public class ClubApplyListAdapter extends ClubRowAdapter<ClubInfoBean.MemberApplyInfo, ClubApplyListAdapter.ActionListener> {

    public ClubApplyListAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.MemberApplyInfo bean, int position) {
        vh.set(bean.getAvatar(), bean.getNickname(), bean.getReason());
        vh.button(vh.mBtn1, R.string.club_m_agree);
        vh.button(vh.mBtn2, R.string.club_m_reject);
    }

    @Override
    protected void onClick(View v, ClubInfoBean.MemberApplyInfo bean, int position) {
        if (v.getId() == R.id.btn_op1) {
            // 1 matches approvalJoinUnion's agree, and 2 falls under its refuse case for any value
            // other than 1.
            mActionListener.onAgreeJoin(bean, 1);
        } else if (v.getId() == R.id.btn_op2) {
            mActionListener.onAgreeJoin(bean, 2);
        } else {
            mActionListener.onItemClick(bean);
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.MemberApplyInfo item);

        void onAgreeJoin(ClubInfoBean.MemberApplyInfo item, int status);
    }
}
