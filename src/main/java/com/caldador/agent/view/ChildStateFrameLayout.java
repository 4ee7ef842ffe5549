package com.caldador.agent.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.FrameLayout;

/**
 * The input widgets' base: their inner field's id is the same in every instance, so the
 * children's state is kept under this widget's own id; several of them on one screen then
 * each get their own text back.
 */
public class ChildStateFrameLayout extends FrameLayout {

	public ChildStateFrameLayout(Context context) {
		super(context);
	}

	public ChildStateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChildStateFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		SparseArray<Parcelable> children = new SparseArray<Parcelable>();
		super.dispatchSaveInstanceState(children);
		Bundle state = new Bundle();
		state.putSparseParcelableArray("children", children);
		container.put(getId(), state);
	}

	@Override
	protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
		Parcelable state = container.get(getId());
		if (state instanceof Bundle) {
			super.dispatchRestoreInstanceState(((Bundle) state).<Parcelable>getSparseParcelableArray("children"));
		}
	}
}
