/*
 * Shows a guessing panel as a non-modal dialog whose content is a ViewPager of FrameLayout pages,
 * with a MagicIndicator tab strip. onActivityCreated builds one empty frame per page from
 * getPageCount, wires the pager and indicator, reads the game id from the arguments and then loads
 * page 0; other pages load when they are selected. getViewHolder creates a page's view holder on
 * first use, attaches it to that page's frame and caches it in mViewHolders, and in this class
 * only position 0 gets a holder, a GuessHomeAllViewHolder that receives mGameId. onDestroy
 * releases that holder and the page lists.
 */
package com.syveto.live.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.syveto.common.adapter.ViewPagerAdapter;
import com.syveto.common.custom.HomeIndicatorTitle;
import com.syveto.common.dialog.AbsDialogFragment;
import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.ScreenDimenUtil;
import com.syveto.common.utils.WordUtil;
import com.syveto.live.R;
import com.syveto.live.activity.LiveAudienceActivity;
import com.syveto.live.interfaces.LiveAppBarLayoutListener;
import com.syveto.live.views.AbsGuessViewHolder;
import com.syveto.live.views.GuessHomeAllViewHolder;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LiveGuessDialogFragment  extends AbsDialogFragment implements OnClickListener, LiveAppBarLayoutListener {
    protected ViewPager mViewPager;
    protected View btn_close;
    /**
     * Cached holder per page, indexed like mViewList; an entry stays null until its page is first
     * loaded.
     */
    protected AbsGuessViewHolder[] mViewHolders;
    public MagicIndicator mIndicator;
    /**
     * One FrameLayout per page, built in onActivityCreated; each holder adds its view to the frame
     * at its own index.
     */
    protected List<FrameLayout> mViewList;
    /**
     * Holder for page 0, also reached by the tab click handler so a tap can scroll inside its
     * list.
     */
    private GuessHomeAllViewHolder mAllViewHolder;
    /**
     * Defaults to 1 and is replaced by the "gameId" argument before the first page loads; the
     * holder copies it once, when it is created.
     */
    private int mGameId = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.view_guess_home;
    }

    @Override
    protected int getDialogStyle() {
        return R.style.dialog2;
    }

    /**
     * In portrait the window spans the full width and takes the share of screen height not used by
     * the video margin, anchored at the bottom: with a VideoVerticalMargin of 0.3 on a 2000 px
     * screen, the height is (1.0 - 0.3) * 2000 = 1400 px. In landscape it fills the height and
     * sits at the right edge with its own width.
     */
    @Override
    protected void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        int orientation = mContext.getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            window.setWindowAnimations(R.style.bottomToTopAnim);
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (int) ((1.0f - LiveAudienceActivity.VideoVerticalMargin) * ScreenDimenUtil.getInstance().getScreenHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            window.setWindowAnimations(R.style.bottomToTopAnim);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.gravity = Gravity.RIGHT;
        }
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach the activity underneath;
        // plain assignment replaces any flags already in params.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        window.setAttributes(params);
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Frames are created up front so the adapter knows the full page count; their content
        // comes later from getViewHolder.
        mViewList = new ArrayList<>();
        int pageSize = getPageCount();
        for (int i = 0; i < pageSize; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsGuessViewHolder[pageSize];
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // Keeps every created page alive while swiping, e.g. 3 pages give a limit of 2; with one
        // page the default limit is left alone.
        if (pageSize > 1) {
            mViewPager.setOffscreenPageLimit(pageSize - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        // Selecting a page loads its data; ViewPager does not report its initial page here, so
        // page 0 is loaded explicitly below.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                loadPageData(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = getTitles();
        setCommonNavAdapter(titles);
        // The id must be read before loadPageData(0), because the page-0 holder copies mGameId
        // only at creation.
        Bundle bundle = getArguments();
        if(bundle!=null){
            mGameId = bundle.getInt("gameId");
        }
        loadPageData(0);
        btn_close = findViewById(R.id.btn_close);
        btn_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
    /**
     * Builds a navigator whose tab count and titles come from the given array. The line indicator
     * wraps each title's width, is shifted 2 dp left, and has 2 dp rounded ends in the global
     * colour. mIndicator must already be found.
     */
    public void setCommonNavAdapter(final String[] titles){
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                return getIndicatorTitleView(context, titles, index);
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DpUtil.dp2px(-2));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
    }

    /**
     * One title, matching the single page returned by getPageCount.
     */
    protected String[] getTitles() {
        return new String[]{WordUtil.getString(R.string.guess_bet_all)};
    }

    /**
     * Calls loadData on every selection, not only the first one; positions without a holder are
     * skipped.
     */
    protected void loadPageData(int position) {
        AbsGuessViewHolder vh = getViewHolder(position);
        if (vh != null) {
            vh.loadData();
        }
    }

    /**
     * Returns the cached holder or builds one. It returns null when the views are torn down, when
     * the position is outside the page list, or when no holder type exists for that position. A
     * new holder gets a back reference to this dialog, is cached, is added to its frame and then
     * subscribes to the activity lifecycle.
     */
    private AbsGuessViewHolder getViewHolder(int position) {
        if (mViewHolders == null) {
            return null;
        }
        AbsGuessViewHolder vh = mViewHolders[position];
        if (vh == null) {
            if (mViewList == null || position >= mViewList.size()) {
                return null;
            }
            FrameLayout parent = mViewList.get(position);
            if (parent == null) {
                return null;
            }
            if (position == 0) {
                vh = mAllViewHolder= new GuessHomeAllViewHolder(mContext, parent);
                mAllViewHolder.setmGameId(mGameId);

            }

            if (vh == null) {
                return null;
            }
            vh.mGuessDFrag = this;

            mViewHolders[position] = vh;
            vh.addToParent();
            vh.subscribeActivityLifeCycle();
        }
        return vh;
    }

    protected boolean canCancel() {
        return false;
    }
    /**
     * Wraps a colour-transition title in a HomeIndicatorTitle. The title is gray3 normally,
     * yellow2 when selected, 12 sp and fake-bold. Tapping it moves the indicator to that index
     * without changing the pager page, and asks the page-0 holder to scroll to the same index.
     */
    protected IPagerTitleView getIndicatorTitleView(Context context, final String[] titles, final int index) {
        HomeIndicatorTitle title = new HomeIndicatorTitle(mContext);
        SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
        simplePagerTitleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.gray3));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.yellow2));
        simplePagerTitleView.setText(titles[index]);
        simplePagerTitleView.setTextSize(12);
        TextPaint paint = simplePagerTitleView.getPaint();
        paint.setFakeBoldText(true);
        title.addView(simplePagerTitleView);
        title.setTitleView(simplePagerTitleView);
        title.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting and then scrolling with a zero offset places the indicator line fully
                // under the tapped tab.
                mIndicator.onPageSelected(index);
                mIndicator.onPageScrolled(index, 0, 0);
                mAllViewHolder.scrollToBigTypePos(index);
            }
        });
        return title;
    }
    
    /**
     * Only the page-0 holder is unsubscribed and destroyed, since it is the only holder this class
     * creates. Nulling the arrays makes getViewHolder return null afterwards.
     */
    @Override
    public void onDestroy() {
        if(mAllViewHolder!=null){
            mAllViewHolder.unSubscribeActivityLifeCycle();
            mAllViewHolder.onDestroy();
            mAllViewHolder=null;
        }
        mViewHolders = null;
        mViewList.clear();
        mViewList = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onOffsetChangedDirection(boolean scrollUp) {

    }

    @Override
    public void onExpand(boolean expanded) {

    }

    /**
     * Sets the number of frames, the size of the holder array and the offscreen limit.
     */
    protected int getPageCount() {
        return 1;
    }
}
