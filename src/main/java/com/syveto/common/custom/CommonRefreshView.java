/*
 * Drives a paged RecyclerView through a DataHelper. load(page) makes a new HttpCallback, remembers
 * it as the current one and asks the helper for that page. The reply goes through processData into
 * the adapter, then back to the helper's success or failure hooks. Touch handling on this view,
 * not a scroll callback, decides when to refresh or load more. Only the newest request's reply is
 * applied, and the page counter advances only when a later page brings rows.
 */
package com.syveto.common.custom;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.syveto.common.R;
import com.syveto.common.adapter.RefreshAdapter;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.ToastUtil;

import java.util.List;

/**
 * A paged list: initData() loads page 1 through the DataHelper, pulling up at the end of the list
 * loads the next page, pulling down at the top reloads page 1. An empty first page shows the
 * empty view (the no-data text, or the layout given to setEmptyLayoutId).
 */
public class CommonRefreshView extends FrameLayout {

    private ClassicsHeader mHeader;
    private ClassicsFooter mFooter;
    private RecyclerView mRecyclerView;
    private FrameLayout mEmptyContainer;
    private TextView mNoData;
    private DataHelper mDataHelper;
    private RefreshAdapter mAdapter;
    private boolean mRefreshEnable = true;
    private boolean mLoadMoreEnable = true;
    /**
     * True from the start of a request until its reply is handled. Only the load-more gesture
     * checks it, so a refresh can start while a request is pending.
     */
    private boolean mLoading;
    /**
     * The last page whose rows were shown; the next load-more asks for mPage + 1.
     */
    private int mPage = 1;
    /**
     * The callback of the newest request; replies to any other callback are ignored. A refresh
     * started during a load-more therefore discards the load-more reply.
     */
    private HttpCallback mCurCallback;
    private float mDownY;
    /**
     * The distance in pixels a finger must travel before a drag counts, taken from the platform's
     * ViewConfiguration.
     */
    private final int mTouchSlop;

    public CommonRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        mHeader = (ClassicsHeader) findViewById(R.id.header);
        mFooter = (ClassicsFooter) findViewById(R.id.footer);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mEmptyContainer = (FrameLayout) findViewById(R.id.emptyContainer);
        mNoData = (TextView) findViewById(R.id.noData);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void setRecyclerViewAdapter(RefreshAdapter adapter) {
        mAdapter = adapter;
        mRecyclerView.setAdapter(adapter);
    }

    public <T> void setDataHelper(DataHelper<T> dataHelper) {
        mDataHelper = dataHelper;
        // Installs the helper's adapter if it has one. Otherwise setRecyclerViewAdapter must be
        // called before the first reply arrives, since the reply writes to mAdapter.
        RefreshAdapter<T> adapter = dataHelper.getAdapter();
        if (adapter != null) {
            setRecyclerViewAdapter(adapter);
        }
    }

    public void setRefreshEnable(boolean refreshEnable) {
        mRefreshEnable = refreshEnable;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    public void setShowNoDataStr(String text) {
        mNoData.setText(text);
    }

    public void setEmptyLayoutId(int layoutId) {
        mEmptyContainer.removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutId, mEmptyContainer, true);
    }

    public ClassicsHeader getmHeader() {
        return mHeader;
    }

    public ClassicsFooter getFooter() {
        return mFooter;
    }

    public RecyclerView getmRecyclerView() {
        return mRecyclerView;
    }

    public int getPageCount() {
        return mPage;
    }

    /**
     * Loads the list again from page 1.
     */
    public void initData() {
        load(1);
    }

    /**
     * Asks the DataHelper for the page; page 1 replaces the list (an empty one shows the empty
     * view), a later page is appended. A reply to an older request is dropped.
     */
    private void load(final int page) {
        mLoading = true;
        (page == 1 ? mHeader : mFooter).setVisibility(VISIBLE);
        mCurCallback = new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (this != mCurCallback) {
                    return;
                }
                // A non-zero code counts as a failure: the message is shown, then the
                // failed-request path runs, which passes the current-callback check because it is
                // the same callback.
                if (code != 0) {
                    ToastUtil.show(msg);
                    onError();
                    return;
                }
                loadFinished();
                List list = mDataHelper.processData(info);
                int count = list == null ? 0 : list.size();
                if (page == 1) {
                    mPage = 1;
                    mAdapter.refreshData(list);
                    // The empty view shows only for an empty or null first page, and hides again
                    // once a first page brings rows.
                    mEmptyContainer.setVisibility(count == 0 ? VISIBLE : GONE);
                    mDataHelper.onRefreshSuccess(list, count);
                } else {
                    // An empty later page keeps mPage unchanged. From mPage 2, a pull that loads
                    // page 3 and gets nothing asks for page 3 again the next time.
                    if (count > 0) {
                        mPage = page;
                        mAdapter.insertList(list);
                    }
                    mDataHelper.onLoadMoreSuccess(list, count);
                }
            }

            @Override
            public void onError() {
                if (this != mCurCallback) {
                    return;
                }
                loadFinished();
                if (page == 1) {
                    mDataHelper.onRefreshFailure();
                } else {
                    mDataHelper.onLoadMoreFailure();
                }
            }
        };
        mDataHelper.loadData(page, mCurCallback);
    }

    private void loadFinished() {
        mLoading = false;
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    /**
     * A drag that ends at the top of the list (pulled down) refreshes; one that ends at its end
     * (pulled up) loads the next page.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        } else if (action == MotionEvent.ACTION_UP) {
            // Screen y grows downward, so a positive dy is a pull down. Pressing at 100 and
            // lifting at 150 gives 50, which refreshes if it exceeds the slop and the list cannot
            // scroll further up.
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && mRefreshEnable && !mRecyclerView.canScrollVertically(-1)) {
                initData();
            } else if (dy < -mTouchSlop && mLoadMoreEnable && !mLoading && !mRecyclerView.canScrollVertically(1)) {
                load(mPage + 1);
            }
        }
        // The event always continues to the children, so the list scrolls normally whatever was
        // decided above.
        return super.dispatchTouchEvent(ev);
    }

    public interface DataHelper<T> {
        RefreshAdapter<T> getAdapter();

        void loadData(int p, HttpCallback callback);

        List<T> processData(String[] info);

        void onRefreshSuccess(List<T> list, int listCount);

        void onRefreshFailure();

        void onLoadMoreSuccess(List<T> loadItemList, int loadItemCount);

        void onLoadMoreFailure();
    }
}
