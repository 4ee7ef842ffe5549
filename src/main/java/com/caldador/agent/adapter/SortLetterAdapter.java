/*
 * Base for name lists grouped by first letter. Subclasses give each item's sort letters and
 * display name. getView shows the letter header only on the first row whose sort letters start
 * with the same character. getPositionForSection finds that row, and it can also serve an index
 * bar jump.
 */
package com.caldador.agent.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.core.adapter.BaseListAdapter;

import java.util.List;

/**
 * 按首字母分组的名称列表（公司、渠道），每组第一项显示字母
 */
public abstract class SortLetterAdapter<T> extends BaseListAdapter<T> {

	public SortLetterAdapter(Context context, List<T> list) {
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
		T model = list.get(position);
		// 每组第一项显示字母
		if (position == getPositionForSection(getSortLetters(model).charAt(0))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(getSortLetters(model));
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(getName(model));
		return v;
	}

	/**
	 * 该字母第一次出现的位置，没有则-1
	 */
	public int getPositionForSection(char section) {
		// A linear scan from the start, so each call costs up to the list size, and getView pays
		// it on every row. It returns the first match, or -1 when no item starts with that
		// character.
		for (int i = 0; i < list.size(); i++) {
			if (getSortLetters(list.get(i)).charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	protected abstract String getSortLetters(T item);

	protected abstract String getName(T item);

	private class ViewHolder {
		private TextView tvLetter, tvName;
	}

}
