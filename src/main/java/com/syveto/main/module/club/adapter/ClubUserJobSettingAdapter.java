/*
 * Binds members to rows with a visible toggle, which is checked when the member's role_id equals
 * mRoleId. The one checked listener given to setCheckedListener is shared by all rows and finds
 * its row through the Integer tag. Row taps outside the toggle go to onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.syveto.common.bean.club.ClubInfoBean;

/**
 * Members with a toggle each: checked when the member holds the role being appointed. The toggle
 * carries its row position (an Integer) as tag and reports to the checked listener.
 */
public class ClubUserJobSettingAdapter extends ClubRowAdapter<ClubInfoBean.MemberInfo, ClubUserJobSettingAdapter.ActionListener> {

    private CompoundButton.OnCheckedChangeListener mCheckedListener;
    /**
     * This is 0 until setRoleId is called. With mRoleId 3, for example, a member with role_id 3
     * shows as checked and one with role_id 2 as unchecked.
     */
    private int mRoleId;

    public ClubUserJobSettingAdapter(Context context) {
        super(context);
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener checkedListener) {
        mCheckedListener = checkedListener;
    }

    public void setRoleId(int roleId) {
        mRoleId = roleId;
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.MemberInfo bean, int position) {
        vh.set(bean.getAvatar(), bean.getNickname(), null);
        vh.mCheck.setVisibility(View.VISIBLE);
        // Setting the state from the data must not count as a user's toggle.
        vh.mCheck.setOnCheckedChangeListener(null);
        vh.mCheck.setChecked(bean.getRole_id() == mRoleId);
        // The tag holds the position at bind time, so it stays correct only while the list is not
        // changed without a rebind.
        vh.mCheck.setTag(position);
        vh.mCheck.setOnCheckedChangeListener(mCheckedListener);
    }

    @Override
    protected void onClick(View v, ClubInfoBean.MemberInfo bean, int position) {
        mActionListener.onItemClick(bean);
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.MemberInfo infoBean);
    }
}
