/*
 * Gives a text-change watcher whose three callbacks do nothing, so a subclass overrides only the
 * callbacks it needs.
 */
package com.caldador.core.base.vo;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher的空实现，按需覆写
 */
public class BaseTextWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
