/*
 * Supplies company rows to SortLetterAdapter. sortLetters decides which row shows a group letter,
 * and the company name is the row text.
 */
package com.caldador.agent.adapter;

import android.content.Context;

import com.caldador.agent.model.CompanyModel;

import java.util.List;

/**
 * 公司列表，按首字母分组
 */
public class CompanyAdapter extends SortLetterAdapter<CompanyModel> {

	public CompanyAdapter(Context context, List<CompanyModel> list) {
		super(context, list);
	}

	@Override
	protected String getSortLetters(CompanyModel item) {
		return item.getSortLetters();
	}

	@Override
	protected String getName(CompanyModel item) {
		return item.getCompanyName();
	}
}
