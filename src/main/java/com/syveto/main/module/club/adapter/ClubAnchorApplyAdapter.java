/*
 * Fills one row per room application and turns taps into listener calls. bind picks the third line
 * and the button labels from the status. onClick maps btn_op1 to 1 and btn_op2 to 2, matching the
 * agree and refuse ops of applyRoomManage, and sends any other view to onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Room applications. A pending one offers agree (op 1) and reject (op 2); status 2 shows agreed,
 * 3 rejected.
 */
public class ClubAnchorApplyAdapter extends ClubRowAdapter<ClubInfoBean.AnchorApplyRoomItemInfo, ClubAnchorApplyAdapter.ActionListener> {

    public ClubAnchorApplyAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.AnchorApplyRoomItemInfo bean, int position) {
        // Example: status 3 shows the rejected text. Status 0 or 1, or any other value, counts as
        // pending and shows the reason.
        int status = bean.getStatus();
        vh.set(bean.getAvatar(), bean.getNickname(), status == 2 ? mContext.getString(R.string.club_m_agreed)
                : status == 3 ? mContext.getString(R.string.club_m_rejected) : bean.getReason());
        boolean pending = status != 2 && status != 3;
        // For a settled row the string id passed is 0 instead of a resource id.
        vh.button(vh.mBtn1, pending ? R.string.club_m_agree : 0);
        vh.button(vh.mBtn2, pending ? R.string.club_m_reject : 0);
    }

    @Override
    protected void onClick(View v, ClubInfoBean.AnchorApplyRoomItemInfo bean, int position) {
        if (v.getId() == R.id.btn_op1) {
            mActionListener.onAgreeJoin(bean, 1);
        } else if (v.getId() == R.id.btn_op2) {
            mActionListener.onAgreeJoin(bean, 2);
        } else {
            mActionListener.onItemClick(bean);
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.AnchorApplyRoomItemInfo item);

        /**
         * status here carries the op chosen by the tapped button, 1 or 2, not the bean's own
         * status.
         */
        void onAgreeJoin(ClubInfoBean.AnchorApplyRoomItemInfo item, int status);
    }
}
