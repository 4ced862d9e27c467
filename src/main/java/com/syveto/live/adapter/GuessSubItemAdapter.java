/*
 * Renders the bet options of one guess as tappable odds buttons, each showing a GuessBetItemInfo's
 * name and rate. Tapping an open option toggles its highlight and posts a GuessBetSelectEvent of
 * type 1 or 2 for that item. Binding also shows a lock, win or lose badge when betting is closed.
 * When the rate has changed since the last bind, it briefly flashes an up or down icon and then
 * clears that flag, so the flash happens once. Each position is its own view type, and even and
 * odd positions use different layouts.
 */
package com.syveto.live.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.syveto.common.utils.DpUtil;
import com.syveto.live.R;
import com.syveto.live.bean.GuessBean;
import com.syveto.live.event.GuessBetSelectEvent;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GuessSubItemAdapter<T> extends RecyclerView.Adapter {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mList;//数据源
    protected int mPos;

    public GuessSubItemAdapter(Context mContext, List<T> mList, int mPos) {
        this.mContext = mContext;
        this.mList = mList;
        this.mPos = mPos;
        mInflater = LayoutInflater.from(mContext);
    }

    class Vh extends RecyclerView.ViewHolder{
        FrameLayout flTeamA;
        TextView txtTeamA;
        TextView txtTeamRateA;
        View viewTeamStatusA;
        ImageView rateFlag;//赔率变化图标

        public Vh(View itemView) {
            super(itemView);
            flTeamA = itemView.findViewById(R.id.flTeamA);
            txtTeamA = itemView.findViewById(R.id.txtTeamA);
            txtTeamRateA = itemView.findViewById(R.id.txtTeamRateA);
            viewTeamStatusA = itemView.findViewById(R.id.viewTeamStatusA);
            // Both the status badge and the rate-change icon start hidden; setData decides when to
            // show them.
            viewTeamStatusA.setVisibility(View.INVISIBLE);
            rateFlag = itemView.findViewById(R.id.rateFlag);
            rateFlag.setVisibility(View.INVISIBLE);

            flTeamA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GuessBetSelectEvent event = new GuessBetSelectEvent();
                    // ifselectA tracks the highlight on screen. The item's ifSelected is not
                    // changed here, and the next setData resets ifselectA from it.
                    if(ifselectA == false){
                        Drawable centerDrawable = mContext.getResources().getDrawable(R.mipmap.long_odds_button_highlight);
                        flTeamA.setBackground(centerDrawable);
                        ifselectA = true;
                        event.setType(1);//operate:1-->select; 2-->unselect
                    }else{
                        Drawable centerDrawable = mContext.getResources().getDrawable(R.mipmap.long_odds_button);
                        flTeamA.setBackground(centerDrawable);
                        ifselectA = false;
                        event.setType(2);//operate:1-->select; 2-->unselect
                    }
                    event.setParam(param);//选中,取消
                    EventBus.getDefault().post(event);
                }
            });
        }

        /**
         * This is the item bound last. The click handler reads it, so events refer to the current
         * binding.
         */
        GuessBean.GuessBetItemInfo param;
        void setData(GuessBean.GuessBetItemInfo param, int pos){
            itemView.setTag(pos);
            this.param = param;
            txtTeamA.setText(this.param.name);
            txtTeamRateA.setText(""+this.param.rate);

            Resources resources = mContext.getResources();

            //vIEW 显示设置-------------------------------------
            if(param.ifSelected){
                Drawable centerDrawable = resources.getDrawable(R.mipmap.long_odds_button_highlight);
                flTeamA.setBackground(centerDrawable);
                ifselectA = true;
            }else{
                Drawable centerDrawable = resources.getDrawable(R.mipmap.long_odds_button);
                flTeamA.setBackground(centerDrawable);
                ifselectA = false;
            }

            //状态
            if(this.param.allow_bet == 1){
                viewTeamStatusA.setVisibility(View.INVISIBLE);//不锁定
                txtTeamRateA.setVisibility(View.VISIBLE);//赔率
                flTeamA.setClickable(true);
            }else{//锁定
                // A result of 0 gets a small 10dp lock; 1 and 2 use the larger 29x35dp win or lose
                // images. Any other value keeps the badge's earlier background and size but still
                // shows it.
                if(param.result == 0){
                    //锁定
                    viewTeamStatusA.setBackground(resources.getDrawable(R.mipmap.guess_lock));
                    ViewGroup.LayoutParams params = viewTeamStatusA.getLayoutParams();
                    // Changing the LayoutParams in place has no visible effect until requestLayout
                    // runs.
                    params.width = DpUtil.dp2px(10);
                    params.height = DpUtil.dp2px(10);
                    viewTeamStatusA.requestLayout();//width height 修改后重绘
                }else if(param.result == 1){//胜利
                    viewTeamStatusA.setBackground(resources.getDrawable(R.mipmap.match_status_victory));
                    ViewGroup.LayoutParams params = viewTeamStatusA.getLayoutParams();
                    params.width = DpUtil.dp2px(29);
                    params.height = DpUtil.dp2px(35);
                    viewTeamStatusA.requestLayout();
                }else if(param.result == 2){//失败
                    viewTeamStatusA.setBackground(resources.getDrawable(R.mipmap.match_status_failure));
                    ViewGroup.LayoutParams params = viewTeamStatusA.getLayoutParams();
                    params.width = DpUtil.dp2px(29);
                    params.height = DpUtil.dp2px(35);
                    viewTeamStatusA.requestLayout();
                }

                viewTeamStatusA.setVisibility(View.VISIBLE);
                txtTeamRateA.setVisibility(View.INVISIBLE);
                // Making the button unclickable stops the tap listener, so a locked option cannot
                // post select events.
                flTeamA.setClickable(false);

            }

            //赔率变化
            if(param.rateChangeFlag == 1){
                rateFlag.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_bet_rate_up));
                txtTeamRateA.setTextColor(mContext.getResources().getColor(R.color.red));
            }else if(param.rateChangeFlag == 2){
                rateFlag.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.icon_bet_rate_down));
                txtTeamRateA.setTextColor(mContext.getResources().getColor(R.color.green));
            }

            // Any non-zero flag shows and flashes the icon, even a value other than 1 or 2 that
            // set no new icon or color.
            if(param.rateChangeFlag != 0){
                rateFlag.setVisibility(View.VISIBLE);
                setFlickerAnimation(rateFlag);
            }
            else
                rateFlag.setVisibility(View.INVISIBLE);

            // Resetting the flag on the shared item means a later rebind without a fresh change
            // leaves the icon hidden rather than flashing it again.
            param.rateChangeFlag = 0;
        }

        boolean ifselectA = false;
        /**
         * The no-argument Handler uses the looper of the thread that builds the holder, which for
         * RecyclerView is the main thread, so the delayed runnable may touch views.
         */
        private final Handler mFlickerHandler = new Handler();

        //闪烁动画
        private void setFlickerAnimation(ImageView imageView)
        {
            // Clearing first restarts the flicker when a second change arrives while one is still
            // running.
            imageView.clearAnimation();
            int ANIMATION_DURATION = 150;
            //闪烁动画(一直闪烁,停止本动画)
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            // With REVERSE and INFINITE, the icon fades from opaque to clear in 150 ms and back in
            // another 150 ms. One blink therefore takes 300 ms, and about eight run before the
            // stop at 2500 ms.
            animation.setDuration(ANIMATION_DURATION);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(Animation.INFINITE);
            animation.setRepeatMode(Animation.REVERSE);

            imageView.setAnimation(animation);

            // After 2.5s, stop the flicker, hide the icon and set the rate text back to white. The
            // runnable targets this holder's views, so it still fires on schedule even if the
            // holder has been rebound since; a new flicker drops the earlier one's pending stop.
            mFlickerHandler.removeCallbacksAndMessages(null);
            mFlickerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rateFlag.clearAnimation();
                    rateFlag.setVisibility(View.INVISIBLE);
                    txtTeamRateA.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }, 2500);
        }

    }

    public int getmPos() {
        return mPos;
    }

    public void setmPos(int mPos) {
        this.mPos = mPos;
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
        // Because getItemViewType returns the position, i is the position here. Even positions,
        // the left column of the two-column grid, get item_guess_sub_one, and odd positions get
        // item_guess_sub_one1.
        if(i % 2 == 0)
        return new Vh(mInflater.inflate(R.layout.item_guess_sub_one, viewGroup, false));
        else return new Vh(mInflater.inflate(R.layout.item_guess_sub_one1, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int pos) {
        ((Vh)viewHolder).setData((GuessBean.GuessBetItemInfo)mList.get(pos),pos);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int pos){
        // Each position has its own type, so a holder is only reused for the same position and
        // never shares its state with another option.
        return pos;
    }
}
