/*
 * Fetches a page of list items on a worker thread and merges them into a pull-to-refresh list on
 * the UI thread. doRun sets pageModel.index, calls runInBackgroundGetObj and converts the result
 * into data with getWithList and the sample t, then posts END or an error code. handle runs the
 * list updates before the onStart and onEnd hooks. onRefreshEnd decides from the page size whether
 * more pages may follow, and onError, dealError and onNoData choose between a footer retry, an
 * empty view, or a toast that keeps the rows already shown.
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
public abstract class RefreshListThread<T extends BaseModel> extends GetObjThread<T> {
 
	protected PRListView listview;
	protected List<T> data;
	protected BaseListAdapter<T> adapter;
	protected ListPagerModel pageModel;
	protected boolean shouldCacheState=false;//是否有数据时需要缓存失败时不显示空布局,默认不
	public RefreshListThread(Context context) {
		super(context);
	}
	public RefreshListThread(PRListView listview,
			BaseListAdapter<T> adapter,T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.t =t;

	}
	public RefreshListThread(PRListView listview,
			BaseListAdapter<T> adapter, ListPagerModel pageModel,T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.pageModel = pageModel;
		this.t=t;

	}
	public RefreshListThread(PRListView listview,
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
		// Both flags are cleared because this class issues its own toasts in onError, dealError
		// and onNoData.
		showErrorToast=false;
		showExceptionTost=false;
	}
	@Override
	public void doRun() {
		// Example: a refresh requests page 1, and a load-more at index 2 requests page 3. A failed
		// load-more is undone by the footer retry in dealError.
		if (pageModel!=null) {
			if (pageModel.isRefresh) {
				pageModel.index = 1;
			} else {
				pageModel.index++;
			}
		}
		try {
			stdModel = runInBackgroundGetObj();
			// getWithList runs here, off the UI thread, so handle only touches ready data.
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
		data = getWithList(stdModel.getResult(), t);
	}
	@Override
	public List<T> runInBackground() throws IOException, NetWorkException {
		return super.runInBackground();
	}
	@Override
	protected void handle(Message msg) {
		// Cancel drops every message, including END, so neither onRefreshEnd nor onEnd runs
		// afterwards.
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
					// An HTTP-level failure, passed stdModel, which may be null if the fetch threw
					// before assigning it.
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
	 * The header spinner is shown only for a refresh.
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
		// Uses defListView's click listener to add the reload hint; onError and onNoData set
		// defListView first.
		String eString=defListView.getEmptyViewClickListener()!=null?errorMsg+"\n点击重新加载":errorMsg;
		EmptyViewController.dealEmptyViewByType(listview,eString,errorType);
	}
	/**
	 * With pageSize 20, a page of 20 rows keeps the footer, while 19 hides it and leaves only
	 * pull-from-top. An empty page is handed to onNoData, which completes the refresh on its own.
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
					// Scrolls back to the top only after a refresh, not after appending a page.
					listview.setSelection(0);
				}
			}
		}
		listview.onRefreshComplete();
	}
	protected void dealError(String errorMsg,final int errorType){
		// A footer retry is offered only for real errors during a load-more; no-data (-4) falls
		// through to the empty-view and toast branch.
		if(isFooterRefresh()&&errorType!=-4){
			listview.setFooterRefreshError(true);
			listview.setFooterClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Steps index back by one because the retry's doRun will increment it again.
					// Example: page 4 fails, index drops to 3, and the retry asks for 4 once more.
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
	 * A thread without a pageModel is neither footer nor header refresh.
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
			// On a load-more an empty page is the end of the list, so the footer is hidden and
			// pulling up is switched off.
			if (isFooterRefresh()) {
				listview.hideFooterView();
				listview.setMode(PRListView.Mode.PULL_FROM_TOP);
			}
		}
		setDefListView(listview);
		super.onNoData(errorMsg);
	}
	/**
	 * Returns a bare TextView carrying the message, apart from the empty layout set through
	 * setEmptyView.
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
