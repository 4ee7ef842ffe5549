/*
 * ViewPager whose touch swiping can be switched off; page changes made from code are unaffected.
 */
package com.caldador.core.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可禁止左右滑动的ViewPager
 */
public class CustomizeViewPager extends ViewPager {
	private boolean canScrol = true;

	public CustomizeViewPager(Context context) {
		super(context);
	}

	public CustomizeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** false时不响应滑动 */
	public void setCanScrol(boolean canScrol) {
		this.canScrol = canScrol;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false in both touch methods stops the pager from claiming or acting on swipes,
		// so children still get the touches.
		return canScrol && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScrol && super.onTouchEvent(ev);
	}
}
