/*
 * Horizontal bar of equal-width text tabs built from a title array. Colors, backgrounds and icon
 * arrays are stored first, then setTitles creates one TextView per title and styles it through
 * updateTabs. A tap, or setPosition, records the index, restyles every tab and optionally calls
 * the listener with the index and title. Style setters called after setTitles take effect only at
 * the next restyle.
 */
package com.caldador.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 底部选项卡：setTitles时按标题生成，每个选项卡图标在上、文字在下。
 * 颜色、背景和图标需在setTitles之前设置。
 */
public class BottomTabView extends LinearLayout {
	/**
	 * Color resource ids, not color values; 0 means leave the tab's current color.
	 */
	private int textColorNor, textColorSel;
	private int bgColorNor, bgColorSel;
	/**
	 * Indexed by tab position; a missing entry means no icon for that tab.
	 */
	private int[] imgResNor, imgResSel;
	private String[] titles;
	/**
	 * -1 means nothing selected, so every tab draws unselected until a selection is made.
	 */
	private int position = -1;
	private OnTabSeletedListener listener;

	public BottomTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public interface OnTabSeletedListener {
		void onSelected(int position, String title);
	}

	public void setOnTabSelectedListener(OnTabSeletedListener listener) {
		this.listener = listener;
	}

	/** 文字颜色资源：未选中、选中 */
	public void setTextColor(int norColorRes, int selColorRes) {
		textColorNor = norColorRes;
		textColorSel = selColorRes;
	}

	public void setBgColor_nor(int colorRes) {
		bgColorNor = colorRes;
	}

	public void setBgColor_sel(int colorRes) {
		bgColorSel = colorRes;
	}

	public void setImgRes_nor(int... drawableRes) {
		imgResNor = drawableRes;
	}

	public void setImgRes_sel(int... drawableRes) {
		imgResSel = drawableRes;
	}

	/** 按标题生成选项卡 */
	public void setTitles(String[] titles) {
		this.titles = titles;
		// Clears old tabs; position is kept, so a previous index stays selected if the new titles
		// still reach it.
		removeAllViews();
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
				getResources().getDisplayMetrics());
		for (int i = 0; i < titles.length; i++) {
			TextView tv = new TextView(getContext());
			tv.setText(titles[i]);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			tv.setPadding(0, pad, 0, pad);
			tv.setCompoundDrawablePadding(pad / 2);
			final int index = i;
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setPosition(index);
				}
			});
			// Width 0 with weight 1 splits the bar evenly between the tabs.
			addView(tv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Selection styling runs here even without a selection, so tabs get their unselected
		// colors and icons.
		updateTabs();
	}

	public void setPosition(int position) {
		setPosition(position, true);
	}

	/** 选中某一项，notify为true时回调监听 */
	public void setPosition(int position, boolean notify) {
		// Ignored before setTitles or when out of range, so the listener never gets a bad index.
		if (titles == null || position < 0 || position >= titles.length)
			return;
		this.position = position;
		updateTabs();
		// Called even when the index is already selected, so tapping the current tab notifies
		// again.
		if (notify && listener != null)
			listener.onSelected(position, titles[position]);
	}

	private void updateTabs() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tv = (TextView) getChildAt(i);
			boolean sel = i == position;
			int color = sel ? textColorSel : textColorNor;
			// Zero skips the call, so a tab keeps whatever color it had.
			if (color != 0)
				tv.setTextColor(getResources().getColor(color));
			int bg = sel ? bgColorSel : bgColorNor;
			if (bg != 0)
				tv.setBackgroundColor(getResources().getColor(bg));
			int[] imgs = sel ? imgResSel : imgResNor;
			int img = imgs != null && i < imgs.length ? imgs[i] : 0;
			// Icons go in the top slot above the text; 0 clears it.
			tv.setCompoundDrawablesWithIntrinsicBounds(0, img, 0, 0);
		}
	}
}
