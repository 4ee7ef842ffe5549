/*
 * Walks an agent through reporting a customer from the second project row. The phone number must
 * be verified first, and a save is refused if the number changed after verification. A successful
 * save closes the screen and puts the customer at the top of the report list. A second report of
 * the same number is refused at verification, and a number reported elsewhere between verification
 * and save is refused at save.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.UserModel;
import com.caldador.agent.ui.activity.ReportCustomerActivity;

import cc.core.pullrefresh.PRListView;

import org.junit.Test;

public class ReportCustomerTest extends AppTestBase {

	@Test
	public void reportsVerifiedCustomerOnceAndListsIt() throws Exception {
		loginAgent("报备人");
		MainActivity1 m = start(MainActivity1.class);
		ListView projects = (ListView) m.findViewById(R.id.lv_project);
		// Row 1 is the second project; its report button opens the report screen, which follow(m)
		// returns.
		projects.getAdapter().getView(1, null, projects).findViewById(R.id.btn_report).performClick();
		ReportCustomerActivity r = (ReportCustomerActivity) follow(m);
		assertEquals("鼎盛·海淀学府", ((TextView) r.findViewById(R.id.tv_report_project)).getText().toString());
		assertEquals("链家北京分行", ((TextView) r.findViewById(R.id.tv_channel_side)).getText().toString());

		String mobile = newMobile();
		type(r, R.id.input_name, "孙先生");
		// A seven-digit number fails the phone check before any verification is tried.
		type(r, R.id.input_tel, "1390000");
		click(r, R.id.btn_confirm);
		assertEquals("请输入正确的手机号", toast());
		type(r, R.id.input_tel, mobile);
		// Saving before verification leaves the screen open.
		click(r, R.id.btn_save);
		assertFalse(r.isFinishing());
		click(r, R.id.btn_confirm);
		assertEquals("验证成功!", toast());
		type(r, R.id.input_tel, newMobile()); // 验证后又改了号码
		click(r, R.id.btn_save);
		assertEquals("请先验证手机号", toast());
		assertFalse(r.isFinishing());
		type(r, R.id.input_tel, mobile);
		click(r, R.id.btn_save);
		assertEquals("报备成功", toast());
		assertTrue(r.isFinishing());

		MainActivity1 again = start(MainActivity1.class);
		ListView reports = ((PRListView) again.findViewById(R.id.list)).getRefreshView();
		// The newest report comes first, and its row joins name, phone, status, project and a time
		// label.
		assertTrue(rows(reports).get(0).startsWith("孙先生|" + mobile + "|已报备|鼎盛·海淀学府|报备时间："));

		projects.getAdapter().getView(1, null, projects).findViewById(R.id.btn_report).performClick();
		r = (ReportCustomerActivity) follow(m);
		type(r, R.id.input_tel, mobile);
		click(r, R.id.btn_confirm);
		assertEquals("该客户已报备", toast());

		String late = newMobile();
		type(r, R.id.input_name, "周女士");
		type(r, R.id.input_tel, late);
		click(r, R.id.btn_confirm);
		assertEquals("验证成功!", toast());
		// 验证之后,同一客户已从别处报备
		UserModel me = XJXApplication.getInstance().getUserModel();
		// Reports the same number directly through the API with the open screen's ROWID extra, so
		// the save that follows meets a duplicate that its own verification never saw.
		ServerApis.getInstance().saveCustomer("CH101", me.getUserId(), me.getUserName(), late, "周女士", "", r.getIntent().getStringExtra("ROWID"));
		click(r, R.id.btn_save);
		assertEquals("该客户已报备", toast());
		assertFalse(r.isFinishing()); // 保存失败,留在本页
	}
}
