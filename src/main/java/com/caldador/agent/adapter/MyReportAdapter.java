/*
 * Binds each report record to a reusable list row: getView inflates a row once, caches its text
 * views in a ViewHolder stored as the view's tag, and refills them from the record at the given
 * position on every call. Each row's detail link opens FollowRecordActivity with that record's
 * customer id.
 */
package com.caldador.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.model.MyReportModel;
import com.caldador.agent.ui.activity.FollowRecordActivity;
import com.caldador.agent.util.DateTimeUtils;
import com.caldador.core.adapter.BaseListAdapter;

public class MyReportAdapter extends BaseListAdapter<MyReportModel> {

	public MyReportAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A null convert view means no recycled row exists, so the layout is inflated and its
		// views are looked up once; later calls fetch the same holder from the tag.
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(
					R.layout.item_report_customer, null);
			holder.tvName = (TextView) v.findViewById(R.id.tv_name);
			holder.tvTel = (TextView) v.findViewById(R.id.tv_tel);
			holder.tvStoreName = (TextView) v.findViewById(R.id.tv_store_name);
			holder.tvReportTime = (TextView) v.findViewById(R.id.tv_report_time);
			holder.tvReportStatu = (TextView) v
					.findViewById(R.id.tv_report_statu);
			holder.tvUpdateTime = (TextView) v.findViewById(R.id.tv_update_time);
			holder.tv_report_detail = (TextView) v.findViewById(R.id.tv_report_detail);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.tvName.setText(list.get(position).getCustName());
		holder.tvTel.setText(list.get(position).getMobile());
		holder.tvStoreName.setText(list.get(position).getStoreName());
		holder.tvReportTime.setText("报备时间："
				+ list.get(position).getCreateTiem());
		holder.tvReportStatu.setText(list.get(position).getStatus());
		// Takes characters 11 to 15 of the raw update date, which for a "yyyy-MM-dd HH:mm:ss"
		// layout is the "HH:mm" part. The string must be at least 16 characters long, or substring
		// throws.
		holder.tvUpdateTime.setText(DateTimeUtils.getStringByDateFormat(list.get(position).getStatusUpdateDate(),"yyyy/MM/dd")+"\n\t\t\t\t"+list.get(position).getStatusUpdateDate().substring(11, 16));
		// A new listener is set on every bind, replacing the one left by a recycled row, so the
		// click always uses this call's position.
		holder.tv_report_detail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FollowRecordActivity.class);
				intent.putExtra("CustomerId", list.get(position).getCustomerId());
				context.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * Plain field holder kept in the row's tag, so recycled rows skip findViewById.
	 */
	private class ViewHolder {
		private TextView tvName, tvTel, tvStoreName, tvReportTime,
				tvReportStatu,tvUpdateTime,tv_report_detail;
	}

}
