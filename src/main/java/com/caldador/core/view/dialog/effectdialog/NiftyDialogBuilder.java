/*
 * Dialog from a layout resource with title, message, icon, a custom content panel and two buttons.
 * Each with/set method changes one view and returns the dialog so calls can be chained before
 * show. On each show, the show listener takes a fresh animator from the chosen effect and plays it
 * on the main layout.
 */
package com.caldador.core.view.dialog.effectdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldador.core.R;
import com.caldador.core.view.dialog.effectdialog.effects.BaseEffects;

/**
 * 带动画效果的对话框，with/set方法返回自身以便链式调用，显示时对内容播放effect动画
 */
public class NiftyDialogBuilder extends Dialog {
	private View mainLayout;
	private TextView tvTitle, tvMessage;
	private ImageView ivIcon;
	private FrameLayout customPanel;
	private Button button1, button2;
	/**
	 * Null means the dialog appears without animation.
	 */
	private Effectstype effect;
	/**
	 * Negative means keep the effect's own default; only values of 0 or more override it.
	 */
	private int duration = -1;

	public NiftyDialogBuilder(Context context) {
		super(context, R.style.CommonDialogStyle);
		setContentView(R.layout.dialog_nifty);
		mainLayout = findViewById(R.id.nifty_main);
		tvTitle = (TextView) findViewById(R.id.nifty_title);
		tvMessage = (TextView) findViewById(R.id.nifty_message);
		ivIcon = (ImageView) findViewById(R.id.nifty_icon);
		customPanel = (FrameLayout) findViewById(R.id.nifty_custom);
		button1 = (Button) findViewById(R.id.nifty_button1);
		button2 = (Button) findViewById(R.id.nifty_button2);
		setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				if (effect != null) {
					// A new animator per show, so earlier animation state is never replayed.
					BaseEffects animator = effect.getAnimator();
					if (duration >= 0)
						animator.setDuration(duration);
					animator.start(mainLayout);
				}
			}
		});
	}

	public NiftyDialogBuilder withTitle(CharSequence title) {
		tvTitle.setText(title);
		return this;
	}

	/** 颜色格式 "#RRGGBB" */
	public NiftyDialogBuilder withTitleColor(String color) {
		// Color.parseColor throws IllegalArgumentException on an unknown format.
		tvTitle.setTextColor(Color.parseColor(color));
		return this;
	}

	/** 消息为空时隐藏 */
	public NiftyDialogBuilder withMessage(CharSequence msg) {
		tvMessage.setText(msg);
		tvMessage.setVisibility(TextUtils.isEmpty(msg) ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withIcon(Drawable icon) {
		ivIcon.setImageDrawable(icon);
		// A null icon hides the icon view entirely.
		ivIcon.setVisibility(icon == null ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** 动画时长，毫秒 */
	public NiftyDialogBuilder withDuration(int duration) {
		this.duration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		effect = type;
		return this;
	}

	/** 文字为空时隐藏按钮 */
	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		button1.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setText(text);
		// Like button1: null or empty text hides the button.
		button2.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		button1.setOnClickListener(click);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		button2.setOnClickListener(click);
		return this;
	}

	/** 把自定义视图放入中间面板，替换之前的 */
	public NiftyDialogBuilder setCustomView(View view, Context context) {
		// Any earlier custom view is removed first, so the panel holds at most one.
		customPanel.removeAllViews();
		if (view != null)
			customPanel.addView(view);
		// Passing null clears the panel and hides it.
		customPanel.setVisibility(view == null ? View.GONE : View.VISIBLE);
		return this;
	}
}
