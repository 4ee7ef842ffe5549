/*
 * Supplies channel rows to SortLetterAdapter, using the sort letters for grouping and the channel
 * name as the row text.
 */
package com.caldador.agent.adapter;

import android.content.Context;

import com.caldador.agent.model.QuDaoModel;

import java.util.List;

/**
 * 渠道列表，按首字母分组
 */
public class QudaoAdapter extends SortLetterAdapter<QuDaoModel> {

	public QudaoAdapter(Context context, List<QuDaoModel> list) {
		super(context, list);
	}

	@Override
	protected String getSortLetters(QuDaoModel item) {
		return item.getSortLetters();
	}

	@Override
	protected String getName(QuDaoModel item) {
		return item.getChannelName();
	}
}
