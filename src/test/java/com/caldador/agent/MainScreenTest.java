/*
 * Drives the main screen. Tab clicks move the pager and set the title, the top bar's right view,
 * the filter bar and the right-drawer lock for each tab. Back first closes an open filter drawer,
 * then asks for a second press. The older main screen shows three tabs. A recreated screen keeps
 * its tab and exactly one logout receiver, which is gone once the screen is destroyed.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestBase {

	@Test
	public void tabsSwitchPageAndTopBarFilterOnlyOnReportsBackAsksTwice() throws Exception {
		loginAgent("主屏");
		MainActivity1 m = start(MainActivity1.class);
		ViewGroup tab = (ViewGroup) m.findViewById(R.id.tab);
		DrawerLayout drawer = (DrawerLayout) ((ViewGroup) m.findViewById(android.R.id.content)).getChildAt(0);
		String[] titles = {"项目", "我的报备", "我的"};
		// Each pass checks that only page 0 shows the top bar's right view, and that only page 1
		// shows the filter bar and unlocks the right drawer.
		for (int i : new int[] {1, 2, 0}) {
			tab.getChildAt(i).performClick();
			settle();
			assertEquals(i, ((ViewPager) m.findViewById(R.id.home_vp)).getCurrentItem());
			assertEquals(titles[i], m.topbar.getTitle().getText().toString());
			assertEquals(i == 0, m.topbar.getRightView().getVisibility() == View.VISIBLE);
			assertEquals(i == 1, m.findViewById(R.id.layout_filter_container).getVisibility() == View.VISIBLE);
			assertEquals(i == 1 ? DrawerLayout.LOCK_MODE_UNLOCKED : DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawer.getDrawerLockMode(Gravity.RIGHT));
		}
		tab.getChildAt(1).performClick();
		click(m, R.id.btn_filter);
		// The drawer animates, so slide runs it to the end before the open check.
		slide(m);
		assertTrue(drawer.isDrawerOpen(Gravity.RIGHT));

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		slide(m);
		assertFalse(drawer.isDrawerOpen(Gravity.RIGHT));
		// With the drawer closed, back has nothing to close, so it shows the press-again toast
		// while the screen stays open.
		m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("请再按一次退出程序", toast());
		assertFalse(m.isFinishing());
	}

	@Test
	public void olderMainScreenShowsItsTabs() throws Exception {
		loginAgent("旧主屏");
		MainActivity old = start(MainActivity.class);
		ViewGroup tab = (ViewGroup) old.findViewById(R.id.bottom_tab_view);
		assertEquals("项目|我的报备|我的", texts(tab));
		tab.getChildAt(2).performClick();
		assertEquals(2, ((ViewPager) old.findViewById(R.id.container)).getCurrentItem());
		assertEquals(3, ((ViewPager) old.findViewById(R.id.container)).getAdapter().getCount());
	}

	@Test
	public void recreatedScreenKeepsItsTabAndAClosedOneStopsListening() throws Exception {
		loginAgent("旋转");
		ActivityController<MainActivity1> c = Robolectric.buildActivity(MainActivity1.class).setup();
		settle();
		((ViewGroup) c.get().findViewById(R.id.tab)).getChildAt(2).performClick();
		settle();
		c.recreate();
		settle();
		assertEquals(2, c.get().vp.getCurrentItem());
		assertEquals("我的", c.get().topbar.getTitle().getText().toString());
		Intent logout = new Intent("login_out");
		// One receiver after recreate shows that the destroyed first instance removed its own
		// receiver. Zero after destroy shows that the second instance did too.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout).size());
		c.pause().stop().destroy();
		assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(logout).size());
	}
}
