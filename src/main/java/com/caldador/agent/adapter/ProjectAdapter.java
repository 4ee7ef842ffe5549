/*
 * Shows one row per project with its store name and report requirement. Each row's report button
 * opens ReportCustomerActivity, carrying that project's store name, ROWID and requirement as
 * extras. Rows are reused through a ViewHolder stored in the view tag.
 */
package com.caldador.agent.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.model.ProjectModel;
import com.caldador.agent.ui.activity.ReportCustomerActivity;
import com.caldador.core.adapter.BaseListAdapter;

import java.util.List;

public class ProjectAdapter extends BaseListAdapter<ProjectModel> {

	public ProjectAdapter(Context context, List<ProjectModel> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.item_project, null);
			holder.tvStoreName = (TextView) v.findViewById(R.id.tv_store_name);
			holder.tvRequire = (TextView) v.findViewById(R.id.tv_require);
			holder.btnReport = v.findViewById(R.id.btn_report);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		// Final so the click listener below can read the model bound at this position.
		final ProjectModel model = list.get(position);
		holder.tvStoreName.setText(model.getStoreName());
		holder.tvRequire.setText(model.getReportedRequire());
		// A new listener is set on every bind and replaces the old one. A recycled button
		// therefore opens the report screen for the current row, not for the row it first showed.
		holder.btnReport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 报备客户
				Intent intent = new Intent(context, ReportCustomerActivity.class);
				// The three values go in as extras under the keys StoreName, ROWID and
				// ReportedRequire.
				intent.putExtra("StoreName", model.getStoreName());
				intent.putExtra("ROWID", model.getROWID());
				intent.putExtra("ReportedRequire", model.getReportedRequire());
				context.startActivity(intent);
			}
		});
		return v;
	}

	private class ViewHolder {
		private TextView tvStoreName, tvRequire;
		private View btnReport;
	}

}
