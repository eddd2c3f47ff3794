/*
 * Lists activity messages from the server and opens a tapped entry in the news detail screen. An
 * empty list and its adapter are set up first, so the ListView has an adapter before the request
 * returns; onSuccess then gives the fetched list to that adapter. Tapping a row marks it as read
 * locally and redraws the list.
 */
package com.pelvovex.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVActivityAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.news.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动列表
 */

public class ActivityListActivity extends BaseActivity implements DataListener{

    private ListView mListView;
    private List<NewsBO> list;
    private final int getMsgList = 1;
    private LVActivityAdapter mLVActivityAdapter;
    private Toolbar mToolbar;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_list);
        setMainStyle();
        mListView  = getViewById(R.id.mListView);
        mToolbar   = getViewById(R.id.mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The adapter must exist before the request, since onSuccess calls setList on it.
        initListView();
        getMsgList();
    }

    private void getMsgList() {
        startLoading("正在加载...");
        // Shows a loading message that onSuccess or onError clears; the request passes "1" and two
        // null arguments.
        NetWork.getMsgList(getMsgList,"1",null,null,this);
    }

    private void initListView() {
        if(list ==null){
            list = new ArrayList<>();
        }
        mLVActivityAdapter = new LVActivityAdapter(list,this);
        mListView.setAdapter(mLVActivityAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActivityListActivity.this, NewsDetailActivity.class);
                intent.putExtra("title", list.get(i).getTitle());
                intent.putExtra("url",  list.get(i).getHref());
                startActivity(intent);
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
                // The read state changes only in the local item; it is set after startActivity and
                // redrawn through notifyDataSetChanged.
                list.get(i).setReadState(1);// 1表示已读
                mLVActivityAdapter.notifyDataSetChanged();
            }
        });
    }


    @Override
    public void onSuccess(int event_tag, Object data) {
        this.stopLoading();
        switch (event_tag){
            case getMsgList:
                // The field is replaced as well, so the click listener reads the same list the
                // adapter shows.
                list = (List<NewsBO>) data;
                mLVActivityAdapter.setList(list);
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        this.stopLoading();
        // Errors show the returned message as a toast.
        showToast(msg);
    }
}
