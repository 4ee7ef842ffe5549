/*
 * Dialog built in code: a vertical, rounded panel with a spinner and an optional text line below
 * it. The text stays hidden until setText receives non-empty text. Touching outside does not
 * dismiss it.
 */
package com.caldador.core.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldador.core.R;

/**
 * 加载框：转圈 + 文字，文字为空时只显示转圈
 */
public class LoadingDialog extends Dialog {
	private TextView tvText;

	public LoadingDialog(Context context) {
		super(context, R.style.CommonDialogStyle);
		// 16dp of padding around the panel; half of it separates the text from the spinner.
		int pad = dp(context, 16);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		layout.setPadding(pad, pad, pad, pad);
		// A minimum width keeps the panel from collapsing to the spinner's width when there is no
		// text.
		layout.setMinimumWidth(dp(context, 100));
		GradientDrawable bg = new GradientDrawable();
		bg.setColor(0xCC000000);
		bg.setCornerRadius(dp(context, 8));
		layout.setBackgroundDrawable(bg);
		layout.addView(new ProgressBar(context));
		tvText = new TextView(context);
		tvText.setTextColor(Color.WHITE);
		tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tvText.setPadding(0, pad / 2, 0, 0);
		tvText.setVisibility(View.GONE);
		layout.addView(tvText);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/** 设置提示文字 */
	public void setText(String text) {
		tvText.setText(text);
		// Null or empty text hides the line so the panel shrinks to the spinner alone.
		tvText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private static int dp(Context context, int dp) {
		// Converts dp to pixels for the current display, truncating the fraction.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}
}
