/*
 * Hosts a pull-to-refresh list under a top bar, with a search text view and a translucent status
 * bar. onInitView finds the PRListView, top bar and search view, then onActivityCreated calls
 * onInitListView, which applies the stored click listener, adapter, mode, background and divider
 * settings. Setters store their value and also apply it at once when the list exists, so they work
 * before or after view creation. Pull events go through the internal refreshListener, which
 * forwards to an external listener if one is set or else marks the page model and calls the
 * overridable getData hook.
 */
package com.caldador.core.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.R;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.utils.SystemBarTintManager;
import com.caldador.core.view.TopBar;
import com.caldador.core.view.topbar.TopBarBase;

public class NewRefreshListFragment extends BaseFragment {

	/**
	 * Arguments are attached only when non-null, so a null bundle leaves getArguments() returning
	 * null.
	 */
	public static NewRefreshListFragment newInstnace(Bundle args) {
		NewRefreshListFragment frag = new NewRefreshListFragment();
		if (args != null) {
			frag.setArguments(args);
		}
		return frag;
	}

	public OnInitDataListener initListener;
	protected PRListView listview;
	public TopBar frag_topbar;
	private TextView tv_search;
	protected boolean hasTitle;

	private String title;
	private ListAdapter mAdapter;
	protected AdapterView.OnItemClickListener listener;

	/**
	 * Kept in a field so that a setMode call made before the view exists is still applied in
	 * onInitListView.
	 */
	private int mode = PRListView.Mode.BOTH;

	private OnRefreshListener mRefreshListener;

	public boolean autoRefresh;

	/**
	 * Stays 0 unless setBacgroundColor is called; 0 passed to setBackgroundColor gives a
	 * transparent root.
	 */
	private int backColor;

	// 这个是item的间隔高度
	private int defDividerHeight = 5;

	// 是否显示边距
	public boolean showPadding = false;

	/**
	 * Created lazily by getPageModel, so it is never null when headerRefresh or footerRefresh
	 * write to it.
	 */
	private ListPagerModel pageModel;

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
		return R.layout.frag_new_refresh_list;
	}

	@Override
	public void onInitData() {
	}

	@Override
	public void onInitView() {
		// 获取列表
		listview = findListView(mainView);

		// -1 means keep the layout's id; an override returning another id needs findListView to
		// have found a list, because listview is dereferenced here without a null check.
		if (getListViewId() != -1) {
			listview.setId(getListViewId());
		}
		// Either view may be absent from the layout; onInitListView checks frag_topbar for null
		// before using it.
		frag_topbar = (TopBar) findViewById(R.id.frag_topbar);
		tv_search = (TextView) findViewById(R.id.tv_search);
		//设置沉浸状态栏
		setStatusBarColor(frag_topbar);
	}

	public TextView getTextViewSearch() {
		return tv_search;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onInitListView needs mainView and listview, which onInitView sets up from the inflated
		// layout.
		onInitListView();
	}

	/**
	 * 初始化列表设置
	 */
	protected void onInitListView() {
		mainView.setBackgroundColor(backColor);

		// The bar is shown only when hasTitle is set, and an empty stored title falls back to the
		// activity's title.
		if (frag_topbar != null && hasTitle) {
			frag_topbar.setVisibility(View.VISIBLE);
			frag_topbar.setTitle(TextUtils.isEmpty(title) ? getActivity()
					.getTitle().toString() : title);
		}

		if (listview != null) {
			if (listener != null) {
				listview.setOnItemClickListener(listener);
			}
			// The internal dispatcher is always registered, and it reads mRefreshListener at each
			// event, so a later setOnRefreshListener takes effect without re-registering.
			listview.setOnRefreshListener(refreshListener);

			// This fires before mode and adapter are applied below, so getData runs before the
			// list is fully configured.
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
				// Converts dp to px, keeping the dp value for the next view. For example, 5 dp at
				// density 2.0 becomes 10 px.
				int dividerPx = (int) TypedValue.applyDimension(
						TypedValue.COMPLEX_UNIT_DIP, defDividerHeight,
						getResources().getDisplayMetrics());
				// The white background set above is replaced by main_bg only in this padded mode.
				listview.getListview().setDividerHeight(dividerPx);
				listview.setClipToPadding(5);
				listview.getListview().setBackgroundColor(
						getResources().getColor(R.color.main_bg));
			}
		}

		// Runs last, after the list is fully configured.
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

	/**
	 * Only stored; the registered dispatcher picks it up on the next pull event.
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.mRefreshListener = refreshListener;
	}

	public OnRefreshListener getRefreshListener() {
		// Returns the external listener when set, otherwise the internal dispatcher.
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
		// Sets isRefresh to true on pull-down and false on pull-up, so getData can tell a reload
		// from a load of more items.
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
	 * Empty hook; subclasses override it to load data.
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
		// Depth-first search that skips TopBarBase subtrees. A match found inside a child group is
		// recorded in the listview field rather than returned, and the loop keeps going. For
		// example, with root [TopBar, FrameLayout[PRListView]], the TopBar is skipped, the
		// recursion into FrameLayout sets listview, and the root call returns that field. If
		// nothing matches, it returns the field's previous value.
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
	 * Sets the bar's text to the activity title, not to the stored title; visibility only changes
	 * in onInitListView.
	 */
	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
		if (frag_topbar != null) {
			frag_topbar.setTitle(getActivity().getTitle().toString());
		}
	}

	/**
	 * The value goes straight to View.setBackgroundColor, so it is treated as a color int, and it
	 * is applied only in onInitListView.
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

	@Override
	public TopBar getTopBar() {
		return frag_topbar;
	}

	/**
	 * On API 19 and later with a non-null view, this replaces the view's layout params with
	 * full-width, wrap-height, zero-margin LinearLayout params. It then pads the view's top by
	 * icon_height so its content clears the status bar, which becomes translucent. The tint
	 * manager is enabled on every API level.
	 */
	public void setStatusBarColor(View view) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (view != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				view.setLayoutParams(layoutParams);
				view.setPadding(
						0,
						getResources().getDimensionPixelSize(
								R.dimen.icon_height), 0, 0);
				setTranslucentStatus(true);
			}
		}
		SystemBarTintManager tintManager = new SystemBarTintManager(
				getActivity());
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 通知栏所需颜色
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
