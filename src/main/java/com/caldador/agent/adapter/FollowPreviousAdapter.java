/*
 * Binds each FollowRecordModel in the list to an item_follow_record row. It reuses recycled rows
 * through a ViewHolder kept in the row's tag, so the view lookups run once per inflated row.
 */
package com.caldador.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.model.FollowRecordModel;
import com.caldador.core.adapter.BaseListAdapter;

import java.util.List;

/**
 * 转访前跟进记录
 */
public class FollowPreviousAdapter extends BaseListAdapter<FollowRecordModel> {

	public FollowPreviousAdapter(Context context, List<FollowRecordModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when the list passes no recycled view; otherwise the holder
		// stored in the tag is reused.
		if (v == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout params of the item XML's root element.
			v = LayoutInflater.from(context).inflate(R.layout.item_follow_record, null);
			holder.tvDate = (TextView) v.findViewById(R.id.tv_follow_date);
			holder.tvWay = (TextView) v.findViewById(R.id.tv_follow_way);
			holder.tvContent = (TextView) v.findViewById(R.id.tv_follow_content);
			holder.tvUser = (TextView) v.findViewById(R.id.tv_follow_user);
			holder.tvLevel = (TextView) v.findViewById(R.id.tv_intention_level);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// All five fields are set on every bind, so a recycled row never keeps the previous
		// record's text.
		FollowRecordModel model = list.get(position);
		holder.tvDate.setText(model.getFollowDate());
		holder.tvWay.setText(model.getFollowWay());
		holder.tvContent.setText(model.getFollowContent());
		holder.tvUser.setText(model.getFollowUser());
		holder.tvLevel.setText(model.getIntentionLevel());
		return v;
	}

	private class ViewHolder {
		private TextView tvDate, tvWay, tvContent, tvUser, tvLevel;
	}

}
