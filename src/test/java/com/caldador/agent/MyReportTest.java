/*
 * Exercises the My-reports tab end to end: paging ten rows at a time with a load-more footer,
 * pull-to-refresh, the empty view, the filter drawer's status rows, date pickers and quick ranges,
 * search by keyword, and retrying a failed load-more. Helpers create agents with numbered reports,
 * open the tab, and drive the list and drawer with touch, click and key events. Results are read
 * back as comma-joined first texts.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.adapter.MyReportAdapter;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MyReportModel;
import com.caldador.agent.model.UserModel;
import com.caldador.agent.ui.fragment.FilterFragment;
import com.caldador.agent.ui.fragment.MyReportFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;
import com.fourmob.datetimepicker.date.DatePickerDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class MyReportTest extends AppTestBase {

	/** A new agent with reports of 客户1..客户n at projects P101.., made in that order. */
	static UserModel agentWithReports(int n) throws Exception {
		UserModel u = loginAgent("王五");
		for (int i = 1; i <= n; i++) report(u, i);
		return u;
	}

	static void report(UserModel u, int i) throws Exception {
		// Customer i gets project P1 plus two digits of i, so 3 gives P103 and 12 gives P112. Each
		// report uses a fresh mobile.
		ServerApis.getInstance().saveCustomer("CH101", u.getUserId(), u.getUserName(), newMobile(), "客户" + i, "",
				String.format("P1%02d", i));
	}

	/** Opens the reports tab and returns its list. */
	static MyReportFragment reports(MainActivity1 a) {
		a.vp.setCurrentItem(1);
		settle();
		return (MyReportFragment) ((FragmentPagerAdapter) a.vp.getAdapter()).getItem(1);
	}

	/** Each row's first text (customer name, or the footer's title), comma-joined. */
	static String names(PRListView lv) {
		StringBuilder sb = new StringBuilder();
		// Keeps the part before the first '|', each followed by a comma. A row starting 客户3| and
		// the footer text give "客户3,加载更多,", and no rows give an empty string.
		for (String r : rows(lv.getListview())) sb.append(r.split("\\|")[0]).append(',');
		return sb.toString();
	}

	static void pull(PRListView lv) {
		// The drag covers twice the header's height plus 100 px, in five equal steps from y=10.
		// With a 60 px header, d is 220 and the moves reach 54, 98, 142, 186 and 230.
		float d = 2 * lv.getHeaderHeight() + 100;
		long t = SystemClock.uptimeMillis();
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		for (int i = 1; i <= 5; i++)
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, 10 + d * i / 5, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 10 + d, 0));
		// Lets the header's delayed tasks run, then waits for the refresh load.
		later(500);
	}

	@Test
	public void pagesOfTenLoadMoreRefreshAndEmpty() throws Exception {
		UserModel u = agentWithReports(12);
		PRListView lv = reports(start(MainActivity1.class)).getListview();
		assertEquals("客户12,客户11,客户10,客户9,客户8,客户7,客户6,客户5,客户4,客户3,加载更多,", names(lv));

		lv.getListview().setSelection(9); // 滑到最后一行加载下一页
		settle();
		assertEquals("客户12,客户11,客户10,客户9,客户8,客户7,客户6,客户5,客户4,客户3,客户2,客户1,", names(lv));
		// With all 12 reports loaded, the footer is removed.
		assertEquals(0, lv.getListview().getFooterViewsCount());

		report(u, 13);
		lv.getListview().setSelection(0);
		settle();
		// After scrolling back to the top, the pull reloads page one, which now starts with the
		// newest report.
		pull(lv);
		assertEquals("客户13,客户12,客户11,客户10,客户9,客户8,客户7,客户6,客户5,客户4,加载更多,", names(lv));

		loginAgent("赵六");
		ListView empty = reports(start(MainActivity1.class)).getListview().getListview();
		// A fresh agent with no reports gets an empty list and the empty view.
		assertEquals(0, empty.getCount());
		assertEquals(View.VISIBLE, empty.getEmptyView().getVisibility());
		assertEquals("暂无数据", ((TextView) empty.getEmptyView().findViewById(R.id.tv_empty_title)).getText());
	}

	static View row(MainActivity1 a, int pos) {
		ListView lv = (ListView) a.findViewById(R.id.lv_filter);
		lv.setSelection(pos);
		settle();
		// ListView children cover only the laid-out rows, so the child index is the position minus
		// the first visible position. Position 7 with row 3 first is child 4.
		return lv.getChildAt(pos - lv.getFirstVisiblePosition());
	}

	static void tapRow(MainActivity1 a, int pos) {
		row(a, pos).performClick();
		settle();
	}

	/** Taps the start or end date and picks y-m-d in the date picker. */
	static void pickDate(MainActivity1 a, int id, int y, int m, int d) {
		// Row 6 holds both date fields.
		row(a, 6).findViewById(id).performClick();
		settle();
		DatePickerDialog dlg = (DatePickerDialog) a.getSupportFragmentManager().findFragmentByTag("datepicker");
		// The picker's month is zero-based, so month 10 is passed as 9.
		dlg.onDayOfMonthSelected(y, m - 1, d);
		dlg.getView().findViewById(com.fourmob.datetimepicker.R.id.done).performClick();
		settle();
	}

	static void open(MainActivity1 a) {
		click(a, R.id.btn_filter);
		assertTrue(slide(a).isDrawerOpen(Gravity.RIGHT));
	}

	static String filter(MainActivity1 a, int button) {
		click(a, button);
		slide(a);
		return names(reports(a).getListview());
	}

	static String day(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -back);
		// The local date that many days before today, so day(0) is today.
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	@Test
	public void filtersByStatusAndDates() throws Exception {
		// Logs in the seeded account the same way loginAs does.
		StdModel r = ServerApis.getInstance().login("13900000001", "123456");
		XJXApplication.getInstance().setUserModel((UserModel) ReflectUtil.copy(UserModel.class, new JSONObject(r.getResult())));
		MainActivity1 a = start(MainActivity1.class);
		reports(a);
		FilterFragment f = (FilterFragment) a.getSupportFragmentManager().findFragmentById(R.id.swipe_frag);

		open(a);
		tapRow(a, 4);
		assertEquals("钱女士,", filter(a, R.id.btn_ok));
		assertFalse(slide(a).isDrawerOpen(Gravity.RIGHT));

		open(a);
		tapRow(a, 3);
		// Closing the drawer leaves the list as it was. The next OK applies the selection made
		// before the close.
		assertEquals("钱女士,", filter(a, R.id.btn_close));
		assertFalse(slide(a).isDrawerOpen(Gravity.RIGHT));
		open(a);
		assertEquals("赵先生,", filter(a, R.id.btn_ok));

		open(a);
		pickDate(a, R.id.tv_proj_filer_start_date, 2026, 10, 15);
		pickDate(a, R.id.tv_proj_filer_end_date, 2026, 10, 31);
		pickDate(a, R.id.tv_proj_filer_start_date, 2026, 11, 5);
		// A start after the current end is refused with a toast, and so is an end before the
		// start. The asserts below show that neither refused pick replaced the earlier dates.
		assertEquals("开始时间必须小于结束时间", toast());
		pickDate(a, R.id.tv_proj_filer_end_date, 2026, 10, 10);
		assertEquals("结束时间必须大于开始时间", toast());
		tapRow(a, 3); // 取消已到访
		assertEquals("2026-10-15", f.startDate);
		assertEquals("2026-10-31", f.endDate);
		assertEquals("钱女士,", filter(a, R.id.btn_ok));

		open(a);
		tapRow(a, 7);
		// Rows 7, 9 and 8 set quick ranges ending today: the same day, nine days back and two days
		// back. Each tap replaces the previous range.
		assertEquals(day(0) + day(0), f.startDate + f.endDate);
		tapRow(a, 9);
		assertEquals(day(9) + day(0), f.startDate + f.endDate);
		tapRow(a, 8);
		assertEquals(day(2) + day(0), f.startDate + f.endDate);
		String recent = filter(a, R.id.btn_ok);
		assertFalse(recent, recent.contains("钱") || recent.contains("赵"));

		open(a);
		click(a, R.id.btn_clear);
		assertEquals("全部", f.status);
		assertEquals("", f.startDate + f.endDate);
		String all = filter(a, R.id.btn_ok);
		assertTrue(all, all.contains("钱女士,") && all.contains("赵先生,"));
	}

	@Test
	public void refreshAfterAnEmptyListLoadsOnePage() throws Exception {
		agentWithReports(12);
		MainActivity1 a = start(MainActivity1.class);
		reports(a);
		open(a);
		tapRow(a, 3);
		// Status row 3 matches none of the new agent's reports, so the list is empty before
		// clearing.
		assertFalse(filter(a, R.id.btn_ok).contains("客户"));
		open(a);
		click(a, R.id.btn_clear);
		// After the empty result, applying no filter loads just the first page of ten, with its
		// footer.
		assertEquals("客户12,客户11,客户10,客户9,客户8,客户7,客户6,客户5,客户4,客户3,加载更多,", filter(a, R.id.btn_ok));
	}

	@Test
	public void searchesReportsByProjectName() throws Exception {
		agentWithReports(12);
		MainActivity1 a = start(MainActivity1.class);
		reports(a);
		click(a, R.id.btn_add_cus);
		EditText et = (EditText) a.findViewById(R.id.et_cus_search);
		// Enter with an empty keyword only shows a toast, and the results container stays hidden.
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals("请您输入关键字", toast());
		assertEquals(View.GONE, a.findViewById(R.id.lv_container).getVisibility());

		PRListView lv = (PRListView) a.findViewById(R.id.lv_cus_search);
		et.setText("鼎盛");
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
		// The footer click loads the rest. split drops the trailing empty entry, so twelve entries
		// means twelve names and no footer text.
		lv.getFooterView().performClick();
		settle();
		assertEquals(12, names(lv).split(",").length);

		et.setText("府"); // 新关键字从第一页重新查
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
		assertEquals(View.VISIBLE, a.findViewById(R.id.lv_container).getVisibility());
		assertEquals("客户12,客户2,客户1,", names(lv));
	}

	@Test
	public void failedLoadMoreRetriesTheSamePage() throws Exception {
		agentWithReports(12);
		MyReportFragment frag = reports(start(MainActivity1.class));
		PRListView lv = frag.getListview();
		MyReportAdapter adapter = (MyReportAdapter) ((HeaderViewListAdapter) lv.getListview().getAdapter()).getWrappedAdapter();
		// Marks the next load as load-more rather than refresh.
		frag.getPageModel().isRefresh = false;
		// Binding port 0 and then closing it gives a local port with nothing listening, so the
		// request is refused with an IOException.
		ServerSocket socket = new ServerSocket(0);
		final int closedPort = socket.getLocalPort();
		socket.close();
		new RefreshListThread<MyReportModel>(lv, adapter, frag.getPageModel(), new MyReportModel()) {
			@Override
			public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
				// 连接被拒绝: IOException
				return ServerApis.getInstance().getObject("http://127.0.0.1:" + closedPort + "/Channel/Channel_MyCustomer", null, new StdModel());
			}

			// Left empty, so nothing runs at the end beyond the thread's own handling.
			@Override
			public void onEnd(StdModel stdModel, MyReportModel model) {
			}
		}.start();
		settle();
		// The failed request leaves the page index where it was, and the footer becomes a retry
		// entry.
		assertEquals(2, frag.getPageModel().index);
		assertEquals("请求异常", toast());
		assertEquals("加载失败，点击重试", texts(lv.getFooterView()));

		// The retry asks the real backend for the same page and appends the last two reports.
		lv.getFooterView().performClick();
		settle();
		assertEquals(2, frag.getPageModel().index);
		assertEquals("客户12,客户11,客户10,客户9,客户8,客户7,客户6,客户5,客户4,客户3,客户2,客户1,", names(lv));
	}
}
