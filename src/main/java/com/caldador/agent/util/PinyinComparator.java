/*
 * Orders CompanyModel by sortLetters, putting "#" after every letter.
 */
package com.caldador.agent.util;

import com.caldador.agent.model.CompanyModel;

import java.util.Comparator;

/**
 * 按首字母排序，"#"排在最后
 */
public class PinyinComparator implements Comparator<CompanyModel> {

	@Override
	public int compare(CompanyModel o1, CompanyModel o2) {
		return compareLetters(o1.getSortLetters(), o2.getSortLetters());
	}

	/**
	 * Example: "#" against "A" returns 1, so "#" sorts last; "B" against "A" uses compareTo and is
	 * positive. Two "#" values compare equal. Neither argument may be null.
	 */
	static int compareLetters(String s1, String s2) {
		if (s1.equals("#") && !s2.equals("#")) {
			return 1;
		} else if (!s1.equals("#") && s2.equals("#")) {
			return -1;
		}
		return s1.compareTo(s2);
	}
}
