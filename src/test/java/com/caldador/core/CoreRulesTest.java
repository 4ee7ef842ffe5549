/*
 * Tests the core library against a small local HTTP server started once for the class. It checks
 * how ReflectUtil.copy turns JSON values into field types, the KeyValuePair rules, URL encoding
 * and error handling in BaseHttpUtils, and how StdModel keeps its result text. It also checks how
 * the paged list threads and fragments load, fail and retry, plus three view rules. The static
 * fields total, failPage and objects are set by each test before a fragment loads and are read by
 * page() on worker threads, so tests that set them must not run in parallel.
 */
package com.caldador.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;

import com.caldador.agent.AppTestBase;
import com.caldador.agent.ui.activity.AboutActivity;
import com.caldador.core.adapter.BaseListAdapter;
import com.caldador.core.base.AnnounceRefreshListFragment;
import com.caldador.core.base.NewRefreshListFragment;
import com.caldador.core.base.RefreshListFragment;
import com.caldador.core.http.BaseHttpUtils;
import com.caldador.core.http.HttpAdapter;
import com.caldador.core.http.KeyValuePair;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.BaseModel;
import com.caldador.core.model.ListPagerModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjListThread;
import com.caldador.core.thread.RefreshFeedBackListThread;
import com.caldador.core.thread.RefreshListThread;
import com.caldador.core.thread.RefreshListThread1;
import com.caldador.core.thread.RefreshObjThread;
import com.caldador.core.utils.CommonViewUtil;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.utils.ReflectUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest extends AppTestBase {
	/**
	 * The loopback address as text; both the server bind and every URL use it, so requests stay on
	 * this machine.
	 */
	private static final String HOST = InetAddress.getLoopbackAddress().getHostAddress();
	private static HttpServer server;
	private static String base;

	public static class Parent extends BaseModel {
		String p;
	}

	/**
	 * Child inherits p from Parent, so copy must fill superclass fields too; s starts as keep so a
	 * JSON null or an absent key can be seen to leave it alone.
	 */
	public static class Child extends Parent {
		String s = "keep", obj, arr;
		int i = -1;
		long l;
		double d;
		float f;
		boolean b1, b2, b3, b4;
		Integer boxed;
	}

	/** /fail 回500；/echo 回方法、原始query和body；/json 回参数r的值 */
	@BeforeClass
	public static void startServer() throws IOException {
		// Port 0 lets the system pick a free port; base is then built from the port actually
		// bound.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				InputStream in = ex.getRequestBody();
				// Reads the whole request body byte by byte; for a GET it is empty.
				for (int c; (c = in.read()) != -1; ) body.write(c);
				// /echo joins method, raw query and body with spaces, so an absent query prints as
				// null. /json returns one parameter's value by dropping the leading r= with
				// substring(2). Any other path answers error.
				String out = path.equals("/echo") ? ex.getRequestMethod() + " " + query + " " + body.toString("UTF-8")
						: path.equals("/json") ? URLDecoder.decode(query.substring(2), "UTF-8") : "error";
				byte[] bytes = out.getBytes("UTF-8");
				// Only /fail gets status 500; the length sent is the UTF-8 byte count, not the
				// character count.
				ex.sendResponseHeaders(path.equals("/fail") ? 500 : 200, bytes.length);
				try (OutputStream os = ex.getResponseBody()) {
					os.write(bytes);
				}
			}
		});
		server.start();
		base = "http://" + HOST + ":" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	@Test
	public void copyConvertsJsonValuesToFieldTypes() throws Exception {
		// s is null in the JSON and keeps its value, obj and arr arrive as their JSON text, i is a
		// padded string, and extra has no field and is ignored.
		Child c = (Child) ReflectUtil.copy(Child.class, new JSONObject("{\"p\":\"父\",\"s\":null,"
				+ "\"obj\":{\"k\":\"v\"},\"arr\":[1,2],\"i\":\" 42 \",\"l\":12345678901,\"d\":\"2.5\",\"f\":3,"
				+ "\"b1\":1,\"b2\":\"true\",\"b3\":0,\"b4\":true,\"extra\":5}"));
		assertEquals("父", c.p);
		assertEquals("keep", c.s);
		assertEquals("{\"k\":\"v\"}", c.obj);
		assertEquals("[1,2]", c.arr);
		assertEquals(42, c.i);
		assertEquals(12345678901L, c.l);
		assertEquals(2.5, c.d, 0);
		assertEquals(3f, c.f, 0);
		assertTrue(c.b1 && c.b2 && c.b4);
		assertFalse(c.b3);
		assertNull(c.boxed);
		// 3.9 into an int gives 3, the string 7 fills a long, the integer 1 fills a double, the
		// string 8 fills an Integer and the number 12 fills a String; s is absent and keeps its
		// default.
		c = (Child) ReflectUtil.copy(Child.class, new JSONObject("{\"i\":3.9,\"l\":\"7\",\"d\":1,\"boxed\":\"8\",\"p\":12}"));
		assertEquals(3, c.i);
		assertEquals(7L, c.l);
		assertEquals(1.0, c.d, 0);
		assertEquals(Integer.valueOf(8), c.boxed);
		assertEquals("12", c.p);
		assertEquals("keep", c.s);
		try {
			// A non-numeric string for an int field makes copy throw ReflectException instead of
			// keeping the default.
			ReflectUtil.copy(Child.class, new JSONObject("{\"i\":\"abc\"}"));
			fail();
		} catch (ReflectException expected) {
		}
	}

	@Test
	public void keyValuePairPrintsComparesAndRejectsEmptyName() {
		assertEquals("page=2", new KeyValuePair("page", "2").toString());
		// A null value prints as the bare name.
		assertEquals("page", new KeyValuePair("page", null).toString());
		KeyValuePair a = new KeyValuePair("k", null), b = new KeyValuePair("k", null);
		assertTrue(a.equals(b));
		assertEquals(a.hashCode(), b.hashCode());
		// A null value and an empty value are not equal.
		assertFalse(a.equals(new KeyValuePair("k", "")));
		assertFalse(new KeyValuePair("k", "1").equals(new KeyValuePair("k", "2")));
		assertFalse(new KeyValuePair("k", "1").equals(new KeyValuePair("j", "1")));
		try {
			new KeyValuePair("", "v");
			fail();
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void refusedConnectionAndErrorStatusThrow() throws Exception {
		// Binding port 0 and then closing the socket leaves a port that is almost surely free, so
		// the GET is refused and throws IOException. A 500 answer throws NetWorkException instead.
		ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		int port = s.getLocalPort();
		s.close();
		try {
			new BaseHttpUtils().get("http://" + HOST + ":" + port + "/x", null);
			fail();
		} catch (IOException expected) {
		}
		try {
			new BaseHttpUtils().post(base + "/fail", Collections.<KeyValuePair>emptyList());
			fail();
		} catch (NetWorkException expected) {
		}
	}

	@Test
	public void getQueryAndPostBodyAreUrlEncodedUtf8() throws Exception {
		List<KeyValuePair> params = Arrays.asList(new KeyValuePair("名字", "张 三&=?"), new KeyValuePair("k", null));
		// The name and value are UTF-8 percent-encoded, a space becomes +, and &, = and ? are
		// escaped; a null value still writes the = sign.
		String enc = "%E5%90%8D%E5%AD%97=%E5%BC%A0+%E4%B8%89%26%3D%3F&k=";
		// For a GET the echo ends with a space and an empty body. When the URL already has a
		// query, the parameters follow it after &. A POST puts them in the body and leaves the
		// query null.
		assertEquals("GET " + enc + " ", new BaseHttpUtils().get(base + "/echo", params));
		assertEquals("GET a=1&" + enc + " ", new BaseHttpUtils().get(base + "/echo?a=1", params));
		assertEquals("POST null " + enc, new BaseHttpUtils().post(base + "/echo", params));
	}

	@Test
	public void stdModelKeepsCodeDescAndResultText() throws Exception {
		// reply sends the JSON through /json, so this goes through the full HTTP path. The result,
		// object or array, is kept as its JSON text, and an absent result gives null.
		StdModel m = reply("{\"code\":1,\"codeDesc\":\"成功\",\"result\":{\"UserId\":\"7\",\"n\":2}}");
		assertEquals(1, m.getCode());
		assertEquals("成功", m.getCodeDesc());
		assertEquals("{\"UserId\":\"7\",\"n\":2}", m.getResult());
		m = reply("{\"code\":0,\"codeDesc\":\"失败\",\"result\":[{\"a\":1}]}");
		assertEquals(0, m.getCode());
		assertEquals("[{\"a\":1}]", m.getResult());
		assertNull(reply("{\"code\":1,\"codeDesc\":\"ok\"}").getResult());
	}

	/** 共 total 行,每页10行；第 failPage 页回500 */
	static int total, failPage;
	/**
	 * When true, Pages loads through RefreshObjThread with the rows nested under a key; otherwise
	 * it uses RefreshListThread1 with a bare array.
	 */
	static boolean objects;

	/**
	 * Fetches page index through the real server. The page holds rows index*10-9 to min(index*10,
	 * total), so with total 15 page 2 has rows 11 to 15 and page 3 is empty. named wraps the array
	 * in an object under rows. Tests that expect no failing page set failPage to 0.
	 */
	static StdModel page(int index, boolean named) throws IOException, NetWorkException, ReflectException, JSONException {
		if (index == failPage) return new HttpAdapter<StdModel>().getObject(base + "/fail", null, new StdModel());
		JSONArray rows = new JSONArray();
		for (int i = index * 10 - 9; i <= Math.min(index * 10, total); i++) rows.put(new JSONObject().put("p", "行" + i));
		return reply(new JSONObject().put("code", 1).put("result", named ? new JSONObject().put("rows", rows) : rows).toString());
	}

	static BaseListAdapter<Parent> rowsAdapter() {
		return new BaseListAdapter<Parent>(null) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView tv = new TextView(parent.getContext());
				tv.setText(getItem(position).p);
				tv.setHeight(100);// 一页占满屏幕,尾布局不在可见区域
				return tv;
			}
		};
	}

	public static class Feeds extends AnnounceRefreshListFragment {
		@Override
		protected void getData() {
			// Loads pages as bare arrays with no key around them.
			new RefreshFeedBackListThread<Parent>(getListview(), (BaseListAdapter<Parent>) getAdapter(), getPageModel(), new Parent()) {
				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
					return page(pageModel.index, false);
				}

				@Override
				public void onEnd(StdModel stdModel, Parent p) {
				}
			}.start();
		}
	}

	public static class Pages extends RefreshListFragment {
		@Override
		protected void getData() {
			BaseListAdapter<Parent> adapter = (BaseListAdapter<Parent>) getAdapter();
			if (objects) {
				// rows names the key in the result object that holds the array, matching page(...,
				// true).
				new RefreshObjThread<Parent>(getListview(), adapter, getPageModel(), new Parent(), "rows") {
					@Override
					public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
						return page(pageModel.index, true);
					}

					@Override
					public void onEnd(StdModel stdModel, Parent p) {
					}
				}.start();
			} else {
				new RefreshListThread1<Parent>(getListview(), adapter, getPageModel(), new Parent()) {
					@Override
					public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
						return page(pageModel.index, false);
					}

					@Override
					public void onEnd(StdModel stdModel, Parent p) {
					}
				}.start();
			}
		}
	}

	/** 把列表页放进一个界面,返回它的适配器 */
	static BaseListAdapter<Parent> show(android.support.v4.app.Fragment f) {
		BaseListAdapter<Parent> adapter = rowsAdapter();
		// The adapter is set before commitNow so the fragment's first load fills this adapter.
		if (f instanceof Feeds) ((Feeds) f).setAdapter(adapter);
		else ((Pages) f).setAdapter(adapter);
		// AboutActivity only serves as a host; the fragment fills android.R.id.content, and
		// commitNow runs its lifecycle at once.
		start(AboutActivity.class).getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
		settle();
		return adapter;
	}

	@Test
	public void feedBackListLoadsMoreFromItsFooter() {
		total = 15;
		failPage = 0;
		Feeds f = new Feeds();
		f.autoRefresh = true;
		BaseListAdapter<Parent> adapter = show(f);
		// autoRefresh loads page 1 on show, which is 10 of 15 rows; the footer click loads page 2
		// with the last 5.
		assertEquals(10, adapter.getCount());
		f.getListview().getFooterView().performClick();
		settle();
		assertEquals(15, adapter.getCount());
	}

	@Test
	public void failedLoadMoreKeepsRowsAndOffersRetry() {
		total = 45;
		failPage = 2;
		// kind 0 is Pages with RefreshListThread1, kind 1 is Pages with RefreshObjThread and kind
		// 2 is Feeds; objects is set before the fragment loads.
		for (int kind = 0; kind < 3; kind++) {
			objects = kind == 1;
			Feeds feeds = new Feeds();
			feeds.autoRefresh = true;
			android.support.v4.app.Fragment f = kind == 2 ? feeds : new Pages();
			BaseListAdapter<Parent> adapter = show(f);
			PRListView lv = kind == 2 ? feeds.getListview() : ((Pages) f).getListview();
			assertEquals(10, adapter.getCount());
			lv.getFooterView().performClick();
			settle();
			// Page 2 answers 500, so the 10 rows stay and the footer turns into a retry prompt.
			assertEquals(10, adapter.getCount());
			assertEquals("加载失败，点击重试", texts(lv.getFooterView()));
		}
	}

	/** 对象列表线程：给了数据就直接显示，否则按页取 */
	static class ObjRows extends GetObjListThread<Parent, Parent> {
		ObjRows(PRListView lv, BaseListAdapter<Parent> adapter, List<Parent> given) {
			super(lv, adapter, given);
		}

		ObjRows(PRListView lv, BaseListAdapter<Parent> adapter, ListPagerModel pages) {
			super(lv, adapter, pages, new Parent());
		}

		@Override
		public List<Parent> getList(Parent t) {
			return null;
		}

		@Override
		public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
			return page(getPageModel().index, true);
		}

		@Override
		public void onEnd(StdModel stdModel, Parent p) {
		}
	}

	@Test
	public void objListThreadShowsGivenRowsAndAsksAgainForAFailedPage() {
		total = 45;
		failPage = 2;
		Pages f = new Pages();
		f.autoRefresh = false;
		BaseListAdapter<Parent> adapter = show(f);
		// Given rows are shown as they are: two empty Parents give two rows, not a page from the
		// server.
		new ObjRows(f.getListview(), adapter, Arrays.asList(new Parent(), new Parent())).start();
		settle();
		assertEquals(2, adapter.getCount());

		ListPagerModel more = new ListPagerModel();
		new ObjRows(f.getListview(), adapter, more).start();
		settle();
		// The paged request fails and leaves the index at 1, so the next try asks for the same
		// page again; the two rows already shown stay.
		assertEquals(1, more.index);
		assertEquals(2, adapter.getCount());
	}

	@Test
	public void listWithoutPagingIsReplacedOnEachLoad() {
		total = 7;
		failPage = 0;
		Pages f = new Pages();
		f.autoRefresh = false;
		BaseListAdapter<Parent> adapter = show(f);
		for (int run = 0; run < 2; run++) {
			// RefreshListThread takes no page model, and each run replaces the adapter's rows, so
			// two runs of 7 rows leave 7, not 14.
			new RefreshListThread<Parent>(f.getListview(), adapter, new Parent()) {
				@Override
				public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
					return page(1, false);
				}

				@Override
				public void onEnd(StdModel stdModel, Parent p) {
				}
			}.start();
			settle();
		}
		assertEquals(7, adapter.getCount());
	}

	@Test
	public void refreshesDoNotPileUpLayoutListeners() throws Exception {
		total = 5;
		failPage = 0;
		Pages f = new Pages();
		show(f);
		// Waits a second for delayed work after the first load before counting listeners.
		later(1000);
		int listeners = globalLayoutListeners(f.getListview().getRefreshView());
		for (int i = 0; i < 3; i++) {
			// Calls the pull-to-refresh callback directly three times; each refresh must remove
			// any global layout listener it adds.
			f.getListview().getOnRefreshListener().onHeaderRefresh();
			settle();
			later(1000);
		}
		assertEquals(listeners, globalLayoutListeners(f.getListview().getRefreshView()));
	}

	/**
	 * Reads the size of ViewTreeObserver's private listener list by reflection, finding the list's
	 * size method on its runtime class.
	 */
	private static int globalLayoutListeners(View v) throws Exception {
		Field field = ViewTreeObserver.class.getDeclaredField("mOnGlobalLayoutListeners");
		field.setAccessible(true);
		Object list = field.get(v.getViewTreeObserver());
		Method size = list.getClass().getDeclaredMethod("size");
		size.setAccessible(true);
		return (Integer) size.invoke(list);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void dividerKeepsItsHeightWhenTheListViewIsRebuilt() {
		Pages pages = new Pages();
		pages.autoRefresh = false;
		Feeds feeds = new Feeds();
		feeds.showPadding = true;
		NewRefreshListFragment plain = new NewRefreshListFragment();
		plain.showPadding = true;
		android.support.v4.app.Fragment[] frags = {pages, feeds, plain};
		PRListView[] lists = new PRListView[3];
		android.support.v4.app.FragmentManager fm = start(AboutActivity.class).getSupportFragmentManager();
		for (android.support.v4.app.Fragment f : frags) {
			// Detach and then attach rebuilds each fragment's view. At xhdpi one dp is two pixels,
			// so the expected 20 and 10 px are 10 and 5 dp, and they must survive the rebuild.
			fm.beginTransaction().add(android.R.id.content, f).commitNow();
			fm.beginTransaction().detach(f).commitNow();
			fm.beginTransaction().attach(f).commitNow();
		}
		settle();
		assertEquals(20, pages.getListview().getListview().getDividerHeight());
		assertEquals(10, feeds.getListview().getListview().getDividerHeight());
		assertEquals(10, plain.getListview().getListview().getDividerHeight());
	}

	@Test
	public void viewWidthIsMeasuredFromItsContent() {
		TextView tv = new TextView(RuntimeEnvironment.getApplication());
		tv.setText("经纪人报备");
		// A view that has not been laid out has width 0, so a positive result means getViewWidth
		// measured the text itself.
		assertTrue(CommonViewUtil.getViewWidth(tv) > 0);
	}

	/**
	 * Sends json as parameter r to /json, which echoes it back, and parses the reply into a new
	 * StdModel.
	 */
	private static StdModel reply(String json) throws IOException, NetWorkException, ReflectException, JSONException {
		return new HttpAdapter<StdModel>().getObject(base + "/json",
				Collections.singletonList(new KeyValuePair("r", json)), new StdModel());
	}
}
