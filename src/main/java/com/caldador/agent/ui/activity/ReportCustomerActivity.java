/*
 * Lets a channel user report a customer for a project in two steps: verify the phone number with
 * the server, then save the report. onInitView reads the project name, row id and requirement from
 * the launching Intent, and onInitData shows them beside the user's channel name. confirm() checks
 * the phone locally and asks the server to verify it for ROWID. Only a reply whose description
 * equals the success text enables the save button and records the number in verifiedMobile.
 * saveCustomer() then sends the report. Both requests are made in a GetObjThread's
 * runInBackgroundGetObj, and the reply is handled in its onEnd.
 */
package com.caldador.agent.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.MessageCodeModel;
import com.caldador.agent.util.StringUtil;
import com.caldador.agent.view.InputEditText1;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.BaseCommonUtils;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;

import org.json.JSONException;

public class ReportCustomerActivity extends BaseActivity implements OnClickListener  {

    private String StoreName;
    private String ROWID;
    private String ReportedRequire;
    private TextView tvReportProject;
    private TextView tv_require;
    private TextView tvChannelSide;
    private InputEditText1 inputName;
    private InputEditText1 inputTel;
    private Button btn_save;
    /**
     * Null until a verification succeeds; saveCustomer compares the current phone input against
     * it, so it ties the save to the exact number the server accepted.
     */
    private String verifiedMobile;// 服务器验证通过的手机号

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_report_customer);
    }

    @Override
    protected void onInitView() {

        StoreName = getIntent().getStringExtra("StoreName");
        ROWID = getIntent().getStringExtra("ROWID");
        ReportedRequire = getIntent().getStringExtra("ReportedRequire");

        inputName = (InputEditText1) findViewById(R.id.input_name);
        inputTel = (InputEditText1) findViewById(R.id.input_tel);
        tvReportProject = (TextView) findViewById(R.id.tv_report_project);
        tv_require = (TextView) findViewById(R.id.tv_require);
        tvChannelSide = (TextView) findViewById(R.id.tv_channel_side);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
        // The save button gets no listener here; confirm() attaches one only after a successful
        // verification.
        btn_save = (Button) findViewById(R.id.btn_save);
    }


    @Override
    protected void onInitData() {

        tv_require.setText(ReportedRequire);
        tvReportProject.setText(StoreName);

        tvChannelSide.setText(XJXApplication.getInstance().getUserModel().getChannelName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                confirm();
                break;
            default:
                break;
        }
    }

    private void confirm() {

        // The number is captured in a final local so the background call and onEnd use the value
        // checked here, even if the field is edited while the request runs.
        final String mobile = inputTel.getText();

        if(!BaseCommonUtils.verifyPhone(ReportCustomerActivity.this,mobile)){
            showToast("请输入正确的手机号");
        }else {

            new GetObjThread<MessageCodeModel>(ReportCustomerActivity.this, new MessageCodeModel()) {

                @Override
                public StdModel runInBackgroundGetObj() throws IOException,
                        NetWorkException, JSONException, ReflectException {
                    return ServerApis.getInstance().customerVerification(mobile,ROWID);
                }


                @Override
                public void onEnd(StdModel stdModel, MessageCodeModel messageCodeModel) {

                    // Success is decided by an exact match on the description text, not by the
                    // code; any other description is shown as a toast and the save button is left
                    // as it was.
                    if(stdModel.getCodeDesc().equals("验证成功！")) {

                        showToast("验证成功!");
                        verifiedMobile = mobile;
                        btn_save.setClickable(true);

                        // Each successful verification sets a new listener, which replaces the
                        // previous one rather than adding a second.
                        btn_save.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                saveCustomer();
                            }
                        });

                        btn_save.setBackgroundResource(R.drawable.shape_radiu_main_color);
                    }else {
                        showToast(stdModel.getCodeDesc());
                    }
                }
            }.start();
        }

    }

    private void saveCustomer() {

        final String name = inputName.getText();
        // Name and phone are read again at save time and checked locally before the request is
        // sent. A phone changed after verification has to be verified again.
        final String mobile = inputTel.getText();

        if (StringUtil.isEmpty(name)) {
            showToast("请输入客户姓名");
        } else if (!BaseCommonUtils.verifyPhone(ReportCustomerActivity.this, mobile)) {
            showToast("请输入正确的手机号");
        } else if (!mobile.equals(verifiedMobile)) {
            showToast("请先验证手机号");
        } else {

            new GetObjThread<MessageCodeModel>(ReportCustomerActivity.this, new MessageCodeModel(),getLoadingDialog("正在保存...")) {

                @Override
                public StdModel runInBackgroundGetObj() throws IOException,
                        NetWorkException, JSONException, ReflectException {
                    // The channel, user id and user name come from the logged-in user model,
                    // followed by the phone, name, requirement and row id of this screen.
                    return ServerApis.getInstance().saveCustomer(XJXApplication.getInstance().getUserModel().getChannel(), XJXApplication.getInstance().getUserModel().getUserId(), XJXApplication.getInstance().getUserModel().getUserName(), mobile, name, ReportedRequire,ROWID);
                }


                @Override  
                public void onEnd(StdModel stdModel, MessageCodeModel messageCodeModel) {
                    // The description is shown, and the screen closes only once the report is saved.
                    // The "" + turns a null description into the text "null".
                    showToast(""+stdModel.getCodeDesc());
                    // A code of 1 counts as saved; on any other code the user stays on the form
                    // with the inputs intact.
                    if (stdModel.getCode() == 1) {
                        finish();
                    }
                }
            }.start();
        }
    }
}
