/*
 * Searches the project list cached in the application under "pjList". The search runs only when
 * Enter is released in the search box. filterData collects the projects whose store name contains
 * the trimmed text, and getData shows them through a new ProjectAdapter. The delete key is handled
 * by hand. Cancel hides the keyboard, clears MainActivity1's visibility flag and goes back.
 */
package com.caldador.agent.ui.fragment;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.caldador.agent.MainActivity1;
import com.caldador.agent.R;
import com.caldador.agent.adapter.ProjectAdapter;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.model.ProjectModel;
import com.caldador.agent.util.CommonUtils;
import com.caldador.core.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyProjectSearchFragment extends BaseFragment {
    private ListView lv;
    private String key;
    private EditText et_cus_search;
    private LinearLayout lv_container;
    /**
     * Holds the results of the latest search; filterData replaces it on each call and getData
     * builds the adapter from it.
     */
    private List<ProjectModel> temp;
    private ProjectAdapter adapter;

    @Override
    public int createViewById() {
        return R.layout.fragment_project_search;
    }

    @Override
    public void onInitView() {
        lv = (ListView) findViewById(R.id.lv);
        lv_container = (LinearLayout) findViewById(R.id.lv_container);
        et_cus_search = (EditText) findViewById(R.id.et_cus_search);
    }

    @Override
    public void onInitData() {
        initEt();

        findViewById(R.id.btn_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel acts only when the host is MainActivity1; under any other activity the
                // tap is ignored.
                if (getActivity() instanceof MainActivity1) {
                    CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                    ((MainActivity1) getActivity()).isCusSearchFragVisiable = false;
                    ((MainActivity1) getActivity()).onBackPressed();
                }
            }
        });
    }

    /**
     * 初始化关键字编辑框
     */
    private void initEt() {
        et_cus_search.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Events other than key-up consume delete by returning true, so the system's own
                // deletion never runs; all other keys and all key-up events return false.
                boolean flag=true;
                if(event.getAction()== KeyEvent.ACTION_UP ) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            // The text is trimmed before searching, so text of only spaces counts
                            // as empty and leads to the prompt in getData.
                            key = et_cus_search.getText().toString().trim();
                            getData(key);
                            CommonUtils.inputMehtod(getActivity(), et_cus_search, false);
                            break;
                        case KeyEvent.KEYCODE_DEL:
                            String text = et_cus_search.getText().toString();
                            if (!TextUtils.isEmpty(text)) {
                                // Delete always removes the last character and moves the cursor to
                                // the end, whatever the cursor position; for example, "abc"
                                // becomes "ab" with the cursor at 2.
                                et_cus_search.setText(text.substring(0, text.length() - 1));
                                et_cus_search.setSelection(text.length() - 1);
                            }
                            break;
                    }

                }else{
                    if(keyCode==KeyEvent.KEYCODE_DEL) {
                        return flag;
                    }
                }
                return false;
            }
        });
    }

    /**
     * 获得数据
     */
    private void getData(String key) {
        // An empty keyword shows a prompt and skips filtering altogether.
        if (TextUtils.isEmpty(key)) {
            showToast("请您输入关键字");
            return;
        } else if (filterData(key).size() != 0) {

            lv_container.setVisibility(View.VISIBLE);

            adapter = new ProjectAdapter(getActivity(), temp);
            lv.setAdapter(adapter);
        }
    }

    /**
     * 过滤数据
     */
    private List<ProjectModel> filterData(String key) {
        temp = new ArrayList<>();
        List<ProjectModel> data = XJXApplication.getInstance().getDataList("pjList", ProjectModel.class);
        for (int i = 0; i < data.size(); i++) {
            // The match is a case-sensitive substring test on the store name only.
            if (data.get(i).getStoreName().contains(key)) {
                temp.add(data.get(i));
            }
        }
        return temp;
    }
}
