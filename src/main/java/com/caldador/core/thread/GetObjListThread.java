/*
 * Worker that loads one response model T, pulls a list of E rows out of it with getList, and fills
 * a pull-to-refresh list through its adapter. start posts START so the header refresh shows, doRun
 * on the worker advances the page index and fetches and parses, and handle on the handler's thread
 * refills the adapter or routes errors to onError and onNoData. Those hooks end the refresh and
 * set the empty view through setDefListView. A refresh resets to page 1 and clears the adapter; a
 * load-more appends, and steps the index back if it fails.
 */
package com.caldador.core.thread;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetObjListThread<T extends BaseModel, E extends BaseModel>
		extends GetObjThread<T> {

	private BaseListAdapter<E> adapter;
	protected PRListView listview;
	protected List<E> data;
	/**
	 * Optional paging state; when it is null every load appends to the adapter without clearing
	 * and the footer is left alone.
	 */
	private ListPagerModel pageModel;
	protected E e;

	public GetObjListThread(PRListView listview, BaseListAdapter<E> adapter,
			T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		// t is kept as the parsing template; a null t makes doRun skip the request.
		this.t = t;
	}

	public GetObjListThread(PRListView listview, BaseListAdapter<E> adapter,
			ListPagerModel pageModel, T t) {
		super(listview.getContext());
		this.adapter = adapter;
		this.listview = listview;
		this.pageModel = pageModel;
		this.t = t;
	}

	/**
	 * 如果数据已经取得，可以传递数据过来，避免重复请求
	 * 
	 * @param listview
	 * @param adapter
	 * @param data
	 */
	public GetObjListThread(PRListView listview, BaseListAdapter<E> adapter,
			List<E> data) {
		super(listview.getContext());
		// No t is stored, so doRun posts END at once and handle shows this data.
		this.data = data;
		this.adapter = adapter;
		this.listview = listview;
	}

	/**
	 * 获取数据
	 * 
	 * @param t
	 * @return
	 */
	public abstract List<E> getList(T t);

	@Override
	public synchronized void start() {
		// run() posts START again, so handle may see START twice. Here it only starts the header
		// refresh. It is posted before the thread starts, so it always comes before END.
		handler.sendEmptyMessage(START);
		super.start();
		// With both flags off, dealError shows no toast for this thread; errors appear through the
		// list's empty view.
		showExceptionTost = false;
		showErrorToast = false;
	}

	@Override
	public void doRun() {

		// Runs before the request: a refresh goes back to page 1, a load-more asks for the next
		// page, e.g. index 2 becomes 3.
		if (pageModel != null) {
			if (pageModel.isRefresh) {
				pageModel.index = 1;
			} else {
				pageModel.index++;
			}
		}

		// 已传入数据时不再请求，直接显示
		if (t == null) {
			handler.sendEmptyMessage(END);
			return;
		}
		try {
			stdModel = runInBackgroundGetObj();
			// Parses the result into a fresh T, then getList extracts the rows of E from it.
			t = (T) ReflectUtil.copy(t.getClass(), new JSONObject(stdModel
					.getResult()));
			data = getList(t);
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

	@Override
	public List<T> runInBackground() throws IOException, NetWorkException {
		return super.runInBackground();
	}

	@Override
	protected void handle(Message msg) {
		// Unlike the base handler, a canceled thread drops every message without calling onCancel.
		if (canceled) {
			return;
		}
		switch (msg.what) {
		case START:
			if (pageModel != null) {
				if (pageModel.isRefresh) {
					listview.showHeaderRefresh();
				}
			}
			break;
		case END:
			if (adapter != null) {
				if (pageModel != null) {
					if (pageModel.isRefresh) {
						adapter.clear();
						// A refresh with no rows ends here: break leaves the switch, so nothing is
						// added to the adapter.
						if(data==null||(data!=null&&data.size()==0)){
							listview.onRefreshComplete();
							onNoData("没有数据");
							break;
						}
					}
					// 3、2 为支持上拉加载的模式
					if (listview.getMode() == PRListView.Mode.BOTH||listview.getMode() == PRListView.Mode.PULL_FROM_BOTTOM) {
						// Fewer rows than a page means the last page: with pageSize 10, 7 rows
						// hide the footer, while 10 rows keep it for the next load.
						if (data.size() < pageModel.pageSize) {
							listview.hideFooterView();
						} else {
							listview.showFooterView();
						}
					}
				}
				adapter.addAll(data);
				adapter.notifyDataSetChanged();
			}
			listview.onRefreshComplete();
			break;
		case -1:
			onHttpReqError1(stdModel);
			break;
		case -2:
			onNetError();
			break;
		case -3:
			onParseError();
			break;
		}
	}

	protected boolean onError(String delMsg, int code) {
		if (listview != null) {
			listview.onRefreshComplete();
		}
		// A failed load-more keeps the rows and steps the index back, so the next one asks for the
		// same page. adapter must be non-null here. On any other error the list is emptied, and
		// the empty view is set through setDefListView.
		if (pageModel != null && !pageModel.isRefresh) {
			pageModel.index--;
		} else {
			adapter.clear();
			adapter.notifyDataSetChanged();
		}
		setDefListView(listview);
		return super.onError(delMsg, code);
	}

	protected void onNoData(String delMsg) {
		if (listview != null) {
			listview.onRefreshComplete();
		}
		// adapter must be non-null here. The list is cleared, then super passes the message to
		// dealError, which sets the empty view on listview when the message is non-empty.
		adapter.clear();
		adapter.notifyDataSetChanged();
		setDefListView(listview);
		super.onNoData(delMsg);
	}

	public View getEmptyView(String emptyMsg) {
		// Builds a bare TextView holding the message, using the thread's context.
		TextView textView = new TextView(context);
		textView.setText(emptyMsg);
		return textView;
	}

	public ListPagerModel getPageModel() {
		return pageModel;
	}

	public void setPageModel(ListPagerModel pageModel) {
		this.pageModel = pageModel;
	}

}
