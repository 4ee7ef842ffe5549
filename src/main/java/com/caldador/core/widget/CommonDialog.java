/*
 * Message dialog built on CustomDialogBase with the dialog_common layout, adding a message
 * TextView that is hidden when the text is empty or null and shown multi-line otherwise.
 */
package com.caldador.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caldador.core.R;

public class CommonDialog extends CustomDialogBase {

    private TextView tv_msg;

    public CommonDialog(Context context) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_common, null));
    }

    public CommonDialog(Context context, String msg) {
        super(context, LayoutInflater.from(context).inflate(R.layout.dialog_common, null));
        setMsg(msg);
    }

    public void setNotShowButton() {
        findViewById(R.id.layout_dialog_btn).setVisibility(View.GONE);
    }
    
    @Override
    public void init(Context context) {
        super.init(context);
        // init runs from the superclass constructor, so tv_msg is filled before the two-argument
        // constructor calls setMsg; giving the field an initializer would reset it to null
        // afterwards.
        tv_msg = (TextView) contentView.findViewById(R.id.tv_dialog_msg);
    }

    public CommonDialog setMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            tv_msg.setVisibility(View.GONE);
        } else {
            tv_msg.setSingleLine(false);
            tv_msg.setText(msg);
        }
        return this;
    }

    public TextView getTv_msg() {
        return tv_msg;
    }
}
