/*
 * Shows a full-screen splash, then after 2000 ms opens the guide on first launch or the login
 * screen otherwise, and finishes itself 500 ms later. Both steps are delayed messages on one
 * handler. onDestroy removes any that are still pending, so leaving early stops both the redirect
 * and the delayed finish.
 */
package com.caldador.agent;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.ui.activity.LoginActivity;
import com.caldador.core.BaseActivity;

/**
 * 欢迎页
 */
public class SplashActivity extends BaseActivity {

    private static final int MSG_START = 0;
    private static final int MSG_FINISH = 1;
    /**
     * Delay in ms between starting the next activity and finishing this one.
     */
    private static final int ANIM_DURATION = 500;


    @SuppressLint("NewApi")
    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash);
        // The fullscreen flag is applied only on HONEYCOMB and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            mainView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    protected void onInitView() {
        // Starts the 2000 ms wait that ends in MSG_START.
        handler.sendEmptyMessageDelayed(MSG_START, 2000);
    }

    @Override
    protected void onInitData() {
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (XJXApplication.getInstance().getIsFirst()) {
                        //第一次进入系统，跳转到引导页
                        startActivity(new Intent(SplashActivity.this, GuideActivity.class));
                        // Cleared right after the guide starts, so every later launch goes to
                        // login.
                        XJXApplication.getInstance().setIsFirst(false);
                    } else {
                        //系统启动，跳转到登录界面
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                    //延迟退出
                    handler.sendEmptyMessageDelayed(MSG_FINISH, ANIM_DURATION);
                    break;
                case MSG_FINISH:
                    // Runs ANIM_DURATION ms after the next activity was started.
                    finish();
                    break;

            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 提前离开时不再跳转
        handler.removeCallbacksAndMessages(null);
    }

}
