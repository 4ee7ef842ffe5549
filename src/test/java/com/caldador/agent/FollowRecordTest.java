/*
 * Checks the follow-record screen opened from a My-reports row. It lists records from before and
 * after the visit in two lists with their headings. A customer with no after-visit records gets a
 * toast and an empty second heading.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;

import java.util.List;

import org.junit.Test;

public class FollowRecordTest extends AppTestBase {

	@Test
	public void showsFollowRecordsBeforeAndAfterTheVisit() throws Exception {
		// A seeded account whose customers already have follow records.
		loginAs("13900000001", "123456");
		MainActivity1 m = start(MainActivity1.class);

		Activity zhao = open(m, "赵先生");
		List<String> before = rows((ListView) zhao.findViewById(R.id.lv1));
		assertEquals(2, before.size());
		assertTrue(before.get(1).contains("约定周末到访"));
		assertTrue(rows((ListView) zhao.findViewById(R.id.lv2)).get(0).contains("看了两套三居样板间"));
		assertEquals("转访前跟进记录", text(zhao, R.id.tv_previous));
		assertEquals("转访后跟进记录", text(zhao, R.id.tv_next));

		Activity qian = open(m, "钱女士");
		assertEquals("转访后跟进记录暂无数据", toast());
		assertEquals(1, rows((ListView) qian.findViewById(R.id.lv1)).size());
		assertEquals("", text(qian, R.id.tv_next));
	}

	/** Taps 跟进记录 on the My-reports row of that customer. */
	private static Activity open(MainActivity1 m, String name) {
		ListView lv = ((PRListView) m.findViewById(R.id.list)).getRefreshView();
		List<String> rows = rows(lv);
		for (int i = 0; i < rows.size(); i++) {
			// Matching the name plus the separator compares the whole first field of the row. The
			// click goes to a freshly built row view. If no row matches, follow finds no intent
			// and throws.
			if (rows.get(i).startsWith(name + "|")) {
				lv.getAdapter().getView(i, null, lv).findViewById(R.id.tv_report_detail).performClick();
			}
		}
		return follow(m);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
