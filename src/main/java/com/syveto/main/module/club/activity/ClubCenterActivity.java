/*
 * Shows the user's club centre: a header with avatar, name, intro, level and an experience bar,
 * plus a tabbed ViewPager whose pages are built only when first needed. loadData fetches the club
 * from the server, stores it in the CommonAppConfig singleton and calls setData. setData fills the
 * header and builds and loads page 0, reading every value back from that singleton rather than
 * from a parameter. Switching tabs, by swiping or by tapping a title, goes through onPageSelected
 * to loadPageData. That method creates a page's view holder on the first visit and reloads its
 * data on every visit. The header buttons open related screens or run the disband or quit flow.
 */
package com.syveto.main.module.club.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.api.BasicCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syveto.common.CommonAppConfig;
import com.syveto.common.activity.AbsActivity;
import com.syveto.common.activity.WebViewActivity;
import com.syveto.common.adapter.ViewPagerAdapter;
import com.syveto.common.bean.club.ClubInfoBean;
import com.syveto.common.custom.HomeIndicatorTitle;
import com.syveto.common.glide.ImgLoader;
import com.syveto.common.http.HttpCallback;
import com.syveto.common.utils.DialogUitl;
import com.syveto.common.utils.DpUtil;
import com.syveto.common.utils.L;
import com.syveto.common.utils.ToastUtil;
import com.syveto.im.activity.ChatRoomGroupActivity;
import com.syveto.live.activity.LiveGameMatchActivity;
import com.syveto.live.bean.LiveBean;
import com.syveto.main.R;
import com.syveto.main.activity.ActivePubActivity;
import com.syveto.main.custom.ColorSizeTransitionPagerTitleView;
import com.syveto.main.http.ClubHttpConsts;
import com.syveto.main.http.ClubHttpUtil;
import com.syveto.main.module.club.view.AbsClubViewHolder;
import com.syveto.main.module.club.view.ClubActiveViewHolder;
import com.syveto.main.module.club.view.ClubHomeViewHolder;
import com.syveto.main.module.club.view.ClubNoticeViewHolder;
import com.syveto.main.module.club.view.ClubTaskViewHolder;
import com.syveto.main.presenter.CheckLivePresenter;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 公会中心
 */
@Route(path = "/main/ClubCenterActivity")
public class ClubCenterActivity extends AbsActivity implements View.OnClickListener {

    /**
     * Width in dp of a full experience bar; setData scales it by the club's progress percentage.
     */
    private final int MAX_EXP_W = 240;

    private CheckLivePresenter mCheckLivePresenter;
    protected MagicIndicator mIndicator;
    protected ViewPager mViewPager;
    protected List<FrameLayout> mViewList;
    /**
     * Indexed by page position, like mViewList; a slot stays null until loadPageData first builds
     * that page.
     */
    protected AbsClubViewHolder[] mViewHolders;
    protected ClubHomeViewHolder mHomeViewHolder;
    protected ClubNoticeViewHolder mNoticeViewHolder;
    protected ClubTaskViewHolder mTaskViewHolder;
    protected ClubActiveViewHolder mActiveViewHolder;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mIntro;
    private TextView mLevel;
    private View mExpBg;
    private View mManageBtn;

    public static void forward(Context context) {
        context.startActivity(new Intent(context, ClubCenterActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.club_activity_view_clubcenter;
    }

    @Override
    protected void main() {
        super.main();
        mAvatar = (ImageView) findViewById(R.id.avatar);
        mName = (TextView) findViewById(R.id.name);
        mIntro = (TextView) findViewById(R.id.txtIntro);
        mLevel = (TextView) findViewById(R.id.txtLevel);
        mExpBg = findViewById(R.id.img_exp_bg);

        findViewById(R.id.btn_photo).setOnClickListener(this);
        findViewById(R.id.btn_shop).setOnClickListener(this);
        // The shop button keeps its listener but stays hidden. The manage button below also starts
        // hidden, and setData shows it only when the club role id is below 5.
        findViewById(R.id.btn_shop).setVisibility(View.GONE);
        findViewById(R.id.btn_rule).setOnClickListener(this);
        mManageBtn = findViewById(R.id.btn_manage);
        mManageBtn.setOnClickListener(this);
        mManageBtn.setVisibility(View.GONE);
        findViewById(R.id.btn_rank).setOnClickListener(this);
        findViewById(R.id.btn_history).setOnClickListener(this);

        // One empty full-size FrameLayout per page is the container the adapter pages through.
        // View holders attach into these frames later, so the adapter's list never changes after
        // this point.
        mViewList = new ArrayList<>();
        int pageCount = getPageCount();
        for (int i = 0; i < pageCount; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mViewList.add(frameLayout);
        }
        mViewHolders = new AbsClubViewHolder[pageCount];
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        // A limit of pageCount - 1 keeps every page offscreen once it is built, for example a
        // limit of 2 for the three default tabs, so swiping away does not tear pages down.
        if (pageCount > 1) {
            mViewPager.setOffscreenPageLimit(pageCount - 1);
        }
        mViewPager.setAdapter(new ViewPagerAdapter(mViewList));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {


            }

            @Override
            public void onPageSelected(int position) {
                loadPageData(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        mIndicator = (MagicIndicator) findViewById(R.id.indicator);
        final String[] titles = getTitles();
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the indicator width, inside 50 dp of padding on
        // each side.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setLeftPadding(DpUtil.dp2px(50));
        commonNavigator.setRightPadding(DpUtil.dp2px(50));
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
                // Underline sized to the title text, offset by 5 dp, with rounded ends, in the
                // global accent colour.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setXOffset(DpUtil.dp2px(5));
                indicator.setRoundRadius(DpUtil.dp2px(2));
                indicator.setColors(ContextCompat.getColor(mContext, R.color.global));
                return indicator;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding lets pager scrolling drive the underline and title colours, and lets title taps
        // drive the pager.
        ViewPagerHelper.bind(mIndicator, mViewPager);
        // Runs last because setData calls loadPageData, which needs mViewHolders and mViewList to
        // exist.
        loadData();
    }

    /**
     * Requests the club by the user's stored union id. On code 0, info[0] is a JSON object whose
     * "base" field holds the club and whose "member" field holds the member list. The parsed bean
     * replaces the shared one in CommonAppConfig, and the user's union id is synced to it before
     * setData reads it back. Any other code only shows msg as a toast and leaves the header as it
     * was.
     */
    public void loadData() {
        ClubHttpUtil.getUnionInfo(CommonAppConfig.getInstance().getUserBean().getUnion_id(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject objects = JSON.parseObject(info[0]);
                    ClubInfoBean bean = JSON.parseObject(objects.getString("base"), ClubInfoBean.class);
                    bean.setMemberlist(JSON.parseArray(objects.getString("member"), ClubInfoBean.MemberInfo.class));
                    CommonAppConfig.getInstance().setClubInfoBean(bean);
                    CommonAppConfig.getInstance().getUserBean().setUnion_id(bean.getUnion_id());
                    setData();
                } else {
                    ToastUtil.show("" + msg);
                }
            }
        });
    }

    /**
     * Call only after CommonAppConfig holds a club bean, because every value here is read from
     * that singleton.
     */
    protected void setData() {
        ClubInfoBean clubInfoBean = CommonAppConfig.getInstance().getClubInfoBean();
        ImgLoader.display(mContext, clubInfoBean.getAvatar(), mAvatar);
        mName.setText(clubInfoBean.getName() + "");
        mIntro.setText("公会简介：" + clubInfoBean.getIntro());
        mLevel.setText("LV." + clubInfoBean.getLevel());

        // Integer arithmetic treats progress as a percentage. Progress 45 gives 45 * 240 / 100 =
        // 108 dp, and progress 100 gives the full 240 dp. Any fraction is truncated before the dp
        // conversion.
        int expWidth = clubInfoBean.getProgress() * MAX_EXP_W / 100;

        // The layout params are changed in place, so requestLayout is needed for the new width to
        // take effect.
        mExpBg.getLayoutParams().width = DpUtil.dp2px(expWidth);
        mExpBg.requestLayout();

        // Builds page 0 if needed and reloads its data. It runs before the mHomeViewHolder check
        // below, so on the first load the home holder already exists there.
        loadPageData(0);

        // Role ids of 5 or more hide the manage button and lower ids show it. The check reruns on
        // every refresh, so a role change shows after the next load.
        if (CommonAppConfig.getInstance().getClubInfoBean().getRole_id() >= 5) {
            mManageBtn.setVisibility(View.GONE);
        } else {
            mManageBtn.setVisibility(View.VISIBLE);
        }

        // Fetches the IM group for the club's chat id asynchronously. On status 0 the callback
        // attaches it to whichever club bean CommonAppConfig holds at that moment, which may be a
        // newer bean if loadData ran again. On failure the group info is left unset.
        JMessageClient.getGroupInfo(CommonAppConfig.getInstance().getClubInfoBean().getChat_id(), new GetGroupInfoCallback() {
            @Override
            public void gotResult(int status, String msg, GroupInfo groupInfo) {
                if (status == 0) {
                    CommonAppConfig.getInstance().getClubInfoBean().setGroupInfo(groupInfo);
                }
            }
        });

        // Passes the club's allow_room value to the home page, which exists here after the
        // loadPageData(0) call above.
        if (mHomeViewHolder != null) {
            mHomeViewHolder.setCreateRoomStatus(CommonAppConfig.getInstance().getClubInfoBean().getAllow_room());
        }
    }

    /**
     * On the first call for a position, creates that page's holder, stores it in mViewHolders,
     * attaches it into the page's frame and subscribes it to the activity lifecycle. Later calls
     * skip creation and only call loadData, so every visit to a tab reloads it. A position past
     * mViewList's size, or one with no matching branch below, does nothing.
     */
    protected void loadPageData(int position) {
        if (mViewHolders == null) {
            return;
        }
        AbsClubViewHolder viewHolder = mViewHolders[position];
        if (viewHolder == null && mViewList != null && position < mViewList.size()) {
            FrameLayout fl = mViewList.get(position);
            if (fl == null) {
                return;
            }
            if (position == 0) {
                mHomeViewHolder = new ClubHomeViewHolder(mContext, fl);
                viewHolder = mHomeViewHolder;
            } else if (position == 1) {
                mNoticeViewHolder = new ClubNoticeViewHolder(mContext, fl);
                viewHolder = mNoticeViewHolder;
            } else if (position == 3) {
                mTaskViewHolder = new ClubTaskViewHolder(mContext, fl);
                viewHolder = mTaskViewHolder;
            } else if (position == 2) {
                mActiveViewHolder = new ClubActiveViewHolder(mContext, fl);
                viewHolder = mActiveViewHolder;
            }
            if (viewHolder == null) {
                return;
            }
            mViewHolders[position] = viewHolder;
            viewHolder.addToParent();
            viewHolder.subscribeActivityLifeCycle();
        }
        if (viewHolder != null) {
            viewHolder.loadData();
        }
    }

    protected String[] getTitles() {
        // The page count, the indicator titles and the holder array all take their size from this
        // array, so its length must stay within the positions loadPageData can build.
        return new String[]{"主页", "公告", "动态"};
    }

    protected int getPageCount() {
        return getTitles().length;
    }

    /**
     * Wraps a colour-and-size transition title inside a HomeIndicatorTitle container. The normal
     * and selected sizes are both 18, so only the colour changes, from black to the club selection
     * colour. Fake bold makes the text bold without a bold typeface. Tapping moves the pager,
     * which fires onPageSelected and loads that page.
     */
    protected IPagerTitleView getIndicatorTitleView(Context context, final String[] titles, final int index) {
        HomeIndicatorTitle titleView = new HomeIndicatorTitle(mContext);
        SimplePagerTitleView simplePagerTitleView = new ColorSizeTransitionPagerTitleView(context);
        simplePagerTitleView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        simplePagerTitleView.setNormalColor(ContextCompat.getColor(mContext, R.color.black));
        simplePagerTitleView.setSelectedColor(ContextCompat.getColor(mContext, R.color.club_menu_select));
        simplePagerTitleView.setText(titles[index]);
        simplePagerTitleView.setTextSize(18);
        ((ColorSizeTransitionPagerTitleView) simplePagerTitleView).setNormalSize(18);
        ((ColorSizeTransitionPagerTitleView) simplePagerTitleView).setSelectedSize(18);


        TextPaint paint = simplePagerTitleView.getPaint();
        paint.setFakeBoldText(true);

        titleView.addView(simplePagerTitleView);

        titleView.setTitleView(simplePagerTitleView);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mViewPager != null) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        return titleView;
    }

    @Override
    public void onClick(View v) {
        if (!canClick()) {
            return;
        }
        int vid = v.getId();
        if (vid == R.id.btn_rank) {
            ClubRankActivity.forward(mContext);
        } else if (vid == R.id.btn_photo) {
            ClubAlbumActivity.forward(mContext);
        } else if (vid == R.id.btn_manage) {
            ClubManageActivity.forward(mContext);
        } else if (vid == R.id.btn_history) {
            // A club whose num is 1 is offered disbanding instead of quitting. Both paths ask for
            // confirmation in a dialog before any request is sent.
            if (CommonAppConfig.getInstance().getClubInfoBean().getNum() == 1) {

                DialogUitl.showSimpleDarkDialog(mContext, "解散公会", "是否解散公会", true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // On code 0, clears the user's union id, dissolves the IM group while
                        // ignoring its result, and closes the screen without waiting for the IM
                        // call. Any other code shows msg and keeps the screen open.
                        ClubHttpUtil.disbandedUnion(CommonAppConfig.getInstance().getClubInfoBean().getUnion_id(), new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    ToastUtil.show("解散公会成功！");
                                    CommonAppConfig.getInstance().getUserBean().setUnion_id(0);
                                    JMessageClient.adminDissolveGroup(CommonAppConfig.getInstance().getClubInfoBean().getChat_id(), new BasicCallback() {
                                        @Override
                                        public void gotResult(int status, String msg) {

                                        }
                                    });
                                    finish();
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });

                    }
                });

            } else {
                DialogUitl.showSimpleDarkDialog(mContext, "退出公会", "是否退出公会", true, new DialogUitl.SimpleCallback() {
                    @Override
                    public void onConfirmClick(Dialog dialog, String content) {
                        // The quit request takes no union id. On success it clears the user's
                        // union id in the same way and closes the screen, but it leaves the IM
                        // group instead of dissolving it.
                        ClubHttpUtil.quitUnion(new HttpCallback() {
                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                if (code == 0) {
                                    ToastUtil.show("退出公会成功！");
                                    CommonAppConfig.getInstance().getUserBean().setUnion_id(0);
                                    JMessageClient.exitGroup(CommonAppConfig.getInstance().getClubInfoBean().getChat_id(), new BasicCallback() {
                                        @Override
                                        public void gotResult(int status, String msg) {

                                        }
                                    });
                                    finish();
                                } else {
                                    ToastUtil.show(msg);
                                }
                            }
                        });
                    }
                });

            }

        } else if (vid == R.id.btn_chat) {
            // Opens the group chat for the club's chat id as the current user.
            ChatRoomGroupActivity.forward(mContext, CommonAppConfig.getInstance().getUserBean(), false, false, CommonAppConfig.getInstance().getClubInfoBean().getChat_id());
        } else if (vid == R.id.btn_shop) {
            ClubShopActivity.forward(mContext);
        } else if (vid == R.id.btn_rule) {
            // Opens the club's rule value in the web view screen.
            WebViewActivity.forward(mContext, CommonAppConfig.getInstance().getClubInfoBean().getRule());
        }
    }

    /**
     * Public handler that receives the clicked view. It covers the add-activity, apply-room and
     * start buttons, none of which are wired up in main, and uses the same canClick guard as
     * onClick.
     */
    public void clubMainClick(View view) {
        if (!canClick()) {
            return;
        }
        int vid = view.getId();
        if (vid == R.id.btn_add_active) {
            ActivePubActivity.forward(mContext, 1);
        } else if (vid == R.id.btn_apply_room) {
            ClubAnchorRoomActivity.forward(mContext);
        } else if (vid == R.id.btn_start) {
            // Start builds a LiveBean with category 2 and forwards it to the game match screen,
            // passing the club's union id as the last argument.
            LiveBean liveBean = new LiveBean();
            liveBean.setCategory(2);
            LiveGameMatchActivity.forward(mContext, liveBean, 0, 0, "",
                    0, 1, CommonAppConfig.getInstance().getClubInfoBean().getUnion_id()
            );

        }
    }

    /**
     * Creates the presenter on first use and reuses it after that. The bean is marked with ifClub
     * 1 before it is handed over.
     */
    public void watchLive(LiveBean liveBean, String pull, int position) {
        if (mCheckLivePresenter == null) {
            mCheckLivePresenter = new CheckLivePresenter(mContext);
        }
        liveBean.setIfClub(1);
        mCheckLivePresenter.watchLive(liveBean);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the club every time the screen returns to the foreground, so the header and page
        // 0 are refreshed.
        loadData();
        L.e(mTag + "::onResume()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels a pending club-info request while the screen is stopped, so its callback does
        // not update hidden views; onResume sends a new one.
        ClubHttpUtil.cancel(ClubHttpConsts.GET_UNION_INFO);
        L.e(mTag + "::onStop()");
    }

    @Override
    protected void onDestroy() {
        // Cancels the presenter's work before super.onDestroy and then drops the reference.
        if (mCheckLivePresenter != null) {
            mCheckLivePresenter.cancel();
        }
        mCheckLivePresenter = null;
        super.onDestroy();
        L.e(mTag + "::onDestroy()");
    }
}
