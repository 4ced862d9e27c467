/*
 * Lays out the guess list as a mix of two title row styles and content rows, picking the row kind
 * from each GuessBean's show type. Content rows host a nested two-column grid driven by
 * GuessSubItemAdapter over the bean's slist, so the bet options themselves are bound and clicked
 * there. Each holder stores its adapter position as the view tag.
 */
package com.syveto.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.RecyclerViewSpacesItemDecoration;
import com.syveto.live.R;
import com.syveto.live.bean.GuessBean;

import java.util.HashMap;
import java.util.List;

public class GuessSubAdapter extends RefreshAdapter<GuessBean> {
    private View.OnClickListener mOnClickListener;

    public GuessSubAdapter(Context context) {
        super(context);

        mOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!canClick()) {
                    return;
                }
                // The tag is the position stored by setData, cast back to int to look up the bean
                // in mList.
                Object tag = view.getTag();
                if (tag != null) {
                    int pos = (int) tag;
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(mList.get(pos), pos);
                    }
                }
            }
        };
    }

    //必须重写该方法
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Show type 1 picks the first title style, 2 the second, and any other value a content row
        // with a nested grid.
        if(viewType==1){
            return new VhTitle(mInflater.inflate(R.layout.item_guess_sub_title, parent, false));
        }else if(viewType==2){
            return new VhTitle1(mInflater.inflate(R.layout.item_guess_sub_title1, parent, false));
        }
        else{
            return new Vh(mInflater.inflate(R.layout.item_guess_sub, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position){
        // The view type is the bean's show type, so RecyclerView only reuses holders between rows
        // of the same kind.
        return mList.get(position).getShowType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Dispatch goes by the holder's class, which matches the view type chosen in
        // onCreateViewHolder.
        if(holder instanceof Vh){
            ((Vh) holder).setData(mList.get(position),position);
        }else if(holder instanceof VhTitle){
            ((VhTitle) holder).setData(mList.get(position),position);
        } else if(holder instanceof  VhTitle1){
            ((VhTitle1) holder).setData(mList.get(position),position);
        }
    }

    class Vh extends RecyclerView.ViewHolder{
        RecyclerView itemRecyclerView;
        GuessBean guessBean;
        GuessSubItemAdapter itemAdapter;
        public Vh(View root){
            super(root);
            itemRecyclerView = root.findViewById(R.id.itemRecyclerView);
        }

        void setData(GuessBean param,int pos){
            itemView.setTag(pos);
            guessBean = param;

            List list = guessBean.getSlist();
            // The nested adapter, layout manager and spacing decoration are set up once per
            // holder. Adding the decoration on every bind would stack the spacing.
            if(itemAdapter == null){
                itemAdapter = new GuessSubItemAdapter(mContext,list,pos);
                GridLayoutManager gridLayout = new GridLayoutManager(mContext,2);
                itemRecyclerView.setLayoutManager(gridLayout);

                HashMap<String, Integer> map = new HashMap<>();
                // Sets a spacing of 20 on each side of every grid cell, read by
                // RecyclerViewSpacesItemDecoration through these keys.
                map.put("top_decoration", 20);
                map.put("bottom_decoration", 20);
                map.put("left_decoration", 20);
                map.put("right_decoration", 20);
                itemRecyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(map));

                itemRecyclerView.setAdapter(itemAdapter);
            } else{
                //需要更新
                itemAdapter.setmPos(pos);
                // A reused holder swaps in the new bean's list by reference and redraws the whole
                // grid, so the nested rows read and change the bean's own option objects.
                itemAdapter.setmList(list);
                itemAdapter.notifyDataSetChanged();
            }
        }
    }

    class VhTitle extends RecyclerView.ViewHolder{
        private TextView txtTitle;

        public VhTitle(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
        }

        void setData(GuessBean param,int pos){
            itemView.setTag(pos);

            txtTitle.setText(param.getShowTitle());

            // A round of -1 hides the title but keeps its space; a reused holder shows it again.
            if(param.getRound() == -1)
                itemView.setVisibility(View.INVISIBLE);
            else
                itemView.setVisibility(View.VISIBLE);
        }

    }

    class VhTitle1 extends RecyclerView.ViewHolder{
        private TextView txtTitle;

        public VhTitle1(@NonNull View itemView) {
            super(itemView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
        }

        void setData(GuessBean param,int pos){
            // Unlike VhTitle, this style never hides itself. Its holders are only reused for show
            // type 2, so no hidden state carries over.
            itemView.setTag(pos);
            txtTitle.setText(param.getShowTitle());
        }

    }
}
