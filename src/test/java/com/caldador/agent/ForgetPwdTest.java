/*
 * Walks the forgot-password screen. A code request for an unregistered number issues no code. A
 * wrong code, or a code sent to a different number, is refused. The right code for the right
 * number resets the password, and the new password then logs in.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.caldador.agent.http.ServerApis;
import com.caldador.agent.ui.activity.ForgetPwdActivity;
import com.caldador.agent.ui.activity.LoginActivity;

import org.junit.Test;

public class ForgetPwdTest extends AppTestBase {

	@Test
	public void resetsPasswordOfRegisteredAgentWithSmsCode() throws Exception {
		String stranger = newMobile();
		String mobile = registerAgent("赵六", "old123");
		ForgetPwdActivity forget = start(ForgetPwdActivity.class);
		type(forget, R.id.input_account, stranger);
		click(forget, R.id.tv_get_code);
		// The backend keeps the last code sent to each number, and null means none was sent.
		assertNull(backend.lastCode(stranger));
		fill(forget, "123456", "new456");
		assertEquals("请输入正确的验证码", toast());
		assertFalse(forget.isFinishing());

		String other = registerAgent("钱七", "old123");
		forget = start(ForgetPwdActivity.class);
		type(forget, R.id.input_account, mobile);
		click(forget, R.id.tv_get_code);
		type(forget, R.id.input_account, other); // 验证码只对收到它的手机号有效
		fill(forget, backend.lastCode(mobile), "new456");
		assertFalse(forget.isFinishing());
		// Login code 1 with the old password shows that the other agent's password was left
		// unchanged.
		assertEquals(1, ServerApis.getInstance().login(other, "old123").getCode());

		type(forget, R.id.input_account, mobile);
		fill(forget, backend.lastCode(mobile), "new456");
		// The screen finishing marks a successful reset.
		assertTrue(forget.isFinishing());

		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.input_account, mobile);
		type(login, R.id.input_pwd, "new456");
		click(login, R.id.btn_login);
		assertEquals(MainActivity1.class.getName(), nextActivity(login));
	}

	/**
	 * Both password fields get the same value, so only the code can make the submit fail.
	 */
	private static void fill(ForgetPwdActivity forget, String code, String pwd) {
		type(forget, R.id.input_code, code);
		type(forget, R.id.input_pass, pwd);
		type(forget, R.id.input_comfire_pass, pwd);
		click(forget, R.id.btn_submit);
	}
}
