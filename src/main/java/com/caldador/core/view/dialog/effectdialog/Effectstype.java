/*
 * Enum of dialog entrance effects, each mapped to a BaseEffects subclass that is instantiated on
 * demand.
 */
package com.caldador.core.view.dialog.effectdialog;

import com.caldador.core.view.dialog.effectdialog.effects.BaseEffects;
import com.caldador.core.view.dialog.effectdialog.effects.Slit;

/**
 * 对话框出现的动画效果
 */
public enum Effectstype {
	Slit(Slit.class);

	private final Class<? extends BaseEffects> effectsClazz;

	Effectstype(Class<? extends BaseEffects> clazz) {
		effectsClazz = clazz;
	}

	/** 每次返回新的动画对象 */
	public BaseEffects getAnimator() {
		try {
			// The class needs a public no-argument constructor; any failure becomes an
			// IllegalStateException.
			return effectsClazz.newInstance();
		} catch (Exception e) {
			// Unchecked, so callers such as the show listener need no try block.
			throw new IllegalStateException(e);
		}
	}
}
