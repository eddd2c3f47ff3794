/*
 * Shows news items read from the local database, with no network request, and opens a tapped item
 * in the news detail screen. processLogic loads the list and builds the adapter from it.
 */
package com.pelvovex.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVNewsAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.ui.news.NewsDetailActivity;
import com.pelvovex.app.util.DataBaseUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史
 */

public class HistoryFragment extends BaseFragment{

    private ListView mListView;
    private List<NewsBO> list;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_history);
        mListView = getViewById(R.id.mListView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        DataBaseUtil util = new DataBaseUtil(getActivity());
        // The database helper is created with the activity as context; a null result becomes an
        // empty list in initListView.
        list = util.selectNewsBOList();
        initListView();
    }

    private void initListView() {
        if(list ==null){
            list = new ArrayList<>();
        }
        // The adapter is kept only locally; the click listener reads the list field.
        LVNewsAdapter mLVNewsAdapter = new LVNewsAdapter(list,getActivity());
        mListView.setAdapter(mLVNewsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                jumpWeb(list.get(i));
            }
        });
    }

    /**
     * 进入详情页
     * @param bean
     */
    private void jumpWeb(NewsBO bean){
        Intent i = new Intent(getActivity(), NewsDetailActivity.class);
        i.putExtra("title", bean.getTitle());
        i.putExtra("url", bean.getHref());
        // Passes the same extras as the favourites page: title, link and the whole item.
        i.putExtra("news", bean);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }
}
