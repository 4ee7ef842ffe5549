/*
 * Hosts a pull-to-refresh list in R.layout.frag_refresh_list with the same life cycle as
 * NewRefreshListFragment, minus the top bar and status bar handling. onInitView finds the list,
 * and onActivityCreated calls onInitListView to apply stored settings. By default it refreshes on
 * start and draws 10 dp dividers on divider_color. Pull events reach getData through the internal
 * refreshListener unless an external listener is set.
 */
package com.caldador.core.base;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.R;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.view.TopBar;
import com.caldador.core.view.topbar.TopBarBase;

public class RefreshListFragment extends BaseFragment {

    public static RefreshListFragment newInstnace(Bundle args) {
        RefreshListFragment frag = new RefreshListFragment();
        if (args != null) {
            frag.setArguments(args);
        }
        return frag;
    }

    public OnInitDataListener initListener;
    protected PRListView listview;
    /**
     * onInitView never looks this up, so the title setters act only if the field is assigned from
     * outside.
     */
    public TopBar frag_topbar;
    protected boolean hasTitle;

    private String title;
    private ListAdapter mAdapter;
    protected AdapterView.OnItemClickListener listener;

    /**
     * Stored so that setMode calls made before view creation still apply in onInitListView.
     */
    private int mode = PRListView.Mode.BOTH;

    private OnRefreshListener mRefreshListener;

    private int backColor;

    // 这个是item的间隔高度
    private int defDividerHeight = 10;
    // 是否显示边距
    public boolean showPadding = true;
    //是否自动刷新
    public boolean autoRefresh = true;

    private ListPagerModel pageModel;

    /**
     * Lazy creation keeps the model non-null for headerRefresh and footerRefresh.
     */
    public ListPagerModel getPageModel() {
        if (pageModel == null) {
            pageModel = new ListPagerModel();
        }
        return pageModel;
    }

    /**
     * 获取布局中列表
     */
    public PRListView getListview() {
        return listview;
    }

    @Override
    public int createViewById() {
        return R.layout.frag_refresh_list;
    }

    @Override
    public void onInitData() {
    }

    @Override
    public void onInitView() {
        // 获取列表
        listview = findListView(mainView);

        // A non-default id requires that findListView found a list, since listview is used
        // unchecked here.
        if (getListViewId() != -1) {
            listview.setId(getListViewId());
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitListView();
    }

    /**
     * 初始化列表设置
     */
    protected void onInitListView() {
        mainView.setBackgroundColor(backColor);

        if (listview != null) {
            if (listener != null) {
                listview.setOnItemClickListener(listener);
            }
            // The dispatcher checks mRefreshListener on each event, so setOnRefreshListener can be
            // called at any time.
            listview.setOnRefreshListener(refreshListener);

            if (autoRefresh) {
                refreshListener.onHeaderRefresh();
            }

            listview.getListview().setBackgroundColor(
                    getResources().getColor(R.color.white));

            listview.setMode(mode);
            if (mAdapter != null) {
                listview.setAdapter(mAdapter);
            }
            if (showPadding) {
                // Converts dp to px, keeping the dp value for the next view. For example, 10 dp at
                // density 3.0 becomes 30 px.
                int dividerPx = (int) TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, defDividerHeight,
                        getResources().getDisplayMetrics());
                // At density 3.0 the 10 dp default gives 30 px; the earlier white background is
                // then replaced by divider_color.
                listview.getListview().setDividerHeight(dividerPx);
                listview.setClipToPadding(10);
                listview.getListview().setBackgroundColor(
                        getResources().getColor(R.color.divider_color));
            }
        }

        // Called only after the list is configured.
        if (initListener != null)
            initListener.onInitData();
    }

    /**
     * 添加列表点击事件
     */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        if (listview != null) {
            listview.setOnItemClickListener(listener);
        }
    }

    public void setAdapter(ListAdapter adapter) {
        this.mAdapter = adapter;
        if (listview != null) {
            listview.setAdapter(adapter);
        }
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.mRefreshListener = refreshListener;
    }

    public OnRefreshListener getRefreshListener() {
        // Falls back to the internal dispatcher when no external listener is set.
        return mRefreshListener != null ? mRefreshListener : refreshListener;
    }

    /**
     * 下拉刷新的拉刷新方法
     */
    private OnRefreshListener refreshListener = new OnRefreshListener() {

        @Override
        public void onHeaderRefresh() {
            if (mRefreshListener != null) {
                mRefreshListener.onHeaderRefresh();
            } else {
                headerRefresh();
            }
        }

        @Override
        public void onFooterRefresh() {
            if (mRefreshListener != null) {
                mRefreshListener.onFooterRefresh();
            } else {
                footerRefresh();
            }
        }
    };

    /**
     * 下拉刷新方法
     */
    protected void headerRefresh() {
        // getData reads isRefresh to tell a pull-down (true) from a pull-up (false).
        getPageModel().isRefresh = true;
        getData();
    }

    /**
     * 上拉刷新方法
     */
    public void footerRefresh() {
        getPageModel().isRefresh = false;
        getData();
    }

    /**
     * Empty hook for subclasses to load a page.
     */
    protected void getData() {

    }

    public void setMode(int mode) {
        this.mode = mode;
        if (getListview() != null) {
            getListview().setMode(mode);
        }
    }

    /**
     * 查找ListView
     */
    private PRListView findListView(ViewGroup vg) {
        // Skips TopBarBase children and recurses into other groups. A nested match is stored in
        // the listview field rather than returned, and the top-level call returns that field. If
        // no list is found, it returns the field's earlier value.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View view = vg.getChildAt(i);
            if (view instanceof TopBarBase) {
                continue;
            }
            if (view instanceof PRListView) {
                listview = (PRListView) view;
                return listview;
            } else if (view instanceof ViewGroup) {
                ViewGroup child = (ViewGroup) view;
                findListView(child);
            }
        }
        return listview;
    }

    /**
     * 这是作为列表的id
     */
    protected int getListViewId() {
        return -1;
    }

    public void setTitle(String title) {
        this.title = title;
        if (frag_topbar != null) {
            frag_topbar.setTitle(this.title);
        }
    }

    /**
     * Uses the activity title rather than the stored one.
     */
    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
        if (frag_topbar != null) {
            frag_topbar.setTitle(getActivity().getTitle().toString());
        }
    }

    /**
     * Used as a color int in onInitListView, and applied only there.
     */
    public void setBacgroundColor(int resid) {
        backColor = resid;
    }

    public interface OnInitDataListener {
        public void onInitData();
    }

    public void setOnInitDataListener(OnInitDataListener initListener) {
        this.initListener = initListener;
    }

    public View getMainView() {
        return mainView;
    }
}
