/*
 * Covers the login screen's input checks, the server's wrong-password reply, and remembering the
 * account and password. It also checks that screens with several input widgets give each widget
 * its own text back after recreation.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.ui.activity.LoginActivity;
import com.caldador.agent.ui.activity.ModifyPwdActivity;
import com.caldador.agent.ui.activity.ReportCustomerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LoginTest extends AppTestBase {

	@Test
	public void refusesBadInputThenLogsInAndRemembersPassword() throws Exception {
		String mobile = registerAgent("李四", "secret1");
		LoginActivity login = start(LoginActivity.class);

		// A five-digit number is refused, and no screen is started.
		type(login, R.id.input_account, "12345");
		type(login, R.id.input_pwd, "secret1");
		click(login, R.id.btn_login);
		assertEquals("请输入正确的手机号", toast());
		assertNull(nextActivity(login));

		type(login, R.id.input_account, mobile);
		type(login, R.id.input_pwd, "");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", toast());

		type(login, R.id.input_pwd, "wrong");
		click(login, R.id.btn_login);
		assertEquals("用户名或密码错误", toast());

		// Remember-password is switched on before the successful login, so the new LoginActivity
		// below finds both fields filled.
		click(login, R.id.btn_save_pwd);
		type(login, R.id.input_pwd, "secret1");
		click(login, R.id.btn_login);
		assertEquals(MainActivity1.class.getName(), nextActivity(login));
		assertEquals("李四", XJXApplication.getInstance().getUserModel().getUserName());

		LoginActivity again = start(LoginActivity.class);
		assertEquals(mobile, ((EditText) again.findViewById(R.id.input_account).findViewById(R.id.et_input)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.input_pwd).findViewById(R.id.et_input)).getText().toString());
	}

	/** Screens with several input fields, recreated as on rotation: each field gets its own text back. */
	@Test
	public void inputFieldsKeepTheirOwnTextWhenTheScreenIsRecreated() throws Exception {
		loginAgent("旋转");
		keepsTexts(LoginActivity.class, R.id.input_account, R.id.input_pwd);
		keepsTexts(ModifyPwdActivity.class, R.id.input_pass, R.id.input_new_pass, R.id.input_confirm_pass);
		keepsTexts(ReportCustomerActivity.class, R.id.input_name, R.id.input_tel);
	}

	private static void keepsTexts(Class<? extends Activity> cls, int... ids) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent()).setup();
		// Each field gets text containing its own id. A field that comes back empty or with
		// another field's text fails the check.
		for (int id : ids) type(c.get(), id, "文字" + id);
		// recreate destroys the activity and builds a new one from the saved state, as a rotation
		// would. c.get() then returns the new instance.
		c.recreate();
		settle();
		for (int id : ids) {
			assertEquals("文字" + id, ((EditText) c.get().findViewById(id).findViewById(R.id.et_input)).getText().toString());
		}
	}
}
