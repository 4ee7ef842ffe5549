/*
 * First registration step, which collects a phone number, an SMS code and a password entered
 * twice, and passes the phone and password to Register2Activity once all checks pass. Requesting a
 * code calls the server in a background GetObjThread. On a reply it stores the returned code and
 * the phone it was sent to, and starts a countdown animator that blocks further requests. The
 * entered code is checked locally against that stored code and phone, so changing the number after
 * requesting a code makes the code invalid.
 */
package com.caldador.agent.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MessageCodeModel;
import com.caldador.agent.view.InputEditText;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.BaseCommonUtils;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

public class Register1Activity extends BaseActivity implements View.OnClickListener {

    private Button btn_next;
    private InputEditText input_account;
    private TextView tv_get_code;
    private String myCode;// 我的验证码
    private String codePhone;// 验证码发往的手机号
    private ValueAnimator timerCounter;// 获取验证码，计时器

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register1);
    }

    @Override
    protected void onInitView() {
        btn_next = (Button) findViewById(R.id.btn_next);
        input_account = (InputEditText) findViewById(R.id.input_account);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
    }

    @Override
    protected void onInitData() {
        btn_next.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_get_code:
                getMessageCode();
                break;
            case R.id.btn_next:

                String phone = input_account.getText().toString().trim();
                String pwd = ((InputEditText) Register1Activity.this.findViewById(R.id.input_pass)).getText();
                String ensurePwd = ((InputEditText) Register1Activity.this
                        .findViewById(R.id.input_comfire_pass)).getText();
                String code = ((InputEditText) Register1Activity.this.findViewById(R.id.input_code)).getText();

                // When verifyPhone fails, this branch shows nothing itself and checks nothing
                // else.
                if (BaseCommonUtils.verifyPhone(Register1Activity.this, phone)) {
                    if (TextUtils.isEmpty(code)) {
                        showToast("请输入验证码");
                    } else if (!code.equals(myCode) || !phone.equals(codePhone)) {
                        showToast("请输入正确的验证码");
                    } else if (TextUtils.isEmpty(pwd)) {
                        showToast("请输入新密码");
                    } else if (TextUtils.isEmpty(ensurePwd)) {
                        showToast("请再次输入新密码");
                    } else if (!ensurePwd.equals(pwd)) {
                        showToast("两次输入密码不一致");
                    } else {
                        intent.putExtra("mobile", phone);
                        intent.putExtra("pwd", pwd);
                        intent.setClass(this, Register2Activity.class);
                        startActivity(intent);
                    }
                }
                break;

        }
    }

    /**
     * 获取短信验证码
     */
    private void getMessageCode() {
        // While the countdown animator is running, a new request is ignored without any message.
        if (null != timerCounter && timerCounter.isRunning()) {
            return;
        }

        final String userPhone = input_account.getText().toString().trim();

        if (!BaseCommonUtils.verifyPhone(Register1Activity.this, userPhone)) {
            showToast("请输入正确的手机号");
        } else {
            new GetObjThread<MessageCodeModel>(this, new MessageCodeModel()) {

                @Override
                public StdModel runInBackgroundGetObj()
                        throws IOException, NetWorkException, JSONException, ReflectException {
                    return ServerApis.getInstance().getRegisterMsgCode(userPhone);
                }

                @Override
                public void onEnd(StdModel stdModel, MessageCodeModel messageCodeModel) {
                    // A null model means no usable reply: no countdown starts, and any earlier
                    // code and phone stay in place.
                    if (null != messageCodeModel) {
                        waitForCode();
                        myCode = messageCodeModel.getCode();
                        codePhone = userPhone;
                    }
                }
            }.start();

        }

    }

    private void waitForCode() {
        // A one-second animation repeated 60 times runs 61 times in all, so the animator and the
        // request block last about 61 seconds.
        timerCounter = ValueAnimator.ofFloat(100);
        timerCounter.setDuration(1000);
        timerCounter.setRepeatCount(60);
        timerCounter.addListener(new Animator.AnimatorListener() {

            int count = 60;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // count starts at 60 and drops on each of the 60 repeats. The first repeat shows
                // 59 with the wait text, and the last one reaches 0 and shows the plain get-again
                // text.
                count--;
                if (count == 0) {
                    tv_get_code.setText(R.string.get_code_once_again);
                } else {
                    tv_get_code.setText(getResources().getString(
                            R.string.get_code_once_again_wait, String.valueOf(count)));
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        timerCounter.start();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the repeat callbacks from changing tv_get_code after the screen is
        // destroyed.
        if (timerCounter != null) {
            timerCounter.cancel();
        }
    }

}
