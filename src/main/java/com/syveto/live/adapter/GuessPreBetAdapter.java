/*
 * Shows each picked bet as a row with an amount box and keeps the bound GuessBetItemInfo's bet
 * amount in step with what the user types. Every edit runs showBetInfo, which recomputes the
 * potential win from the item's rate, writes the amount back onto the item and posts a
 * GuessBetNumChangeEvent. Tapping the close button or its surrounding layout posts a
 * GuessBetSelectEvent of type 2 carrying the row's item; this adapter does not remove the row
 * itself. Whatever T is, the list elements must be GuessBean.GuessBetItemInfo instances, since
 * binding casts them.
 */
package com.syveto.live.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syveto.live.R;
import com.syveto.live.bean.GuessBean;
import com.syveto.live.event.GuessBetNumChangeEvent;
import com.syveto.live.event.GuessBetSelectEvent;

import java.text.DecimalFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuessPreBetAdapter<T> extends RecyclerView.Adapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;//数据源
    protected int mPos;

    public GuessPreBetAdapter(Context mContext, List<T> mList,int mPos) {
        this.mContext = mContext;
        this.mList = mList;
        this.mPos = mPos;
        mInflater = LayoutInflater.from(mContext);
    }

    public List<T> getmList() {
        return mList;
    }

    public void setmList(List<T> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Every row uses the same layout, so the view-type argument is ignored.
        return new Vh(mInflater.inflate(R.layout.item_guess_bet_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        ((Vh) viewHolder).setData((GuessBean.GuessBetItemInfo) mList.get(pos), pos);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be created before data arrives.
        return mList == null ? 0 : mList.size();
    }

    class Vh extends RecyclerView.ViewHolder{
        protected EditText mInputNum;
        protected Button closeBtn;
        protected ViewGroup closeLayout;
        protected TextView txtSelect;
        protected TextView txtBetItem;
        protected TextView txtItemName;
        protected TextView txtRate;
        protected TextView txtWinNum;

        public Vh(View itemView) {
            super(itemView);

            // One listener serves both the close button and its larger surrounding layout, so
            // either tap posts the same unselect event for whatever item the holder is bound to at
            // click time.
            View.OnClickListener clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuessBetSelectEvent event = new GuessBetSelectEvent();
                    event.setType(2);//operate:1-->select; 2-->unselect
                    event.setParam(mGuessBetItemInfo);//选中,点击红叉 则取消选中
                    EventBus.getDefault().post(event);
                }
            };

            mInputNum = itemView.findViewById(R.id.txtInputNum);
            closeBtn = itemView.findViewById(R.id.closeBtn);
            closeLayout = itemView.findViewById(R.id.closeLayout);
            closeLayout.setOnClickListener(clickListener);
            closeBtn.setOnClickListener(clickListener);

            txtSelect = itemView.findViewById(R.id.txtSelect);
            txtBetItem = itemView.findViewById(R.id.txtBetItem);
            txtItemName = itemView.findViewById(R.id.txtItemName);
            txtRate = itemView.findViewById(R.id.txtRate);
            txtWinNum = itemView.findViewById(R.id.txtWinNum);

            // The watcher fires on every text change, including the programmatic setText in
            // setData, so binding a row also recomputes the win and posts a change event.
            mInputNum.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    showBetInfo();
                }
            });

        }

        /**
         * Reads the amount box, shows the potential win and stores the amount on the bound item.
         * An empty box counts as 0.
         */
        void showBetInfo(){
            String inputTxt = mInputNum.getText().toString();
            // Input that is not a plain integer, or that lies beyond int range, makes
            // Integer.parseInt throw NumberFormatException.
            int inputNumVal = inputTxt.length() == 0 ? 0 : Integer.parseInt(inputTxt);
            // Example: rate 2 and input 15 give 2 * 15 * 100 / 100f = 30.0, shown as "30.00". An
            // empty box shows "0.00".
            float winNum = (mGuessBetItemInfo.rate * inputNumVal * 100) / 100f;
            DecimalFormat df = new DecimalFormat("0.00");
            String winNumDesc = df.format(winNum);
            txtWinNum.setText(winNumDesc);

            // Storing the amount on the shared item lets setData restore it when the row is
            // rebound, and lets event receivers read it.
            mGuessBetItemInfo.setBetNum(inputNumVal);

            // The event is posted empty, so any totals have to be read back from the items
            // themselves.
            GuessBetNumChangeEvent event = new GuessBetNumChangeEvent();
            EventBus.getDefault().post(event);
        }

        GuessBean.GuessBetItemInfo mGuessBetItemInfo;
        /**
         * Binds the row to an item. The amount box is filled from the item's own amount (empty for
         * 0), so a recycled holder does not carry its earlier row's amount over.
         */
        void setData(GuessBean.GuessBetItemInfo param,int pos) {
            itemView.setTag(pos);
            // The item must be assigned before the setText below, because setText triggers the
            // watcher and showBetInfo dereferences mGuessBetItemInfo.
            mGuessBetItemInfo = param;
            mInputNum.setText(mGuessBetItemInfo.getBetNum() == 0 ? "" : "" + mGuessBetItemInfo.getBetNum());

            txtSelect.setText(""+mGuessBetItemInfo.name);
            // The bet label is set only when both beans are present. Otherwise it is cleared.
            if(mGuessBetItemInfo.roundBean != null && mGuessBetItemInfo.titleBean != null)
                txtBetItem.setText(""+ mGuessBetItemInfo.roundBean.getShowTitle() + " " + mGuessBetItemInfo.titleBean.getShowTitle());
            else
                txtBetItem.setText("");

            txtRate.setText("@"+mGuessBetItemInfo.rate);
            // This placeholder is overwritten by the showBetInfo call at the end of the method.
            txtWinNum.setText("0.00");

            // Without gameInfo, the item name keeps whatever text the recycled view last held.
            if(mGuessBetItemInfo.gameInfo != null)
                txtItemName.setText(mGuessBetItemInfo.gameInfo.getTitleDesc());

            // Recomputes once every field is set, which posts a further change event besides the
            // one from the watcher.
            showBetInfo();
        }
    }

    public int getmPos() {
        return mPos;
    }

    public void setmPos(int mPos) {
        this.mPos = mPos;
    }
}
