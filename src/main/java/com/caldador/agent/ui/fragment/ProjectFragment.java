/*
 * Loads the project list for the current user's company once, when data is initialised, and shows
 * it in a plain ListView. A GetListThread shows a loading dialog, calls ServerApis.getProject in
 * the background and passes the parsed list to onEnd. onEnd builds the adapter and also stores the
 * list in the application object under "pjList", so it can be read later from there.
 */
package com.caldador.agent.ui.fragment;

import android.widget.ListView;

import com.caldador.agent.R;
import com.caldador.agent.adapter.ProjectAdapter;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.ProjectModel;
import com.caldador.core.BaseFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 项目信息
 */
public class ProjectFragment extends BaseFragment {
	private ListView lv_project;
	private ProjectAdapter adapter;

	@Override
	public int createViewById() {
		return R.layout.fragment_project;
	}

	@Override
	public void onInitView() {
		lv_project = (ListView) findViewById(R.id.lv_project);
	}

	@Override
	public void onInitData() {
		// This is the only call to getProject here, so the list is not reloaded later.
		getProject();
	}

	private void getProject() {
		new GetListThread<ProjectModel>(getContext(), new ProjectModel(), getLoadingDialog("正在加载...")) {

			@Override
			public StdModel runInBackgroundGetObj() throws ClientProtocolException, IOException, NetWorkException, JSONException, ReflectException {
				return ServerApis.getInstance().getProject(XJXApplication.getInstance().getUserModel().getCompany());
			}

			@Override
			public void onEnd(StdModel stdModel, List<ProjectModel> data) {
				// A null list leaves the ListView without an adapter and stores nothing under
				// "pjList".
				if (data != null) {
					adapter = new ProjectAdapter(context, data);
					lv_project.setAdapter(adapter);
					// Any code reading this list from XJXApplication must use the same "pjList"
					// key.
					XJXApplication.getInstance().setDataList("pjList", data);

				}
			}
		}.start();
	}
}
