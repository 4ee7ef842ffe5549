/*
 * Fetches one page of list rows on a worker thread and applies it to a pull-to-refresh list and
 * its adapter through handler messages. start posts START, then doRun moves the page index,
 * fetches, parses into data and posts END or a negative code that handle routes to an error
 * callback. data, stdModel and pageModel are written on the worker and read in handle. A header
 * refresh replaces the rows, a load-more appends them, and a page shorter than pageSize ends
 * paging.
 */
package com.caldador.core.thread;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.BaseCommonUtils;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

public abstract class RefreshListThread1<T extends BaseModel> extends GetObjThread<T> {
	protected PRListView listview;
	protected BaseListAdapter<T> adapter;
	protected List<T> data;
	protected ListPagerModel pageModel;
	/**
	 * When true, rows already in the adapter survive errors and empty results, and the message is
	 * shown as a toast instead.
	 */
	protected boolean shouldCacheState = false;

	public RefreshListThread1(Context context) {
		super(context);
	}

	/**
	 * listview must be non-null, as its context becomes this thread's context; without a pageModel
	 * each successful run replaces all rows.
	 */
	public RefreshListThread1(PRListView listview,
			BaseListAdapter<T> adapter, T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.t = t;
	}

	public RefreshListThread1(PRListView listview,
			BaseListAdapter<T> adapter, ListPagerModel pageModel, T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.pageModel = pageModel;
		this.t = t;
	}

	public RefreshListThread1(PRListView listview,
			BaseListAdapter<T> adapter, List<T> data) {
		super(listview.getContext());
		this.data = data;
		this.adapter = adapter;
		this.listview = listview;
	}

	public synchronized void start() {
		// Posted before the thread runs, so it can't arrive after END.
		handler.sendEmptyMessage(START);
		super.start();
		showErrorToast = false;
		showExceptionTost = false;
	}

	/**
	 * Refresh resets the index to 1 and load-more adds one, so page 3 becomes 4 before the
	 * request. END is posted only once doParse succeeds.
	 */
	public void doRun() {
		if (pageModel != null) {
			if (pageModel.isRefresh) {
				pageModel.index = 1;
			} else {
				pageModel.index++;
			}
		}
		try {
			stdModel = runInBackgroundGetObj();
			doParse(stdModel);
			handler.sendEmptyMessage(END);
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		} catch (NetWorkException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-2);
		} catch (ReflectException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-3);
		} catch (JSONException e) {
			handler.sendEmptyMessage(-3);
			e.printStackTrace();
		}
	}

	public void doParse(StdModel stdModel) throws ReflectException,
			JSONException {
		data = getWithList(stdModel.getResult(), t);
	}

	public List<T> runInBackground() throws IOException, NetWorkException {
		return super.runInBackground();
	}

	@Override
	protected void handle(Message msg) {
		// Once canceled, every message, START included, goes to onCancel and none of this class's
		// list updates run.
		if (canceled) {
			onCancel();
			return;
		}
		switch (msg.what) {
		case START:
			onRefreshStart();
			onStart();
			break;
		case -3:
			onParseError();
			break;
		case -1:
			onHttpReqError1(stdModel);
			break;
		case -2:
			onNetError();
			break;
		case END:
			onRefreshEnd();
			onEnd(stdModel, t);
			break;
		}
	}

	protected void onRefreshStart() {
		if (pageModel != null && pageModel.isRefresh)
			listview.showHeaderRefresh();
	}

	public void setEmptyView(String emptyText, int errorType) {

	}

	/**
	 * With a null adapter only onRefreshComplete runs. An empty result goes to onNoData, which
	 * completes the refresh itself, hence the early return.
	 */
	protected void onRefreshEnd() {
		if (adapter != null)
			if (data != null && data.size() != 0) {
				onSuccess(data);
				if (pageModel != null) {
					listview.setMode(PRListView.Mode.BOTH);
					if (pageModel.isRefresh)
						adapter.clear();
					// A short page is the last: with pageSize 10, 7 rows hide the footer and leave
					// pull-from-top only, while 10 rows keep load-more open.
					if (data.size() < pageModel.pageSize) {
						listview.hideFooterView();
						listview.setMode(PRListView.Mode.PULL_FROM_TOP);
					} else {
						listview.setFooterRefreshError(false);
						listview.showFooterView();
					}
				} else {
					// Without paging each run brings the whole list.
					adapter.clear();
				}
				adapter.addAll(data);
				adapter.notifyDataSetChanged();
				if (pageModel != null && pageModel.isRefresh)
					listview.setSelection(0);
			} else {
				onNoData("暂无数据");
				return;
			}
		listview.onRefreshComplete();
	}

	protected void dealError(String msg, int errorType) {
		// A load-more failure other than code -4 turns the footer into a retry button instead of
		// taking the general error path.
		if (isFooterRefresh() && errorType != -4) {
			listview.setFooterRefreshError(true);
			listview.setFooterClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The index steps back one, before the retry's thread reads it, so its doRun,
					// which adds one, repeats the failed page: 4 goes to 3, then back to 4.
					pageModel.index = pageModel.index - 1;
					listview.getFooterView().setError(false);
					listview.getOnRefreshListener().onFooterRefresh();
					listview.getOnRefreshListener().onFooterRefresh(v);
				}
			});
		} else {
			if (shouldCacheState && adapter.getCount() > 0) {
			} else {
				super.dealError(msg, errorType);
			}
			if (shouldCacheState)
				BaseCommonUtils.showToast(context, msg);
		}
	}

	/**
	 * Both tests are false without a pageModel, so an unpaged run counts as neither kind.
	 */
	public boolean isFooterRefresh() {
		return pageModel != null && !pageModel.isRefresh;
	}

	public boolean isHeaderRefresh() {
		return pageModel != null && pageModel.isRefresh;
	}

	protected void onSuccess(List<T> data) {
	}

	/**
	 * Since && binds tighter than ||, a load-more failure toasts and keeps the rows even when
	 * shouldCacheState is false.
	 */
	protected boolean onError(String msg, int errorType) {
		if (listview != null && pageModel != null && pageModel.isRefresh)
			listview.onRefreshComplete();
		// A failed load-more, or cached rows, survive an error with only a toast, as dealError's
		// footer retry expects. Otherwise the list is emptied.
		if (isFooterRefresh() || shouldCacheState && adapter.getCount() > 0) {
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		} else {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		setDefListView(listview);
		return super.onError(msg, errorType);
	}

	protected void onNoData(String msg) {
		if (listview != null)
			listview.onRefreshComplete();
		// An empty load-more page means the end, so the footer hides; otherwise rows are cleared
		// unless cached ones are kept.
		if (!isFooterRefresh()) {
			if (shouldCacheState && adapter.getCount() > 0) {
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			if (shouldCacheState)
				BaseCommonUtils.showToast(context, msg);
		} else if (isFooterRefresh()) {
			listview.hideFooterView();
			listview.setMode(PRListView.Mode.PULL_FROM_TOP);
		}
		setDefListView(listview);
		super.onNoData(msg);
	}

	public View getEmptyView(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		return tv;
	}

	public ListPagerModel getPageModel() {
		return pageModel;
	}

	/**
	 * doRun reads and changes the index on the worker thread, so set this before start.
	 */
	public void setPageModel(ListPagerModel pageModel) {
		this.pageModel = pageModel;
	}
}
