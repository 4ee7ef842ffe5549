/*
 * Base for Robolectric tests that drive the agent app end to end against a backend started once,
 * when this class is initialised. Helpers register and log in agents directly through ServerApis,
 * start activities and follow the intents they fire, type and click, and read back toasts and list
 * rows. After any step that may post work or start loader threads, settle runs the main looper and
 * joins those threads until both are quiet, so assertions see finished results.
 */
package com.caldador.agent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.UserModel;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectUtil;
import com.caldador.stub.AgentBackend;
import com.nineoldandroids.animation.ValueAnimator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Starts the backend stand-in once, points the app at it, and waits for the app's loader threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	/**
	 * Assigned in the static block below. A failure there fails every test class that extends this
	 * one.
	 */
	protected static final AgentBackend backend;
	/**
	 * Seeded from the clock so that separate runs start at different numbers. Each newMobile call
	 * takes the next number.
	 */
	private static int nextMobile = (int) (System.nanoTime() % 1000000);

	static {
		try {
			backend = AgentBackend.start();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("agent.server.url", backend.baseUrl());
	}

	/** nineoldandroids keeps running animations in a static list that Robolectric's looper reset strands */
	@Before
	public void clearAnimations() {
		ValueAnimator.clearAllAnimations();
	}

	protected static String newMobile() {
		// Prefix 139 plus eight zero-padded digits: nextMobile 4217 gives 13900004217.
		return String.format("139%08d", nextMobile++);
	}

	/** Runs the main looper and waits for the loader threads until nothing is left to do. */
	protected static void settle() {
		// Each round runs what the looper has queued, then joins every live GetObjThread for up to
		// 10 s. Finished threads may have posted work that starts new threads, hence the repeat.
		// After 200 busy rounds it returns without failing.
		for (int round = 0; round < 200; round++) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t instanceof GetObjThread && t.isAlive()) {
					busy = true;
					try {
						t.join(10000);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			if (!busy) {
				// One more pass runs whatever the last joined threads posted.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}

	protected static void later(long ms) {
		// Moves the looper clock forward so that delayed tasks due within ms run, then settles.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	/** Registers an agent of channel CH101 at company C001 and returns its mobile. */
	protected static String registerAgent(String name, String pwd) throws Exception {
		String mobile = newMobile();
		ServerApis.getInstance().register("CH101", "C001", mobile, name, pwd);
		return mobile;
	}

	/** Registers and logs in an agent the way LoginActivity stores it. */
	protected static UserModel loginAgent(String name) throws Exception {
		return loginAs(registerAgent(name, "pw123"), "pw123");
	}

	protected static UserModel loginAs(String mobile, String pwd) throws Exception {
		StdModel reply = ServerApis.getInstance().login(mobile, pwd);
		UserModel user = (UserModel) ReflectUtil.copy(UserModel.class, new JSONObject(reply.getResult()));
		XJXApplication.getInstance().setUserModel(user);
		return user;
	}

	/** Runs the drawer's slide to its end, as drawing frames would. */
	protected static DrawerLayout slide(MainActivity1 a) {
		// Expects the activity's layout root to be a DrawerLayout.
		DrawerLayout d = (DrawerLayout) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
		// 40 steps of 20 ms advance 800 ms of looper time, with one scroll step before each.
		for (int i = 0; i < 40; i++) {
			d.computeScroll();
			later(20);
		}
		return d;
	}

	protected static <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent());
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup() takes the activity through create, start, resume and visible. settle then
		// finishes the loads begun there.
		T activity = Robolectric.buildActivity(cls, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls)).setup().get();
		settle();
		return activity;
	}

	/** Starts the screen the given one asked for. */
	protected static Activity follow(Activity from) {
		// Takes the next queued start intent off the shadow's queue. If nothing was started, next
		// is null and this throws a NullPointerException.
		Intent next = shadowOf(from).getNextStartedActivity();
		try {
			return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	protected static String nextActivity(Activity from) {
		// This also consumes the queued intent, so a later follow or nextActivity sees the intent
		// after it.
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	protected static void type(Activity a, int id, String text) {
		type(a.getWindow().getDecorView(), id, text);
	}

	protected static void type(View root, int id, String text) {
		// The id names a compound input, and the text is set on its inner et_input view. Nothing
		// is settled afterwards.
		TextView tv = (TextView) root.findViewById(id).findViewById(R.id.et_input);
		tv.setText(text);
	}

	/** Texts of the rows a list shows, each row's TextViews joined by '|'. */
	protected static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<String>();
		// Rows are built fresh with getView and no convertView. Every adapter item therefore
		// counts, including rows off screen and the header or footer rows of a wrapping adapter.
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			View row = lv.getAdapter().getView(i, null, lv);
			out.add(texts(row));
		}
		return out;
	}

	protected static String texts(View v) {
		// Walks depth first over visible children only, and skips empty texts so that no stray
		// separators appear: children "A", hidden "B", "" and "C" give "A|C".
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = ((ViewGroup) v).getChildAt(i);
				if (c.getVisibility() == View.VISIBLE) {
					String t = texts(c);
					if (t.length() > 0) sb.append(sb.length() > 0 ? "|" : "").append(t);
				}
			}
		}
		return sb.toString();
	}
}
