/*
 * Clear-button text field for the password change screen, built like InputEditText with its own
 * hint color and gray text. init adds an EditText made from the same XML attributes and a
 * right-aligned clear ImageView, reserving the button's 50dp width as the text's right margin. The
 * button is visible only when the field has focus and text; focus changes and text edits both
 * enforce this. Tapping it empties the field, and getText returns trimmed text.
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
 * 密码的修改
 * 仿google等带有一键清除的EditText实现
 *
 */
public class ModifyPwdInputEditText extends ChildStateFrameLayout {
	EditText editText;
	ImageView btnClear;

	public ModifyPwdInputEditText(Context context) {
		super(context);
		init(context, null);
	}

	public ModifyPwdInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public ModifyPwdInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		// The XML attributes go to the inner EditText, so settings like input type apply there
		// before the setters below override padding, colors and size.
		editText = new EditText(context, attrs);
		editText.setId(R.id.et_input);
		FrameLayout.LayoutParams lpEt = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 15dp converted with the screen density, for example 30 px at density 2.0; no right
		// padding since the margin provides the gap.
		int defPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		editText.setPadding(defPadding, defPadding, 0, defPadding);
		// Hint color differs from the other clear-button fields.
		editText.setHintTextColor(getResources().getColor(R.color.m_hint_color));
		editText.setBackgroundDrawable(null);
		editText.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
		editText.setTextColor(getResources().getColor(R.color.text_color_gray));
		editText.setTextSize(14);

		// One 50dp value sets both the text's right margin and the button width, keeping them side
		// by side.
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
		// Hidden at first; the focus listener and text watcher decide when it appears.
		btnClear.setVisibility(GONE);
		setBackgroundColor(Color.TRANSPARENT);


		editText.addTextChangedListener(new BaseTextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				String value = s.toString();
				if (TextUtils.isEmpty(value)) {
					btnClear.setVisibility(GONE);
				} else {
					// Focus is checked on this layout, which also counts focus held by the inner
					// EditText.
					if (hasFocus()) {
						btnClear.setVisibility(VISIBLE);
					}
				}
			}
		});
	}

	/**
	 * Built by a field initialiser, which runs before the constructor body, so it is ready when
	 * init sets it.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.btn_clear_input:
					// Clearing the text fires the watcher, which hides the button again.
					editText.setText("");
					break;
			}
		}
	};

	public String getText() {
		// Trims before returning, so surrounding spaces are dropped: " ab " gives "ab".
		return editText.getText().toString().trim();
	}

	public void setText(String value) {
		editText.setText(value);
	}

}
