/*
 * Searches news by keyword and shows the results as a paged list with pull-to-refresh and
 * load-more. Pressing the search button stores the keyword, resets to page 1 and sends a load
 * request; refresh and load-more reuse that keyword. event_request is sent as the request tag, so
 * onSuccess knows whether to build, replace or append the list, and count from each reply bounds
 * load-more.
 */
package com.pelvovex.app.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVNewsAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.bean.NewsListBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.view.TitleSearchView;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsActivity extends BaseActivity implements DataListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private String keyword;
    private TitleSearchView mTitleSearchView;

    /** list */
    private ListView mListView;
    private BGARefreshLayout mBGARefreshLayout;
    private LVNewsAdapter mLVNewsAdapter;

    //标识
    private List<NewsBO> newsList;

    //事件类型
    private final int load = 1, loadRefresh = 2, loadMore = 3;
    /**
     * Holds load, loadRefresh or loadMore and becomes the tag of the next request.
     */
    private int event_request;

    //分页记录 每页的条数
    private int page = 1, count;
    /**
     * Used only to work out the page count from count; it is not sent with the request.
     */
    private final int pageSize = 10;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置布局内容
        setContentView(R.layout.activity_search_news);
        setWhiteStyle();
        mListView = getViewById(R.id.mListView);
        mListView.setFocusable(false);
        mTitleSearchView = getViewById(R.id.mTitleSearchView);

        event_request = load;
        initBGARefreshLayout();
    }

    /**
     * 初始化BGARefreshLayout
     */
    private void initBGARefreshLayout() {
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        // 为BGARefreshLayout 设置代理
        mBGARefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // No request is sent here; the first search waits for the button.
        initTitleSearch();

    }

    private void initTitleSearch() {
        mTitleSearchView.tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search box still gives a non-null value, so an empty keyword is
                // searched too.
                if(mTitleSearchView.et_search.getText()!=null) {
                    keyword = mTitleSearchView.et_search.getText().toString();
                    event_request = load;
                    // A new search always restarts at page 1 and rebuilds the adapter through the
                    // load branch.
                    page = 1;
                    search();
                }
            }
        });
    }

    private void search() {
        // Only a new search shows the dialog; refresh and load-more use the layout's indicators.
        if (event_request == load) {
            startLoading("正在加载...");
        }
        NetWork.search(event_request, page, keyword, SearchNewsActivity.this);

    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        stopLoad();
        NewsListBO bo = null;
        switch (event_tag) {
            case load:// 加载新闻列表DATA
                bo = (NewsListBO) result;
                newsList = bo.getList();
                // Builds a new adapter for each new search, replacing the one from the previous
                // keyword.
                initListView();
                break;
            case loadMore:// 加载更多新闻列表DATA
                bo = (NewsListBO) result;
                // Appends to the list from the earlier load, which must already exist.
                newsList.addAll(bo.getList());
                mLVNewsAdapter.setList(newsList);
                break;
            case loadRefresh:// 下拉刷新新闻列表DATA
                bo = (NewsListBO) result;
                newsList = bo.getList();
                mLVNewsAdapter.setList(newsList);
                break;
            default:
                break;
        }
        if (bo != null) {
            // Every list reply updates count, so a new keyword resets the page limit.
            count = Integer.valueOf(bo.getCount());
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        stopLoad();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (event_tag == loadMore) page--;
        showToast(msg);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Before the first search there is no keyword and no list to refresh.
        if (keyword == null) {
            // Ends the pull indicator at once, since no request will come back to close it.
            mBGARefreshLayout.endRefreshing();
            return;
        }
        event_request = loadRefresh;
        page = 1;
        search();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // For example, count 10 gives one page; with page 1 the check 1 > 1 fails and no more data
        // is shown.
        int pageCount = count / pageSize;
        int remainder = count % pageSize;
        if (remainder > 0) pageCount++;
        if (pageCount > page) {
            event_request = loadMore;
            // page is increased before the request; onError steps it back if the load fails.
            page++;
            search();
            return true;
        } else {
            showToast("没有更多数据了");
            return false;
        }
    }

    private void stopLoad() {
        stopLoading();
        mBGARefreshLayout.endLoadingMore();
        mBGARefreshLayout.endRefreshing();
    }

    private void initListView() {
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        mLVNewsAdapter = new LVNewsAdapter(newsList, this);
        mListView.setAdapter(mLVNewsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at click time, so it sees appended pages and the list that a
                // refresh put in.
                jumpWeb(newsList.get(position));
            }
        });
    }

    private void jumpWeb(NewsBO bean) {
        Intent i = new Intent(this, NewsDetailActivity.class);
        i.putExtra("title", bean.getTitle());
        i.putExtra("url", bean.getHref());
        i.putExtra("news", bean);
        startActivity(i);
        // Must follow startActivity to replace the default transition with the fade animations.
        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

    }
}
