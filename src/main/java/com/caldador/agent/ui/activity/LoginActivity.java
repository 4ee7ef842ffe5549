/*
 * Login screen that checks a phone number and password, can remember them in XJXApplication, and
 * posts them to the server through a background GetObjThread. When the remember flag is on and a
 * user name is stored, both fields are filled in on start. A login whose server description equals
 * the exact success text stores the returned UserModel and replaces this screen with the main
 * screen. Pressing back twice within two seconds ends the process.
 */
package com.caldador.agent.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldador.agent.MainActivity1;
import com.caldador.agent.R;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.UserModel;
import com.caldador.agent.view.InputEditText;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.BaseCommonUtils;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private Button btn_login;
    private TextView tv_register;
    private TextView tv_forget_pwd;
    private TextView btn_save_pwd;
    /**
     * Set by the first back press in exit() and cleared by mHandler two seconds later; while it is
     * true, the next back press ends the process.
     */
    private boolean isExit;
    /**
     * Working copy of the remember-password flag, loaded from XJXApplication in onInitData and
     * written back when unchecked or on a valid submit.
     */
    private boolean remPwd;
    private InputEditText et_account;
    private InputEditText et_pwd;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);

    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {
        remPwd = XJXApplication.getInstance().getRemPwd();
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        btn_save_pwd = (TextView) findViewById(R.id.btn_save_pwd);
        btn_login.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        btn_save_pwd.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);
        et_account = (InputEditText) findViewById(R.id.input_account);
        et_pwd = (InputEditText) findViewById(R.id.input_pwd);

        // Fields are filled in only when remembering is on and a user name is stored; an empty
        // stored name leaves both fields blank.
        if (remPwd && !TextUtils.isEmpty(XJXApplication.getInstance().getUserName())) {
            et_pwd.setText(XJXApplication.getInstance().getPwd());
            et_account.setText(XJXApplication.getInstance().getUserName());
        }

        updateRemBtn();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btn_save_pwd:
                remPwd = !remPwd;
                updateRemBtn();
                break;

            case R.id.btn_login:
                submit();
                break;
            case R.id.tv_forget_pwd:
                Intent intent1 = new Intent(this, ForgetPwdActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_register:
                Intent intent = new Intent(this, Register1Activity.class);
                startActivity(intent);
                break;
            default:
                break;

        }

    }

    /**
     * Shows jzmm2 when remembering is on and jzmm1 when it is off. Turning it off is saved at
     * once, but turning it on is saved only by a valid submit.
     */
    private void updateRemBtn() {

        Drawable drawable = getResources().getDrawable(R.drawable.jzmm1);
        if (remPwd) {
            drawable = getResources().getDrawable(R.drawable.jzmm2);
        } else {
            XJXApplication.getInstance().setRemPwd(remPwd);
        }

        // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to its
        // own minimum width and height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());


        btn_save_pwd.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 登录
     */
    private void submit() {
        // Checks stop at the first failure: the account must pass verifyPhone, then the password
        // must not be empty. The remember choice and the credentials are then stored before the
        // network call, so they are kept even if the login fails.
        final String account = et_account.getText();
        final String pwd = et_pwd.getText();
        // validate
        if (!BaseCommonUtils.verifyPhone(LoginActivity.this, account)) {
            showToast("请输入正确的手机号");
            return;
        } else if (TextUtils.isEmpty(pwd)) {
            showToast("请输入密码");
            return;
        } else {
            XJXApplication.getInstance().setRemPwd(remPwd);
            if (remPwd) {
                XJXApplication.getInstance().setUserName(account);
                XJXApplication.getInstance().setPwd(pwd);
            }
        }

        new GetObjThread<UserModel>(this, new UserModel(), getLoadingDialog("正在登录...")) {

            @Override
            public StdModel runInBackgroundGetObj() throws IOException,
                    NetWorkException, JSONException, ReflectException {
                return ServerApis.getInstance().login(account, pwd);
            }

            @Override
            public void onEnd(StdModel stdModel, final UserModel userModel) {
                // Success is detected by the exact description text, not by a code. Any other text
                // is shown as a toast and the user stays on this screen.
                if (stdModel.getCodeDesc().equals("登录成功！")) {
                    XJXApplication.getInstance().setUserModel(userModel);
                    LoginActivity.this.startActivity(new Intent(LoginActivity.this,
                            MainActivity1.class));
                    finish();
                } else {
                    showToast(stdModel.getCodeDesc());
                }
            }

        }.start();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to exit() and skips super.onKeyDown, so Activity's default back handling in
        // that method does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void exit() {
        if (!isExit) {
            isExit = true;
            showToast("请再按一次退出程序");
            // The empty message arrives after 2000 ms and resets isExit, which closes the
            // double-press window.
            mHandler.sendEmptyMessageDelayed(0, 2000);
        } else {
            System.exit(0);
            finish();
        }
    }

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            isExit = false;
        }
    };
}
