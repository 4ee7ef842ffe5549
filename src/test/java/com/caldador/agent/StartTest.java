/*
 * Checks splash timing and the guide pages. The splash waits two seconds, then opens the guide on
 * the first start and the login screen after that. It starts nothing if the user leaves early.
 * Both guide screens go to login from the image on their third page and then finish.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.caldador.agent.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTestBase {

	@Test
	public void splashShowsGuideOnFirstStartOnlyThenLogin() {
		// Built with a controller so it can be paused, stopped and destroyed by hand before its
		// delay ends.
		ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
		later(1000);
		left.get().onBackPressed(); // 等不及,先退出
		left.pause().stop().destroy();
		later(2000);
		assertNull(nextActivity(left.get()));

		SplashActivity splash = start(SplashActivity.class);
		// 1900 ms is still short of the two-second delay; the next 100 ms reaches it.
		later(1900);
		assertNull(nextActivity(splash));
		later(100);
		assertEquals(GuideActivity.class.getName(), nextActivity(splash));
		later(500);
		assertTrue(splash.isFinishing());

		// A second full start skips the guide and goes straight to login.
		splash = start(SplashActivity.class);
		later(2000);
		assertEquals(LoginActivity.class.getName(), nextActivity(splash));
	}

	@Test
	public void lastGuidePageLeadsToLogin() {
		lastPageLeadsToLogin(start(GuideActivity.class), R.id.viewPager);
		lastPageLeadsToLogin(start(UserGuideActivity.class), R.id.vp);
	}

	private void lastPageLeadsToLogin(Activity guide, int pagerId) {
		((ViewPager) guide.findViewById(pagerId)).setCurrentItem(2, false);
		settle();
		image(guide.getWindow().getDecorView(), R.drawable.img3).performClick();
		assertEquals(LoginActivity.class.getName(), nextActivity(guide));
		later(500);
		assertTrue(guide.isFinishing());
	}

	/** The page image made from the given drawable. */
	private static View image(View v, int res) {
		// Searches the view tree depth first for an ImageView whose drawable the shadow reports as
		// made from res; returns null if none is found.
		if (v instanceof ImageView && ((ImageView) v).getDrawable() != null
				&& shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId() == res) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = image(((ViewGroup) v).getChildAt(i), res);
			if (found != null) return found;
		}
		return null;
	}
}
