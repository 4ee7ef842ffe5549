/*
 * Builds Android list-style views in code: a gray header strip, single-line item rows with an
 * optional divider and selection mark, spinner entries, and a wrapper that attaches a ListView
 * empty view. Every builder converts its dp sizes to pixels with TypedValue.applyDimension against
 * the context's display metrics and truncates to int, so at density 1.5 the 3 dp small padding
 * becomes 4 px. The item builders share one pattern: a vertical LinearLayout holding one TextView,
 * with selection shown as a right-hand drawable set through BaseCommonUtils. ItemLayout keeps its
 * inner layout and text view in fields so that setData can later update the row it built.
 */
package com.caldador.core.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.core.R;

/**
 * 视图布局构建工具
 */
public class CommonViewUtil {

	public static View ItemLayout;

	// 基本间隔
	public final static int PADDING_SMALL = 3;
	public final static int PADDING_NOR = 10;
	/**
	 * Padding in dp for item rows; the overloads that take rightMargin use that value for the
	 * right side instead.
	 */
	public final static int PADDING_LARGE = 15;

	/**
	 * 创建基本分割头视图,
	 * 
	 * @param context
	 * @param liftMargin
	 * @param viewText
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	public static TextView createHeaderView(Context context, int liftMargin, String viewText) {
		// liftMargin is in dp and becomes only the left padding; top, right and bottom use
		// PADDING_SMALL, so liftMargin 10 at density 2.0 gives 20 px on the left and 6 px on the
		// other sides.
		TextView cTitle = new TextView(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_SMALL, context
				.getResources().getDisplayMetrics());
		cTitle.setPadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, liftMargin, context
				.getResources().getDisplayMetrics()), padding, padding, padding);
		cTitle.setTextColor(context.getResources().getColor(R.color.text_color_gray));
		cTitle.setLayoutParams(params);
		cTitle.setGravity(Gravity.CENTER_VERTICAL);
		cTitle.setText(viewText);
		cTitle.setBackgroundResource(R.color.divider_color);
		return cTitle;
	}

	/**
	 * 创建基本分割头视图,单行文字视图
	 * 
	 * @param context
	 * @param rightMargin
	 * @param withDivider
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	public static LinearLayout createItemView(Context context, int rightMargin, boolean withDivider) {

		// Child 0 of the returned layout is the TextView, left without text for the caller to
		// fill; child 1 exists only when withDivider is true and is the divider view.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 里面的布局
		LinearLayout vItem = new LinearLayout(context);
		vItem.setOrientation(LinearLayout.VERTICAL);
		vItem.setLayoutParams(params);

		TextView tvItem = new TextView(context);
		// params is the same object already given to vItem, so this gravity also lands on vItem's
		// layout params; the TextView then takes that same object too.
		params.gravity = Gravity.CENTER;
		tvItem.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
				.getResources().getDisplayMetrics());
		// Left, top and bottom use PADDING_LARGE and the right side uses rightMargin dp, so
		// rightMargin 40 at density 2.0 gives 80 px on the right against 30 px elsewhere.
		tvItem.setPadding(padding, padding,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, context.getResources()
						.getDisplayMetrics()), padding);
		tvItem.setLayoutParams(params);
		vItem.addView(tvItem);

		if (withDivider) {
			// 分割视图
			View cDivider = new View(context);
			// The height is one raw pixel, not dp, so the line stays one pixel thick at any
			// density.
			cDivider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			cDivider.setBackgroundResource(R.color.divider_color);
			vItem.addView(cDivider);
		}

		return vItem;
	}

	/**
	 * 创建基本分割头视图,单行文字视图
	 * 
	 * @param context
	 * @param rightMargin
	 * @param withDivider
	 * @param isSelected
	 * @param viewText
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	public static LinearLayout createItemView(Context context, int rightMargin, boolean withDivider,
			boolean isSelected, String viewText) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 里面的布局
		LinearLayout vItem = new LinearLayout(context);
		vItem.setOrientation(LinearLayout.VERTICAL);
		vItem.setLayoutParams(params);

		// Here the divider is a drawable on the layout rather than a child view; with a single
		// child no middle divider can appear, so only the end divider under the text shows.
		if (withDivider) {
			// 设置分割线
			vItem.setDividerDrawable(context.getResources().getDrawable(R.drawable.layout_divider_line_hor));
			vItem.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
		}

		TextView tvItem = new TextView(context);
		params.gravity = Gravity.CENTER;
		tvItem.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
				.getResources().getDisplayMetrics());
		tvItem.setPadding(padding, padding,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, context.getResources()
						.getDisplayMetrics()), padding);
		tvItem.setText(viewText);
		tvItem.setLayoutParams(params);
		vItem.addView(tvItem);

		// When the row is not selected the helper is still called, with resource 0, rather than
		// skipped.
		if (isSelected) {
			// 设置选中右边的图片
			BaseCommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tvItem);
		} else {
			BaseCommonUtils.setDrawableRight(context, 0, tvItem);
		}

		return vItem;
	}

	/**
	 * 创建基本分割头视图,单行文字视图
	 * 
	 * @param context
	 * @param withDivider
	 * @param isSelected
	 * @param icon
	 * @param viewText
	 * @return
	 */
	@SuppressWarnings("deprecation")
	@SuppressLint("CutPasteId")
	public static LinearLayout createItemView(Context context, boolean withDivider, boolean isSelected, int icon,
			String viewText) {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		// 里面的布局
		LinearLayout vItem = new LinearLayout(context);
		vItem.setOrientation(LinearLayout.VERTICAL);
		vItem.setLayoutParams(params);

		if (withDivider) {
			// 设置分割线
			vItem.setDividerDrawable(context.getResources().getDrawable(R.drawable.layout_divider_line_hor));
			vItem.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
		}

		TextView tvItem = new TextView(context);
		params.gravity = Gravity.CENTER;
		tvItem.setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
				.getResources().getDisplayMetrics());
		// This overload takes no right margin, so all four sides are PADDING_LARGE.
		tvItem.setPadding(padding, padding, padding, padding);
		tvItem.setText(viewText);
		tvItem.setLayoutParams(params);
		vItem.addView(tvItem);

		if (isSelected) {
			// 设置选中右边的图片
			BaseCommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tvItem);
		} else {
			BaseCommonUtils.setDrawableRight(context, 0, tvItem);
		}
		// An icon of 0 skips the left drawable; the right drawable was already set above, whether
		// the row is selected or not.
		if (icon != 0) {
			// 设置图片到左边的
			BaseCommonUtils.setDrawableLeft(context, icon, tvItem);
		}
		
		return vItem;
	}

	/**
	 * 创建Spinner条目
	 * 
	 * @param context
	 * @param viewText
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static View createSpinnerItem(Context context, String viewText) {

		// Uses plain ViewGroup.LayoutParams with a fixed 6 dp padding and centered text,
		// independent of the PADDING constants.
		TextView tv = new TextView(context);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		tv.setGravity(Gravity.CENTER);
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context
				.getResources().getDisplayMetrics());
		tv.setPadding(padding, padding, padding, padding);
		tv.setLayoutParams(params);
		tv.setText(viewText);
		return tv;

	}

	/**
	 * 不能在OnCreate计算,获取view 的宽度
	 * 
	 * @param view
	 * @return
	 */
	public static int getViewWidth(View view) {
		// Both specs are UNSPECIFIED with size 0, so the view reports the width its content wants,
		// whatever limit a parent would set; measure also changes the view's stored measured size.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		return view.getMeasuredWidth();
	}

	public static void setEmptyView(ListView listview, View emptyView) {
		// First call: wraps emptyView in a new FrameLayout, adds that frame to the container
		// returned by getParentView and registers the frame as the list's empty view, so the
		// ListView shows or hides the frame depending on whether its adapter is empty.
		if (listview.getEmptyView() == null) {
			FrameLayout fl = new FrameLayout(listview.getContext());
			fl.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			fl.addView(emptyView);
			emptyView.setVisibility(View.VISIBLE);
			// The list's parent must be a ViewGroup; getParentView then gives that parent's own
			// parent when it is a ViewGroup, so the frame usually goes one level above the list's
			// direct container.
			ViewGroup vg = getParentView((ViewGroup) listview.getParent());
			vg.addView(fl);
			listview.setEmptyView(fl);
		} else {
			// Later calls assume the registered empty view is the FrameLayout made above; an empty
			// view of another type set elsewhere makes this cast throw ClassCastException. The old
			// content is removed so only the new emptyView shows.
			FrameLayout fl = (FrameLayout) listview.getEmptyView();
			fl.removeAllViews();
			// The frame is forced visible here, though the ListView still updates its visibility
			// when the adapter's data changes.
			fl.setVisibility(View.VISIBLE);
			fl.addView(emptyView);
		}
	}

	private static ViewGroup getParentView(ViewGroup group) {
		ViewGroup tempVg = group;
		// Returns group's parent when that parent is a ViewGroup, else group itself; for a list
		// inside a LinearLayout inside a FrameLayout, passing the LinearLayout returns the
		// FrameLayout.
		if (group.getParent() != null && group.getParent() instanceof ViewGroup) {
			tempVg = (ViewGroup) group.getParent();
			getParentView(tempVg);
		}
		return tempVg;
	}

	/**
	 * A row view that builds its content into itself and keeps references to the inner layout and
	 * TextView, so that setData can change the text and selection later without rebuilding.
	 */
	public static class ItemLayout extends LinearLayout {
		LinearLayout layout;
		TextView tv;
		public ItemLayout(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public ItemLayout(Context context) {
			super(context);
		}

		@SuppressWarnings("deprecation")
		public ItemLayout createItemView(Context context, int rightMargin, boolean withDivider,
				boolean isSelected, String viewText) {

			// Unlike the static builders, the inner layout also gets the item_bg background, and
			// it is added to this ItemLayout, which is returned so the call can chain after the
			// constructor.
			LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);

			// 里面的布局
			layout = new LinearLayout(context);
			layout.setBackgroundResource(R.drawable.item_bg);
			layout.setOrientation(LinearLayout.VERTICAL);
			layout.setLayoutParams(params);

			if (withDivider) {
				// 设置分割线
				layout.setDividerDrawable(context.getResources().getDrawable(R.drawable.layout_divider_line_hor));
				layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE | LinearLayout.SHOW_DIVIDER_END);
			}

			 tv = new TextView(context);
			params.gravity = Gravity.CENTER;
			tv.setGravity(Gravity.CENTER_VERTICAL);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING_LARGE, context
					.getResources().getDisplayMetrics());
			tv.setPadding(padding, padding,
					(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightMargin, context.getResources()
							.getDisplayMetrics()), padding);
			tv.setText(viewText);
			tv.setLayoutParams(params);
			layout.addView(tv);

			if (isSelected) {
				// 设置选中右边的图片
				BaseCommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tv);
			} else {
				BaseCommonUtils.setDrawableRight(context, 0, tv);
			}
			// Each call adds another inner layout and replaces the layout and tv fields, so a
			// second call leaves two rows inside with only the newest one reachable.
			addView(layout);
			return this;
		}
		
		public void setData(Context context,boolean isSelected,String viewText){
			// tv is set only by createItemView, so calling setData first throws
			// NullPointerException. A null or empty viewText keeps the current text, while the
			// selection drawable is always reapplied.
			if(!TextUtils.isEmpty(viewText)){
				tv.setText(viewText);
			}
			if (isSelected) {
				// 设置选中右边的图片
				BaseCommonUtils.setDrawableRight(context, R.drawable.ic_item_selected, tv);
			} else {
				BaseCommonUtils.setDrawableRight(context, 0, tv);
			}
		}
	}

}
