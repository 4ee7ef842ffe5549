/*
 * Follow-up records shown after the transfer visit, using exactly the same row binding as
 * FollowPreviousAdapter.
 */
package com.caldador.agent.adapter;

import android.content.Context;

import com.caldador.agent.model.FollowRecordModel;

import java.util.List;

/**
 * 转访后跟进记录，行与转访前相同
 */
public class FollowNextAdapter extends FollowPreviousAdapter {

	public FollowNextAdapter(Context context, List<FollowRecordModel> list) {
		super(context, list);
	}

}
