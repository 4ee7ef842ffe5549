/*
 * Inflates a shared empty-state layout, picks its image from a numeric type code, sets its title
 * and installs it as the empty view of a pull-to-refresh list; a null list makes the call do
 * nothing.
 */
package com.caldador.core.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cc.core.pullrefresh.PRListView;

import com.caldador.core.R;

/**
 * 统一控制显示空视图
 */
public class EmptyViewController {

	public static void dealEmptyViewByType(PRListView plv, String title, int emptyType) {
		if (plv != null) {
			// A new view is inflated on each call; with a null root, the layout params on the
			// layout's root element are not applied.
			View emptyView = LayoutInflater.from(plv.getContext()).inflate(R.layout.empty_layout, null);
			int resid = R.drawable.ic_no_network;
			// -4 gives the no-data image, -2 the network-error image, and any other code keeps the
			// no-network image set above.
			switch (emptyType) {
			case -4:
				resid = R.drawable.ic_no_data1;
				break;
			case -2:
				resid = R.drawable.ic_network_error;
				break;
			default:
				break;
			}
			((ImageView) emptyView.findViewById(R.id.iv_empty_img)).setImageResource(resid);
			((TextView) emptyView.findViewById(R.id.tv_empty_title)).setText(title);
			plv.setEmptyView(emptyView);
		}
	}
}
