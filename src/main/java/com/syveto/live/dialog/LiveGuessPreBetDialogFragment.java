/*
 * Shows the pending bet slip for guessing as a non-modal dialog and submits it. Callers add and
 * remove GuessBetItemInfo entries through addListItem and delListItem, which keep mDataList, the
 * list height and the count labels in step and post EventBus events so other views can refresh.
 * setTopLayoutAmt switches the top panel between a detailed and a compact layout. The bet button
 * either expands the panel, accepts a changed rate, or validates every amount and sends all of
 * them in one request. The dialog registers on the event bus in its constructor and unregisters in
 * onDestroy, which also resets every listed item.
 */
package com.syveto.live.dialog;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.custom.RecyclerViewSpacesItemDecoration;
import com.syveto.common.dialog.AbsDialogFragment;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.ToastUtil;
import com.syveto.live.R;
import com.syveto.live.adapter.GuessPreBetAdapter;
import com.syveto.live.bean.GuessBean.GuessBetItemInfo;
import com.syveto.live.bean.GuessBean.GuessBetReqItemInfo;
import com.syveto.live.event.GuessBetItenUpdateEvent;
import com.syveto.live.event.GuessBetNumChangeEvent;
import com.syveto.live.event.GuessBetSelectEvent;
import com.syveto.live.http.LiveHttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveGuessPreBetDialogFragment extends AbsDialogFragment implements OnClickListener {

    protected RecyclerView mBetListView;
    protected ImageButton btn_close;
    protected ViewGroup topLayout;
    protected Button btn_bet;
    protected TextView btn_pack;
    protected TextView deleteAll;
    protected TextView txtToucoin;
    protected TextView txtFanhuan;
    protected TextView txtBtSelectNum;
    protected TextView txtLeftCoin;
    protected TextView mSelectNum;
    protected ViewGroup betTotalLayout;
    protected ViewGroup selectNumLayout;
    protected ViewGroup closeLayout;
    protected ViewGroup bottomLayout;
    protected GuessPreBetAdapter mItemAdapter;
    protected boolean ifRateChange=false;//是否轮次变更，即赔率改变
    /**
     * Selected items in the order they were added; the totals and the bet request are both built
     * from this list.
     */
    protected List<GuessBetItemInfo> mDataList = new ArrayList<>();
    public List<GuessBetItemInfo> getmDataList() {
        return mDataList;
    }
    /**
     * Replacing the list after the view is built does not reach mItemAdapter until addListItem or
     * delListItem passes it through setmList.
     */
    public void setmDataList(List<GuessBetItemInfo> mDataList) {
        this.mDataList = mDataList;
    }
    /**
     * This registration is matched by the unregister in onDestroy.
     */
    public LiveGuessPreBetDialogFragment(){
        EventBus.getDefault().register(this);
    }




    @Override
    protected int getLayoutId() {
        return R.layout.view_guess_pre_betlist;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * Placed like LiveGuessDialogFragment, except that in portrait the height wraps the content,
     * so the window grows with the list up to its three-row cap.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.setWindowAnimations(R.style.bottomToTopAnim);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height =  ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
        } else {
            window.setWindowAnimations(R.style.bottomToTopAnim);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;
        }
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    /**
     * Binds the views and shows zero defaults, then overwrites the counts with the size of any
     * items added before the view existed.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBetListView = (RecyclerView) findViewById(R.id.betListView);
        mSelectNum = (TextView) findViewById(R.id.txtSelectNum);
        topLayout = (ViewGroup) findViewById(R.id.topLayout);
        bottomLayout = (ViewGroup) findViewById(R.id.bottomLayout);
        btn_pack = (TextView) findViewById(R.id.btn_pack);
        txtToucoin = (TextView) findViewById(R.id.txtToucoin);
        txtFanhuan = (TextView) findViewById(R.id.txtFanhuan);
        txtBtSelectNum = (TextView) findViewById(R.id.txtBtSelectNum);
        txtLeftCoin = (TextView) findViewById(R.id.txtLeftCoin);


        //缺省显示
        mSelectNum.setText("0");
        txtBtSelectNum.setText("0");
        txtToucoin.setText("0.00");
        txtFanhuan.setText("0.00");

        //设置顶部布局展示  ,   将layout的点击事件统一绑定这里 。
        OnClickListener  topLayoutClick = new OnClickListener() {
              @Override
              public void onClick(View v) {
                  setTopLayoutAmt();
              }
          };
        btn_close = (ImageButton) findViewById(R.id.btn_close);
        closeLayout = (ViewGroup) findViewById(R.id.closeLayout);
        btn_close.setOnClickListener(topLayoutClick);
        closeLayout.setOnClickListener(topLayoutClick);
        View titleBg2 = findViewById(R.id.titleBg2);
        titleBg2.setOnClickListener(topLayoutClick);



        //按钮 打包 。         使同样的click事件
         btn_pack.setOnClickListener(new OnClickListener() {
              @Override
              public void onClick(View v) {
                  setTopLayoutAmt();
                }
         });

         deleteAll = (TextView) findViewById(R.id.deleteAll);
        deleteAll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //关闭当前显示的dialog页面
                dismiss();
            }
        });

        //顶部布局——详细布局的总 ViewGroup
        betTotalLayout = (ViewGroup) findViewById(R.id.betTotalLayout);
        //顶部简洁布局显示选择数量的 ViewGroup
        selectNumLayout = (ViewGroup) findViewById(R.id.selectNumLayout);
        selectNumLayout.setVisibility(View.INVISIBLE);
        //缺省不显示
        selectNumLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopLayoutAmt();
            }
        });



        mItemAdapter = new GuessPreBetAdapter(mContext, mDataList,0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        mBetListView.setLayoutManager(layoutManager);
        HashMap<String, Integer> spaceMap = new HashMap<>();
        RecyclerViewSpacesItemDecoration decoration = new RecyclerViewSpacesItemDecoration(spaceMap);
        mBetListView.addItemDecoration(decoration);
        mBetListView.setAdapter(mItemAdapter);


        //动态加载数值 显示
        txtLeftCoin.setText(CommonAppConfig.getInstance().getUserBean().getCoin());
        // Counts items that addListItem placed in the list before this view was created.
        mSelectNum.setText(mDataList.size()+"");
        txtBtSelectNum.setText(mDataList.size()+"");

        //确定选项内容
        btn_bet = (Button) findViewById(R.id.btn_bet);
        // Handles three cases. After a rate change, the first tap only accepts the change and
        // restores the normal style and label. With the panel collapsed, the tap expands it.
        // Otherwise the slip is validated and submitted.
        btn_bet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断当前按钮的变化
                 if(ifRateChange){
                     //btn_bet  的  背景更改
                     ifRateChange=false ;
                     btn_bet.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_guess_bet));
                     if(topLayout.getVisibility()==View.GONE){  btn_bet.setText(com.syveto.live.R.string.guess_bet_list);  }
                     else  {btn_bet.setText(com.syveto.live.R.string.guess_bet_sure);  }
                 }else{


                     if(topLayout.getVisibility()==View.GONE){
                         //对字体的变化情况见 setTopLayoutAmt（）
                         setTopLayoutAmt();
                     }else{
                         //确定发送请求。
                         List<GuessBetReqItemInfo> reqbetinfos = new ArrayList<>();
                         // Any amount below 10 shows a toast and ends the loop, so no request is
                         // sent; for amounts 20, 5, 30 the check fails on the second item.
                         boolean ifPass = true;
                         for(GuessBetItemInfo betItem : mDataList){


                             GuessBetReqItemInfo req = new GuessBetReqItemInfo();
                             if(betItem.getBetNum()<10){
                                 ToastUtil.show(com.syveto.live.R.string.guess_bet_no_input);
                                 ifPass =false;
                                 break;
                             }

                             // Game, round, item and rate come from the item as it is now; coin is
                             // the amount entered for it.
                             req.gameid=betItem.gameInfo.gameid;
                             req.round=betItem.roundBean.getRound();
                             req.item_id=betItem.item_id;

                             req.rate=betItem.rate;
                             req.coin=betItem.getBetNum();
                             reqbetinfos.add(req);

                         }
                         if(ifPass){
                             // On code 0 with at least one info entry, the coin field of the first
                             // entry becomes the user's balance and the dialog closes, which
                             // resets the slip through onDestroy. Any other result shows the
                             // server message.
                             LiveHttpUtil.guessBet(reqbetinfos, new HttpCallback() {
                                 @Override
                                 public void onSuccess(int code, String msg, String[] info) {
                                     if(code==0&&info.length>0){
                                         JSONObject obj = JSON.parseObject(info[0]);
                                         ToastUtil.show(com.syveto.live.R.string.guess_bet_success);

                                         //更新用户余额
                                         CommonAppConfig.getInstance().getUserBean().setCoin(obj.getString("coin"));
                                         LiveGuessPreBetDialogFragment.this.dismiss();
                                     }else{
                                         ToastUtil.show(msg+"");
                                     }
                                 }
                             });
                         }
                     }
                 }
            }
        });

    }

    /**
     * When topLayout is GONE, shows the panels after 10 ms, slides the panel up by its own height
     * over 150 ms and labels the button to confirm. Otherwise it slides the panel down over 100
     * ms, hides it when the slide ends, shows the compact count and brings bottomLayout back after
     * 300 ms.
     */
    private void setTopLayoutAmt() {
        if (topLayout.getVisibility() == View.GONE) { //详情显示
            btn_pack.setText(com.syveto.live.R.string.guess_bet_sq);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() { //延迟执行以下命令
                    topLayout.setVisibility(View.VISIBLE);
                    betTotalLayout.setVisibility(View.VISIBLE);
                    selectNumLayout.setVisibility(View.INVISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    mItemAdapter.notifyDataSetChanged();
                }
            }, 10);

            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 1f,Animation.RELATIVE_TO_SELF, 0.0f);
            animation.setDuration(150);
            // topLayout is still GONE here; the slide-in plays once it is shown 10 ms later.
            topLayout.startAnimation(animation);
            // Runs before the delayed task, so bottomLayout is hidden only for the 10 ms until
            // that task shows it again.
            bottomLayout.setVisibility(View.INVISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationRepeat(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) { }});
            btn_bet.setText(com.syveto.live.R.string.guess_bet_sure);



        } else { //简洁显示

            btn_pack.setText(com.syveto.live.R.string.guess_bet_ck);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() { //延迟执行以下命令
                    bottomLayout.setVisibility(View.VISIBLE);
                }
            }, 300);


            // Moves from its own position down by one height of itself.
            TranslateAnimation animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, 0.0f,
                    Animation.RELATIVE_TO_SELF, 0,Animation.RELATIVE_TO_SELF,1f);
            animation.setDuration(100);
            topLayout.startAnimation(animation);
            betTotalLayout.setVisibility(View.INVISIBLE);
            selectNumLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.INVISIBLE);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationEnd(Animation arg0) {
                    // GONE is set only here, so visibility checks made during the 100 ms slide
                    // still see the detailed state.
                    topLayout.setVisibility(View.GONE);
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationStart(Animation animation) {


                }
            });
            btn_bet.setText(com.syveto.live.R.string.guess_bet_list);



        }
    }


    /**
     * Ignores an item already in the list by equals. Otherwise it marks the item selected, resizes
     * the list and counts, and hands the list to the adapter. In the detailed view, adding a
     * second or later item collapses the panel to compact; the first item only refreshes the rows.
     */
    public void addListItem(GuessBetItemInfo itemInfo){
        if(mDataList.contains(itemInfo)) return;
        itemInfo.ifSelected=true;
        mDataList.add(itemInfo);

        //如果datalist  超过3个,则超出部分不显示内容
        updateViewStatus();

        mItemAdapter.setmList(mDataList);
        if(topLayout.getVisibility()==View.VISIBLE){
            //如果当前处于高级显示状态， 控制超出隐藏，
            if(mDataList.size()>=2){
                setTopLayoutAmt();
            }else{
                mItemAdapter.notifyDataSetChanged();
            }

        }
    }

    public void delListItem(GuessBetItemInfo itemInfo){
        // Removing an item that is not in the list still clears its selection flag and amount and
        // posts the update event.
        mDataList.remove(itemInfo);
        updateViewStatus();
        itemInfo.ifSelected=false;
        itemInfo.setBetNum(0);
        // If items remain, the adapter gets the list and refreshes only in the detailed view; when
        // the last item goes, a GuessBetSelectEvent of type 3 is posted.
        if(mDataList.size()>0){
            mItemAdapter.setmList(mDataList);
            //如果当前处于高级显示状态，
            if(topLayout.getVisibility()==View.VISIBLE){
                mItemAdapter.notifyDataSetChanged();
            }
        }else{
            //如果全部item都被删除完，则发送选择事件
            GuessBetSelectEvent event = new GuessBetSelectEvent();
            event.setType(3);
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().post(new GuessBetItenUpdateEvent());
    }

    /**
     * Each row is taken as 95 dp, capped at three rows so longer lists scroll: 5 items give 3 * 95
     * dp, 2 items give 190 dp, none gives 0.
     */
    private void updateViewStatus() {
        //设置列表高度，最多显示3项
        if(mDataList.size()>3){
            ViewGroup.LayoutParams params = mBetListView.getLayoutParams();
            params.height=  DpUtil.dp2px(95) * 3;
            mBetListView.setLayoutParams(params);
        }else{
            ViewGroup.LayoutParams params = mBetListView.getLayoutParams();
            params.height= DpUtil.dp2px(95) * mDataList.size()   ;
            mBetListView.setLayoutParams(params);
        }
        //更新选择数量
        mSelectNum.setText(mDataList.size()+"");
        txtBtSelectNum.setText(mDataList.size()+"");
    }

    /**
     * Sums the integer amounts and the float wins of all items; amounts 10 and 20 with wins 19.5
     * and 38.0 show "30" and "57.5". The win total uses Float's default text, not the two-decimal
     * form of the initial "0.00".
     */
    private void updateBetAndWinText(){
        //按钮的 下注与 可赢  简洁
        int toucoin=0;
        float winNum=0;
        for(GuessBetItemInfo betItem : mDataList){
            toucoin+=betItem.getBetNum();
            winNum+=betItem.winNum;
        }
        txtToucoin.setText(toucoin+"");
        txtFanhuan.setText(winNum+"");
    }

    /**
     * Runs on the main thread because it writes to TextViews.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guessBetNumChangeHandler(GuessBetNumChangeEvent event) {
        updateBetAndWinText();  //当收到有数值改变的通知时，更新当前布局
    }

    /**
     * 轮次变更...
     */
    public void updateBetChangeItemInfo(){
            // Sets ifRateChange so the next bet tap only accepts the new rates instead of
            // submitting, and switches the button to the alternate background and accept label.
            mItemAdapter.notifyDataSetChanged();
            ifRateChange=true;
             btn_bet.setBackground(mContext.getResources().getDrawable(R.drawable.bg_btn_guess_bet1));
             btn_bet.setText(com.syveto.live.R.string.guess_bet_accept_rate);//接受赔率，进行下注。

    }



    /**
     * Calls onDestroy first, so items are reset and the update event is posted as soon as the
     * dialog closes.
     */
    @Override
    public void dismiss() {
        //添加必需的回收数据
        onDestroy();
        super.dismiss();

    }

    @Override
    public void onDestroy() {
        // dismiss runs this by hand before the lifecycle runs it again; only the first run clears.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
            // Clears every item's selection flag and amount before emptying the shared list. The
            // following event then lets other views show the items as unselected.
            for(GuessBetItemInfo betItem : mDataList){
                betItem.ifSelected = false;
                betItem.setBetNum(0);
            }
            mDataList.clear();

            EventBus.getDefault().post(new GuessBetItenUpdateEvent());
        }
        super.onDestroy();
    }

    @Override
    protected boolean canCancel() {
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
