/*
 * Main screen with three fragment pages in a swipeable pager, a bottom tab bar, a top bar whose
 * title and right-side controls change per page, and a right drawer holding a filter fragment for
 * the report page. Tab taps and swipes both go through dealTopbar, which moves the pager. On page
 * selection, doPageSelected rebuilds the top bar and the drawer is unlocked only on page 1. Search
 * fragments are put into main_frag_container on the back stack, and isCusSearchFragVisiable makes
 * Back pop them first. A "login_out" broadcast finishes the activity; the receiver registered in
 * onInitData is unregistered in onDestroy.
 */
package com.caldador.agent;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.caldador.agent.ui.fragment.FilterFragment;
import com.caldador.agent.ui.fragment.MineFragment;
import com.caldador.agent.ui.fragment.MyProjectSearchFragment;
import com.caldador.agent.ui.fragment.MyReportFragment;
import com.caldador.agent.ui.fragment.MyReportSearchFragment;
import com.caldador.agent.ui.fragment.ProjectFragment;
import com.caldador.agent.util.CommonUtils;
import com.caldador.core.BaseActivity;
import com.caldador.core.base.vo.BasePageChangeListener;
import com.caldador.core.view.BottomTabView;
import com.caldador.core.view.CustomizeViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity1 extends BaseActivity {

    private BottomTabView tab;
    public CustomizeViewPager vp;
    private HomaPageAdapter pageAdapter;
    /**
     * Filled once in onInitData; the adapter returns these same instances by index.
     */
    private List<Fragment> pageList;
    private PopupWindow pop;
    private int statusBarHeight;
    /**
     * Read back from the "curIndex" key written in onSaveInstanceState; 0 on first launch.
     */
    private int curIndex;
    /**
     * Set whenever a search fragment is pushed over the main content and cleared when Back pops it
     * in onKeyDown.
     */
    public boolean isCusSearchFragVisiable;

    /**
     * Full-size params that dealTopbar applies to mainView again on every page change.
     */
    private FrameLayout.LayoutParams mainLp;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main1);
        if (savedInstanceState != null) {
            curIndex = savedInstanceState.getInt("curIndex", 0);
        }
    }

    @Override
    protected void onInitView() {
        vp = (CustomizeViewPager) findViewById(R.id.home_vp);
        tab = (BottomTabView) findViewById(R.id.tab);

        mainLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        //设置右侧  由于标题栏支持的只是textView和ImgView需要处理自定义的视图
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The filter and add buttons are added to the top bar's right side but start hidden; only
        // the report page's doPageSelected shows them.
        View mView = LayoutInflater.from(MainActivity1.this).inflate(R.layout.layout_topbar_filter_container, null);
        topbar.getRightContainer().addView(mView, lp);
        topbar.findViewById(R.id.layout_filter_container).setVisibility(View.GONE);
    }

    /**
     * Shown for page 1 in place of the home_customer string.
     */
    private String cusTitle = "我的报备";
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("login_out")) {
                finish();
            }
        }
    };

    @Override
    protected void onInitData() {
        IntentFilter filter = new IntentFilter("login_out");
        // Paired with unregisterReceiver in onDestroy; removing either side breaks the pairing.
        registerReceiver(receiver, filter);
        vp.setCanScrol(true);// 能滑动
        statusBarHeight = CommonUtils.getStatusHeight(MainActivity1.this);
        pageList = new ArrayList<Fragment>();
        pageList.add((Fragment) ProjectFragment.newInstance(ProjectFragment.class, null));
        pageList.add((MyReportFragment) MyReportFragment.newInstance(MyReportFragment.class, null));
        pageList.add((MineFragment) MineFragment.newInstance(MineFragment.class, null));
        vp.setAdapter(pageAdapter = new HomaPageAdapter());
        // titles is an instance field set at construction, so it is ready here; length 3 gives a
        // limit of 2, which keeps every page in memory.
        vp.setOffscreenPageLimit(titles.length - 1);
        isHome = true;// 首页则隐藏返回按钮
        topbar.setHome(isHome);
        // Puts the top bar in the page-0 state before any page-change event arrives.
        doPageSelected(R.string.home_title);
        // The drawer starts locked closed because page 0 is shown first.
        setLockDrawerLayout(true);
        vp.addOnPageChangeListener(new BasePageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Relocks on every selection so that only case 1 below can unlock it, which makes
                // the filter drawer swipeable only on the report page.
                setLockDrawerLayout(true);
                tab.setPosition(arg0, false);
                switch (arg0) {
                    case 0:
                        doPageSelected(R.string.home_title);
                        break;
                    case 1:
                        doPageSelected(R.string.home_customer);
                        setLockDrawerLayout(false);
                        break;
                    case 2:
                        doPageSelected(R.string.home_mine);
                        break;

                    default:
                        break;
                }
                // Swipes also go through dealTopbar, so the top bar and main layout are restored
                // just as they are after a tab tap.
                dealTopbar(arg0);
            }
        });

        // The filter fragment comes from the layout, not the pager, and both of its callbacks
        // close the right drawer.
        FilterFragment frag = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.swipe_frag);
        frag.setOnFilterSelListener(new FilterFragment.onFilterSelListener() {

            @Override
            public void onComplete(final String status, final String startDate,
                                   final String endDate) {
                // getItem(1) returns the report instance held in pageList, so the params reach the
                // fragment that is on screen.
                MyReportFragment frag = (MyReportFragment) pageAdapter.getItem(1);
                // A non-empty start date gets " 00:00:00" and a non-empty end date gets "
                // 23:59:59", so the range covers both whole days; empty dates are passed on
                // unchanged.
                String tempStartDate = new String(startDate);
                if (!TextUtils.isEmpty(tempStartDate)) {
                    tempStartDate += " 00:00:00";
                }
                String tempEndDate = new String(endDate);
                if (!TextUtils.isEmpty(tempEndDate)) {
                    tempEndDate += " 23:59:59";
                }
                frag.setParams(status, tempStartDate, tempEndDate);
                ((DrawerLayout) mainView).closeDrawer(Gravity.RIGHT);
            }

            @Override
            public void onCancel() {
                ((DrawerLayout) mainView).closeDrawer(Gravity.RIGHT);
            }
        });
        initTabs();
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and ignores swipes, while LOCK_MODE_UNLOCKED
     * lets swipes open it.
     */
    private void setLockDrawerLayout(boolean isLock) {
        if (isLock) {
            ((DrawerLayout) mainView).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            ((DrawerLayout) mainView).setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    /**
     * The string id picks the layout: home_title shows the search icon, home_customer shows the
     * filter and add buttons, and any other id hides the side controls.
     */
    private void doPageSelected(int strId) {
        topbar.setTitle(getResources().getString(strId));
        if (strId == R.string.home_title) {
            topbar.findViewById(R.id.layout_filter_container).setVisibility(View.GONE);
            topbar.getLeftView().setVisibility(View.GONE);
            topbar.setRightText("");
            topbar.setRightIcon(R.drawable.search1);
            CommonUtils.setDrawableRight(MainActivity1.this, 0, topbar.getTitle());
            topbar.setRightListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Set before the commit so that the next Back pops this search instead of
                    // counting toward exit.
                    isCusSearchFragVisiable = true;
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fade_in,
                            R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    trans.replace(R.id.main_frag_container,
                            (MyProjectSearchFragment) MyProjectSearchFragment.newInstance(
                                    MyProjectSearchFragment.class, null));
                    // The back-stack entry lets onBackPressed pop the search and bring back the
                    // previous content.
                    trans.addToBackStack("");
                    // Unlike commit(), this does not throw when called after the state is saved,
                    // but the change may then be lost on restore.
                    trans.commitAllowingStateLoss();
                }
            });
        } else if (strId == R.string.home_customer) {
            // Replaces the home_customer title that was set at the top of this method.
            topbar.setTitle(cusTitle);
            topbar.setRightIcon(0);
            topbar.getRightView().setVisibility(View.GONE);
            topbar.findViewById(R.id.layout_filter_container).setVisibility(View.VISIBLE);
            // Both buttons share clickListener, which branches on the view id.
            topbar.findViewById(R.id.btn_filter).setOnClickListener(clickListener);
            topbar.findViewById(R.id.btn_add_cus).setOnClickListener(clickListener);
        } else {
            topbar.findViewById(R.id.layout_filter_container).setVisibility(View.GONE);
            topbar.getLeftView().setVisibility(View.GONE);
            topbar.getRightView().setVisibility(View.GONE);
        }
    }

    /**
     * Tab titles; their length is the page count and also sets the offscreen limit.
     */
    private String[] titles = {"项目", "我的报备", "我的"};

    /**
     * 初始化选项卡
     */
    private void initTabs() {
        tab.setTextColor(R.color.txt_bottom_unselected, R.color.txt_bottom_selected);
        tab.setBgColor_nor(R.color.white);
        tab.setBgColor_sel(R.color.white);
        tab.setImgRes_nor(R.drawable.cd_xm1, R.drawable.cd_wdbb1, R.drawable.cd_wd1);
        tab.setImgRes_sel(R.drawable.cd_xm2, R.drawable.cd_wdbb2, R.drawable.cd_wd2);
        tab.setTitles(titles);
        tab.setOnTabSelectedListener(new BottomTabView.OnTabSeletedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onSelected(int position, String title) {
                // A tab tap only moves the pager here; the title and controls are updated by the
                // pager's onPageSelected.
                dealTopbar(position);
            }
        });
        // Selects the index restored in create, or 0 on first launch.
        tab.setPosition(curIndex);
    }

    /**
     * Shows the top bar, resets mainView to the full-size params, redraws it, and then moves the
     * pager to the given position.
     */
    private void dealTopbar(int position) {
        topbar.setVisibility(View.VISIBLE);
        mainView.setClipToPadding(false);
        mainView.setLayoutParams(mainLp);
        mainView.invalidate();
        vp.setCurrentItem(position);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Writes under the same key that create reads.
        outState.putInt("curIndex", vp.getCurrentItem());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // While a search fragment is showing, Back pops it through onBackPressed instead of
        // exiting.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCusSearchFragVisiable) {
            isCusSearchFragVisiable = false;
            onBackPressed();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {// 判断是否退出
            DrawerLayout drawerLayout = (DrawerLayout) mainView;
            // An open drawer is closed first; only with the drawer shut does Back count toward
            // exit.
            if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
            } else {
                exit();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    private boolean isExit;

    public void exit() {
        // The first press shows the toast and opens a 2000 ms window, and a second press inside it
        // ends the process.
        if (!isExit) {
            isExit = true;
            showToast("请再按一次退出程序");
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            System.exit(0);
            finish();
        }
    }

    /**
     * Closes the exit window when the delayed message arrives.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }

    };

    /**
     * Uses the activity's support fragment manager.
     */
    class HomaPageAdapter extends FragmentPagerAdapter {
        public HomaPageAdapter() {
            super(getSupportFragmentManager());
        }

        @Override
        public Fragment getItem(int arg0) {
            // pageList holds three fragments from onInitData, so the null branch runs only for an
            // empty slot; it then builds a fragment for that index without storing it in pageList.
            Fragment frag = pageList.get(arg0);
            if (frag == null) {
                switch (arg0) {
                    case 0:
                        frag = (ProjectFragment) ProjectFragment.newInstance(
                                ProjectFragment.class, null);
                        break;
                    case 1:
                        frag = (MyReportFragment) MyReportFragment.newInstance(
                                MyReportFragment.class, null);
                        break;
                    case 2:
                        frag = (MineFragment) MineFragment.newInstance(MineFragment.class, null);
                        break;
                }
            }
            return frag;
        }

        @Override
        public int getCount() {
            // Count comes from titles (3) and must match the size of pageList.
            return titles.length;
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Pushes the report search fragment the same way the project search is pushed in
                // doPageSelected.
                case R.id.btn_add_cus: // 查询
                    isCusSearchFragVisiable = true;
                    FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                    trans.setCustomAnimations(R.anim.fade_in,
                            R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
                    trans.replace(R.id.main_frag_container,
                            (MyReportSearchFragment) MyReportSearchFragment.newInstance(
                                    MyReportSearchFragment.class, null));
                    trans.addToBackStack("");
                    trans.commitAllowingStateLoss();
                    break;
                case R.id.btn_filter: // 过滤
                    ((DrawerLayout) mainView).openDrawer(Gravity.RIGHT);
                    break;
            }
        }
    };
}
