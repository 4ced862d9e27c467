/*
 * Lists club members in the shared row. The info line shows club_m_muted for a member whose ban is
 * 1. In manage mode the two buttons become mute and kick, which are reported to onForbidden and
 * onKickOut with the member and its position.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Club members. In manage mode a row offers mute (hidden once muted) and kick.
 */
public class ClubUserListAdapter extends ClubRowAdapter<ClubInfoBean.MemberInfo, ClubUserListAdapter.ActionListener> {

    private boolean mIsManage;

    public ClubUserListAdapter(Context context) {
        super(context);
    }

    public void setIsManage(boolean isManage) {
        // This only stores the flag; rows already bound keep their buttons until they are rebound.
        mIsManage = isManage;
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.MemberInfo bean, int position) {
        boolean banned = bean.getBan() == 1;
        vh.set(bean.getAvatar(), bean.getNickname(), banned ? mContext.getString(R.string.club_m_muted) : null);
        // For example, with manage on and ban 1 only kick shows; with manage on and ban 0 both
        // mute and kick show; with manage off both are hidden, whatever ban is.
        vh.button(vh.mBtn1, mIsManage && !banned ? R.string.club_m_mute : 0);
        vh.button(vh.mBtn2, mIsManage ? R.string.club_m_kick : 0);
    }

    @Override
    protected void onClick(View v, ClubInfoBean.MemberInfo bean, int position) {
        if (v.getId() == R.id.btn_op1) {
            mActionListener.onForbidden(bean, position);
        } else if (v.getId() == R.id.btn_op2) {
            mActionListener.onKickOut(bean, position);
        } else {
            mActionListener.onItemClick(bean);
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.MemberInfo bean);

        void onKickOut(ClubInfoBean.MemberInfo bean, int position);

        void onForbidden(ClubInfoBean.MemberInfo bean, int position);
    }
}
