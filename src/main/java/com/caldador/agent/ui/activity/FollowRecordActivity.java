/*
 * Shows a customer's follow-up records in two lists, one for before a transfer and one for after
 * it. onInitData reads CustomerId from the launching intent, then starts two independent
 * background requests that differ only in the type argument, "1" or "2". Their callbacks may
 * finish in either order. Each fills only its own header and list, so neither depends on the
 * other.
 */
package com.caldador.agent.ui.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.caldador.agent.R;
import com.caldador.agent.adapter.FollowNextAdapter;
import com.caldador.agent.adapter.FollowPreviousAdapter;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.FollowRecordModel;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;

import java.io.IOException;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 转访记录
 *
 */
public class FollowRecordActivity extends BaseActivity {

    private TextView tvPrevious;
    private ListView lv1;
    private TextView tvNext;
    private ListView lv2;
    private FollowPreviousAdapter followPreviousAdapter;
    /**
     * Set once in onInitData before either request starts, and read by both background calls.
     */
    private String CustomerId;
    private FollowNextAdapter followNextAdapter;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.activity_follow_record);
        // The views are bound here in create rather than in onInitView, so they exist before
        // onInitData starts the requests.
        tvPrevious = (TextView) findViewById(R.id.tv_previous);
        lv1 = (ListView) findViewById(R.id.lv1);
        tvNext = (TextView) findViewById(R.id.tv_next);
        lv2 = (ListView) findViewById(R.id.lv2);
    }

    @Override
    protected void onInitView() {

    }

    @Override
    protected void onInitData() {
        // This is null if the launching intent has no CustomerId extra. The value is passed to the
        // server unchanged.
        CustomerId = getIntent().getStringExtra("CustomerId");
        getType1();
        getType2();
    }

    private void getType1() {
        new GetListThread<FollowRecordModel>(this, new FollowRecordModel(), getLoadingDialog()) {
            @Override
            public StdModel runInBackgroundGetObj()
                    throws ClientProtocolException, IOException,
                    NetWorkException, JSONException, ReflectException {
                // Type "1" feeds the first header and lv1.
                return ServerApis.getInstance().getFollwDetail(CustomerId, "1");
            }


            @Override
            public void onEnd(StdModel stdModel, List<FollowRecordModel> data) {
                // An empty type "1" result leaves the first header and list untouched and shows no
                // message.
                if (data.size() != 0) {
                    tvPrevious.setText("转访前跟进记录");
                    followPreviousAdapter = new FollowPreviousAdapter(FollowRecordActivity.this, data);
                    lv1.setAdapter(followPreviousAdapter);
                }

            }
        }.start();
    }

    private void getType2() {
        new GetListThread<FollowRecordModel>(this, new FollowRecordModel(), getLoadingDialog()) {
            @Override
            public StdModel runInBackgroundGetObj()
                    throws ClientProtocolException, IOException,
                    NetWorkException, JSONException, ReflectException {
                // Type "2" feeds the second header and lv2.
                return ServerApis.getInstance().getFollwDetail(CustomerId, "2");
            }


            @Override
            public void onEnd(StdModel stdModel, List<FollowRecordModel> data) {
                // Unlike the first list, an empty type "2" result shows a toast.
                if (data.size() != 0) {
                    tvNext.setText("转访后跟进记录");
                    followNextAdapter = new FollowNextAdapter(FollowRecordActivity.this, data);
                    lv2.setAdapter(followNextAdapter);
                } else {
                    showToast("转访后跟进记录暂无数据");
                }

            }
        }.start();
    }
}
