/*
 * Checks that the pinyin parser spells Chinese words letter by letter, and that both list models,
 * companies and channels, sort by their sort letter with # placed after Z. Each list is sorted
 * with its own comparator, wrapped in its adapter and hosted in a ListView so rows() can read what
 * is drawn. Only the first row of each letter group shows the letter. getPositionForSection then
 * maps each letter back to the first row of its group.
 */
package com.caldador.agent;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.caldador.agent.adapter.CompanyAdapter;
import com.caldador.agent.adapter.QudaoAdapter;
import com.caldador.agent.model.CompanyModel;
import com.caldador.agent.model.QuDaoModel;
import com.caldador.agent.util.PinyinComparator;
import com.caldador.agent.util.PinyinComparator1;
import com.caldador.core.view.pinned.CharacterParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PinyinSortTest extends AppTestBase {

	@Test
	public void parserSpellsWholeWordsAndKeepsOtherCharacters() {
		assertEquals("beijing", CharacterParser.getInstance().getSelling("北京"));
		// Digits and Latin letters pass through unchanged, case included, while Chinese characters
		// are replaced by their spelling.
		assertEquals("21shijiAb", CharacterParser.getInstance().getSelling("21世纪Ab"));
	}

	@Test
	public void hashSortsAfterZAndEachLetterStartsAtItsFirstRow() {
		// Collections.sort is stable, so the two A rows keep their input order and only the first
		// of them carries the A header.
		String[][] data = {{"#", "21世纪"}, {"Z", "中原"}, {"A", "安居"}, {"B", "北辰"}, {"A", "爱家"}};
		List<CompanyModel> companies = new ArrayList<CompanyModel>();
		List<QuDaoModel> channels = new ArrayList<QuDaoModel>();
		for (String[] d : data) {
			CompanyModel c = new CompanyModel();
			c.setSortLetters(d[0]);
			c.setCompanyName(d[1]);
			companies.add(c);
			QuDaoModel q = new QuDaoModel();
			q.setSortLetters(d[0]);
			q.setChannelName(d[1]);
			channels.add(q);
		}
		Collections.sort(companies, new PinyinComparator());
		Collections.sort(channels, new PinyinComparator1());
		CompanyAdapter ca = new CompanyAdapter(RuntimeEnvironment.getApplication(), companies);
		QudaoAdapter qa = new QudaoAdapter(RuntimeEnvironment.getApplication(), channels);
		List<String> sorted = Arrays.asList("A|安居", "爱家", "B|北辰", "Z|中原", "#|21世纪");
		assertEquals(sorted, rows(list(ca)));
		assertEquals(sorted, rows(list(qa)));
		// Expected first rows for A, B, Z, # and C, in the order of the string below; no row sorts
		// under C, so it gives -1.
		int[] first = {0, 2, 3, 4, -1};
		for (int i = 0; i < first.length; i++) {
			assertEquals(first[i], ca.getPositionForSection("ABZ#C".charAt(i)));
			assertEquals(first[i], qa.getPositionForSection("ABZ#C".charAt(i)));
		}
	}

	private static ListView list(ListAdapter adapter) {
		ListView lv = new ListView(RuntimeEnvironment.getApplication());
		lv.setAdapter(adapter);
		return lv;
	}
}
