/*
 * Colors the status bar area by adding a plain View at the top of the window's decor view, sized
 * to the system status bar height. The view starts hidden; setStatusBarTintEnabled shows it, and
 * the color setters paint its background. The constructor adds a new view each time it runs.
 */
package com.caldador.core.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在窗口decor view顶部放一个状态栏高度的View，给它设背景色
 */
public class SystemBarTintManager {
	private final View statusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		int height = 0;
		// Looks up the platform's status_bar_height dimension; when not found, the height stays 0
		// and the tint has no height.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0)
			height = activity.getResources().getDimensionPixelSize(resId);
		statusBarTintView = new View(activity);
		// Full width, status bar height, pinned to the top by gravity.
		statusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		statusBarTintView.setVisibility(View.GONE);
		decorView.addView(statusBarTintView);
	}

	/** 显示或隐藏着色 */
	public void setStatusBarTintEnabled(boolean enabled) {
		statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintColor(int color) {
		statusBarTintView.setBackgroundColor(color);
	}

	/** 0表示不着色 */
	public void setStatusBarTintResource(int res) {
		// Resource 0 removes the background, leaving the view transparent.
		statusBarTintView.setBackgroundResource(res);
	}
}
