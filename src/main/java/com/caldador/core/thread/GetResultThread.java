/*
 * Runs a load on a worker thread and reports to the Handler's thread, normally the UI thread. run
 * posts START, then doRun calls the subclass's runInBackgroundGetObj and stores its model and
 * result in stdModel and t. It then posts END, or an error code: -1 for I/O, -2 for network, -3
 * for JSON or reflection. handle shows or dismisses the dialog and routes each error through
 * onError into dealError, which toasts, logs and sets the list's empty view. On END it calls
 * onEnd. A back press in a BaseActivity sets canceled, after which every message is dropped in
 * favour of onCancel, while the background load itself keeps running.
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

import com.google.gson.Gson;
import com.caldador.core.BaseActivity;
import com.caldador.core.R;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdDataModel;
import com.caldador.core.utils.CoreUitls;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;
import com.caldador.core.view.LoadingDialog;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 数据加载线程基类，
 * 用于派生加载某对象的线程
 * 也可以用于加载List
 * @param <T>
 */
public abstract class GetResultThread<T> extends Thread {
	private static final String TAG = "GetObjThreadBase";
	/**
	 * Written from the activity's back-press callback and read only in handle; doRun does not
	 * check it.
	 */
	protected boolean canceled;//是否取消
	protected LoadingDialog dialog;
	protected Context context;
	protected PRListView defListView;//列表，用于附加错误的时候显示错误的默认图
	private Gson gson;
	protected InnerHandler handler;//内部的辅助类，用于处理ui消息
	protected boolean showErrorToast = true;//这个要根据情况手动重设了，因为现在有三个地方触发ERROR:当前线程、NoData(View)、处理HTTP返回的时候
	protected boolean showMsg=false;//false 不显示StdDataModel.codeDesc 提示
	protected boolean showExceptionTost = true;
	/**
	 * Written on the worker thread in doRun and read on the UI thread in handle, together with t.
	 */
	protected StdDataModel<T> stdModel;
	protected T t;
	/**
	 * START and END are positive, so they never clash with the negative codes -1 to -4 used for
	 * errors and no-data.
	 */
	public static final int START = 1;
	public static final int END = 2;
	
	public GetResultThread(Context context) {
		init(context);
	}
	public GetResultThread(Context context,LoadingDialog dialog) {
		this.dialog = dialog;
		init(context);
	}
	private Gson getGson(){
		if (gson==null) {
			gson = new Gson();
		}
		return gson;
	}
	/**
	 * The Handler built here binds to the Looper of the calling thread, so this must run on a
	 * thread with a Looper, normally the main thread, where all callbacks then arrive.
	 */
	protected void init(Context context){
		this.context = context;
		if(context instanceof BaseActivity ){
			((BaseActivity) context).setOnCancelListener(new BaseActivity.OnCancelListener() {
				@Override
				public void onBackPressed() {
					canceled = true;
				}
			});
		}
		// The cast requires context to be an Activity, or it throws ClassCastException. The
		// anonymous override sends every message to handle.
		handler = new InnerHandler((Activity) context){
			@Override
			public void handleMessage(Message msg) {
				handle(msg);
			}
		};
	}
	@SuppressWarnings("unchecked")
	public void run() {
		super.run();
		// Posted from the worker thread, so the dialog appears asynchronously while doRun has
		// already started.
		handler.sendEmptyMessage(START);  
		doRun();
	}
	/**
	 * 真正实现数据加载等耗时工作（不运行于主线程）
	 */
	public void doRun(){
		try {
			stdModel = runInBackgroundGetObj();
			// NullPointerException is not among the caught types, so it ends the thread and
			// neither END nor an error code is posted.
			if (stdModel ==null) {
				throw new NullPointerException("have you return null at runInBackgroundGetObj()?");
			}
			t=stdModel.getResult();
			handler.sendEmptyMessage(END);  
		} catch (IOException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-1);  
		}catch (NetWorkException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-2);  
		}catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-3);  
		} catch (ReflectException e) {
			e.printStackTrace();
			handler.sendEmptyMessage(-3);  
		}
	}
	
	protected void onHttpReqError(){
		if (onError("请求异常", -1)) {	return;}
	}
	protected void onNetError() {
		if(onError("网络错误", -2)){return;}
	}
	protected void onParseError(){
		if(onError( "数据解析错误",-3)){return;}
	}
	protected boolean onError(String errorMsg,int errorType){
		dealError(errorMsg, errorType);
		return false;
	}
	/**
	 * No-data uses type -4. With an empty message, which is what END sends, dealError does
	 * nothing.
	 */
	protected void onNoData(String errorMsg){
		dealError(errorMsg, -4);
	}
	/**
	 * Skips everything for a null or empty message. Either flag being true gives the same toast,
	 * so both must be false for the error to stay silent.
	 */
	protected void dealError(String errorMsg,int errorType){
		if (!TextUtils.isEmpty(errorMsg)) {
			if (showErrorToast) 
				Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
			else 
				if(showExceptionTost)Toast.makeText(context,errorMsg, Toast.LENGTH_SHORT).show();
			if (dialog!=null) {
				dialog.dismiss();
			}
			CoreUitls.DEBUG("ERROR:"+errorMsg);
			setEmptyView(errorMsg,errorType);	
		}
	}
	/**
	 * Acts only once a list is set through setDefListView. Example: "网络错误" on a list that has an
	 * empty-view click listener becomes "网络错误", a line break, then "点击重新加载".
	 */
	public void setEmptyView(String errorMsg,int errorType) {
		if(defListView!=null){ 
			View emptyView=LayoutInflater.from(context).inflate(R.layout.empty_layout,null);
			TextView emptyTitle=(TextView) emptyView.findViewById(R.id.tv_empty_title);
			emptyTitle.setGravity(Gravity.CENTER);
			//如果设置点击事件 加上那一句
			emptyTitle.setText(defListView.getEmptyViewClickListener()!=null?errorMsg+"\n点击重新加载":errorMsg);
			defListView.setEmptyView(emptyView);
		}
	}
	public void onStart(){};
	/**
	 * 结束获取后执行
	 */
	public abstract void onEnd(StdDataModel<T> stdModel,T t);
	/**
	 * Holds the context weakly. Its own handleMessage only prints the message, so it does work
	 * only through the override created in init.
	 */
	static class InnerHandler extends Handler{
		private final WeakReference<Context> mContext;
		public InnerHandler(Context context) {
			mContext = new WeakReference<Context>(context);
		}
		@Override
		public void handleMessage(Message msg) {
			System.out.println(msg);
			if (mContext.get()==null)return;
		}
	}
	/**
	 * 加载完数据执行处理（UI处理）
	 * @param msg
	 */
	protected void handle(Message msg) {
		// Checked for every message, so after a cancel, END is dropped too and onEnd is never
		// called.
		if(canceled){
			CoreUitls.DEBUG("Thread had been canceled ...");
			onCancel();
			return;
		}
			switch (msg.what) {
				// parse error
				case -3:
					onParseError();
					break;
				// network error
				case -2:
					onNetError();
					break;
				// http error
				case -1:
					onHttpReqError();
					break;

				// start run
				case START:
					if (dialog!=null) {
						dialog.show();
					}
					onStart();
					break;
				// finished
				case END:
					if (dialog!=null) {
						dialog.dismiss();
					}
					// The codeDesc toast needs showMsg, a non-empty description and a non-null
					// result. Otherwise onNoData("") runs, which has no effect here because the
					// message is empty. onEnd is called in both cases.
					if (stdModel !=null && !TextUtils.isEmpty(stdModel.getCodeDesc())&&t!=null && showMsg) {
						Toast.makeText(context, stdModel.getCodeDesc(), Toast.LENGTH_SHORT).show();
					}
					else {
						onNoData("");
					}
					onEnd(stdModel, t);
					break;
				default:
					break;
			}

	}
	public void onCancel(){
		
	}
	/**
	 * 在子现程运里编写用于加载的代码，如果发生异常程直接抛出
	 * 返回加载结果
	 * @return 不能返回空
	 * @throws IOException
	 * @throws NetWorkException
	 * @throws JSONException
	 * @throws ReflectException
	 */
	public abstract StdDataModel<T> runInBackgroundGetObj() throws IOException, NetWorkException,JSONException,ReflectException;
	/**
	 * The method's own T shadows the class's T. ReflectUtil.copy turns each array element into an
	 * instance of t's runtime class, so t serves as a type sample and must not be null. "[]" gives
	 * an empty list, and non-array text throws JSONException.
	 */
	protected <T> List<T> getWithList(String result,T t) throws ReflectException, JSONException {
		List<T> ts =new ArrayList<T>();
		JSONArray aJsonArray=new JSONArray(result);
		T n;
		if(aJsonArray!=null){
			for (int i = 0; i < aJsonArray.length(); i++) {
				n=(T) ReflectUtil.copy(t.getClass(), aJsonArray.getJSONObject(i));
				ts.add(n);
			}
		}
		return ts;
	}
	public PRListView getDefListView() {
		return defListView;
	}
	public void setDefListView(PRListView defListView) {
		this.defListView = defListView;
	}
}
