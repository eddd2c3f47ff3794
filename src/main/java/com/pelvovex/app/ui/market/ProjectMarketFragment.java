/*
 * Shows one first-level market category as two live lists for the same category code. One is a
 * three-column grid of prices, fetched with the "1" flag. The other is a tappable grouped list,
 * fetched with the "0" flag. processLogic sends one first request for each list; when a non-empty
 * response arrives, the matching init method builds its adapter, switches that list's request tag
 * to its refresh value and starts a background thread that re-requests every second. Responses
 * carrying a refresh tag only swap the adapter's data, and both threads run until the shared
 * isContinue flag is cleared.
 */
package com.pelvovex.app.ui.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVMarketDataAdapter;
import com.pelvovex.app.adapter.RVMarketDataAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.message.EndThreadMSG;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 项目首页 (二级行情)
 */

@SuppressLint("ValidFragment")
public class ProjectMarketFragment extends BaseFragment implements DataListener{

    private LinearLayout   ll_title;
    private ListView mListView;
    private List<SecondCatalogBO> list;
    private LVMarketDataAdapter mLVMarketDataAdapter;

    private RecyclerView mRecyclerView;
    private RVMarketDataAdapter mRVMarketDataAdapter;
    private List<SecondCatalogBO> list_main;

    /**
     * Tag sent with the next grouped-list request; it starts as getDataCatalogList and becomes
     * request_refresh once the list is built, which is how onSuccess tells a first load from a
     * poll.
     */
    private  int request;
    /**
     * Same role for the price grid, moving from getDataCatalogList_main to request_refresh_main.
     */
    private  int request_main;
    /**
     * The four tag values must stay distinct, because onSuccess routes each response only by its
     * tag.
     */
    private final int getDataCatalogList = 1;
    private final int request_refresh = 2;
    private final int getDataCatalogList_main = 3;
    private final int request_refresh_main = 4;

    /**
     * Sent as the page-size string "10" with every request, first load and poll alike.
     */
    private  int pageSize = 10;
    private  int pageNo = 1;

    /**
     * Both polling threads share this flag. An EndThreadMSG or onDestroy sets it false, and each
     * loop then exits after its current sleep and request.
     */
    private volatile boolean isContinue = true;
    /**
     * Poll interval in milliseconds, shared by both refresh threads.
     */
    private final int span = 1000;
    private String   code;//一级行情分类id


    /**
     * Used when the system recreates the fragment; code is then read back from the arguments in
     * processLogic.
     */
    public ProjectMarketFragment() {
        super();
    }

    /**
     * code is the first-level category id sent with every request; it is kept in the arguments
     * too, so a fragment the system recreates loads the same category.
     */
    public ProjectMarketFragment(String code) {
        super();
        this.code = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_project_market);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mListView = getViewById(R.id.mListView);
        ll_title = getViewById(R.id.ll_title);
        // Registered here and unregistered in onDestroy, so EndThreadMSG events reach this
        // fragment only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isContinue = false;
    }

    @Subscribe
    public void onEventMainThread(EndThreadMSG event){
        // Any EndThreadMSG on the default bus stops both loops; nothing in this class sets the
        // flag back to true.
        isContinue = false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Reads the code from the arguments rather than the field, since a fragment built through
        // the no-arg constructor has only the arguments.
        code = getArguments().getString("code");
        request  = getDataCatalogList;
        request_main = getDataCatalogList_main;
        // The two lists are fetched and handled independently; neither waits for the other's
        // response.
        getDataCatalogList();
        getDataCatalogMainList();
    }

    private void getDataCatalogList() {
        NetWork.getDataCatalogList(request,code,"0",pageSize+"",this);
    }

    private void getDataCatalogMainList() {
        NetWork.getDataCatalogList(request_main,code,"1",pageSize+"",this);
    }


    @Override
    public void onSuccess(int event_tag, Object data) {
        // Clears the loading indicator for every tag, including each one-second poll.
        this.stopLoading();
        switch (event_tag){
            case getDataCatalogList:
                list = (List<SecondCatalogBO>) data;
                // First responses build the view and start polling; refresh responses only replace
                // adapter data, which relies on the adapter the first build created.
                initListView();
                break;
            case request_refresh:
                list = (List<SecondCatalogBO>) data;
                mLVMarketDataAdapter.setList(list);
                break;
            case getDataCatalogList_main:
                list_main = (List<SecondCatalogBO>) data;
                initMainListView();
                break;
            case request_refresh_main:
                list_main = (List<SecondCatalogBO>) data;
                mRVMarketDataAdapter.setList(list_main);
                break;
        }

    }

    /**
     * 设置价格行情
     */
    private void initMainListView() {
        // An empty first response hides the grid and returns before the tag changes, so no polling
        // thread starts for this list.
        if(list_main == null || list_main.size() == 0){
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        GridLayoutManager mgr = new GridLayoutManager(getActivity(),3);
        mgr.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(mgr);
        mRVMarketDataAdapter = new RVMarketDataAdapter(getActivity(),list_main);
        mRecyclerView.setAdapter(mRVMarketDataAdapter);
        // The tag is switched before the thread starts, so every poll response lands in the
        // refresh branch.
        request_main = request_refresh_main;
        refreshMainThread();
    }

    private void refreshMainThread() {
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Sleeps before each request, so the first poll goes out one second after the grid
                // is built; an interrupt is only logged and the loop carries on.
                while (isContinue){
                    try {
                        sleep(span);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getDataCatalogMainList();
                }
            }
        }.start();
    }

    /**
     * 初始化项目分组行情
     */
    private void initListView() {
        // An empty first response hides the title header and returns early, so the grouped list is
        // not polled.
        if(list == null || list.size() == 0){
            ll_title.setVisibility(View.GONE);
            return;
        }
        ll_title.setVisibility(View.VISIBLE);
        mLVMarketDataAdapter = new LVMarketDataAdapter(list,getActivity());
        mListView.setAdapter(mLVMarketDataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                gotoDetail(position);
            }
        });

        // From here on, responses for this list update the existing adapter instead of rebuilding
        // it.
        request = request_refresh;
        refreshThread();
    }

    /**
     * 进入详情
     * @param position
     */
    private void gotoDetail(int position) {
        // position indexes the current list, which each refresh replaces; that item's code and
        // name are passed to the detail screen.
        Intent i = new Intent(getActivity(), MarketDetailActivity.class);
        i.putExtra("catalogCode",list.get(position).getCode());
        i.putExtra("name",list.get(position).getName());
        startActivity(i);
    }

    private void refreshThread(){
        new Thread(){
            @Override
            public void run() {
                super.run();
                // Same one-second loop as refreshMainThread, driving the grouped list's refresh
                // requests.
                while (isContinue){
                    try {
                        sleep(span);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getDataCatalogList();
                }
            }
        }.start();
    }


    @Override
    public void onError(int event_tag, String msg) {
        // Errors only clear the loading indicator; running polling threads keep sending requests
        // on the next tick.
        this.stopLoading();
    }
}
