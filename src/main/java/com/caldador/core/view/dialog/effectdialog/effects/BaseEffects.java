/*
 * Base for dialog entrance animations: a subclass adds animators to the shared AnimatorSet in
 * setupAnimation, and start plays them on a given view for the configured duration, 700 ms unless
 * changed.
 */
package com.caldador.core.view.dialog.effectdialog.effects;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * 动画效果基类，子类在setupAnimation中配置AnimatorSet
 */
public abstract class BaseEffects {
	private static final long DEFAULT_DURATION = 700;
	protected long mDuration = DEFAULT_DURATION;
	/**
	 * One set per effect object; Effectstype builds a new object for each show, so sets are not
	 * reused across shows.
	 */
	private final AnimatorSet mAnimatorSet = new AnimatorSet();

	protected abstract void setupAnimation(View view);

	protected AnimatorSet getAnimatorSet() {
		return mAnimatorSet;
	}

	public void setDuration(long duration) {
		this.mDuration = duration;
	}

	public void start(View view) {
		setupAnimation(view);
		// Set after setupAnimation so the duration reaches every animator the subclass just added.
		mAnimatorSet.setDuration(mDuration);
		mAnimatorSet.start();
	}
}
