/*
 * Second registration step, which takes the phone and password from Register1Activity's Intent and
 * asks for a name, a partner company and a channel. It then sends the registration through a
 * background GetObjThread. Company and channel are chosen in screens started for a result. Their
 * returned Intents supply only display text, while the ids sent to the server are read from
 * XJXApplication. The placeholder texts in the two TextViews also serve as the "nothing chosen"
 * state.
 */
package com.caldador.agent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.caldador.agent.R;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MessageCodeModel;
import com.caldador.agent.util.StringUtil;
import com.caldador.agent.view.InputEditText;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

public class Register2Activity extends BaseActivity implements View.OnClickListener {

    private InputEditText input_name;

    private LinearLayout ll_choose_city;

    private LinearLayout ll_choose_shop;

    private Button btn_submit;
    private String mobile;
    private String pwd;


    private TextView tv_shop;

    private TextView tv_choose_city;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_register2);
    }

    @Override
    protected void onInitView() {
        input_name = (InputEditText) findViewById(R.id.input_name);
        ll_choose_city = (LinearLayout) findViewById(R.id.ll_choose_city);
        ll_choose_shop = (LinearLayout) findViewById(R.id.ll_choose_shop);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_shop = (TextView) findViewById(R.id.tv_shop);
        tv_choose_city = (TextView) findViewById(R.id.tv_choose_city);
    }

    @Override
    protected void onInitData() {
        mobile = getIntent().getStringExtra("mobile");
        pwd = getIntent().getStringExtra("pwd");
        ll_choose_city.setOnClickListener(this);
        ll_choose_shop.setOnClickListener(this);
        btn_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks stop at the first failure: a name is needed first, then company text that
                // differs from its placeholder, then channel text that differs from its own
                // placeholder.
                if (StringUtil.isEmpty(input_name.getText())) {
                    showToast("请输入您的姓名");
                } else if (tv_choose_city.getText().toString().equals("请选择合作区域公司")) {
                    showToast("请选择合作区域公司");
                } else if (tv_shop.getText().equals("请选择渠道方")) {
                    showToast("请选择渠道方");
                } else {
                    // The ids are read from XJXApplication at the moment of submit, so they
                    // reflect whatever was last stored there.
                    submit(XJXApplication.getInstance().getChannelId(), XJXApplication.getInstance().getCompanyId(), mobile, input_name.getText().toString(), pwd);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_choose_city://选择城市
                // Choosing a company resets the channel text to its placeholder, so a channel must
                // be chosen again before submit can pass.
                tv_shop.setText("请选择渠道方");
                intent.setClass(Register2Activity.this, ChooseCompanyActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_choose_shop:
                // A channel can be chosen only after a company, which is judged by the company
                // text no longer being the placeholder.
                if (tv_choose_city.getText().toString().equals("请选择合作区域公司")) {
                    showToast("请选择合作区域公司");
                } else {
                    intent.setClass(Register2Activity.this, ChooseQDActivity.class);
                    startActivityForResult(intent, 2);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The company chooser is matched by request 1 with result 100, and the channel chooser by
        // request 2 with result 101. Any other pair, or a null Intent, leaves the text unchanged.
        if (requestCode == 1 && resultCode == 100) {
            if (data != null) {
                Logger.d(XJXApplication.getInstance().getCompanyId() + "****");
                tv_choose_city.setText(data.getStringExtra("company"));
            }
        }
        if (requestCode == 2 && resultCode == 101) {
            if (data != null) {
                Logger.d(XJXApplication.getInstance().getChannelId() + "****");
                tv_shop.setText(data.getStringExtra("channel"));

            }
        }
    }

    /**
     * 提交注册
     */
    private void submit(final String ChannelId, final String CompanyId, final String LoginName, final String Name, final String Password) {
        new GetObjThread<MessageCodeModel>(this, new MessageCodeModel(), getLoadingDialog("正在注册...")) {

            @Override
            public StdModel runInBackgroundGetObj()
                    throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApis.getInstance().register(ChannelId, CompanyId, LoginName, Name, Password);
            }

            @Override
            public void onEnd(StdModel stdModel, MessageCodeModel messageCodeModel) {
                // Success and failure are handled the same way: only the server description is
                // shown, and the user stays on this screen.
                showToast("" + stdModel.getCodeDesc());
            }
        }.start();

    }
}
