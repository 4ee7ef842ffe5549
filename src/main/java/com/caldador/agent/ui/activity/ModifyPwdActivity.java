/*
 * Password change screen that reads the current, new and confirmation passwords, checks them
 * locally, and sends the change for the logged-in user through a background GetObjThread. A server
 * code of 1 sends a login_out broadcast and returns the user to LoginActivity. Any other code only
 * shows the server's message.
 */
package com.caldador.agent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.caldador.agent.R;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MessageCodeModel;
import com.caldador.agent.view.ModifyPwdInputEditText;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {

    private ModifyPwdInputEditText inputPass;
    private ModifyPwdInputEditText inputConfirmPass;
    private ModifyPwdInputEditText inputNewPass;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_modify_pwd);
    }

    @Override
    protected void onInitView() {
        inputPass = (ModifyPwdInputEditText) findViewById(R.id.input_pass);
        inputConfirmPass = (ModifyPwdInputEditText) findViewById(R.id.input_confirm_pass);
        inputNewPass = (ModifyPwdInputEditText) findViewById(R.id.input_new_pass);
        findViewById(R.id.btn_submit).setOnClickListener(this);
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.btn_submit:
                modifyPwd();
                break;
            default:
                break;
        }

    }

    /**
     * Checks run in order and stop at the first failure: the current password must not be empty,
     * the new password must not be empty, and the confirmation must equal the new one. An empty
     * confirmation therefore fails only through the mismatch message. The old and new passwords
     * are not compared with each other here.
     */
    private void modifyPwd() {
        final String old_pwd = inputPass.getText();
        final String new_pwd = inputNewPass.getText();
        String comfire_pwd = inputConfirmPass.getText();
        if (TextUtils.isEmpty(old_pwd)) {
            showToast("输入当前密码");
        } else if (TextUtils.isEmpty(new_pwd)) {
            showToast("输入新密码");
        } else if (!new_pwd.equals(comfire_pwd)) {
            showToast("两次输入的密码不一致");
        } else {
            new GetObjThread<MessageCodeModel>(ModifyPwdActivity.this, new MessageCodeModel()) {
                @Override
                public StdModel runInBackgroundGetObj()
                        throws IOException, NetWorkException, JSONException, ReflectException {
                    // The user id comes from the UserModel stored in XJXApplication at login, so
                    // this call needs a logged-in session. The empty first argument and the final
                    // "2" are passed as they are.
                    return ServerApis.getInstance()
                            .changePwd("", new_pwd, old_pwd, XJXApplication.getInstance().getUserModel().getUserId(), "2");
                }

                @Override
                public void onEnd(StdModel stdModel, MessageCodeModel messageCodeModel) {
                    if (stdModel.getCode() == 1) {
                        showToast("" + stdModel.getCodeDesc());
                        // The login_out action is broadcast to any registered receiver. This
                        // screen then starts LoginActivity and finishes, so the user signs in
                        // again with the new password.
                        sendBroadcast(new Intent("login_out"));
                        Intent intent = new Intent(ModifyPwdActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        showToast("" + stdModel.getCodeDesc());
                    }
                }
            }.start();
        }
    }
}
