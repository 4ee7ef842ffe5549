/*
 * Base worker that runs a request off the UI thread and reports each stage back through a Handler
 * created on the constructing thread. run posts START, then doRun calls the subclass's
 * runInBackgroundGetObj, parses the result into t with doParse and posts END, or posts -1, -2 or
 * -3 for IO, network and parse failures. handle dispatches those codes: it shows or dismisses the
 * loading dialog and calls onStart, onEnd or the error hooks, which lead into dealError for the
 * toast and empty view. The canceled flag, set by the hosting BaseActivity's back press, makes
 * handle call onCancel instead.
 */
package com.caldador.core.thread;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.BaseActivity;
import com.caldador.core.R;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;
import com.caldador.core.view.LoadingDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class GetObjThread<T extends BaseModel> extends Thread {

	protected StdModel stdModel;
	protected boolean showErrorToast = true;
	protected boolean showMsg = false;
	protected boolean showExceptionTost = true;
	protected Context context;
	private static final String TAG = "GetObjThreadBase";
	protected InnerHandler handler;
	protected LoadingDialog dialog;
	/**
	 * Handler message codes; the negative codes -1, -2 and -3 mark request, network and parse
	 * errors.
	 */
	public static final int START = 1;
	public static final int END = 2;
	protected PRListView defListView;
	protected boolean canceled;// 是否取消线程的执行
	protected T t;

	public GetObjThread(Context context) {
		super();
		// The field t is still null at this point, so this constructor leaves t unset until a
		// subclass assigns it.
		init(context, t);
	}

	public GetObjThread(Context context, T t) {
		super();
		init(context, t);
	}

	public GetObjThread(Context context, T t, LoadingDialog dialog) {
		super();
		this.dialog = dialog;
		init(context, t);
	}

	public GetObjThread(Runnable runnable, Context context, T t) {
		// runnable is run inside run, before START is posted.
		super(runnable);
		init(context, t);
	}

	private static final int POOL_SIZE = 6;
	/**
	 * Shared pool of 6 threads, created on first use; release shuts it down and clears it, so the
	 * next getExecutor builds a new one.
	 */
	private static ExecutorService executor = null;

	public static ExecutorService getExecutor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(POOL_SIZE);
		}
		return executor;
	}

	public static void release() {
		getExecutor().shutdown();
		executor = null;
	}

	protected void init(Context context, T t) {
		this.t = t;
		this.context = context;
		// Only a BaseActivity context can cancel the thread: its back press sets canceled, which
		// handle checks on every message.
		if (context instanceof BaseActivity) {
			((BaseActivity) context)
					.setOnCancelListener(new BaseActivity.OnCancelListener() {

						@Override
						public void onBackPressed() {
							canceled = true;
						};
					});
		}
		// context must be an Activity, or this cast throws. The Handler binds to the constructing
		// thread's looper, so building on the main thread makes handle run there; the anonymous
		// subclass replaces InnerHandler's logging with handle.
		handler = new InnerHandler((Activity) context) {
			@Override
			public void handleMessage(Message msg) {
				handle(msg);
			}
		};
	}

	@Override
	public void run() {
		// Runs the Runnable given to the Runnable constructor, if any, before the request work.
		super.run();
		handler.sendEmptyMessage(START);
		doRun();
	}

	public void doRun() {
		try {
			stdModel = runInBackgroundGetObj();
			if (stdModel != null) {
				// A null t or a null stdModel throws an unchecked exception that none of the
				// catches below handle, so no message is posted.
				if (t == null) {
					throw new RuntimeException(
							"the t is null,have you call the constructor GetObjThread(Context context, T t)?");
				}
				doParse(stdModel);
				handler.sendEmptyMessage(END);
			} else {
				throw new NullPointerException(
						"have you return null at runInBackgroundGetObj()?");
			}
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);
		} catch (NetWorkException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-2);
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-3);
		} catch (ReflectException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-3);
		}
	};

	public void doParse(StdModel stdModel) throws ReflectException,
			JSONException {
		if (t == null) {
			throw new RuntimeException(
					"the t is null,have you call the constructor GetObjThread(Context context, T t)?");
		}
		// A null result keeps t as it was; otherwise t is replaced by a new instance built from
		// the result JSON object.
		if (stdModel.getResult() != null) {
			t = (T) ReflectUtil.copy(t.getClass(), new JSONObject(stdModel
					.getResult()));
		}
	}

	public abstract void onEnd(StdModel stdModel, T t);

	public abstract StdModel runInBackgroundGetObj() throws IOException,
			NetWorkException, JSONException, ReflectException;

	protected void onHttpReqError() {
		// Every error hook here ignores onError's return value.
		if (onError("请求异常", -1)) {

		}
	}

	protected void onHttpReqError1(StdModel stdModel) {
		// The message comes from the server's code description. When the request threw before
		// stdModel was assigned, the request error is shown instead.
		if (stdModel == null) {
			onHttpReqError();
		} else if (onError(stdModel.getCodeDesc(), -1)) {
		}
	}

	protected void onNetError() {
		if (onError("网络错误", -2)) {

		}
	}

	protected void onParseError() {
		if (onError("数据解析错误", -3)) {
		}
	}

	protected boolean onError(String delMsg, int code) {
		dealError(delMsg, code);
		return false;
	}

	protected void onNoData(String delMsg) {
		// -4 is the code passed for the no-data case.
		dealError(delMsg, -4);
	}

	protected void dealError(String delMsg, int code) {
		// An empty message shows nothing and leaves the dialog and empty view untouched. A toast
		// appears if either flag is on.
		if (!TextUtils.isEmpty(delMsg)) {
			if (showErrorToast) {
				Toast.makeText(context, delMsg, Toast.LENGTH_SHORT).show();
			} else {
				if (showExceptionTost) {
					Toast.makeText(context, delMsg, Toast.LENGTH_SHORT).show();
				}
			}
			if (dialog != null) {
				dialog.dismiss();
			}
			CoreUitls.DEBUG("ERROR:" + delMsg);
			setEmptyView(delMsg, code);
		}
	}

	public List<T> runInBackground() throws IOException, NetWorkException {
		return null;
	}

	public void onStart() {

	}

	public void onCancel() {
	};

	protected void handle(Message msg) {
		if (canceled) {
			CoreUitls.DEBUG("Thread had been canceled ...");
			onCancel();
			return;
		}
		switch (msg.what) {
		case START:
			if (dialog != null) {
				dialog.show();
			}
			onStart();
			break;
		case END:
			if (dialog != null) {
				dialog.dismiss();
			}
			// Shows the server's code description as a toast only when showMsg is on, t is set and
			// the text is neither empty nor "分享成功"; otherwise onNoData gets an empty message,
			// which this class's dealError ignores. onEnd runs either way.
			if (stdModel != null && (!TextUtils.isEmpty(stdModel.getCodeDesc()))
					&& !stdModel.getCodeDesc().equals("分享成功")
					&& t != null && showMsg) {
				Toast.makeText(context, stdModel.getCodeDesc(), Toast.LENGTH_SHORT).show();
			} else {
				onNoData("");
			}
			onEnd(stdModel, t);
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

	protected <T> List<T> getWithList(String sourceJson, T t)
			throws ReflectException, JSONException {
		// The method's own T shadows the class's T. A null source gives an empty list;
		// "[{..},{..}]" gives two new instances of t's class in array order.
		List<T> data = new ArrayList<T>();
		if (sourceJson != null) {
			JSONArray aJsonArray = new JSONArray(sourceJson);
			if (aJsonArray != null) {
				for (int i = 0; i < aJsonArray.length(); i++) {
					T n = (T) ReflectUtil.copy(t.getClass(),
							aJsonArray.getJSONObject(i));
					data.add(n);
				}
			}
		}
		return data;
	}

	// 解析后把列表倒转一下
	protected <T> List<T> getWithFeedBackList(String sourceJson, T t)
			throws ReflectException, JSONException {
		List<T> data = new ArrayList<T>();
		List<T> data2 = new ArrayList<T>();
		JSONArray aJsonArray = new JSONArray(sourceJson);
		if (aJsonArray != null) {
			for (int i = 0; i < aJsonArray.length(); i++) {
				T n = (T) ReflectUtil.copy(t.getClass(),
						aJsonArray.getJSONObject(i));
				data.add(n);
			}
			// Copies back to front, so parsed rows [a, b, c] come out as [c, b, a].
			for (int i = data.size()-1; i >=0; i--) {
				data2.add(data.get(i));
			}
		}
		return data2;
	}

	// 解析JSON对象中指定key下的数组
	protected <T> List<T> getWithList1(String sourceJson, T t, String aKey)
			throws ReflectException, JSONException {
		List<T> data = new ArrayList<T>();

		JSONObject aJsonObject = new JSONObject(sourceJson);
		if (aJsonObject != null) {
			// A missing key or a non-array value makes getJSONArray throw JSONException.
			for (int i = 0; i < aJsonObject.getJSONArray(aKey).length(); i++) {
				T n = (T) ReflectUtil.copy(t.getClass(),
						aJsonObject.getJSONArray(aKey).getJSONObject(i));
				data.add(n);
			}
		}
		return data;
	}

	static class InnerHandler extends Handler {
		/**
		 * A weak reference, so a pending message does not keep the Activity alive; this
		 * handleMessage only logs and returns.
		 */
		private final WeakReference<Context> mContext;

		public InnerHandler(Context context) {
			mContext = new WeakReference<Context>(context);
		}

		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg);
			if (mContext.get() == null) {
				return;
			}
		}
	}

	public void setEmptyView(String title, int code) {
		// Does nothing until setDefListView is called; inflates empty_layout and puts title in its
		// tv_empty_title view.
		if (defListView != null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			View emptyView = inflater
					.inflate(R.layout.empty_layout, null);
			TextView tv = (TextView) emptyView.findViewById(R.id.tv_empty_title);
			tv.setGravity(Gravity.CENTER);
			tv.setText(title);
			defListView.setEmptyView(emptyView);
		}
	}

	public PRListView getDefListView() {
		return defListView;
	}

	public void setDefListView(PRListView defListView) {
		this.defListView = defListView;
	}

	@Override
	public synchronized void start() {
		super.start();

	}
}
