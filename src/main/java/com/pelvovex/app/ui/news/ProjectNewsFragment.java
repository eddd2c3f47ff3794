/*
 * Shows one project's news as a banner gallery, a single flash-news line beside an animated icon,
 * and a paged news list with pull-to-refresh and load-more. processLogic sends the banner, news
 * and flash-news requests, and every reply comes back through onSuccess or onError tagged with one
 * of the event constants. event_news_list picks the tag that newsList() sends, so the reply branch
 * knows whether to build, replace or append the list. page and count are shared between the
 * load-more trigger and the replies. Every reply calls stopLoad, which closes the loading dialog
 * and both refresh indicators.
 */
package com.pelvovex.app.ui.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.reflect.TypeToken;
import com.pelvovex.app.App;
import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVNewsAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.ImprotantNewsBean;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.bean.NewsListBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.widget.ADGallery;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The non-default constructor carries the project id; a fragment the system recreates goes through
 * the no-argument constructor, and then id stays null.
 */
@SuppressLint("ValidFragment")
public class ProjectNewsFragment extends BaseFragment implements DataListener, BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    /** GIF图 */
    private final String gifURL = App.server+"/gimc/images/app/ico_voice.gif";
    /** 快讯 */
    private SimpleDraweeView iv_right;
    private ImageView iv_left;
    private TextView tv_content,tv_title;
    private RelativeLayout rl_fast;

    /** banner */
    private ADGallery mADGallery;
    private LinearLayout mViewGroup;
    /**
     * Filled in parallel by initAdView, so index i of both arrays describes the same banner item.
     */
    private String[] pictureUrls,titles;

    /** list */
    private ListView mListView;
    private BGARefreshLayout mBGARefreshLayout;
    private LVNewsAdapter mLVNewsAdapter;


    /** 标识 */
    private String id; //项目id
    /**
     * newsList backs the list adapter and its item clicks; adNewsList is indexed by banner
     * position; fastList is read only by setFastNews.
     */
    private List<NewsBO> newsList,adNewsList,fastList;


    //事件类型
    private final int adList = 1,newsList_load=2,newsList_load_more=3,newsList_load_refresh=4,fastNewsList=5;
    /**
     * Holds newsList_load, newsList_load_more or newsList_load_refresh; it is sent as the request
     * tag, so the reply arrives carrying the same value.
     */
    private int event_news_list;

    //分页记录 每页的条数
    private int page = 1,count;
    /**
     * page is 1-based; count is the total item count from the last news reply and decides whether
     * another page exists.
     */
    private final int pageSize = 10;

    public ProjectNewsFragment(String id) {
        this.id= id;
    }
    public ProjectNewsFragment() {
    }

    /**
     * 初始化各种view
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        // 设置布局内容
        setContentView(R.layout.fragment_project_news);
        tv_content = getViewById(R.id.tv_content);
        tv_title = getViewById(R.id.tv_title);
        iv_right = getViewById(R.id.iv_right);
        iv_left = getViewById(R.id.iv_left);
        mADGallery = getViewById(R.id.mADGallery);
        mViewGroup = getViewById(R.id.mViewGroup);
        mListView = getViewById(R.id.mListView);
        rl_fast = getViewById(R.id.rl_fast);
        mListView.setFocusable(false);
        initBGARefreshLayout();
        // The first list request shows the loading dialog and takes the branch that builds the
        // adapter.
        event_news_list = newsList_load;


    }

    /**
     * 设置GIF播放
     */
    private void setGIFToImage() {
        Uri gifUri = Uri.parse(gifURL);
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(gifUri)
                .setAutoPlayAnimations(true)
                .build();
        // Animations are set to play as soon as the image loads, so the GIF runs without a manual
        // start.
        iv_right.setController(controller);
    }

    /**
     * 初始化BGARefreshLayout
     */
    private void initBGARefreshLayout() {
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        // 为BGARefreshLayout 设置代理
        mBGARefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));

    }
    /**
     * 获取广告DATA
     */
    private void adList() {
        // Each reply calls stopLoad, so this dialog closes on the first reply of any kind.
        startLoading("正在加载...");
        NetWork.list(adList, id,
                1, 1,
                10, ProjectNewsFragment.this);
    }

    /**
     * 获取新闻列表DATA
     */
    private void newsList() {
        // Refresh and load-more show their own indicators in the refresh layout, so only the first
        // load shows a dialog.
        if(event_news_list ==newsList_load) {
            startLoading("正在加载...");
        }
        NetWork.list(event_news_list, id,
                0, page,
                pageSize, ProjectNewsFragment.this);
    }

    /**
     * 获取快讯DATA
     */
    private void fastNewsList() {
        NetWork.getImprotantNews(fastNewsList,ProjectNewsFragment.this);
    }

    /**
     * 初始化数据和事件
     */
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // The three requests go out one after another without waiting; each reply is told apart by
        // its tag.
        adList();
        newsList();
        fastNewsList();
        setGIFToImage();
    }
    private void setFastNews() {
        if(fastList==null||fastList.size()==0){
            rl_fast.setVisibility(View.GONE);
        }else{
            rl_fast.setVisibility(View.VISIBLE);
            String title = fastList.get(0).getTitle();
            String publishTime = fastList.get(0).getPublishTime();
            String time;
            try {
                // Takes five characters starting at offset 11; a shorter string throws, and the
                // catch then shows the whole value.
                time = publishTime.substring(11, 16);
            }catch (Exception e){
                time = fastList.get(0).getPublishTime();
            }
            SpannableString spanString = new SpannableString(time
                    + "    " + title);
            // The span starts at time.length(), so the time keeps the default color while the
            // spaces and title get the fixed color.
            spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), time.length(),
                    spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_content.setText(spanString);
            tv_content.setOnClickListener(this);
        }
    }

    private void jumpWeb(NewsBO bean) {
        Intent i = new Intent(getActivity(), NewsDetailActivity.class);
        i.putExtra("title",bean.getTitle());
        i.putExtra("url",bean.getHref());
        // putExtra accepts the bean itself only as Serializable or Parcelable, so NewsBO must be
        // one of these.
        i.putExtra("news",bean);

        startActivity(i);
        // Must follow startActivity to replace the default transition with the fade animations.
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

    }

    @Override
    public void onSuccess(int event_tag, Object result) {
        stopLoad();
        // Stays null in the flash-news branch, which parses raw JSON instead of a NewsListBO.
        NewsListBO bo = null;
        switch (event_tag){
            case adList:// 广告DATA

                bo = (NewsListBO) result;
                adNewsList = bo.getList();

                initAdView();
                break;
            case newsList_load:// 加载新闻列表DATA
                bo = (NewsListBO) result;
                newsList = bo.getList();
                // Creates mLVNewsAdapter; the load-more and refresh branches use it and assume
                // this has already run.
                initListView();
                // Runs after every change to the list so the measured height matches the new item
                // count.
                CommonUtil.setListViewHeightBasedOnChildren(mListView);
                break;
            case newsList_load_more:// 加载更多新闻列表DATA
                bo = (NewsListBO) result;
                // Appends the next page to the existing list; needs newsList set by an earlier
                // load.
                newsList.addAll(bo.getList());
                mLVNewsAdapter.setList(newsList);
                CommonUtil.setListViewHeightBasedOnChildren(mListView);
                break;
            case newsList_load_refresh:// 下拉刷新新闻列表DATA
                bo = (NewsListBO) result;
                newsList = bo.getList();
                mLVNewsAdapter.setList(newsList);
                CommonUtil.setListViewHeightBasedOnChildren(mListView);
                break;
            case fastNewsList:// 快讯列表DATA
                String data = null;
                try {
                    // If the reply has no "data" field, data stays null and toBean gets null.
                    data = new JSONObject(result.toString()).getString("data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final ArrayList<ImprotantNewsBean> improtantNew = (ArrayList<ImprotantNewsBean>) CommonUtil.toBean(data,new TypeToken<List<ImprotantNewsBean>>() {}.getType());
                if (improtantNew == null || improtantNew.isEmpty()) {
                    rl_fast.setVisibility(View.GONE);
                    break;
                }
                rl_fast.setVisibility(View.VISIBLE);
                ImprotantNewsBean improtantNewsBean = improtantNew.get(0);
                String title = improtantNewsBean.getTitle();
                String time = improtantNewsBean.getTime();
                String shownTime;
                try {
                    shownTime = time.substring(11, 16);
                }catch (Exception e){
                    shownTime = improtantNewsBean.getTime();
                }
                SpannableString spanString = new SpannableString(shownTime
                        + "    " + title);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), shownTime.length(),
                        spanString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_content.setText(spanString);
                // A new listener replaces any earlier one on each reply; it opens FastNewsActivity
                // with the whole parsed list under "new".
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), FastNewsActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putSerializable("new", improtantNew);
                        intent.putExtras(mBundle);
                        startActivity(intent);
                    }
                });

                break;
            default:
                break;
        }
        // Only the news cases set count; the banner and flash-news replies leave it unchanged.
        if (bo != null && event_tag != adList) {
            // Integer.valueOf throws NumberFormatException if the count is not a number.
            count = Integer.valueOf(bo.getCount());
        }
    }

    private void initListView() {
        // A null reply list becomes an empty list, so the adapter and the click handler always
        // have a list.
        if (newsList == null) {
            newsList = new ArrayList<>();
        }
        mLVNewsAdapter = new LVNewsAdapter(newsList,getActivity());
        mListView.setAdapter(mLVNewsAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the field at click time, so clicks see pages added later and the list that
                // a refresh put in.
                jumpWeb(newsList.get(position));
            }
        });
    }

    private void initAdView() {
        // With no banner items only the title is hidden and the gallery is never started.
        if(adNewsList==null|| adNewsList.size()==0){
            tv_title.setVisibility(View.GONE);
        }else {
            pictureUrls = new String[adNewsList.size()];
            titles = new String[adNewsList.size()];
            for (int i = 0; i < adNewsList.size(); i++) {
                pictureUrls[i] = adNewsList.get(i).getHeadImgUrl();
                titles[i] = adNewsList.get(i).getTitle();
            }
            mADGallery.start(getActivity(), pictureUrls, null, 3000, mViewGroup, R.drawable.oval_main_color, R.drawable.oval_grey);
            // Titles are bound in the same order as pictureUrls, so the title shown matches the
            // picture.
            mADGallery.setTitle(titles, tv_title);
            mADGallery.setMyOnItemClickListener(new ADGallery.MyOnItemClickListener() {
                @Override
                public void onItemClick(int curIndex) {
                    // curIndex indexes adNewsList, which has the same order as the arrays passed
                    // to the gallery.
                    jumpWeb(adNewsList.get(curIndex));
                }
            });
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        stopLoad();
        // A failed load-more gives its page back, so the next load-more asks for it again.
        if (event_tag == newsList_load_more) page--;
        showToast(msg);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Refresh reloads page 1 of the news and the flash news; the banner is not requested
        // again.
        event_news_list = newsList_load_refresh;
        page = 1;
        newsList();
        fastNewsList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Rounds count up to whole pages: count 23 gives 2 with remainder 3, so pageCount becomes
        // 3.
        int pageCount = count / pageSize;
        int remainder = count % pageSize;
        if(remainder>0)pageCount++;
        // Continuing the example, with page 2 the check 3 > 2 passes and page 3 is requested; with
        // page 3 it fails.
        if(pageCount>page){
            event_news_list = newsList_load_more;
            // page is increased before the request; onError steps it back if the load fails.
            page++;
            newsList();
            return true;
        }else{
            showToast("没有更多数据了");
            return false;
        }
    }
    private void stopLoad() {
        stopLoading();
        // Both indicators are ended because the reply does not say whether a refresh or a
        // load-more started it.
        mBGARefreshLayout.endLoadingMore();
        mBGARefreshLayout.endRefreshing();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_content:

                break;
        }
    }
}
