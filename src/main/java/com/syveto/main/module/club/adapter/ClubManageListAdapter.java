/*
 * Shows management menu entries through the ClubRowAdapter holder but with the club_item_manage
 * layout. Each entry sets a drawable resource as the icon and a title, and every tap on a row is
 * forwarded to the ActionListener with its entry.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Management menu entries: icon and title, in a grid.
 */
public class ClubManageListAdapter extends ClubRowAdapter<ClubInfoBean.ClubManageItemBean, ClubManageListAdapter.ActionListener> {

    public ClubManageListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.club_item_manage;
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.ClubManageItemBean bean, int position) {
        vh.mAvatar.setImageResource(bean.getIcon());
        vh.mName.setText(bean.getTitle());
    }

    @Override
    protected void onClick(View v, ClubInfoBean.ClubManageItemBean bean, int position) {
        // There is no null check here, so setActionListener must be called before the first tap.
        mActionListener.onItemClick(bean);
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.ClubManageItemBean infoBean);
    }
}
