/*
 * Lists a club's notices and turns taps into ActionListener calls. A tap on the row opens the
 * notice, the pin button asks for the opposite of the current is_top value, and the delete button
 * passes the notice with its adapter position. Binding reads is_top to choose both the title
 * format and the pin button's label, and reads mLeftScroll to show or hide the whole action group.
 * Both setters only store their value, so rows already on screen change only once they are
 * rebound.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.main.R;

/**
 * Notice rows: title (marked when pinned) and time. With left scroll on (the default) each row also
 * shows pin/unpin and delete; onSetTop gets the is_top value to apply.
 */
public class ClubNoticeListAdapter extends RefreshAdapter<ClubInfoBean.ClubNoticeInfoBean> {

    private ActionListener mActionListener;
    private boolean mLeftScroll = true;

    public ClubNoticeListAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void setLeftScroll(boolean leftScroll) {
        mLeftScroll = leftScroll;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.club_item_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ClubInfoBean.ClubNoticeInfoBean bean = mList.get(position);
        Vh vh = (Vh) holder;
        // When is_top is 1, the title is wrapped in the club_notice_top_mark format string; any
        // other value shows the bare title.
        vh.mTitle.setText(bean.getIs_top() == 1 ? mContext.getString(R.string.club_notice_top_mark, bean.getTitle()) : bean.getTitle());
        vh.mTime.setText(bean.getAddtime());
        // The label names what the button will do: a pinned notice (is_top 1) shows
        // club_notice_untop, and any other notice shows club_notice_top.
        vh.mTop.setText(bean.getIs_top() == 1 ? R.string.club_notice_untop : R.string.club_notice_top);
        // Only the action group is hidden; the row itself can still be tapped.
        vh.mActions.setVisibility(mLeftScroll ? View.VISIBLE : View.GONE);
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView mTitle;
        TextView mTime;
        TextView mTop;
        View mDelete;
        View mActions;

        public Vh(View itemView) {
            super(itemView);
            mTitle = itemView.findViewById(R.id.txtTitle);
            mTime = itemView.findViewById(R.id.txtTime);
            mTop = itemView.findViewById(R.id.btn_top);
            mDelete = itemView.findViewById(R.id.btn_delete);
            mActions = itemView.findViewById(R.id.actions);
            itemView.setOnClickListener(this);
            mTop.setOnClickListener(this);
            mDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at tap time rather than kept from bind time, so it matches the
            // list as it is now.
            int position = getAdapterPosition();
            ClubInfoBean.ClubNoticeInfoBean bean = mList.get(position);
            if (mActionListener == null) {
                return;
            }
            if (v == mTop) {
                // This flips the flag for the request: is_top 1 sends 0, and 0 or any other value
                // sends 1. The list itself is not changed here.
                mActionListener.onSetTop(bean, bean.getIs_top() == 1 ? 0 : 1);
            } else if (v == mDelete) {
                mActionListener.onItemDelete(bean, position);
            } else {
                mActionListener.onItemClick(bean);
            }
        }
    }

    public interface ActionListener {
        void onItemClick(ClubInfoBean.ClubNoticeInfoBean bean);

        void onItemDelete(ClubInfoBean.ClubNoticeInfoBean bean, int position);

        void onSetTop(ClubInfoBean.ClubNoticeInfoBean bean, int isTop);
    }
}
