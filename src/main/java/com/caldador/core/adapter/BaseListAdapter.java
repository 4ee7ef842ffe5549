/*
 * Adapter base over a List of T; subclasses implement getView. The list is created empty when none
 * is given. Count, item and id come straight from the list, with the position used as the id.
 */
package com.caldador.core.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表adapter基类，子类只需实现getView
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> list;

	public BaseListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public BaseListAdapter(Context context, List<T> list) {
		this.context = context;
		// The given list is kept by reference, not copied, so changes the caller makes to it show
		// in the adapter. null becomes an empty list, so list is never null.
		this.list = list == null ? new ArrayList<T>() : list;
	}

	/**
	 * Neither addAll nor clear calls notifyDataSetChanged; the caller must call it after changing
	 * the data.
	 */
	public void addAll(List<T> data) {
		if (data != null) {
			list.addAll(data);
		}
	}

	public void clear() {
		list.clear();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids move when items are inserted or removed.
		return position;
	}
}
