/*
 * Dialog wrapper around a content view, by default the inflated dialog_common layout, with an
 * optional title and a positive and a negative button. Every constructor calls init, which
 * installs the view, plays the Slit effect when shown, makes a tap on the content view or either
 * button dismiss the dialog, and then hides the button row. The row reappears when a button text
 * is later set or a listener is registered, and the setters return this for chaining.
 */
package com.caldador.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldador.core.R;
import com.caldador.core.view.dialog.effectdialog.Effectstype;
import com.caldador.core.view.dialog.effectdialog.effects.BaseEffects;

public class CustomDialogBase extends Dialog implements DialogInterface {

    private Button btn_positive, btn_negative;
    /**
     * Stored by the listener setters and read at click time, so they may be set or replaced any
     * time after init.
     */
    private View.OnClickListener positiveClick, negativeClick;
    protected View contentView;

    public CustomDialogBase(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        init(context);
    }

    public CustomDialogBase(Context context, int theme) {
        super(context, theme);
        this.contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        init(context);
    }

    public CustomDialogBase(Context context, View contnetView) {
        super(context, R.style.CommonDialogStyle);
        this.contentView = contnetView;
        init(context);
    }

    public void init(Context context) {
        setCancelable(false);
        // The content view must be installed before the dialog-level findViewById calls below,
        // which search the dialog's window.
        setContentView(contentView);
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                start(Effectstype.Slit);
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Default labels; these calls also look up and store both buttons, which the listener
        // setup right after needs non-null.
        setPositiveButton("确定");
        setNegativeButton("取消");
        btn_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before invoking the caller's listener, and a null listener just closes
                // the dialog.
                dismiss();
                if (positiveClick != null) {
                    positiveClick.onClick(v);
                }
            }
        });
        btn_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (negativeClick != null) {
                    negativeClick.onClick(v);
                }
            }
        });
        // Hides the row that the default labels just made visible, so a fresh dialog shows no
        // buttons; a layout without this id skips the step.
        if (findViewById(R.id.layout_dialog_btn) != null) {
            findViewById(R.id.layout_dialog_btn).setVisibility(View.GONE);
        }
    }

    protected void start(Effectstype type) {
        BaseEffects animator = type.getAnimator();
        // Each show animates the content view for 500 ms with the effect chosen by the caller.
        animator.setDuration(500);
        animator.start(contentView);
    }

    public CustomDialogBase setPositiveButton(String text) {
        btn_positive = (Button) contentView.findViewById(R.id.btn_positive);
        // Empty or null text hides only this button; non-empty text also reveals the whole button
        // row.
        if (TextUtils.isEmpty(text)) {
            btn_positive.setVisibility(View.GONE);
        } else {
            btn_positive.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
        }
        btn_positive.setText(text);
        return this;
    }

    public CustomDialogBase setNegativeButton(String text) {
        btn_negative = (Button) contentView.findViewById(R.id.btn_negative);
        if (TextUtils.isEmpty(text)) {
            btn_negative.setVisibility(View.GONE);
        } else {
            btn_negative.setVisibility(View.VISIBLE);
            findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
        }
        btn_negative.setText(text);
        return this;
    }

    public CustomDialogBase setPositiveBtnListener(View.OnClickListener click) {
        // Registering a listener, even a null one, makes the button row visible.
        if (findViewById(R.id.layout_dialog_btn) != null) {
            findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
        }
        positiveClick = click;
        return this;
    }

    public CustomDialogBase setNegativeBtnListener(View.OnClickListener click) {
        if (findViewById(R.id.layout_dialog_btn) != null) {
            findViewById(R.id.layout_dialog_btn).setVisibility(View.VISIBLE);
        }
        negativeClick = click;
        return this;
    }

    public CustomDialogBase setTitle(String title) {
        // An empty or null title hides the title view, and the text is still set afterwards; the
        // layout must contain tv_dialog_title.
        if (TextUtils.isEmpty(title)) {
            findViewById(R.id.tv_dialog_title).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_dialog_title).setVisibility(View.VISIBLE);
        }
        ((TextView) findViewById(R.id.tv_dialog_title)).setText(title);
        return this;
    }
}
