/*
 * Shows commission settings as rows of role name and percentage, with the avatar hidden. Every tap
 * on a row goes to onItemClick.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;

/**
 * Commission per role: the role's name and its share in percent.
 */
public class ClubCommissionAdapter extends ClubRowAdapter<ClubInfoBean.CommissionSettingInfo, ClubCommissionAdapter.ActionListener> {

    public ClubCommissionAdapter(Context context) {
        super(context);
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.CommissionSettingInfo bean, int position) {
        // GONE rather than INVISIBLE, so the avatar's space is freed for the text.
        vh.mAvatar.setVisibility(View.GONE);
        vh.mName.setText(bean.getRoleName());
        // Example: a value of 30 shows as "30%".
        vh.mInfo.setText(bean.getValue() + "%");
    }

    @Override
    protected void onClick(View v, ClubInfoBean.CommissionSettingInfo bean, int position) {
        mActionListener.onItemClick(bean);
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.CommissionSettingInfo memberInfo);
    }
}
