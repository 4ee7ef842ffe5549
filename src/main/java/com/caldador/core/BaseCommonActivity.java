/*
 * Concrete BaseActivity with empty create, onInitView and onInitData hooks, usable without
 * implementing them.
 */
package com.caldador.core;

import android.os.Bundle;

/**
 * The type Base common activity.
 */
public class BaseCommonActivity extends BaseActivity {

    @Override
    protected void create(Bundle savedInstanceState) {

    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {

    }
}
