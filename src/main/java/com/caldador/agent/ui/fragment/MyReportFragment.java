/*
 * Shows the signed-in user's reports in a pull-to-refresh list, filtered by status and a date
 * range. onInitData creates the adapter, and setParams replaces all three filters before asking
 * the base class for a header refresh. getData starts a RefreshListThread that fetches one page
 * from ServerApis with the stored filters, an empty keyword and the current user's id.
 */
package com.caldador.agent.ui.fragment;

import com.caldador.agent.adapter.MyReportAdapter;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MyReportModel;
import com.caldador.core.base.RefreshListFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 我的预约
 */
public class MyReportFragment extends RefreshListFragment {
	private MyReportAdapter adapter;
	/**
	 * The filters start as empty strings, so any fetch before setParams sends empty status and
	 * dates.
	 */
	private String status = "";
	private String beganDate = "";
	private String endDate = "";

	@Override
	public void onInitData() {
		autoRefresh = true;
		adapter = new MyReportAdapter(getContext());
		listview.setAdapter(adapter);
	}

	/**
	 * Parameters arrive as status, start, end, but the request below takes start, end, status, so
	 * keep the order straight when editing either side.
	 */
	public void setParams(String status, String startDate, String endDate) {
		this.status = status;
		this.beganDate = startDate;
		this.endDate = endDate;
		headerRefresh();
	}

	@Override
	protected void getData() {
		new RefreshListThread<MyReportModel>(getListview(), adapter, getPageModel(), new MyReportModel()) {

			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				// The empty fourth argument is the keyword slot that the search screen fills; here
				// only status and dates narrow the list.
				return ServerApis.getInstance().getMyReportList(beganDate, endDate, status, "", XJXApplication.getInstance().getUserModel().getUserId(), this.getPageModel());
			}

			@Override
			public void onEnd(StdModel stdModel, MyReportModel reportModel) {
			}
		}.start();
	}
}
