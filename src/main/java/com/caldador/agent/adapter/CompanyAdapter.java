package com.caldador.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.model.CompanyModel;
import com.caldador.core.adapter.BaseListAdapter;

import java.util.List;

/**
 * 公司列表，按首字母分组
 */
public class CompanyAdapter extends BaseListAdapter<CompanyModel> {

	public CompanyAdapter(Context context, List<CompanyModel> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		if (v == null) {
			holder = new ViewHolder();
			v = LayoutInflater.from(context).inflate(R.layout.item_letter_name, null);
			holder.tvLetter = (TextView) v.findViewById(R.id.tv_letter);
			holder.tvName = (TextView) v.findViewById(R.id.tv_name);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		CompanyModel model = list.get(position);
		// 每组第一项显示字母
		if (position == getPositionForSection(model.getSortLetters().charAt(0))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(model.getSortLetters());
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getCompanyName());
		return v;
	}

	/**
	 * 该字母第一次出现的位置，没有则-1
	 */
	public int getPositionForSection(char section) {
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	private class ViewHolder {
		private TextView tvLetter, tvName;
	}

}
