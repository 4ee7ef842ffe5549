/*
 * Drives the project list on the main screen and its search fragment for a logged-in agent. The
 * first test checks the loaded list, a blank keyword, a keyword matching three names, and that
 * back closes the search while volume up does not. The second test searches while the backend lock
 * is held, so the list has not arrived yet. It then logs in as an agent of a company with no
 * projects and checks that neither search shows results.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.model.UserModel;
import com.caldador.agent.ui.fragment.MyProjectSearchFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProjectsTest extends AppTestBase {

	@Test
	public void listsCompanyProjectsAndSearchesThemByName() throws Exception {
		loginAgent("项目");
		MainActivity1 m = start(MainActivity1.class);
		List<String> projects = rows((ListView) m.findViewById(R.id.lv_project));
		// The first row joins the project name, its rule text and the button label with |.
		assertEquals(13, projects.size());
		assertEquals("鼎盛·朝阳府|客户全名及完整手机号，报备后30天内到访有效|报备客户", projects.get(0));

		m.topbar.getRightView().performClick();
		settle();
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.main_frag_container) instanceof MyProjectSearchFragment);
		EditText key = (EditText) m.findViewById(R.id.et_cus_search);
		// A keyword of only whitespace counts as no keyword: a toast shows and the result
		// container stays hidden.
		key.setText("  ");
		enter(key);
		assertEquals("请您输入关键字", toast());
		assertEquals(View.GONE, m.findViewById(R.id.lv_container).getVisibility());

		key.setText("山");
		enter(key);
		assertEquals(View.VISIBLE, m.findViewById(R.id.lv_container).getVisibility());
		List<String> found = rows((ListView) m.findViewById(R.id.lv));
		assertEquals(3, found.size());
		// Only the first and third matches are checked, by name prefix, which also fixes the order
		// the results must come in.
		assertTrue(found.get(0).startsWith("鼎盛·西山别墅|") && found.get(2).startsWith("鼎盛·房山湖畔|"));

		// Volume up also reaches onKeyDown but must leave the search fragment in place; back then
		// removes it and leaves the container empty.
		m.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		settle();
		assertTrue(m.getSupportFragmentManager().findFragmentById(R.id.main_frag_container) instanceof MyProjectSearchFragment);
		m.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		settle();
		assertEquals(null, m.getSupportFragmentManager().findFragmentById(R.id.main_frag_container));
	}

	@Test
	public void searchBeforeProjectsLoadFindsNothingAndLaterListsDropStaleOnes() throws Exception {
		loginAgent("项目");
		MainActivity1 m;
		synchronized (backend) { // 项目列表还没返回
			m = Robolectric.buildActivity(MainActivity1.class).setup().get();
			m.topbar.getRightView().performClick();
			shadowOf(Looper.getMainLooper()).idle();
			EditText key = (EditText) m.findViewById(R.id.et_cus_search);
			key.setText("山");
			// The key event is sent directly rather than through enter(), because enter() calls
			// settle(), which this test only runs once the lock is released.
			key.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
			assertEquals(View.GONE, m.findViewById(R.id.lv_container).getVisibility());
		}
		settle();

		UserModel other = loginAgent("另一家");
		// The company is changed after login and the model is stored again, so the next screen
		// loads projects for that company. The same keyword must then show nothing, meaning
		// results from the earlier company are not kept.
		other.setCompany("C999"); // 没有项目的公司
		XJXApplication.getInstance().setUserModel(other);
		m = start(MainActivity1.class);
		m.topbar.getRightView().performClick();
		settle();
		EditText key = (EditText) m.findViewById(R.id.et_cus_search);
		key.setText("山");
		enter(key);
		assertEquals(View.GONE, m.findViewById(R.id.lv_container).getVisibility());
	}

	/**
	 * Sends only the key-up of Enter, the event the search field answers to, then lets pending
	 * work finish.
	 */
	private static void enter(EditText et) {
		et.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		settle();
	}
}
