/*
 * Runs a keyword search over the user's reports. Pressing Enter in the search box stores the
 * trimmed text in key, marks the page for reload and calls getData; pulling the list header or
 * footer calls getData with isRefresh set to true or false. getData refuses to run while key is
 * empty and otherwise fetches a page with blank status and dates, showing the results container
 * once the thread handles its message. Cancel hides the keyboard and, only inside MainActivity1,
 * clears its search flag and goes back.
 */
package com.caldador.agent.ui.fragment;

import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cc.core.pullrefresh.OnRefreshListener;
import cc.core.pullrefresh.PRListView;

import com.caldador.agent.MainActivity1;
import com.caldador.agent.R;
import com.caldador.agent.adapter.MyReportAdapter;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MyReportModel;
import com.caldador.agent.util.CommonUtils;
import com.caldador.core.BaseFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 显示查看我的预约搜索
 *
 */
public class MyReportSearchFragment extends BaseFragment {

	private MyReportAdapter adapter;
	private EditText et_cus_search;
	private LinearLayout lv_container;
	private PRListView lv;
	/**
	 * Paging state shared by every fetch: Enter and header pulls set isRefresh true, footer pulls
	 * set it false, and each RefreshListThread receives this same object.
	 */
	private ListPagerModel page;
	/**
	 * Last keyword submitted with Enter; it stays null until then, which getData treats like an
	 * empty keyword.
	 */
	private String key;

	@Override
	public int createViewById() {

		return R.layout.fragment_report_search;
	}

	@Override
	public void onInitView() {
		lv = (PRListView) findViewById(R.id.lv_cus_search);
		lv_container = (LinearLayout) findViewById(R.id.lv_container);
		et_cus_search = (EditText) findViewById(R.id.et_cus_search);
	}

	@Override
	public void onInitData() {
		page = new ListPagerModel();
		adapter = new MyReportAdapter(getActivity());
		initEt();
		initListView();
		findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and back navigation exist only on MainActivity1, so in any other host
				// activity the cancel button does nothing.
				if (getActivity() instanceof MainActivity1) {
					CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
					((MainActivity1) getActivity()).isCusSearchFragVisiable = false;
					((MainActivity1) getActivity()).onBackPressed();
				}

			}
		});
	}

	private void initEt() {
		et_cus_search.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting on key-up only keeps one physical press from triggering a search or
				// deletion twice.
				if (event.getAction() == KeyEvent.ACTION_UP) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_ENTER:
							key = et_cus_search.getText().toString().trim();
							page.isRefresh = true;
							getData();
							CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
							break;
						case KeyEvent.KEYCODE_DEL:
							String s = et_cus_search.getText().toString();
							if (!TextUtils.isEmpty(s)) {
								// Removes the last character by hand, wherever the cursor is:
								// "abc" becomes "ab" with the cursor at 2.
								et_cus_search.setText(s.substring(0, s.length() - 1));
								et_cus_search.setSelection(s.length() - 1);
							}
							break;
					}
				} else {
					// Consuming key-down DEL stops the EditText's own deletion, so only the manual
					// one on key-up removes a character.
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						return true;
					}
				}
				return false;
			}
		});
	}

	private void initListView() {
		lv.setAdapter(adapter);
		lv.setMode(PRListView.Mode.BOTH);
		lv.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				page.isRefresh = true;
				getData();
			}

			@Override
			public void onFooterRefresh() {
				page.isRefresh = false;
				getData();
			}
		});
	}

	/**
	 * 获取接口数据
	 */
	private void getData() {
		// Header and footer pulls also pass through this check, so with no keyword they only show
		// the toast.
		if (TextUtils.isEmpty(key)) {
			showToast("请您输入关键字");
		} else {
			new RefreshListThread<MyReportModel>(lv, adapter, page, new MyReportModel()) {

				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
					return ServerApis.getInstance().getMyReportList("", "", "", key, XJXApplication.getInstance().getUserModel().getUserId(), getPageModel());
				}

				@Override
				public void onEnd(StdModel stdModel, MyReportModel model) {

				}

				@Override
				protected void handle(Message msg) {
					super.handle(msg);
					// The base handling runs first, then the results container is made visible.
					lv_container.setVisibility(View.VISIBLE);
				}
			}.start();
		}

	}

}
