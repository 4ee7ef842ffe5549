/*
 * Entrance effect where the view opens from a vertical slit by turning from edge-on, widening and
 * fading in together.
 */
package com.caldador.core.view.dialog.effectdialog.effects;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

/**
 * 从中间一条缝展开：绕Y轴转正，同时横向拉开并渐显
 */
public class Slit extends BaseEffects {
	@Override
	protected void setupAnimation(View view) {
		// playTogether starts all three animations at once, so they run for the same duration set
		// by BaseEffects.
		getAnimatorSet().playTogether(
				ObjectAnimator.ofFloat(view, "rotationY", 90, 0),
				ObjectAnimator.ofFloat(view, "scaleX", 0, 1),
				ObjectAnimator.ofFloat(view, "alpha", 0, 1));
	}
}
