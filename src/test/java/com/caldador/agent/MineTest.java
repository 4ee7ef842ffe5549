/*
 * Covers the Mine page: the user's name and channel shown from the login reply, the About entry,
 * changing the password, and logging out behind a confirmation dialog.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.caldador.agent.http.ServerApis;
import com.caldador.agent.ui.activity.AboutActivity;
import com.caldador.agent.ui.activity.LoginActivity;
import com.caldador.agent.ui.activity.ModifyPwdActivity;
import com.caldador.core.widget.CommonDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MineTest extends AppTestBase {

	@Test
	public void showsUserOpensAboutAndChangesPassword() throws Exception {
		String mobile = registerAgent("周经理", "pw123");
		loginAs(mobile, "pw123");
		MainActivity1 m = start(MainActivity1.class);
		assertEquals("周经理", ((TextView) m.findViewById(R.id.tv_user_name)).getText().toString());
		assertEquals("链家北京分行", ((TextView) m.findViewById(R.id.tv_qudao)).getText().toString());
		click(m, R.id.btn_about_us);
		// nextActivity consumes this intent, so follow below gets the intent for the password
		// screen.
		assertEquals(AboutActivity.class.getName(), nextActivity(m));

		click(m, R.id.btn_modify_pwd);
		ModifyPwdActivity p = (ModifyPwdActivity) follow(m);
		type(p, R.id.input_pass, "bad");
		type(p, R.id.input_new_pass, "pw456");
		type(p, R.id.input_confirm_pass, "pw456");
		click(p, R.id.btn_submit);
		assertEquals("原密码错误", toast());
		assertNull(nextActivity(p));

		type(p, R.id.input_pass, "pw123");
		click(p, R.id.btn_submit);
		// After a successful change, the user is sent to login with both screens finishing. The
		// backend then accepts the new password, with reply code 1.
		assertEquals(LoginActivity.class.getName(), nextActivity(p));
		assertTrue(p.isFinishing() && m.isFinishing());
		assertEquals(1, ServerApis.getInstance().login(mobile, "pw456").getCode());
	}

	@Test
	public void logoutAsksFirstThenReturnsToLogin() throws Exception {
		loginAgent("吴经理");
		MainActivity1 m = start(MainActivity1.class);
		click(m, R.id.btn_login_out);
		CommonDialog ask = (CommonDialog) ShadowDialog.getLatestDialog();
		assertEquals(m.getString(R.string.tip_login_out), ask.getTv_msg().getText().toString());
		// Tapping logout only shows the dialog. Nothing else happens until its positive button is
		// pressed.
		assertNull(nextActivity(m));
		assertFalse(m.isFinishing());

		ask.findViewById(R.id.btn_positive).performClick();
		settle();
		assertEquals(LoginActivity.class.getName(), nextActivity(m));
		assertTrue(m.isFinishing());
	}
}
