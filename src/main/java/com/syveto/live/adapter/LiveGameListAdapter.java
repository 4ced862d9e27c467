/*
 * Binds each GameItemInfo to a row showing its name and stores the bean in the row's tag. The
 * click listener, set once per row in Vh, reads the tag back, so a recycled row always reports the
 * item it currently shows.
 */
package com.syveto.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.live.R;
import com.syveto.live.bean.GameTypeBean;

/**
 * Games of one type, one name per row; a tap hands the game to the ActionListener.
 */
public class LiveGameListAdapter extends RefreshAdapter<GameTypeBean.GameItemInfo> {

    private ActionListener mActionListener;

    public LiveGameListAdapter(Context context) {
        super(context);
    }

    public void setActionListener(ActionListener actionListener) {
        mActionListener = actionListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Vh(mInflater.inflate(R.layout.item_live_game_list, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameTypeBean.GameItemInfo bean = mList.get(position);
        // The tag is rewritten on every bind, which keeps a click in step with recycling.
        holder.itemView.setTag(bean);
        ((Vh) holder).mName.setText(bean.name);
    }

    class Vh extends RecyclerView.ViewHolder {

        TextView mName;

        Vh(View itemView) {
            super(itemView);
            mName = itemView.findViewById(R.id.name);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setActionListener must have been called before any row is tapped.
                    mActionListener.onItemClick((GameTypeBean.GameItemInfo) v.getTag());
                }
            });
        }
    }

    /**
     * Receives the game that was tapped.
     */
    public interface ActionListener {
        void onItemClick(GameTypeBean.GameItemInfo bean);
    }
}
