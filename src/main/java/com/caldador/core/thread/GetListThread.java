/*
 * Worker that loads a JSON array and hands the whole list to the subclass, without paging. The
 * inherited doRun calls runInBackgroundGetObj, doParse here turns the result into data using t as
 * a type template, and the END message reaches handle on the handler's thread, which calls the
 * list form of onEnd.
 */
package com.caldador.core.thread;

import android.content.Context;
import android.os.Message;

import com.caldador.core.model.BaseModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.LoadingDialog;

import java.util.List;

import org.json.JSONException;

/**
 * 封装对 getList 方法的封闭，不支持 分页。
 * 
 *            本线程自动实现了 对T t (目标model的解析)
 */
public abstract class GetListThread<T extends BaseModel> extends GetObjThread<T> {

	protected List<T> data;

	public GetListThread(Context context, T t, LoadingDialog dialog) {
		super(context, t, dialog);
	}

	public GetListThread(Runnable runnable, Context context, T t) {
		super(runnable, context,t);
	}

	public GetListThread(Context context, T t) {
		super(context, t);
	}

	public GetListThread(Context context) {
		super(context);
	}

	/**
	 * do your work notify adapter in this method,
	 * 
	 * 
	 * @param stdModel
	 * @param data
	 */
	public abstract void onEnd(StdModel stdModel, List<T> data);

	@Override
	public void doParse(StdModel stdModel) throws ReflectException,
			JSONException {
		// A null result gives an empty list, which handle then reports as no data.
		data = getWithList(stdModel.getResult(), t);
	}

	/**
	 * Left empty because handle here never calls the single-object onEnd.
	 */
	@Override
	public void onEnd(StdModel stdModel, T t) {
	}

	@Override
	protected void handle(Message msg) {
		// Once canceled, the base handler only runs onCancel.
		if (canceled) {
			super.handle(msg);
			return;
		}
		switch (msg.what) {
		case END:
			if (dialog != null) {
				dialog.dismiss();
			}
			// Null or empty data shows the no-data message, and onEnd still runs right after, so
			// subclasses may receive null or an empty list.
			if(data==null||(data!=null&&data.size()==0)){
				onNoData("暂无数据");
			}
			onEnd(stdModel, data);
			break;
		default:
			super.handle(msg);
			break;
		}
	}

}
