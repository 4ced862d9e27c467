/*
 * Lets subclasses supply only bind, which fills one inflated cell through Vh.set, while this class
 * creates the cells and routes touches. Each Vh listens to its own cell and delete control. It
 * looks the item up by adapter position at touch time, so listeners get whatever item sits there
 * now. mList and mOnItemClickListener are inherited from RefreshAdapter.
 */
package com.syveto.main.module.club.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.glide.ImgLoader;
import com.syveto.main.R;

/**
 * Grid cells of the club's albums, photos and live rooms (layout club_item_album): cover, name and
 * a delete control. A tap goes to the OnItemClickListener, a long press and the delete control to
 * the ActionListener, each with the item and its position in getList().
 */
public abstract class ClubGridAdapter<T> extends RefreshAdapter<T> {

    /**
     * Null until setActionListener is called. Vh checks it before each call, so long presses and
     * delete taps are dropped while it is unset.
     */
    private ActionListener<T> mActionListener;

    public ClubGridAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener<T> actionListener) {
        mActionListener = actionListener;
    }

    /**
     * Fills the cell through vh.set.
     */
    protected abstract void bind(Vh vh, T bean);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every subclass uses this one layout, and viewType is ignored.
        return new Vh(mInflater.inflate(R.layout.club_item_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Passes only the item, not the position, so bind cannot depend on the position; touches
        // read the position afresh in Vh.
        bind((Vh) holder, mList.get(position));
    }

    class Vh extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        ImageView mCover;
        TextView mName;
        View mDelete;

        Vh(View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover);
            mName = itemView.findViewById(R.id.name);
            mDelete = itemView.findViewById(R.id.btn_delete);
            // The holder itself listens to both the cell and the delete control, and onClick tells
            // the two apart by view identity.
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
            mDelete.setOnClickListener(this);
        }

        /**
         * Cover URL and name (none when null); deleting shows the delete control.
         */
        void set(String cover, String name, boolean deleting) {
            // Loads the cover again on every bind, so a recycled cell shows the new URL.
            ImgLoader.display(mContext, cover, mCover);
            mName.setText(name);
            mName.setVisibility(name == null ? View.GONE : View.VISIBLE);
            mDelete.setVisibility(deleting ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the index at tap time, which stays correct after rows above
            // are added or removed without a rebind.
            int position = getAdapterPosition();
            // A delete tap goes only to the ActionListener, never to the item click listener as
            // well.
            if (v == mDelete) {
                if (mActionListener != null) {
                    mActionListener.onItemDelete(mList.get(position), position);
                }
            } else if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(mList.get(position), position);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            if (mActionListener != null) {
                mActionListener.onLongClick(mList.get(position), position);
            }
            // Returning true consumes the press, so no tap follows it, even when no ActionListener
            // is set.
            return true;
        }
    }

    /**
     * Both callbacks receive the item and its position at the moment of the touch.
     */
    public interface ActionListener<T> {
        void onItemDelete(T bean, int position);

        void onLongClick(T bean, int position);
    }
}
