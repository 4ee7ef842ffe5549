/*
 * Draws one circle per ViewPager page, filled for the selected page and outlined for the others.
 * setViewPager records the current page and registers a listener that updates it and redraws.
 * Measuring and drawing both read the page count from the pager's adapter, which counts as zero
 * until a pager with an adapter is set.
 */
package com.caldador.core.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.caldador.core.base.vo.BasePageChangeListener;

/**
 * 圆点页码指示器：每页一个圆点，当前页实心，其余空心
 */
public class CirclePageIndicator extends View {
	private ViewPager pager;
	private int current;
	private final float radius;
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The dot radius is 4dp, and the outline stroke is a quarter of that, 1dp.
		radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
				getResources().getDisplayMetrics());
		fillPaint.setColor(Color.WHITE);
		strokePaint.setColor(Color.WHITE);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(radius / 4);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		current = pager.getCurrentItem();
		pager.addOnPageChangeListener(new BasePageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				current = position;
				invalidate();
			}
		});
		requestLayout();
		invalidate();
	}

	private int getCount() {
		return pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Each page takes four radii of width: 3 pages with an 8px radius ask for 96px plus
		// horizontal padding. The extra 2px of height leaves room for the outline.
		int w = (int) (getCount() * radius * 4) + getPaddingLeft() + getPaddingRight();
		int h = (int) (radius * 2 + 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0)
			return;
		float gap = radius * 4;// 圆心间距
		// Centres are four radii apart, and the row is centred on the full width, ignoring
		// horizontal padding. With width 200, 3 dots and gap 32, the first centre is at (200-64)/2
		// = 68.
		float startX = (getWidth() - gap * (count - 1)) / 2f;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(startX + gap * i, cy, radius, i == current ? fillPaint : strokePaint);
		}
	}
}
