/*
 * Gives a ViewPager page-change listener whose three callbacks do nothing, so a subclass overrides
 * only the callbacks it needs.
 */
package com.caldador.core.base.vo;

import android.support.v4.view.ViewPager;

/**
 * OnPageChangeListener的空实现，按需覆写
 */
public class BasePageChangeListener implements ViewPager.OnPageChangeListener {
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
