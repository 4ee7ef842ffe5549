/*
 * Full-screen image viewer that pages through a list of image URLs passed in the intent, starting
 * at a given index. Each URL becomes an ImageDisplayFragment inside the base class's pager. A tap
 * on any image slides the top bar in or out while switching the system fullscreen flag. The circle
 * indicator replaces the tab strip, because getTitles returns null and the base class then hides
 * the strip.
 */
package com.caldador.core;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.PropertyValuesHolder;
import com.caldador.core.base.ImageDisplayFragment;
import com.caldador.core.base.vo.BaseAnimatorListener;

import java.util.ArrayList;
import java.util.List;

public class ImageActivity extends BasePagerFragemntActivity {
	/**
	 * Intent extra keys; the disk-cache key is also read by ImageDisplayFragment from its own
	 * arguments.
	 */
	public static final String ARG_URLS = "arg_urs";
	public static final String ARG_INDEX = "arg_index";
	public static final String ARG_DISK_CACHE_ENABLE = "disck_cache_enable";
	private ArrayList<String> urls;
	private int index;
	/**
	 * True while the top bar animation runs; taps made during it are ignored.
	 */
	private boolean isAnimStarted;
	private boolean isShowTopBar;
	/**
	 * Natural height of the top bar in pixels, used as the off-screen slide distance.
	 */
	private float topBarHeight;

	@Override
	protected void create(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image);
	}
	
	@Override
	protected List<Fragment> initFrags() {// 超简版
		fragList = new ArrayList<Fragment>();
		// Creates one fragment per URL, so urls must be non-null by the time this runs.
		for (String url : urls) {
			// The disk cache defaults to enabled when the caller leaves out the extra.
			ImageDisplayFragment frag = ImageDisplayFragment.getInstance(url, getIntent().getBooleanExtra(ARG_DISK_CACHE_ENABLE, true));
			frag.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dealTopbarVisiable();
				}
			});
			fragList.add(frag);
		}
		// Keeps every image page alive. With one URL the limit is 0, which ViewPager raises to its
		// minimum of 1.
		vp_cus.setOffscreenPageLimit(fragList.size()-1);
		return fragList;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read before super.onCreate so that urls and index are set for initFrags.
		urls = getIntent().getStringArrayListExtra(ARG_URLS);
		index = getIntent().getIntExtra(ARG_INDEX, 0);
		super.onCreate(savedInstanceState);
		topbar.setVisibility(View.GONE);// 同时隐掉下面的divider
		findViewById(R.id.divider_line).setVisibility(View.GONE);
		mainView.setBackgroundColor(Color.BLACK);
		// Starts in fullscreen to match isShowTopBar being false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		circleIndicator.setVisibility(View.VISIBLE);
		circleIndicator.setViewPager(vp_cus);
		topbar.setTitle("");
		// Measured here because the top bar has just been hidden and would otherwise report no
		// height.
		getTopBarHeight();
		vp_cus.setCurrentItem(index);
		// A single image needs no page dots.
		if (urls.size() == 1){
			circleIndicator.setVisibility(View.GONE);	
		}

	}


	@Override
	protected String[] getTitles() {
		return null;
	}

	@SuppressLint("NewApi")
	private void dealTopbarVisiable() {
		// Each tap toggles the bar. Showing moves translationY from -height to 0 and alpha from 0
		// to 1 over 300 ms; hiding does the reverse. With a 48 px bar, showing slides from -48 to
		// 0.
		if (!isAnimStarted) {
			float startAlpha, endAlpha,startY, endY;
			if (!isShowTopBar) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
				startAlpha = 0;endAlpha = 1;
				startY = -topBarHeight;
				endY = 0;
			} else {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
					mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
				startAlpha = 1;endAlpha = 0;
				startY = 0;
				endY = -topBarHeight;
			}
			PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("translationY", startY, endY);
			PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
			ObjectAnimator anim = ObjectAnimator.ofPropertyValuesHolder(topbar, pvhY, alpha);
			anim.setDuration(300);
			anim.addListener(new BaseAnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					isAnimStarted = true;
					// The bar was set GONE in onCreate, so it must become visible for the show
					// animation to appear; when hiding, it stays visible at alpha 0.
					topbar.setVisibility(View.VISIBLE);
				}
				@Override
				public void onAnimationEnd(Animator animation) {
					isAnimStarted = false;
				}
			});
			anim.start();
			// Flipped as soon as the animation starts, so the next tap that gets through the guard
			// runs the opposite direction.
			isShowTopBar = isShowTopBar ? false : true;
		}
	}

	
	private float getTopBarHeight() {
		// UNSPECIFIED specs let the bar report its full wanted height whatever its parent or
		// visibility; the result is stored in topBarHeight.
		int width = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
		topbar.measure(width, height);
		topBarHeight = topbar.getMeasuredHeight();
		return topBarHeight;
	}

}
