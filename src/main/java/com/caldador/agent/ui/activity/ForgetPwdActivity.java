/*
 * Resets a password by phone number in two steps: request a message code, then submit the new
 * password. getMessageCode checks the phone and asks the server for a code. On success it
 * remembers the returned code and the phone it was sent to, and starts a countdown on the request
 * label. Submit checks the phone, requires the typed code and the phone to match those remembered
 * values, checks both password fields, and only then calls changePwd on a background thread. The
 * countdown animator also blocks repeat requests, and it is cancelled in onDestroy.
 */
package com.caldador.agent.ui.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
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

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {
    private Button btn_submit;
    private InputEditText input_account;
    private ValueAnimator timerCounter;
    /**
     * Holds the code from the last successful request. It is null before any request, so every
     * submit fails the match until a code arrives.
     */
    private String myCode;
    private String codePhone;// 验证码发往的手机号
    private TextView tv_get_code;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_forget_pwd);
    }

    @Override
    protected void onInitView() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        input_account = (InputEditText) findViewById(R.id.input_account);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);

    }

    @Override
    protected void onInitData() {
        btn_submit.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_code:
                getMessageCode();
                break;
            case R.id.btn_submit:
                String account = input_account.getText().toString().trim();
                String newPwd = ((InputEditText) findViewById(R.id.input_pass)).getText();
                String ensureNewPwd = ((InputEditText) findViewById(R.id.input_comfire_pass)).getText();
                String messageCode = ((InputEditText) findViewById(R.id.input_code)).getText();
                if (!BaseCommonUtils.verifyPhone(this, account)) {
                    return;
                }
                // The checks run in order and stop at the first failure: an empty code, then a
                // code or phone that differs from the last request, then the two password fields.
                // Because the phone is compared too, changing the number after requesting a code
                // is rejected.
                if (TextUtils.isEmpty(messageCode)) {
                    showToast("请输入验证码");
                    return;
                } else if (!messageCode.equals(myCode) || !account.equals(codePhone)) {
                    showToast("请输入正确的验证码");
                    return;
                }
                if (TextUtils.isEmpty(newPwd)) {
                    showToast("请输入新密码");
                    return;
                }
                if (TextUtils.isEmpty(ensureNewPwd)) {
                    showToast("请再次输入新密码");
                    return;
                }
                if (!ensureNewPwd.equals(newPwd)) {
                    showToast("两次输入密码不一致");
                    return;
                }
                new GetObjThread<MessageCodeModel>(this, new MessageCodeModel()) {
                    @Override
                    public StdModel runInBackgroundGetObj()
                            throws IOException, NetWorkException,
                            JSONException, ReflectException {
                        // Only the phone and the new password are sent here. The typed code was
                        // compared on the device above and is not passed to the server.
                        return ServerApis.getInstance().changePwd(account,
                                newPwd, "", "", "1");
                    }

                    @Override
                    public void onEnd(StdModel stdModel,
                                      MessageCodeModel messageCodeModel) {
                        // Success is recognised only by an exact match on the server's description
                        // text. Any other description is shown as a toast, and the screen stays
                        // open.
                        if (stdModel.getCodeDesc().equals("修改成功")) {
                            finish();
                        } else {
                            showToast("" + stdModel.getCodeDesc());
                        }


                    }
                }.start();
                break;
        }
    }

    private void getMessageCode() {
        // Once a countdown is running, taps are ignored until it ends.
        if (timerCounter == null || !timerCounter.isRunning()) {
            final String userPhone = input_account.getText().toString().trim();
            if(!BaseCommonUtils.verifyPhone(this, userPhone)){
                showToast("请输入正确的手机号");
                return;
            }

            new GetObjThread<MessageCodeModel>(this,new MessageCodeModel()) {
                @Override
                public StdModel runInBackgroundGetObj()
                        throws IOException, NetWorkException,
                        JSONException, ReflectException {
                    return ServerApis.getInstance().getMsgCode(userPhone);
                }

                @Override
                public void onEnd(StdModel stdModel,
                                  MessageCodeModel messageCodeModel) {
                    // The countdown and the stored values change only when a code model comes
                    // back. A null model leaves the label free for another try.
                    if (messageCodeModel != null) {
                        waitForCode();
                        myCode = messageCodeModel.getCode();
                        codePhone = userPhone;
                    }

                }
            }.start();

        }
    }

    private void waitForCode() {
        // Worked numbers: each cycle lasts 1000 ms, and setRepeatCount(60) adds 60 repeats, so the
        // animator runs 61 cycles, about 61 seconds. The animated float value is never read.
        timerCounter = ValueAnimator.ofFloat(100);
        timerCounter.setDuration(1000);
        timerCounter.setRepeatCount(60);
        timerCounter.addListener(new Animator.AnimatorListener() {

            // Each new listener starts its count at 60, so every countdown restarts from 60.
            int count = 60;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            //AnimationRepeat是重复调用的，回调了
            @Override
            public void onAnimationRepeat(Animator animation) {
                // The first repeat, after one second, shows 59. The sixtieth repeat brings the
                // count to 0 and restores the plain label. The last cycle ends about one second
                // later, and taps are accepted again from then on.
                count--;
                if (count == 0) {
                    tv_get_code.setText(R.string.get_code_once_again);
                } else {
                    tv_get_code.setText(getResources().getString(R.string.get_code_once_again_wait, String.valueOf(count)));
                }

            }
        });
        timerCounter.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timerCounter != null) {
            // Cancelling stops further repeat callbacks from writing to the label after the
            // activity is destroyed.
            timerCounter.cancel();
        }
    }

}
