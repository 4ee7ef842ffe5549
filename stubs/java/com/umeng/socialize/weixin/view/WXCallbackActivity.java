/*
 * Stand-in for the share SDK, written for this project from its callers (ShareUtils,
 * WXEntryActivity). It shares nowhere.
 */
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

/** WeChat's callback screen: there is no WeChat here, so it just closes. */
public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
