/*
 * Shows a paged list of comments for one item, whose id arrives in the fragment arguments under
 * DATA, and lets the user post a new comment. onCreateView requests page 1 under the initial-load
 * tag. onSuccess then acts on the tag that NetWork passes back: an initial load builds a new
 * adapter, a load-more appends to the list, and a successful post reloads from page 1. The fields
 * event_news_list, page and count are shared across calls. The refresh and load-more callbacks set
 * the tag and page before newsCommentList sends them, and count from the last list response
 * decides whether another page exists. Posting goes through a popup whose CommentListener callback
 * checks for a login token first and opens LoginActivity when there is none.
 */
package com.pelvovex.app.ui.video;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.RVCommentAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.CommentBO;
import com.pelvovex.app.bean.CommentListBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.CommentListener;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.view.CommentrPopWindow;

import java.util.List;

public class CommentFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,
        DataListener,View.OnClickListener, CommentListener {
    /**
     * Argument key for the item id. onCreateView reads it through getArguments(), so the fragment
     * must be created with an arguments bundle that holds it.
     */
    public static String DATA = "DATA";
    private RecyclerView mRecyclerView;
    private List<CommentListBO> mListBOS;
    private RVCommentAdapter mAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    private String mId;
    /**
     * Tag sent with the next comment request and passed back to onSuccess or onError; it decides
     * whether the response replaces the list or extends it.
     */
    private int event_news_list;
    /**
     * One-based number of the last page requested: reset to 1 on refresh, raised before a
     * load-more, and lowered again when that load-more fails.
     */
    private int page = 1;
    private final int pageSize = 10;
    private final int newsList_load = 2;
    private final int newsList_load_more = 3;
    private final int newsList_load_refresh = 4;
    /**
     * Total number of comments reported by the last list response, used to work out how many pages
     * exist.
     */
    private int count;
    private String mToken;

    private LinearLayout ll_comment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mId = getArguments().getString(DATA);
        View view = inflater.inflate(R.layout.fragment_comment_recycle, container, false);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        initBGARefreshLayout(view);
        // Set before initData sends the first request, so that response is handled as an initial
        // load.
        event_news_list = newsList_load;
        ll_comment = view.findViewById(R.id.ll_comment);
        initData();
        return view;
    }

    private void initData() {
        newsCommentList();
        ll_comment.setOnClickListener(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    private void initBGARefreshLayout(View view) {
        mBGARefreshLayout = view.findViewById(R.id.mBGARefreshLayout);
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    private void newsCommentList() {
        // The page size goes as a string; the response reaches onSuccess or onError carrying the
        // current event_news_list as its tag.
        NetWork.videoFindComment(event_news_list, mId,page,pageSize + "",this);
    }

    @Override
    public void onSuccess(int event_tag, Object object) {
        // Both spinners are ended first, whatever the tag, so a post response also clears any
        // refresh indicator.
        stopLoad();
        CommentBO commentBO = null;
        switch (event_tag) {
            case newsList_load:
                commentBO = (CommentBO) object;
                mListBOS = commentBO.getList();

                // Each initial load gets a new adapter and layout manager, replacing any earlier
                // list; mListBOS is kept so that later pages append to this same list.
                mAdapter = new RVCommentAdapter(mListBOS);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                layoutManager.setAutoMeasureEnabled(true);
                mRecyclerView.setLayoutManager(layoutManager);
                mRecyclerView.setAdapter(mAdapter);
                break;
            case newsList_load_more:
                commentBO = (CommentBO) object;
                // Appends to the list kept from the initial load, so an initial load must have
                // succeeded before any load-more response arrives.
                mListBOS.addAll(commentBO.getList());
                mAdapter.setData(mListBOS);
                break;
            // Tag 6 is the one passed to videoComment in submitComment. After a post succeeds, the
            // list is fetched again from page 1 under the initial-load tag, as pull-to-refresh does.
            case 6:
                showToast("评论成功");
                onBGARefreshLayoutBeginRefreshing(mBGARefreshLayout);
                break;
        }
        // Only the two list tags set commentBO, so a post success leaves count as it is; the
        // refresh it starts updates count when its response arrives.
        if (commentBO != null) {
            count = Integer.valueOf(commentBO.getCount());
        }
    }


    @Override
    public void onError(int event_tag, String msg) {
        stopLoad();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (event_tag == newsList_load_more) page--;
        showToast(msg);
    }

    private void stopLoad() {
        mBGARefreshLayout.endLoadingMore();
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        event_news_list = newsList_load;
        page = 1;
        newsCommentList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Page count by ceiling division: with count 23 and pageSize 10, index is 2 and num is 3,
        // giving 3 pages; once page is 3, index > page fails and no further request is sent.
        int index = count / pageSize;
        int num = count % pageSize;
        if (num > 0) {
            index = index + 1;
        }

        // Returns true only when a request for the next page was sent.
        if (index > page) {
            event_news_list = newsList_load_more;
            page++;
            newsCommentList();
            return true;
        } else {
            showToast("没有更多数据了");
            return false;
        }

    }

    @Override
    public void onClick(View v) {
        inputComment(v);
    }

    private void inputComment(View v) {
        // The popup is anchored at the clicked view and reports the entered text back through
        // submitComment.
        CommentrPopWindow pop = new CommentrPopWindow(getActivity(),getActivity(),v);
        pop.setListener(this);
        pop.showPopwindow();
    }

    @Override
    public void submitComment(String comment) {
        // Besides the check, isLogin stores the token in mToken, which videoComment then sends.
        if (isLogin()) {
            NetWork.videoComment(6,mToken,mId,comment,this);
        }
    }

    private boolean isLogin() {
        // Any exception from the chained getters is caught and treated as not logged in, as is a
        // null or empty signature; in both cases LoginActivity is started and false is returned.
        try {
            mToken = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
            if (mToken != null && mToken.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = new Intent(getActivity(), LoginActivity.class);
        startActivity(i);
        return false;
    }
}
