/*
 * Loads one page of list items on a worker thread and merges them into a pull-to-refresh list on
 * the UI thread. doRun moves pageModel.index, fetches with runInBackgroundGetObj, turns the result
 * into data through getWithFeedBackList, then posts END or an error code to handle. On END,
 * onRefreshEnd replaces or appends the adapter's rows and shows or hides the footer. On error,
 * onError and dealError either mark the footer for a retry or clear the rows and show the empty
 * view. With shouldCacheState set, rows already on screen survive a failed reload and only a toast
 * appears.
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
import com.caldador.core.utils.EmptyViewController;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * 可获取列表
 * 加载到列表中,可更新data和adapter
 * @param <T>
 */
public abstract class RefreshFeedBackListThread<T extends BaseModel> extends GetObjThread<T> {
 
	protected PRListView listview;
	protected List<T> data;
	protected BaseListAdapter<T> adapter;
	protected ListPagerModel pageModel;
	protected boolean shouldCacheState=false;//是否有数据时需要缓存失败时不显示空布局,默认不
	public RefreshFeedBackListThread(Context context) {
		super(context);
	}
	public RefreshFeedBackListThread(PRListView listview,
			BaseListAdapter<T> adapter,T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.t =t;
	}
	public RefreshFeedBackListThread(PRListView listview,
			BaseListAdapter<T> adapter, ListPagerModel pageModel,T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.pageModel = pageModel;
		this.t=t;
	}
	public RefreshFeedBackListThread(PRListView listview,
			BaseListAdapter<T> adapter, List<T> data) {
		super(listview.getContext());
		this.data = data;
		this.adapter = adapter;
		this.listview = listview;
	}
	@Override
	public synchronized void start() {
		// Posted before the thread runs, so it can't arrive after END.
		handler.sendEmptyMessage(START); 
		super.start();
		// Clears both toast flags. The toasts this class wants come from its own onError,
		// dealError and onNoData.
		showErrorToast=false;
		showExceptionTost=false;
	}
	@Override
	public void doRun() {
		// The index moves before the fetch so the request can read it. Example: a load-more at
		// index 3 asks for page 4, while a refresh always asks for page 1.
		if (pageModel!=null) {
			if (pageModel.isRefresh) {
				pageModel.index = 1;
			} else {
				pageModel.index++;
			}
		}
		try {
			stdModel = runInBackgroundGetObj();
			// Parsing runs on the worker thread, so data is complete before END reaches handle.
			doParse(stdModel);
			handler.sendEmptyMessage(END);  
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);  
		}catch (NetWorkException e) {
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
	@Override
	public void doParse(StdModel stdModel) throws ReflectException, JSONException {
		data = getWithFeedBackList(stdModel.getResult(), t);
	}
	@Override
	public List<T> runInBackground() throws IOException, NetWorkException {
		return super.runInBackground();
	}
	@Override
	protected void handle(Message msg) {
		if(canceled){
			onCancel();
			return;
		}
			switch (msg.what) {
				case -3:
					onParseError();
					break;
				case -2:
					onNetError();
					break;
				case -1:
					// 这里表示http请求错误
					onHttpReqError1(stdModel);
					break;
				case START:
					onRefreshStart();
					onStart();
					break;
				case END:
					onRefreshEnd();
					onEnd(stdModel,t);
					break;
				default:
					break;
			}
	}
	/**
	 * Only a refresh shows the header spinner; a load-more shows nothing here.
	 */
	protected void onRefreshStart() {
		if (pageModel != null) {
			if (pageModel.isRefresh) {
				listview.showHeaderRefresh();
			}
		}
	}
	@Override
	public void setEmptyView(String errorMsg, int errorType) {
		// Reads defListView's click listener, which is why onError and onNoData call
		// setDefListView before reaching the superclass.
		String eString=defListView.getEmptyViewClickListener()!=null?errorMsg+"\n点击重新加载":errorMsg;
		EmptyViewController.dealEmptyViewByType(listview,eString,errorType);
	}
	/**
	 * With pageSize 10, a page of 7 rows counts as the last one: the footer hides and pulling up
	 * is turned off. Exactly 10 rows keep the footer for another page. An empty page goes to
	 * onNoData, which completes the refresh itself.
	 */
	protected void onRefreshEnd(){
		if (adapter != null) {
			if(data == null || data.size()==0){
				onNoData("暂无数据");
				return;
			}
			onSuccess(data);
			if (pageModel != null) {
				listview.setMode(PRListView.Mode.BOTH);
				if (pageModel != null && pageModel.isRefresh) {
					// A refresh replaces the rows; a load-more keeps them and appends data below.
					adapter.clear();
				}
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
			if (pageModel != null) {
				if (pageModel.isRefresh) {
					listview.setSelection(0);
				}
			}
		}
		listview.onRefreshComplete();
	}
	/**
	 * Type -4 skips the footer retry even during a load-more, since an empty page has nothing to
	 * retry. Otherwise the superclass shows the empty view, with an extra toast when caching,
	 * unless cached rows exist, in which case only a toast appears.
	 */
	protected void dealError(String errorMsg,final int errorType){
		if(isFooterRefresh()&&errorType!=-4){
			listview.setFooterRefreshError(true);
			listview.setFooterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Takes back the increment that doRun made for the failed page, before the
					// retry's thread reads it.
					pageModel.index = pageModel.index - 1;
					listview.getFooterView().setError(false);
					listview.getOnRefreshListener().onFooterRefresh();
					listview.getOnRefreshListener().onFooterRefresh(v);
				}
			});
		}else{
			if (!shouldCacheState||(shouldCacheState&&adapter.getCount()==0)) {
				super.dealError(errorMsg, errorType);
				if (shouldCacheState) BaseCommonUtils.showToast(context,errorMsg);
			}else{
				BaseCommonUtils.showToast(context,errorMsg);
			}
		}
	}
	/**
	 * Both checks are false without a pageModel, so an unpaged list counts as neither footer nor
	 * header refresh.
	 */
	public boolean isFooterRefresh(){
		return pageModel!=null&&pageModel.isRefresh==false;
	}
	public boolean isHeaderRefresh(){
		return pageModel!=null&&pageModel.isRefresh==true;
	}
	protected void onSuccess(List<T> data){
	}
	@Override
	protected boolean onError(String errorMsg, int errorType) {
		if (listview != null) {
			if (pageModel != null) {
				if (pageModel.isRefresh) {
					listview.onRefreshComplete();
				}
			}
		}
		// A failed load-more keeps the rows already shown, as dealError's footer retry expects.
		if (!isFooterRefresh()&&(!shouldCacheState||(shouldCacheState&&adapter.getCount()==0))) {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}else{
			Toast.makeText(context,errorMsg, Toast.LENGTH_SHORT).show();
		}
		setDefListView(listview);
		return super.onError(errorMsg, errorType);
	}
	@Override
	protected void onNoData(String errorMsg) {
		if (listview != null)
			listview.onRefreshComplete();
		if(!isFooterRefresh()){
			if (!shouldCacheState||(shouldCacheState&&adapter.getCount()==0)) {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
			if (shouldCacheState) BaseCommonUtils.showToast(context, errorMsg);
		}else{
			// Reached only on a load-more, where an empty page marks the end of the list, so the
			// footer hides and pulling up stops.
			if (isFooterRefresh()) {
				listview.hideFooterView();
				listview.setMode(PRListView.Mode.PULL_FROM_TOP);
			}
		}
		setDefListView(listview);
		super.onNoData(errorMsg);
	}
	/**
	 * Builds a bare TextView holding the message, separate from the layout that setEmptyView
	 * applies.
	 */
	public View getEmptyView(String errorMsg) {
		TextView tx=new TextView(context);
		tx.setText(errorMsg);
		return tx;
	}
	public ListPagerModel getPageModel() {
		return pageModel;
	}
	public void setPageModel(ListPagerModel pageModel) {
		this.pageModel = pageModel;
	}
}
