/*
 * List fragment with pull-to-refresh. It finds a PRListView in its layout and passes header and
 * footer pulls either to an outside listener or to headerRefresh and footerRefresh. Those two set
 * isRefresh on a lazily created page model and call the getData hook. Setters store their value
 * and apply it at once if the list already exists; otherwise onInitListView applies the stored
 * values from onActivityCreated. It can also show an optional top bar, with a translucent status
 * bar on KitKat and later.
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

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseFragment;
import com.caldador.core.R;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.utils.SystemBarTintManager;
import com.caldador.core.view.TopBar;
import com.caldador.core.view.topbar.TopBarBase;

/**
 * 有下来刷新效果的listfragment,如果要加分页,需要调用getPageModel pagesize方法; <br/>
 * 1.hasTitle是否需要标题栏,默认不需要,需要topbar可以调用setHasTitle方法,标题默认读取的activity的titile<br/>
 */
public class AnnounceRefreshListFragment extends BaseFragment {
	protected boolean hasTitle;
	private String title;
	protected PRListView listview;
	protected AdapterView.OnItemClickListener listener;
	public TopBar frag_topbar;
	/**
	 * Passed straight to setBackgroundColor as a color value; left at 0 it gives a transparent
	 * background.
	 */
	private int backColor;
	public OnInitDataListener initListener;
	private ListPagerModel pageModel;
	private ListAdapter mAdapter;
	/**
	 * Stored so setMode can be called before the list view exists; it is applied in
	 * onInitListView.
	 */
	private int mode = PRListView.Mode.BOTH;
	private int defDividerHeight = 5;
	/* 缺省5DP */
	public boolean showPadding = false;
	/**
	 * When true, onInitListView fires a header refresh as soon as the list is wired up.
	 */
	public boolean autoRefresh = false;// 自动刷新
	private OnRefreshListener mRefreshListener;
	/**
	 * Sends each pull to mRefreshListener when one is set; otherwise it uses this fragment's own
	 * refresh methods.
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

	public interface OnInitDataListener {
		void onInitData();
	}

	/**
	 * A null args leaves the fragment without arguments.
	 */
	public static AnnounceRefreshListFragment newInstnace(Bundle args) {
		AnnounceRefreshListFragment frag = new AnnounceRefreshListFragment();
		if (args != null)
			frag.setArguments(args);
		return frag;
	}

	public ListPagerModel getPageModel() {
		// Created on first use so headerRefresh and footerRefresh can always set isRefresh.
		if (pageModel == null) {
			pageModel = new ListPagerModel();
		}
		return pageModel;
	}

	@Override
	public int createViewById() {
		return R.layout.frag_announce_refresh_list;
	}

	@Override
	public void onInitView() {
		listview = findListView(mainView);
		// -1 means keep the layout's own id; subclasses override getListViewId to assign a
		// different id.
		if (getListViewId() != -1)
			listview.setId(getListViewId());
		frag_topbar = (TopBar) findViewById(R.id.frag_topbar);
		setStatusBarColor(frag_topbar);
	}

	@Override
	public void onInitData() {
	}

	public PRListView getListview() {
		return listview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the view is built, so listview and frag_topbar are already found.
		onInitListView();
	}

	protected void onInitListView() {
		mainView.setBackgroundColor(backColor);
		if (frag_topbar != null && hasTitle) {
			frag_topbar.setVisibility(View.VISIBLE);
			// An empty or null stored title falls back to the activity title.
			frag_topbar.setTitle(TextUtils.isEmpty(title) ? getActivity()
					.getTitle().toString() : title);
		}
		if (listview == null) {
			// 自刷新控件非空判断
		} else {
			if (listener != null)
				listview.setOnItemClickListener(listener);
			listview.setOnRefreshListener(refreshListener);
			// The refresh fires before any adapter is attached below, so getData runs while the
			// list may still have no adapter.
			if (autoRefresh)
				refreshListener.onHeaderRefresh();// 手动调用refreshListener接口
			listview.getListview().setBackgroundColor( getResources().getColor(R.color.white));
			listview.setMode(mode);
			if (mAdapter != null)
				listview.setAdapter(mAdapter);
			if (showPadding) {
				// Converts the dp divider height to pixels; at density 2.0 the 5 dp default
				// becomes 10 px.
				int dividerPx = (int) TypedValue
						.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
								defDividerHeight,
								getResources().getDisplayMetrics());
				listview.getListview().setDividerHeight(dividerPx);
				listview.setClipToPadding(5);
				listview.getListview().setBackgroundColor( getResources().getColor(R.color.main_bg));
			}
		}
		// Called last, once the list is fully set up.
		if (initListener != null) {
			initListener.onInitData();
		}
	}

	public void setOnItemClickListener(
			AdapterView.OnItemClickListener listener) {
		// Stored as well as applied, so it survives until onInitListView if the list does not
		// exist yet.
		this.listener = listener;
		if (listview != null)
			listview.setOnItemClickListener(listener);
	}

	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		if (listview != null)
			listview.setAdapter(adapter);
	}

	public ListAdapter getAdapter() {
		return mAdapter;
	}

	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		// Once set, this replaces the built-in headerRefresh and footerRefresh for all pulls.
		mRefreshListener = refreshListener;
	}

	public OnRefreshListener getRefreshListener() {
		return mRefreshListener != null ? mRefreshListener : refreshListener;
	}

	protected void headerRefresh() {// 下拉刷新
		// true marks a header pull (reload) for getData; footerRefresh sets false for the next
		// page.
		getPageModel().isRefresh = true;// isRefresh代表时题头刷新或者脚部刷新(由后者刷新时必为false)
		getData();
	}

	public void footerRefresh() {
		getPageModel().isRefresh = false;
		getData();
	}

	/**
	 * Empty hook; subclasses load data here and read getPageModel().isRefresh to choose between
	 * reload and next page.
	 */
	protected void getData() {

	}
	public void setMode(int mode){
		this.mode=mode;
		if(getListview()!=null){
			getListview().setMode(mode);
		}
	}

	/**
	 * Walks the view tree depth-first and skips TopBarBase subtrees. A match found deeper down is
	 * recorded only in the listview field, because the recursive return value is dropped, and the
	 * loop keeps scanning. The field is what gets returned, so it stays null if no PRListView is
	 * found.
	 */
	private PRListView findListView(ViewGroup vg) {// 跳过标题栏，递归查找PRListView
		for (int i = 0; i < vg.getChildCount(); i++) {
			View view = vg.getChildAt(i);
			if (view instanceof TopBarBase) {
				continue;
			} else if (view instanceof PRListView) {
				listview = (PRListView) view;
				return (PRListView) view;
			} else if (view instanceof ViewGroup) {
				ViewGroup child = (ViewGroup) view;
				findListView(child);
			}
		}
		return listview;
	}

	protected int getListViewId() {
		return -1;
	}

	public void setTitle(String title) {// 在addView之后调用
		this.title = title;
		if (frag_topbar != null) {
			frag_topbar.setTitle(this.title);
		}
	}

	public void setHasTitle(boolean hasTitle) {
		this.hasTitle = hasTitle;
		if (frag_topbar != null) {
			// Only sets the title text; visibility follows hasTitle when onInitListView runs.
			frag_topbar.setTitle(getActivity().getTitle().toString());
		}
	}

	public void setBacgroundColor(int resid) {
		this.backColor = resid;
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
/** 设置沉浸全透明状态栏 */
	public void  setStatusBarColor(View llTitle) {
		// On KitKat and later the bar takes a top padding of icon_height and the window turns its
		// status bar translucent. The tint manager below is set up on every version.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && llTitle != null) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.setMargins(0, 0, 0, 0);// 设置margin
			llTitle.setLayoutParams(layoutParams);
			llTitle.setPadding(0,getResources().getDimensionPixelSize(R.dimen.icon_height), 0, 0);
			setTranslucentStatus(true);
		}
		// 创建管理类
		SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
		// 设置状态栏可用
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(0);// 设置上方状态栏的颜色
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getActivity().getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {// 开启全透明状态栏
			// Sets or clears only the translucent-status bit and leaves the other window flags as
			// they are.
			winParams.flags |= bits;// 设置标志以进行透明
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
}
