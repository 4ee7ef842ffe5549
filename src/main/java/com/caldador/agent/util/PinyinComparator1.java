/*
 * Orders QuDaoModel by sort letters, using the same "#"-last rule as PinyinComparator.
 */
package com.caldador.agent.util;

import com.caldador.agent.model.QuDaoModel;

import java.util.Comparator;

/**
 * 渠道按首字母排序，"#"排在最后
 */
public class PinyinComparator1 implements Comparator<QuDaoModel> {

	@Override
	public int compare(QuDaoModel o1, QuDaoModel o2) {
		return PinyinComparator.compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}
}
