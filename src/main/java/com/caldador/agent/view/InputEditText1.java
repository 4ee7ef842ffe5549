/*
 * Text field with a clear button, built like InputEditText but with gray text. init puts an
 * EditText created from the same XML attributes and a right-aligned ImageView into this frame
 * layout, with the button's 50dp width kept free by the text's right margin. The focus listener
 * and text watcher together show the button only while the field is focused and non-empty. A tap
 * on the button clears the text, and getText trims what it returns.
 */
package com.caldador.agent.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caldador.agent.R;
import com.caldador.core.base.vo.BaseTextWatcher;

/***
 * 仿google等带有一键清除的EditText实现
 *
 */
public class InputEditText1 extends ChildStateFrameLayout {
	EditText editText;
	ImageView btnClear;

	public InputEditText1(Context context) {
		super(context);
		init(context, null);
	}

	public InputEditText1(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public InputEditText1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// Inner EditText receives this view's XML attributes; the setters after it replace
		// padding, colors and text size.
		editText = new EditText(context, attrs);
		editText.setId(R.id.et_input);
		FrameLayout.LayoutParams lpEt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 15dp in pixels, for example 45 px at density 3.0; right padding stays 0 since the margin
		// covers that side.
		int defPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		editText.setPadding(defPadding, defPadding, 0, defPadding);
		editText.setHintTextColor(getResources().getColor(R.color.hint_color));
		editText.setBackgroundDrawable(null);
		editText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
		editText.setTextColor(getResources().getColor(R.color.text_color_gray));
		editText.setTextSize(14);

		// Shared by the text's right margin and the button's width so the button sits in the gap.
		int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		lpEt.setMargins(0, 0, marginRight, 0);
		editText.setLayoutParams(lpEt);

		btnClear = new ImageView(context);
		btnClear.setId(R.id.btn_clear_input);
		btnClear.setBackgroundResource(R.drawable.item_bg);
		btnClear.setImageResource(R.drawable.ic_clear_input);
		FrameLayout.LayoutParams lpClear = new FrameLayout.LayoutParams(marginRight, ViewGroup.LayoutParams.MATCH_PARENT);
		btnClear.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		lpClear.gravity = Gravity.RIGHT;
		btnClear.setLayoutParams(lpClear);
		btnClear.setOnClickListener(clickListener);

		//获得焦点显示清除按钮,无焦点或文本长度为0则不显示
		editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String value = editText.getText().toString();
				if (hasFocus && !TextUtils.isEmpty(value)) {
					btnClear.setVisibility(VISIBLE);
				} else {
					btnClear.setVisibility(GONE);
				}
			}
		});

		addView(editText);
		addView(btnClear);
		// Starts hidden until focus and non-empty text make it visible.
		btnClear.setVisibility(GONE);
		setBackgroundColor(Color.TRANSPARENT);


		editText.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				if (TextUtils.isEmpty(value)) {
					btnClear.setVisibility(GONE);
				} else {
					// Checks focus on the whole layout, which includes the inner EditText, so
					// unfocused text changes leave the button hidden.
					if (hasFocus()) {
						btnClear.setVisibility(VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Initialised before the constructor body runs, so init can attach it.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_clear_input:
					// Emptying the text triggers the watcher, which hides the button.
					editText.setText("");
					break;
			}
		}
	};

	public String getText() {
		// Returns trimmed text: "  x " gives "x".
		return editText.getText().toString().trim();
	}

	public void setText(String value) {
		editText.setText(value);
	}

}
