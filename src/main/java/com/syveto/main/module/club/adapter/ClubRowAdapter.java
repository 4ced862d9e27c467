/*
 * Base class for the club member and management lists. It inflates a holder from getLayoutId for
 * each view type and hands each row's bean and position to the subclass's bind. Every tap on the
 * row or on its two buttons goes through the holder to the subclass's onClick, with the bean at
 * the tapped position. Views are looked up by fixed ids, so a layout that lacks one leaves that
 * field null, and only the buttons are checked for that. setList replaces the whole list through
 * refreshData.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.glide.ImgLoader;
import com.syveto.main.R;

import java.util.List;

/**
 * Shared row of the club management lists (layout club_item_user: avatar, name, info, two
 * buttons, a toggle). Subclasses fill a row in bind() and pass taps to their ActionListener L in
 * onClick().
 */
public abstract class ClubRowAdapter<T, L> extends RefreshAdapter<T> {

    protected L mActionListener;

    public ClubRowAdapter(Context context) {
        super(context);
    }

    public void setActionListener(L actionListener) {
        mActionListener = actionListener;
    }

    public void setList(List<T> list) {
        refreshData(list);
    }

    /**
     * This is the default for every view type; ClubManageListAdapter and ClubUserJobAdapter
     * override it.
     */
    protected int getLayoutId(int viewType) {
        return R.layout.club_item_user;
    }

    protected abstract void bind(Vh vh, T bean, int position);

    /**
     * v is the row itself or one of its buttons.
     */
    protected abstract void onClick(View v, T bean, int position);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(getLayoutId(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bind((Vh) holder, mList.get(position), position);
    }

    public class Vh extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView mAvatar;
        public TextView mName;
        public TextView mInfo;
        public TextView mBtn1;
        public TextView mBtn2;
        public CompoundButton mCheck;

        Vh(View v) {
            super(v);
            mAvatar = v.findViewById(R.id.avatar);
            mName = v.findViewById(R.id.name);
            mInfo = v.findViewById(R.id.info);
            mBtn1 = v.findViewById(R.id.btn_op1);
            mBtn2 = v.findViewById(R.id.btn_op2);
            mCheck = v.findViewById(R.id.check);
            v.setOnClickListener(this);
            // Layouts without btn_op1 skip both buttons. A layout that has btn_op1 must also have
            // btn_op2, which is used here without a check.
            if (mBtn1 != null) {
                mBtn1.setOnClickListener(this);
                mBtn2.setOnClickListener(this);
            }
        }

        /**
         * Avatar (a URL), name and info text; a null info leaves the info empty.
         */
        public void set(String avatar, String name, String info) {
            ImgLoader.display(mContext, avatar, mAvatar);
            mName.setText(name);
            mInfo.setText(info);
        }

        /**
         * Shows a button with a text, or hides it when textRes is 0.
         */
        public void button(TextView btn, int textRes) {
            // For example, ClubUserListAdapter passes 0 for mute on a muted member, which hides
            // that button. A holder reused from another row gets its visibility reset either way.
            btn.setVisibility(textRes == 0 ? View.GONE : View.VISIBLE);
            if (textRes != 0) {
                btn.setText(textRes);
            }
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) for a row that was removed or is waiting
            // for a layout pass, and such taps are ignored. Taps are also ignored whenever
            // canClick() returns false.
            if (position >= 0 && canClick()) {
                ClubRowAdapter.this.onClick(v, mList.get(position), position);
            }
        }
    }
}
