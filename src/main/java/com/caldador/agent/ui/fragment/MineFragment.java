/*
 * Drives the "mine" tab: it shows the logged-in user's name and channel name from the
 * application's user model and routes button taps. About and password change open their screens
 * through an explicit Intent. Log-out asks for confirmation, then broadcasts the "login_out"
 * action and starts LoginActivity. Share fetches share data from the server, attaches the bundled
 * logo to it and builds a ShareAppDialog around it.
 */
package com.caldador.agent.ui.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.caldador.agent.R;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.ShareEntity;
import com.caldador.agent.model.ShareModel;
import com.caldador.agent.ui.activity.AboutActivity;
import com.caldador.agent.ui.activity.LoginActivity;
import com.caldador.agent.ui.activity.ModifyPwdActivity;
import com.caldador.agent.util.ShareUtils;
import com.caldador.agent.view.ShareAppDialog;
import com.caldador.core.BaseFragment;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetObjThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.widget.CommonDialog;

import java.io.IOException;

import org.json.JSONException;

public class MineFragment extends BaseFragment implements View.OnClickListener {
    private TextView tvUserName;
    private TextView tvQudao;
    private TextView btnShare;
    private TextView btnAboutUs;
    private TextView btnModifyPwd;

    @Override
    public int createViewById() {
        return R.layout.fragment_mine;
    }

    @Override
    public void onInitView() {
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvQudao = (TextView) findViewById(R.id.tv_qudao);
        btnShare = (TextView) findViewById(R.id.btn_share);
        btnAboutUs = (TextView) findViewById(R.id.btn_about_us);
        btnModifyPwd = (TextView) findViewById(R.id.btn_modify_pwd);
        findViewById(R.id.btn_login_out).setOnClickListener(this);
        btnShare.setOnClickListener(this);
        btnModifyPwd.setOnClickListener(this);
        btnAboutUs.setOnClickListener(this);
    }

    @Override
    public void onInitData() {
        tvUserName.setText(XJXApplication.getInstance().getUserModel().getUserName());
        tvQudao.setText(XJXApplication.getInstance().getUserModel().getChannelName());
    }

    @Override
    public void onClick(View v) {
        // One Intent object is shared by the two navigation cases; each of them sets its own
        // target class before starting it.
        final Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_share:
                getShareInfo();
                break;
            case R.id.btn_about_us:
                intent.setClass(getContext(), AboutActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.btn_modify_pwd:
                intent.setClass(getContext(), ModifyPwdActivity.class);
                getContext().startActivity(intent);
                break;
            case R.id.btn_login_out:
                // With no user model the tap does nothing, so the log-out dialog appears only for
                // a logged-in user.
                if (XJXApplication.getInstance().getUserModel() != null) {
                    CommonDialog dialog = new CommonDialog(getContext(), getString(R.string.tip_login_out));
                    dialog.setPositiveButton(getString(R.string.ok));
                    dialog.setNegativeButton(getString(R.string.cancel));
                    dialog.setPositiveBtnListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The broadcast goes out before LoginActivity starts, so any receiver
                            // registered for "login_out" is notified of the log-out.
                            getContext().sendBroadcast(new Intent("login_out"));
                            Intent intent = new Intent(getContext(), LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }
                break;
            default:
                break;
        }

    }

    /**
     * Holds the dialog built by the latest share request; each tap on share replaces it.
     */
    private ShareAppDialog appDialog;
    private ShareModel shaeModel;

    private void getShareInfo() {

        new GetObjThread<ShareEntity>(getActivity(), new ShareEntity()) {

            @Override
            public StdModel runInBackgroundGetObj() throws IOException, NetWorkException, JSONException, ReflectException {
                return ServerApis.getInstance().getShareInfo();
            }


            @Override
            public void onEnd(StdModel stdModel, ShareEntity shareEntity) {

                // The share image is the bundled logo, set on the entity passed to onEnd after the
                // request returns.
                shareEntity.setBt(BitmapFactory.decodeResource(getResources(), R.drawable.ic_logo));

                appDialog = new ShareAppDialog(getContext(), getActivity(), shareEntity,
                        new ShareUtils.OnShareListener() {
                            // All four share callbacks are empty, so the start, finish, success
                            // and failure of a share produce no reaction in this fragment.
                            @Override
                            public void onStart(SHARE_MEDIA shareMedia) {

                            }

                            @Override
                            public void onFinish(SHARE_MEDIA shareMedia) {

                            }

                            @Override
                            public void onSucceed(SHARE_MEDIA shareMedia) {

                            }

                            @Override
                            public void onFailed(SHARE_MEDIA shareMedia) {

                            }
                        });
            }
        }.start();
    }
}
