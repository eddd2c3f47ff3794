/*
 * Shows the logged-in user's saved news items. processLogic reads the login signature and requests
 * the stored list with it. The response builds the ListView adapter, and a tap opens the item in
 * the news detail screen with its title, its link and the whole item. Errors show the message as a
 * toast.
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
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.news.NewsDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏
 */

public class CollectionFragment extends BaseFragment implements DataListener {

    private ListView                mListView;
    private List<NewsBO>            list;
    private LVNewsAdapter           mLVNewsAdapter;
    /**
     * Request tag for the stored-list call.
     */
    private final int getUserStoreList = 200;
    private int pageSize;
    private int pageNo;
    private String accessToken;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_collection);
        mListView = getViewById(R.id.mListView);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The signature is read straight from the stored user info and sent as the access token.
        accessToken = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
        getUserStoreList();
    }

    private void getUserStoreList() {

        // pageNo and pageSize are sent as strings of their current field values.
        NetWork.getUserStoreList(getUserStoreList,accessToken,pageNo+"",pageSize+"",this);
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        switch (getUserStoreList){
            case getUserStoreList:
                list = (List<NewsBO>) data;
                initListView();
                break;
        }
    }

    private void initListView() {
        // A null response still becomes an empty list, so the adapter and the click listener have
        // a list to read.
        if(list ==null){
            list = new ArrayList<>();
        }
        mLVNewsAdapter = new LVNewsAdapter(list,getActivity());
        mListView.setAdapter(mLVNewsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The clicked position indexes the list the adapter was built with.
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
        // The whole item goes into the intent along with title and url, so NewsBO must be a type
        // that putExtra accepts, such as Serializable or Parcelable.
        i.putExtra("news", bean);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onError(int event_tag, String msg) {
        showToast(msg);
    }
}
