/*
 * Shows a static about screen. create only inflates the layout, and the view and data hooks stay
 * empty because nothing is loaded.
 */
package com.caldador.agent.ui.activity;

import android.os.Bundle;

import com.caldador.agent.R;
import com.caldador.core.BaseActivity;

/**
 * 关于我们
 *
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {

    }
}
