package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.ui.activity.LoginActivity;

import org.junit.Test;

public class LoginTest extends AppTestBase {

	@Test
	public void refusesBadInputThenLogsInAndRemembersPassword() throws Exception {
		String mobile = registerAgent("李四", "secret1");
		LoginActivity login = start(LoginActivity.class);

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

		click(login, R.id.btn_save_pwd);
		type(login, R.id.input_pwd, "secret1");
		click(login, R.id.btn_login);
		assertEquals(MainActivity1.class.getName(), nextActivity(login));
		assertEquals("李四", XJXApplication.getInstance().getUserModel().getUserName());

		LoginActivity again = start(LoginActivity.class);
		assertEquals(mobile, ((EditText) again.findViewById(R.id.input_account).findViewById(R.id.et_input)).getText().toString());
		assertEquals("secret1", ((EditText) again.findViewById(R.id.input_pwd).findViewById(R.id.et_input)).getText().toString());
	}
}
