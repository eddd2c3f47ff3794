/*
 * Shows one news article in a WebView and, when a NewsBO came with the intent, a bottom bar for
 * collecting, sharing, liking and commenting, plus a paged comment list. Every network call passes
 * an integer tag and this activity as the listener, and onSuccess and onError switch on that tag.
 * Each resume stores the news in the local database, reloads comments from page 1 and checks the
 * collection state again. The fields page, request and count are shared by the refresh, load-more
 * and response paths: request picks the tag a comment query is answered under, and count, set from
 * each comment response, limits how far load-more may go.
 */
package com.pelvovex.app.ui.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.RVCommentAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.CommentBO;
import com.pelvovex.app.bean.CommentListBO;
import com.pelvovex.app.bean.IsStoreBO;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.CommentListener;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.util.DataBaseUtil;
import com.pelvovex.app.view.CommentrPopWindow;
import com.pelvovex.app.view.SharePopWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详情
 */
public class NewsDetailActivity extends BaseActivity implements View.OnClickListener, DataListener, CommentListener, BGARefreshLayout.BGARefreshLayoutDelegate{
    /**
     * Read from the intent; when true, image widths are capped to the page width after each page
     * finishes loading.
     */
    private boolean isImage;
    private WebView mWebView;
    private Toolbar mToolbar;
    private String title;
    private TextView tv_title;
    private String url;
    private ImageView iv_collection;
    private ImageView iv_comment;
    private ImageView iv_thumb;
    private ImageView iv_share;
    /**
     * Request tags passed to NetWork and matched in onSuccess and onError; two equal values would
     * send one response into the other's branch.
     */
    private final int addUserStore = 20; // 添加用户收藏
    private final int getUserIsStore = 10; // 判断是否收藏该新闻
    private final int findComment = 200;//查询新闻所有评论
    private final int comment = 2;//评论
    private final int comment_load_more = 3;//加载更多评论
    private final int praise = 1;//点赞
    /**
     * Tag for the next comment query: findComment replaces the shown list, comment_load_more
     * appends to it.
     */
    private int request;
    private String token;
    /**
     * Collection state from the server, 1 meaning collected; any other value shows the icon
     * unselected.
     */
    private int storeState;
    private RecyclerView mRecyclerView;
    private NewsBO bean;
    private TextView tv_comment;
    private TextView tv_thumbNum;
    private RelativeLayout rl_bottom;
    private List<CommentListBO> list;
    private String commentText;
    private RVCommentAdapter mRVCommentAdapter;
    private BGARefreshLayout mBGARefreshLayout;
    /**
     * 1-based number of the comment page last requested.
     */
    private int page=1;
    private final int pageSize=10;
    /**
     * Total comment count from the last comment response, used to work out how many pages exist.
     */
    private int count;
    /**
     * Binds the views, then reads the intent before initTitle so the title is set, and creates the
     * comment list before any response can arrive.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_web_view);
        setMainStyle();
        mToolbar = getViewById(R.id.mToolbar);
        mWebView = getViewById(R.id.mWebView);
        tv_title = getViewById(R.id.tv_title);
        iv_collection = getViewById(R.id.iv_collection);
        iv_share = getViewById(R.id.iv_share);
        mRecyclerView =getViewById(R.id.mRecyclerView);
        rl_bottom =getViewById(R.id.rl_bottom);
        iv_comment =getViewById(R.id.iv_comment);
        tv_thumbNum=getViewById(R.id.tv_thumbNum);
        tv_comment = getViewById(R.id.tv_comment);
        iv_thumb = getViewById(R.id.iv_thumb);
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        initData();
        initTitle();
        initWebView();
        initListView();
        initBGARefreshLayout();
        request = findComment;

        iv_collection.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        iv_comment.setOnClickListener(this);
        iv_thumb.setOnClickListener(this);
    }

    private void initBGARefreshLayout() {
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }

    /**
     * The adapter gets the same list object that load-more appends to; a first-page response swaps
     * in a new list through setData.
     */
    private void initListView(){
        list = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRVCommentAdapter = new RVCommentAdapter(list);
        mRecyclerView.setAdapter(mRVCommentAdapter);
    }

    /**
     * bean is null when no news extra was sent; rememberHistory then hides the bottom bar and
     * skips every comment and collection request.
     */
    private void initData() {
        isImage = getIntent().getBooleanExtra("isImage", false);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        bean = (NewsBO) getIntent().getSerializableExtra("news");
    }

    @Override
    protected void onResume() {
        super.onResume();
        rememberHistory();
    }

    /**
     * Runs on every resume, so comments are fetched again from page 1, the news is stored again and
     * the collection state is checked again each time the screen returns to the foreground.
     */
    private void rememberHistory() {
        if(bean ==null){
            rl_bottom.setVisibility(View.GONE);
        }else{
            onBGARefreshLayoutBeginRefreshing(mBGARefreshLayout);
            DataBaseUtil util = new DataBaseUtil(this);
            util.insertNewsBOBean(bean);
            // A null like count is shown as 0.
            tv_thumbNum.setText(""+(bean.getGoodCount()==null?0:bean.getGoodCount()));
            iv_collection.setVisibility(View.VISIBLE);
            // A missing user or login object throws inside this chain; the catch treats that like
            // a missing token and shows the icon unselected.
            try{
                token=GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
                if(token == null || token.length()<=0){
                    iv_collection.setSelected(false);
                }else{
                    getUserIsStore();
                }
            }catch (Exception e){
                iv_collection.setSelected(false);
            }
        }
    }

    /**
     * 评论
     */
    private void comment(){
        if(!isLogin()) return;
        // Runs after isLogin has refreshed token, so the comment goes out with the current
        // signature.
        NetWork.comment(comment,token,bean.getId(),commentText,this);
    }

    /**
     * 查询新闻所有评论
     */
    private void getNewsComments(){
        // The response comes back under the tag held in request, which decides whether onSuccess
        // replaces or extends the list.
        if(bean!=null) NetWork.findComment(request,bean.getId(),page,pageSize+"",this);
    }

    /**
     * 判断是否收藏该新闻
     */
    private void getUserIsStore(){
        NetWork.getUserIsStore(getUserIsStore,token, bean.getId(),"0",this);
    }
    /**
     * Turns on pinch zoom without on-screen controls, a wide viewport with the smallest initial
     * scale so the page starts fitted to the screen, JavaScript (imgReset needs it) and DOM
     * storage, mixed HTTP and HTTPS content on Lollipop and newer, and a fixed 100 percent text
     * zoom.
     */
    private void initWebView() {
        WebSettings ws = mWebView.getSettings();
        ws.setLoadWithOverviewMode(false);
        ws.setSaveFormData(true);
        /* 设置支持缩放 */
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        // 设置是否支持ZOOM控件
        ws.setDisplayZoomControls(false);
        ws.setAppCacheEnabled(true);
        ws.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 自适应屏幕
        ws.setUseWideViewPort(true);
        mWebView.setInitialScale(1);

        ws.setJavaScriptEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setDomStorageEnabled(true);// 本地存储
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setSupportMultipleWindows(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ws.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        ws.setTextZoom(100);
    }

    /**
     * 设置标题
     */
    private void initTitle() {
        tv_title.setText(title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        });
    }

    /**
     * 返回键：网页可后退时后退，否则关闭页面
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the back key closes the activity; going back inside the page
        // returns false, and other keys go to the superclass.
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
                flag = true;
                overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Loads the article and installs a client that keeps every link inside this WebView, shows the
     * loading dialog while a page loads and, for image news, runs imgReset once the page finishes.
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        mWebView.loadUrl(url);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation in this WebView
                // instead of handing the link to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                startLoading("正在加载...");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                stopLoading();
                if (isImage) {
                    imgReset();
                }
            }
        });
    }

    /**
     * 用javascript重新设置图片实际宽度
     */
    private void imgReset() {
        mWebView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName('img'); "
                + "for(var i=0;i<objs.length;i++)  " + "{"
                + "var img = objs[i];       "
                + "img.style.maxWidth = '100%';   " + "}" + "})()");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_collection://收藏
                addUserStore();
                break;
            case R.id.iv_share://分享
                // Shares the news title and its href through a pop-up anchored to the tapped icon.
                SharePopWindow pop = new SharePopWindow(this,this,view,"示例新闻",bean.getTitle(),bean.getHref());
                pop.showPopwindow();
                break;
            case R.id.iv_thumb://点赞
                praise();
                break;
            case R.id.iv_comment://评论
                // The pop-up hands the typed text back through submitComment, which sends it.
                CommentrPopWindow window = new CommentrPopWindow(this,this,view);
                window.setListener(this);
                window.showPopwindow();
                break;
        }
    }

    /**
     * 点赞
     */
    private void praise(){
        // Sent with whatever token was last read; the praise branch in onSuccess makes no view
        // change.
        NetWork.praise(praise,token,bean.getId(),this);
    }

    /**
     * 添加/取消用户收藏
     */
    private void addUserStore(){
        if(!isLogin()) return;
        stopLoading();
        // Asks for the opposite of the current state: storeState 1 sends "0" to remove the
        // collection, any other value sends "1".
        int state = storeState==1?0:1;
        NetWork.addUserStore(addUserStore,token,bean.getId(),"0",state+"",this);
    }

    /**
     * Reads token again from the global login info; when it is missing, empty or the lookup
     * throws, opens LoginActivity and returns false so the caller stops.
     */
    private boolean isLogin(){
        try{
            token = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
            if(token!=null&&token.length()>0) return true;
        }catch (Exception e ){
            e.printStackTrace();
        }
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        return false;
    }

    /**
     * Every response first closes the loading dialog and both refresh animations, then updates the
     * view for its tag.
     */
    @Override
    public void onSuccess(int event_tag, Object result)  {
        stopLoading();
        mBGARefreshLayout.endLoadingMore();
        mBGARefreshLayout.endRefreshing();
        CommentBO mCommentBO = null;
        switch (event_tag) {
            case getUserIsStore:
                IsStoreBO mIsStoreBO = (IsStoreBO)result;
                storeState = mIsStoreBO.getIsStore();
                iv_collection.setSelected(storeState==1?true:false);
                break;
            case addUserStore:
                // The local state is flipped rather than read back, matching the value
                // addUserStore sent.
                storeState = storeState==0?1:0;
                iv_collection.setSelected(storeState==1?true:false);
                break;
            case comment_load_more://加载更多评论
                mCommentBO = (CommentBO)result;
                // Appends to the list the adapter already holds, then hands it back so the new
                // rows are shown.
                list.addAll(mCommentBO.getList());
                mRVCommentAdapter.setData(list);
                break;
            case findComment://查询所有评论
                mCommentBO = (CommentBO)result;
                tv_comment.setText(""+mCommentBO.getCount());
                // A first-page response replaces the list; a null list becomes empty so later
                // load-more pages have something to append to.
                list = mCommentBO.getList();
                if(list==null) list = new ArrayList<CommentListBO>();
                mRVCommentAdapter.setData(list);
                break;
            case comment://评论
                showToast("评论成功");
                break;
            case praise://点赞
                break;
        }
        // Only the two comment branches set mCommentBO, so count changes only for them; for
        // example a count of "25" gives count 25.
        if(mCommentBO!=null) count = Integer.valueOf(mCommentBO.getCount());
    }

    @Override
    public void onError(int event_tag, String msg) {
        stopLoading();
        mBGARefreshLayout.endLoadingMore();
        mBGARefreshLayout.endRefreshing();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if(event_tag==comment_load_more) page--;
        showToast(msg);
    }

    @Override
    public void submitComment(String comment) {
        this.commentText = comment;
        comment();
    }

    /**
     * Pull-to-refresh and every resume pass through here: page goes back to 1 and the tag becomes
     * findComment, so the response replaces the list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        request = findComment;
        page = 1;
        getNewsComments();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page count rounds up: with count 25, 25/10 is 2 with remainder 5, so index is 3; at
        // page 1 or 2 the next page is fetched, and at page 3 the toast shows and false stops the
        // footer.
        int index = count/pageSize;
        int num = count%pageSize;
        if(num>0) index++;
        // page is advanced before the response arrives; onError steps it back if the load fails.
        if(index>page){
            request = comment_load_more;
            page++;
            getNewsComments();
            return true;
        }
        showToast("没有更多数据了");
        return false;
    }
}
