/*
 * Builds a two-option horizontal toggle from two padded TextViews, one with the man label and one
 * with the women label, and keeps exactly one of them highlighted. Clicks on either view go to
 * onClick, which stores MAN or WOMEN in sex and swaps the text colours and background drawables.
 * setSex drives the same path through performClick, and getSex or getSexString read the stored
 * value back.
 */
package com.caldador.core.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.core.R;

public class SexySwitch extends LinearLayout implements View.OnClickListener{


    private static final String TAG = "SexySwitch";

    private TextView btn1;
    private TextView btn2;

    public static final int MAN = 0;
    public static final int WOMEN = 1;

    /**
     * Holds MAN (0) or WOMEN (1); only onClick writes it, and it starts as MAN because init clicks
     * the first view.
     */
    private int sex;

    private LinearLayout.LayoutParams lp;


    public SexySwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public SexySwitch(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // This one LayoutParams object is copied for btn1 before the margin is added, then given
        // the 5dp left margin and handed to btn2 itself, so the margin only spaces the second view
        // from the first.
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btn1 = new TextView(context);
        btn2 = new TextView(context);
        btn1.setId(R.id.sex_switch_man);
        btn2.setId(R.id.sex_switch_women);
        btn1.setLayoutParams(new LayoutParams(lp));// 自己的一份,不带btn2的左边距
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        lp.setMargins(margin, 0, 0, 0);
        btn2.setLayoutParams(lp);
        btn1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        btn1.setTextColor(Color.parseColor("#aba9aa"));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                5, getResources().getDisplayMetrics());
        btn1.setPadding(padding, padding, padding, padding);
        btn2.setPadding(padding, padding, padding, padding);
        btn1.setText("先生");
        btn2.setText("女士");
        // Listeners must be set before the performClick at the end of init, otherwise that click
        // would not run onClick and no initial selection would be applied.
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
        btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_main_bg_nor));
        btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg_white));
        addView(btn1);
        addView(btn2);
        // Selects MAN at start, so sex and both views' styling agree before any user input.
        btn1.performClick();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.sex_switch_man) {
            sex = MAN;
            btn1.setTextColor(Color.WHITE);
            btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_main_bg_nor));
            btn2.setTextColor(Color.parseColor("#aba9aa"));
            btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg_gray));
        } else if (i == R.id.sex_switch_women) {
            sex = WOMEN;
            btn2.setTextColor(Color.WHITE);
            btn2.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_radiu_orange_bg));
            btn1.setTextColor(Color.parseColor("#aba9aa"));
            btn1.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_btn_bg_gray));
        }
    }


    /**
     * Any value other than the man label, including null or an empty string, selects WOMEN; for
     * example setSex("Mr") ends with getSex() returning WOMEN.
     */
    public void setSex(String sex) {
        if ("先生".equals(sex)) {
            btn1.performClick();
        } else {
            btn2.performClick();
        }
    }

    public int getSex() {
        return sex;
    }

    public String getSexString() {
        return sex == MAN ? "先生" : "女士";
    }
}
