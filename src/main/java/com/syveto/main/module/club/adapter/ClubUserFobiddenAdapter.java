/*
 * Lists muted members in the shared row, showing only avatar and nickname plus one button labelled
 * club_m_unmute. A tap on that button goes to onForbidden with the member and its position; any
 * other tap goes to onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Muted members; the row's button lifts the mute (onForbidden).
 */
public class ClubUserFobiddenAdapter extends ClubRowAdapter<ClubInfoBean.MemberInfo, ClubUserFobiddenAdapter.ActionListener> {

    public ClubUserFobiddenAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.MemberInfo bean, int position) {
        vh.set(bean.getAvatar(), bean.getNickname(), null);
        // Only mBtn1 is configured here; mBtn2 keeps whatever visibility the layout gives it.
        vh.button(vh.mBtn1, R.string.club_m_unmute);
    }

    @Override
    protected void onClick(View v, ClubInfoBean.MemberInfo bean, int position) {
        if (v.getId() == R.id.btn_op1) {
            mActionListener.onForbidden(bean, position);
        } else {
            mActionListener.onItemClick(bean);
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.MemberInfo bean);

        void onForbidden(ClubInfoBean.MemberInfo bean, int position);

        void onKickOut(ClubInfoBean.MemberInfo bean, int position);
    }
}
