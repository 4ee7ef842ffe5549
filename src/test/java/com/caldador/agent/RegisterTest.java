/*
 * Covers both registration screens. Step one requests a code, counts down in one-second steps
 * while tick drives the clock, and checks the code, the repeated password and that the code
 * belongs to the number it was sent to. Only then does it start step two with mobile and pwd
 * extras. Step two picks a company and then a channel from letter-sorted choice screens started
 * for result, with each result fed back by hand, and registers so that a login with the new
 * account succeeds. The last test touches the letter bar while the choice list is still loading.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.ui.activity.ChooseCompanyActivity;
import com.caldador.agent.ui.activity.ChooseQDActivity;
import com.caldador.agent.ui.activity.Register1Activity;
import com.caldador.agent.ui.activity.Register2Activity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;

public class RegisterTest extends AppTestBase {

	@Test
	public void stepOneSendsAndCountsDownCodeAndChecksInput() {
		String mobile = newMobile();
		Register1Activity r1 = start(Register1Activity.class);
		TextView getCode = (TextView) r1.findViewById(R.id.tv_get_code);
		type(r1, R.id.input_account, mobile);
		ShadowChoreographer.setPaused(true); // 动画帧只随时钟走
		click(r1, R.id.tv_get_code);
		String code = backend.lastCode(mobile);
		// 1100 ms after the tap the label reads 59; the extra 100 ms puts the check just past the
		// first one-second step rather than exactly on it.
		tick(1100);
		assertEquals(r1.getString(R.string.get_code_once_again_wait, "59"), getCode.getText().toString());
		click(r1, R.id.tv_get_code); // 倒计时中不再发送
		assertEquals(code, backend.lastCode(mobile));
		tick(1000);
		assertEquals(r1.getString(R.string.get_code_once_again_wait, "58"), getCode.getText().toString());
		// Another 60 s takes the countdown well past zero, so the label returns to the plain
		// request text and the button works again.
		tick(60000);
		assertEquals(r1.getString(R.string.get_code_once_again), getCode.getText().toString());
		click(r1, R.id.tv_get_code); // 倒计时结束后可再次获取
		code = backend.lastCode(mobile);
		tick(1100);
		assertEquals(r1.getString(R.string.get_code_once_again_wait, "59"), getCode.getText().toString());

		// Appending a digit makes the code wrong while the passwords match, so only the code check
		// can fail.
		type(r1, R.id.input_code, code + "0");
		type(r1, R.id.input_pass, "pw1234");
		type(r1, R.id.input_comfire_pass, "pw1234");
		click(r1, R.id.btn_next);
		assertEquals("请输入正确的验证码", toast());
		type(r1, R.id.input_code, code);
		// The code is now right but the repeat differs by one character; nextActivity staying null
		// shows that neither failure leaves the screen.
		type(r1, R.id.input_comfire_pass, "pw1235");
		click(r1, R.id.btn_next);
		assertEquals("两次输入密码不一致", toast());
		assertNull(nextActivity(r1));

		type(r1, R.id.input_comfire_pass, "pw1234");
		type(r1, R.id.input_account, newMobile()); // 验证码只对收到它的手机号有效
		click(r1, R.id.btn_next);
		assertEquals("请输入正确的验证码", toast());
		assertNull(nextActivity(r1));

		type(r1, R.id.input_account, mobile);
		click(r1, R.id.btn_next);
		Intent next = shadowOf(r1).getNextStartedActivity();
		assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());
		assertEquals(mobile, next.getStringExtra("mobile"));
		assertEquals("pw1234", next.getStringExtra("pwd"));
	}

	@Test
	public void stepTwoChoosesCompanyAndChannelFromSortedListsAndRegisters() throws Exception {
		String mobile = newMobile();
		Register2Activity r2 = start(Register2Activity.class, new Intent().putExtra("mobile", mobile).putExtra("pwd", "pw1234"));
		type(r2, R.id.input_name, "王五");
		// The shop choice needs a company first, so touching it before a company is picked only
		// shows a toast.
		click(r2, R.id.ll_choose_shop);
		assertEquals("请选择合作区域公司", toast());

		click(r2, R.id.ll_choose_city);
		Activity companies = choose(r2);
		ListView list = (ListView) companies.findViewById(R.id.listView);
		// Rows are ordered by the pinyin letter of each name, and every row here has its own
		// letter, so each one shows a header.
		assertEquals(Arrays.asList("B|北京鼎盛置业有限公司", "G|广州珠江房产开发有限公司", "S|上海华庭地产集团"), rows(list));
		View bar = companies.findViewById(R.id.csb_stores_sidebar);
		// touch maps S to the 19th of the bar's 27 bands; the list then selects row 2, the first S
		// row.
		touch(bar, 'S');
		assertEquals(2, list.getSelectedItemPosition());
		touch(bar, 'A'); // 没有A开头的公司，不跳
		assertEquals(2, list.getSelectedItemPosition());
		touch(bar, 'G');
		assertEquals(1, list.getSelectedItemPosition());
		pick(r2, companies, 0);
		assertEquals("北京鼎盛置业有限公司", ((TextView) r2.findViewById(R.id.tv_choose_city)).getText().toString());

		click(r2, R.id.ll_choose_shop);
		Activity channels = choose(r2);
		assertEquals(Arrays.asList("L|链家北京分行", "W|我爱我家朝阳店", "Z|中原地产海淀店"),
				rows((ListView) channels.findViewById(R.id.listView)));
		pick(r2, channels, 0);
		assertEquals("链家北京分行", ((TextView) r2.findViewById(R.id.tv_shop)).getText().toString());

		click(r2, R.id.btn_submit);
		assertEquals("注册成功", toast());
		// A login code of 1 confirms the account was created with the password from step one.
		assertEquals(1, ServerApis.getInstance().login(mobile, "pw1234").getCode());
	}

	@Test
	public void letterBarTouchedWhileTheListLoadsDoesNothing() {
		XJXApplication.getInstance().setCompanyId("C001");
		for (Class<? extends Activity> cls : Arrays.asList(ChooseCompanyActivity.class, ChooseQDActivity.class)) {
			Activity choice;
			synchronized (backend) { // 后台还没答复
				choice = Robolectric.buildActivity(cls).setup().get();
				touch(choice.findViewById(R.id.csb_stores_sidebar), 'B');
			}
			settle();
			// The touch inside the lock came while the list was still empty; afterwards all three
			// rows must still load, so that touch neither failed nor cleared the list.
			assertEquals(3, ((ListView) choice.findViewById(R.id.listView)).getAdapter().getCount());
		}
	}

	private static void tick(long ms) {
		// Advances time in 50 ms steps so each countdown tick and frame runs at its own time; 1100
		// gives 22 steps. A value that is not a multiple of 50 rounds up, so 1010 runs 21 steps,
		// or 1050 ms.
		for (long t = 0; t < ms; t += 50) later(50);
	}

	/**
	 * The request of the last choice screen opened by choose; pick returns the result against its
	 * intent.
	 */
	private IntentForResult asked;

	private Activity choose(Activity from) {
		// Takes the intent that step two started for result and actually starts the activity it
		// names with that same intent, because the shadow only records such starts.
		asked = shadowOf(from).getNextStartedActivityForResult();
		try {
			return start(Class.forName(asked.intent.getComponent().getClassName()).asSubclass(Activity.class), asked.intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Taps a row of the choice screen and hands its result back the way the app does. */
	private void pick(Activity r2, Activity choice, int row) {
		ListView list = (ListView) choice.findViewById(R.id.listView);
		// performItemClick needs a row view, which getView builds here without a recycled view;
		// the row number also serves as the item id.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		settle();
		// The choice screen must finish itself after setting its result; that result code and
		// intent are then handed to step two by hand.
		assertTrue(choice.isFinishing());
		shadowOf(r2).receiveResult(asked.intent, shadowOf(choice).getResultCode(), shadowOf(choice).getResultIntent());
		settle();
	}

	private static void touch(View bar, char letter) {
		// Treats the bar as 27 equal bands, A to Z and then #, and takes the middle of the band.
		// With a height of 540 and G (index 6), y = 540 * 6.5 / 27 = 130.
		int index = letter == '#' ? 26 : letter - 'A';
		float y = bar.getHeight() * (index + 0.5f) / 27;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point and time make a tap; x = 5 sits just inside the left
		// edge.
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
	}
}
