/*
 * Lets the user pick a channel belonging to the company chosen earlier and returns it to the
 * caller. The request sends the company id that ChooseCompanyActivity stored in the application
 * object, so the company choice has to happen first. On success the items are copied with a sort
 * letter, sorted and shown; a tap stores the channel row id in the application object and returns
 * the channel name under result code 101. The letter bar scrolls to a section once the adapter
 * exists.
 */
package com.caldador.agent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.caldador.agent.R;
import com.caldador.agent.adapter.QudaoAdapter;
import com.caldador.agent.app.XJXApplication;
import com.caldador.agent.http.ServerApis;
import com.caldador.agent.model.QuDaoModel;
import com.caldador.agent.util.PinyinComparator1;
import com.caldador.agent.view.MyLetterAlistView;
import com.caldador.core.BaseActivity;
import com.caldador.core.http.NetWorkException;
import com.caldador.core.model.StdModel;
import com.caldador.core.thread.GetListThread;
import com.caldador.core.utils.ReflectException;
import com.caldador.core.view.pinned.CharacterParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;

/**
 * 选择渠道
 *
 */
public class ChooseQDActivity extends BaseActivity {

    private MyLetterAlistView csb_stores_sidebar;
    private ListView listView;
    private CharacterParser characterParser;
    private PinyinComparator1 pinyinComparator;
    private QudaoAdapter adapter;
    /**
     * This is the same sorted list the adapter shows, so a click position indexes it directly. It
     * stays null until the first non-null load.
     */
    private List<QuDaoModel> sourceDateList;


    @Override
    protected void create(Bundle savedInstanceState) {
        // Reuses the company chooser layout, so the same listView and csb_stores_sidebar ids are
        // looked up in onInitView.
        setContentView(R.layout.activity_choose_company);

    }

    @Override
    protected void onInitView() {
        listView = (ListView) findViewById(R.id.listView);
        csb_stores_sidebar = (MyLetterAlistView) findViewById(R.id.csb_stores_sidebar);

    }

    @Override
    protected void onInitData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator1();
        getQudao();
        csb_stores_sidebar.setOnTouchingLetterChangedListener(new LetterListViewListener());
    }

    private void getQudao() {

        new GetListThread<QuDaoModel>(this, new QuDaoModel(), getLoadingDialog()) {
            @Override
            public StdModel runInBackgroundGetObj()
                    throws ClientProtocolException, IOException,
                    NetWorkException, JSONException, ReflectException {
                // The company id is read when the request runs, not when the screen opens, so it
                // reflects the most recent company tap.
                return ServerApis.getInstance().getChannel(XJXApplication.getInstance().getCompanyId());
            }


            @Override
            public void onEnd(StdModel stdModel, List<QuDaoModel> data) {
                if (data != null) {
                    // A null list skips this block, leaving no adapter and no click handler.
                    sourceDateList = filledData(data);
                    Collections.sort(sourceDateList, pinyinComparator);
                    adapter = new QudaoAdapter(ChooseQDActivity.this, sourceDateList);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent(ChooseQDActivity.this, Register2Activity.class);
                            // Result code 101 lets the caller tell this reply apart from the
                            // company chooser's 100. The intent only carries the extra and is not
                            // launched.
                            intent.putExtra("channel", sourceDateList.get(position).getChannelName());
                            XJXApplication.getInstance().setChannelId(sourceDateList.get(position).getROWID());
                            setResult(101, intent);
                            finish();
                        }
                    });
                }
            }
        }.start();

    }

    /**
     * 为ListView填充数据
     */
    private List<QuDaoModel> filledData(List<QuDaoModel> date) {
        List<QuDaoModel> mSortList = new ArrayList<QuDaoModel>();

        // Each copy keeps only the channel name and row id from the server item, plus the derived
        // sort letter.
        for (int i = 0; i < date.size(); i++) {
            QuDaoModel quDaoModel = new QuDaoModel();
            quDaoModel.setChannelName(date.get(i).getChannelName());
            quDaoModel.setROWID(date.get(i).getROWID());

            String pinyin = characterParser.getSelling(date.get(i).getChannelName());
            // Precondition: the spelling must have at least one character, because substring(0, 1)
            // throws on an empty string.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Example: a spelling starting with "k" gives "K". One starting with a digit or a
                // symbol takes the "#" branch below.
                quDaoModel.setSortLetters(sortString.toUpperCase());
            } else {
                quDaoModel.setSortLetters("#");
            }

            mSortList.add(quDaoModel);
        }
        return mSortList;

    }

    private class LetterListViewListener implements MyLetterAlistView.OnTouchingLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // 列表还没加载时没有adapter
            int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
            // A result of -1, either from the adapter or from a list that is not loaded yet, means
            // there is no section to scroll to.
            if (position != -1) {
                listView.setSelection(position);
            }

        }
    }
}
