/*
 * No-op AnimatorListener for nineoldandroids animators. Subclasses override only the callbacks
 * they need, such as onAnimationEnd.
 */
package com.caldador.core.base.vo;

import com.nineoldandroids.animation.Animator;

/**
 * AnimatorListener的空实现，按需覆写
 */
public class BaseAnimatorListener implements Animator.AnimatorListener {
	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
