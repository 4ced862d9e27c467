/*
 * Shows the full list of guess bets for one game and keeps a bet slip dialog in step with it. The
 * refresh view requests the game's bet items by mGameId, and processData flattens the JSON reply
 * into one row list of round headers, option titles and rows of bet items, records where each
 * round starts, hands the round names to the parent's indicator and posts the game info. Scrolling
 * moves the indicator to the round of the first visible row, and scrollToBigTypePos jumps the
 * other way. EventBus events open, fill and close the slip and apply rate changes to the rows and
 * the slip; registration starts in the constructor and ends in onDestroy.
 */
package com.syveto.live.views;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.custom.CommonRefreshView;
import com.syveto.common.custom.RecyclerViewSpacesItemDecoration;
import com.syveto.common.dialog.AbsDialogFragment;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.interfaces.OnItemClickListener;
import com.syveto.common.utils.L;
import com.syveto.live.R;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.adapter.GuessSubAdapter;
import com.syveto.live.bean.GuessBean;
import com.syveto.live.bean.GuessBean.GuessBetItemInfo;
import com.syveto.live.bean.GuessBean.GuessChangeItemInfo;
import com.syveto.live.dialog.LiveGuessPreBetDialogFragment;
import com.syveto.live.event.GuessBetItenUpdateEvent;
import com.syveto.live.event.GuessBetSelectEvent;
import com.syveto.live.event.GuessGameInfoEvent;
import com.syveto.live.http.LiveHttpUtil;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuessHomeAllViewHolder extends AbsGuessViewHolder implements OnItemClickListener<GuessBean>, AbsDialogFragment.LifeCycleListener {
    private CommonRefreshView mRefreshView;
    /**
     * Rows from the last processData call, replaced as a whole on each parse; the scroll listener
     * reads it by adapter position, so its order must stay the order processData returned.
     */
    private ArrayList<GuessBean> mListData;
    private GuessSubAdapter mAdapter;
    /**
     * List index of each round's header row, indexed by round number and rebuilt on each parse.
     * For a first round with two titles and a second round, it becomes [0, 5]: header 0, title 1,
     * items 2, title 3, items 4, then the next header at 5.
     */
    private List<Integer> mTypePosList;
    /**
     * Round last pushed to the indicator; it starts at 0, the first tab.
     */
    private int mPrePos = 0;

    /**
     * Game whose bet list is requested; the default 1 is used until setmGameId changes it, and a
     * change shows only after the next loadData.
     */
    private int mGameId = 1;
    /**
     * The open bet slip, or null when none exists; type 3 events, onDestroy and the slip's own
     * hide callback clear it.
     */
    private LiveGuessPreBetDialogFragment liveGuessPreBetDialogFragment;

    public GuessHomeAllViewHolder(Context context, ViewGroup parentView) {
        super(context, parentView);
        // Registered here so bet events arrive as soon as the holder exists; onDestroy must run to
        // unregister it, or the bus keeps holding this instance.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_guess_home_all;
    }

    @Override
    public void init() {
        mListData = new ArrayList<>();
        mTypePosList = new ArrayList<>();
        mRefreshView = (CommonRefreshView) findViewById(R.id.refreshView);
        mRefreshView.setEmptyLayoutId(R.layout.view_no_data_guess_sub);
        mRefreshView.setLayoutManager(new GridLayoutManager(mContext, 1, GridLayoutManager.VERTICAL, false));
        HashMap<String, Integer> decorationMap = new HashMap<>();
        decorationMap.put("top_decoration", 10);

        mRefreshView.setItemDecoration(new RecyclerViewSpacesItemDecoration(decorationMap));
        // Both pull gestures are off, so new data comes only through loadData.
        mRefreshView.setLoadMoreEnable(false);
        mRefreshView.setRefreshEnable(false);
        mRefreshView.getmHeader();
        int accentColor = ContextCompat.getColor(mContext, com.syveto.common.R.color.white);
        ClassicsHeader header = (ClassicsHeader) findViewById(com.syveto.common.R.id.header);
        header.setAccentColor(accentColor);

        mRefreshView.setDataHelper(new CommonRefreshView.DataHelper<GuessBean>() {
            @Override
            public RefreshAdapter<GuessBean> getAdapter() {
                // Created once and reused, so repeated loads keep the same adapter and click
                // listener; guessBetItemUpdate also depends on it having been created.
                if (null == mAdapter) {
                    mAdapter = new GuessSubAdapter(mContext);
                    mAdapter.setOnItemClickListener(GuessHomeAllViewHolder.this);
                }
                return mAdapter;
            }

            @Override
            public void loadData(int p, HttpCallback callback) {
                // The page argument is ignored: load-more is disabled, so the whole list comes in
                // one request for mGameId.
                LiveHttpUtil.getGuessBetItemList(mGameId, callback);
            }

            @Override
            public List<GuessBean> processData(String[] info) {
                List<GuessBean> list = new ArrayList<>();
                // Only the first string of the reply is read; it must be a JSON object carrying
                // gameinfo and option fields.
                JSONObject obj = JSON.parseObject(info[0]);
                // Cleared before parsing so a reload does not append to the old header positions;
                // if parsing fails midway it holds only the rounds read so far.
                mTypePosList.clear();
                try {
                    GuessBean.GuessGameInfo gameInfo = JSON.parseObject(obj.getString("gameinfo"), GuessBean.GuessGameInfo.class);
                    JSONArray option = obj.getJSONArray("option");
                    GuessBean roundBean;
                    // One name per round in round order, so each tab index equals the round number
                    // stored in that round's rows.
                    String[] name = new String[option.size()];
                    for (int i = 0; i < option.size(); i++) {
                        JSONObject optionObj = option.getJSONObject(i);
                        // 全场大类
                        roundBean = new GuessBean();
                        roundBean.setShowType(1);
                        roundBean.setRound(i);
                        String round = optionObj.getString("round");
                        roundBean.setShowTitle(round);
                        name[i] = round;
                        // Taken before the header is added, so it is the header's own index in the
                        // flat list.
                        mTypePosList.add(list.size());
                        list.add(roundBean);
                        // 二级标题选项
                        JSONArray optionItem = optionObj.getJSONArray("option");

                        for (int j = 0; j < optionItem.size(); j++) {
                            JSONObject itemObj = optionItem.getJSONObject(j);
                            // 二级标题
                            GuessBean preBaen = new GuessBean();
                            preBaen.setShowType(2);
                            preBaen.setShowTitle(itemObj.getString("title"));
                            preBaen.setRound(i);
                            list.add(preBaen);

                            // 二级标题下面的投注选项
                            JSONArray itemArray = itemObj.getJSONArray("item");
                            GuessBean itemBean = new GuessBean();
                            List<GuessBean.GuessBetItemInfo> ilist = JSON.parseArray(itemObj.getString("item"), GuessBean.GuessBetItemInfo.class);

                            itemBean.initSubList(itemArray.size());

                            // Each bet item keeps links to its title row, its round header and the
                            // game info; guessBetItemUpdate matches slip items to changes through
                            // roundBean.
                            for (GuessBean.GuessBetItemInfo gBeanInfo : ilist) {
                                gBeanInfo.titleBean = preBaen;
                                gBeanInfo.roundBean = roundBean;
                                gBeanInfo.gameInfo = gameInfo;
                            }
                            itemBean.setSlist(ilist);
                            itemBean.setRound(i);
                            list.add(itemBean);
                            for (int k = 0; k < itemArray.size(); k++) {
                            }
                        }
                    }
                    // Reached only after every round parsed; a failure above skips both the tab
                    // names and the game info event.
                    mGuessDFrag.setCommonNavAdapter(name);
                    EventBus.getDefault().post(new GuessGameInfoEvent(gameInfo));

                } catch (Exception e) {
                    L.e("Guess Bean Parse.", e.getMessage());
                }

                // Trailing row with round -1, added even after a failed parse, so processData
                // never returns an empty list.
                GuessBean endBean = new GuessBean();
                endBean.setShowType(1);
                endBean.setShowTitle("");
                endBean.setRound(-1);
                list.add(endBean);

                mListData = (ArrayList<GuessBean>) list;
                return list;
            }

            @Override
            public void onRefreshSuccess(List<GuessBean> list, int listCount) {

            }

            @Override
            public void onRefreshFailure() {

            }

            @Override
            public void onLoadMoreSuccess(List<GuessBean> loadItemList, int loadItemCount) {

            }

            @Override
            public void onLoadMoreFailure() {

            }
        });
        mRefreshView.getmRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The round of the first visible row drives the indicator. mPrePos skips
                // re-selecting the round that is already shown. A list with no rows yet (loading,
                // or a failed load) has no first row.
                int position = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (position < 0) return;
                GuessBean row = mListData.get(position);
                int round = row.getRound();
                if (row != null && mPrePos != round) {
                    mPrePos = round;
                    // Selects the round's tab and reports a zero scroll offset so the indicator
                    // line settles on that tab.
                    mGuessDFrag.mIndicator.onPageSelected(round);
                    mGuessDFrag.mIndicator.onPageScrolled(round, 0.0f, 0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Scrolls so the header of round pos sits at the top. With mTypePosList [0, 5], pos 1 puts row
     * 5 at offset 0; a pos at or past the number of known rounds is ignored.
     */
    public void scrollToBigTypePos(int pos) {

        if (pos >= mTypePosList.size()) return;
        ((LinearLayoutManager) mRefreshView.getmRecyclerView().getLayoutManager()).scrollToPositionWithOffset(mTypePosList.get(pos), 0);
    }


    @Override
    public void loadData() {
        // mRefreshView is set in init, so a call made before init does nothing.
        if (mRefreshView != null) {
            mRefreshView.initData();
        }
    }

    @Override
    public void onItemClick(GuessBean bean, int position) {

    }

    /**
     * 所有窗口对竞猜的投注选项处理
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guessBetListWindow(GuessBetSelectEvent e) {
        // Runs on the main thread because it creates, shows and dismisses dialogs. Type 1 adds the
        // item in getParam to the slip, 2 removes it, 3 closes the slip, and any other type is
        // ignored.
        if (e.getType() == 1) {
            // 1加入投注
            if (liveGuessPreBetDialogFragment == null) {
                // The first pick builds the slip with this item already in its list and flagged as
                // selected, and registers this holder so onDialogFragmentHide can drop the
                // reference.
                GuessBetItemInfo item = (GuessBetItemInfo) e.getParam();
                item.ifSelected = true;
                liveGuessPreBetDialogFragment = new LiveGuessPreBetDialogFragment();
                liveGuessPreBetDialogFragment.getmDataList().add(item);
                liveGuessPreBetDialogFragment.setLifeCycleListener(this);
                Bundle bundle = new Bundle();
                liveGuessPreBetDialogFragment.setArguments(bundle);
                // mContext must be a LiveAudienceActivity, whose fragment manager hosts the slip;
                // any other context throws ClassCastException.
                liveGuessPreBetDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LiveGuessPreBetDialogFragment");
            } else {
                // A slip that exists but is not attached is shown again before the item is added.
                if (!liveGuessPreBetDialogFragment.isAdded()) {
                    liveGuessPreBetDialogFragment.show(((LiveAudienceActivity) mContext).getSupportFragmentManager(), "LiveGuessPreBetDialogFragment");
                }
                liveGuessPreBetDialogFragment.addListItem((GuessBetItemInfo) e.getParam());
            }
        } else if (e.getType() == 2) {
            // 2 删除投注
            if (liveGuessPreBetDialogFragment != null) {
                liveGuessPreBetDialogFragment.delListItem((GuessBetItemInfo) e.getParam());
            }
        } else if (e.getType() == 3) {
            // 3 关闭投注列表
            if (liveGuessPreBetDialogFragment != null && liveGuessPreBetDialogFragment.isAdded()) {
                liveGuessPreBetDialogFragment.dismiss();
                liveGuessPreBetDialogFragment = null;
            }
        }
    }


    /**
     * Applies rate changes from e.param, a JSON array of change records, on the main thread; with
     * a null param nothing is parsed but the adapter is still refreshed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void guessBetItemUpdate(GuessBetItenUpdateEvent e) {
        if (e.param != null) {
            JSONArray jArray = (JSONArray) e.param;
            List<GuessChangeItemInfo> itemList = JSONArray.parseArray(jArray.toString(), GuessChangeItemInfo.class);
            // Each change updates every matching item in every row of its round: rows match by
            // round, items by item_id, and rows without a sublist are skipped. A change for round
            // 0, item 5 updates rate, max_bet and allow_bet of item 5 in each item row of round 0.
            for (GuessChangeItemInfo cBean : itemList) {
                for (GuessBean bean : mListData) {
                    if (bean.getRound() == cBean.round) {
                        if (bean.getSlist() == null) continue;
                        for (GuessBetItemInfo item : bean.getSlist()) {
                            if (item.item_id == cBean.item_id) {
                                item.changeRate(cBean.rate);
                                item.max_bet = cBean.max_bet;
                                item.allow_bet = cBean.allow_bet;
                            }
                        }
                    }
                }
            }


            // 更新投注弹窗上的内容
            if (liveGuessPreBetDialogFragment != null) {

                // The first slip item matching a change by round and item_id ends both loops, so
                // the slip refreshes once however many of its items changed.
                boolean slipItemChanged = false;
                for (GuessChangeItemInfo cBean : itemList) {
                    for (GuessBetItemInfo itemPre : liveGuessPreBetDialogFragment.getmDataList()) {
                        if (itemPre.roundBean != null && itemPre.roundBean.getRound() == cBean.round) {
                            if (itemPre.item_id == cBean.item_id) {
                                slipItemChanged = true;
                                break;
                            }
                        }
                    }
                    if (slipItemChanged) break;
                }

                if (slipItemChanged) {
                    liveGuessPreBetDialogFragment.updateBetChangeItemInfo();
                }
            }
        }
        // mAdapter is created in getAdapter, so this needs the refresh view to have requested it
        // first.
        mAdapter.notifyDataSetChanged();
    }


    public int getmGameId() {
        return mGameId;
    }

    public void setmGameId(int mGameId) {
        this.mGameId = mGameId;
    }


    @Override
    public void onDestroy() {
        // Unregistered first so no event can reach the slip while it is being dismissed; the
        // reference is then cleared whether or not the slip was showing.
        EventBus.getDefault().unregister(this);
        if (liveGuessPreBetDialogFragment != null && liveGuessPreBetDialogFragment.isAdded()) {
            liveGuessPreBetDialogFragment.dismiss();
        }
        liveGuessPreBetDialogFragment = null;
        super.onDestroy();
    }

    @Override
    public void onDialogFragmentShow(AbsDialogFragment dialogFragment) {

    }

    @Override
    public void onDialogFragmentHide(AbsDialogFragment dialogFragment) {
        // A slip that closed itself is not shown again: the next pick builds a new one.
        if (dialogFragment == liveGuessPreBetDialogFragment) {
            liveGuessPreBetDialogFragment = null;
        }
    }
}
