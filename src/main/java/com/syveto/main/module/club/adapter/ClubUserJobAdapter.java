/*
 * Renders one flat list that mixes role headers and admins. getItemViewType maps type 1 to the
 * club_item_job_head layout and every other type to the member row, so RecyclerView reuses each
 * holder only for rows of its own kind. Headers show only the job name. Admin rows show avatar,
 * nickname and a remove button, which calls onItemDelete.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.view.View;

import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Job list: a header row per role (type 1, tap to appoint) followed by that role's admins, each
 * with a remove button.
 */
public class ClubUserJobAdapter extends ClubRowAdapter<ClubInfoBean.MemberJobItemInfo, ClubUserJobAdapter.ActionListener> {

    public ClubUserJobAdapter(Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getType() == 1 ? 1 : 0;
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 1 ? R.layout.club_item_job_head : R.layout.club_item_user;
    }

    @Override
    protected void bind(Vh vh, ClubInfoBean.MemberJobItemInfo bean, int position) {
        // A header holder never calls set() or button(), so its layout only needs the name view. A
        // tap on a header still reaches onItemClick with the header bean.
        if (bean.getType() == 1) {
            vh.mName.setText(bean.getJob());
        } else {
            vh.set(bean.getAvatar(), bean.getNickname(), null);
            vh.button(vh.mBtn1, R.string.club_m_remove);
        }
    }

    @Override
    protected void onClick(View v, ClubInfoBean.MemberJobItemInfo bean, int position) {
        if (v.getId() == R.id.btn_op1) {
            mActionListener.onItemDelete(bean);
        } else {
            mActionListener.onItemClick(bean);
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.MemberJobItemInfo bean);

        void onItemDelete(ClubInfoBean.MemberJobItemInfo bean);
    }
}
