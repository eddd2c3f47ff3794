/*
 * Plays one video, passed as a serialized VideoListDetailBO in the intent under the key held in
 * VIEDOID. It also shows the video's details, a list of related videos, and a paged comment list
 * with a popup for posting. initView sets the layout, fills the text views, requests related
 * videos and configures the player; processLogic then requests the first comment page. Every
 * network result comes back to onSuccess or onError, told apart by its tag: FIND_RELATED, COMMIT,
 * or one of the two comment-list tags. The fields isPlay, isPause and orientationUtils tie player
 * callbacks to the lifecycle methods. Rotation is enabled only once playback is prepared, and
 * configuration changes reach the player only while it is playing and not paused.
 */
package com.pelvovex.app.ui.video;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVRelatedVideoAdapter;
import com.pelvovex.app.adapter.RVCommentAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.CommentBO;
import com.pelvovex.app.bean.CommentListBO;
import com.pelvovex.app.bean.VideoListBO;
import com.pelvovex.app.bean.VideoListDetailBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.CommentListener;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.listener.SampleListener;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.util.CommonUtil;
import com.pelvovex.app.view.CommentrPopWindow;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

public class VideoDetailActivity extends BaseActivity implements DataListener,
        View.OnClickListener, CommentListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * The same static serves as the key both for reading this screen's video and for launching a
     * related one, so both sides always use the same key.
     */
    public static String VIEDOID;
    private LandLayoutVideo detailPlayer;
    private VideoListDetailBO mVideoListDetailBO;
    private TextView tv_title, tv_publishTime, tv_video_source, tv_clickCount;

    /**
     * Becomes true once the player reports onPrepared; onDestroy releases the player and
     * onConfigurationChanged forwards rotation only when this is set.
     */
    private boolean isPlay;
    /**
     * True between onPause and onResume.
     */
    private boolean isPause;
    private OrientationUtils orientationUtils;

    private ListView lv_video_list;
    private TextView tv_relate_name;
    private final int FIND_RELATED = 1;

    private LinearLayout ll_comment;

    private RecyclerView mRecyclerView;
    private BGARefreshLayout mBGARefreshLayout;
    private RVCommentAdapter mAdapter;
    private List<CommentListBO> mListBOS;
    private int event_news_list;
    /**
     * The tags 1 to 4 must stay distinct because onSuccess and onError switch on them. Here
     * pageSize is 5, so each comment page holds five entries.
     */
    private final int COMMIT = 2;
    private int page = 1;
    private final int pageSize = 5;
    private final int newsList_load = 3;
    private final int newsList_load_more = 4;
    private final int newsList_load_refresh = 5;
    /**
     * Total number of comments from the last list response, used by
     * onBGARefreshLayoutBeginLoadingMore to work out the page count.
     */
    private int count;
    private String mToken;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The extra is read before the layout is set, and initData dereferences it right away, so
        // the launching intent must carry a VideoListDetailBO.
        mVideoListDetailBO = (VideoListDetailBO) getIntent().getSerializableExtra(VIEDOID);
        setContentView(R.layout.activity_video_detail);
        setWhiteStyle();
        // initView must run before initData, which writes into the views and the player that
        // initView looks up.
        initView();
        initData();
    }

    private void initData() {
        // Asks for page "1" with size "4" of videos related to this id and catalog; the answer
        // arrives under FIND_RELATED.
        NetWork.videorelated(FIND_RELATED, mVideoListDetailBO.getId(),
                mVideoListDetailBO.getVideoCatalogId(), "1", "4", this);
        tv_title.setText(mVideoListDetailBO.getTitle());
        tv_publishTime.setText(mVideoListDetailBO.getPublishTime());
        tv_video_source.setText(mVideoListDetailBO.getPublisher());
        tv_clickCount.setText(mVideoListDetailBO.getClickCount() + "次播放");

        //增加封面
        SimpleDraweeView imageView = new SimpleDraweeView(this);
        // The cover view is built in code rather than taken from the layout, and is handed to the
        // player as its thumbnail in openVideo.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageURI(mVideoListDetailBO.getHeadImgUrl());

        // Hides the player's own title and back button in the inline, non-fullscreen view.
        resolveNormalVideoUI();
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, detailPlayer);
        //初始化不打开外部的旋转
        orientationUtils.setEnable(false);

        // orientationUtils is created before openVideo, because the player callbacks set up there
        // use it.
        openVideo(mVideoListDetailBO, imageView);

        //设置全屏按键功能
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates the screen through OrientationUtils first, then opens the player's
                // full-window view.
                orientationUtils.resolveByClick();
                detailPlayer.startWindowFullscreen(VideoDetailActivity.this, true, true);
            }
        });
    }

    private void initView() {
        detailPlayer = getViewById(R.id.detail_player);
        tv_title = getViewById(R.id.tv_title);
        tv_publishTime = getViewById(R.id.tv_publishTime);
        tv_video_source = getViewById(R.id.tv_video_source);
        tv_clickCount = getViewById(R.id.tv_clickCount);
        lv_video_list = getViewById(R.id.lv_video_list);
        ll_comment = getViewById(R.id.ll_comment);
        tv_relate_name = getViewById(R.id.tv_relate_name);

        mRecyclerView = getViewById(R.id.mRecyclerView);
        initBGARefreshLayout();
        event_news_list = newsList_load;
        ll_comment.setOnClickListener(this);
    }

    private void initBGARefreshLayout() {
        mBGARefreshLayout = getViewById(R.id.mBGARefreshLayout);
        mBGARefreshLayout.setDelegate(this);
        mBGARefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, true));
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        newsCommentList();
    }

    private void openVideo(VideoListDetailBO videoListDetailBO, SimpleDraweeView imageView) {
        //指定视频播放地址，封面，标题
        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The options are applied to detailPlayer only when build(detailPlayer) runs at the end of
        // the chain.
        gsyVideoOption.setThumbImageView(imageView)
                .setIsTouchWiget(true)  //触摸
                .setRotateViewAuto(false)  ///自动旋转
                .setLockLand(false) //锁定旋转方向暂不用管
                .setShowFullAnimation(false)//全屏动画
                .setNeedLockFull(true)//全屏时锁定屏幕
                .setSeekRatio(1)
                .setUrl(videoListDetailBO.getVideoUrl())
                .setCacheWithPlay(false)
                .setVideoTitle(videoListDetailBO.getTitle())
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        super.onPrepared(url, objects);
                        //开始播放了才能旋转和全屏
                        orientationUtils.setEnable(true);
                        // From here on, onDestroy will release the player and configuration
                        // changes will be forwarded to it.
                        isPlay = true;
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        super.onEnterFullscreen(url, objects);
                    }

                    @Override
                    public void onAutoComplete(String url, Object... objects) {
                        super.onAutoComplete(url, objects);
                    }

                    @Override
                    public void onClickStartError(String url, Object... objects) {
                        super.onClickStartError(url, objects);
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        super.onQuitFullscreen(url, objects);
                        if (orientationUtils != null) {
                            // Returns the screen to portrait when the user leaves fullscreen.
                            orientationUtils.backToProtVideo();
                        }
                    }
                }).setLockClickListener(new LockClickListener() {
            @Override
            public void onClick(View view, boolean lock) {
                if (orientationUtils != null) {
                    //配合下方的onConfigurationChanged
                    orientationUtils.setEnable(!lock);
                }
            }
        }).build(detailPlayer);
    }

    @Override
    public void onBackPressed() {
        //先返回正常状态
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }

        // Returns the screen to portrait first. If the player was showing full-window, that back
        // press only closes it and the activity stays open.
        if (StandardGSYVideoPlayer.backFromWindowFull(this)) {
            return;
        } else {
            super.onBackPressed();
            finish();
            //activity切换动画
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }

    @Override
    protected void onPause() {
        // getCurPlay picks the full-window player when one is showing, so pause and resume reach
        // the player that is on screen.
        getCurPlay().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        getCurPlay().onVideoResume();
        super.onResume();
        isPause = false;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released only if playback was ever prepared.
        if (isPlay) {
            getCurPlay().release();
        }
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation is passed to the player only while it is playing and not paused, so a paused or
        // unstarted video ignores configuration changes.
        if (isPlay && !isPause) {
            detailPlayer.onConfigurationChanged(this, newConfig, orientationUtils);
        }
    }

    private void resolveNormalVideoUI() {
        detailPlayer.getTitleTextView().setVisibility(View.GONE);
        detailPlayer.getBackButton().setVisibility(View.GONE);
    }

    private GSYVideoPlayer getCurPlay() {
        // Returns the full-window player while fullscreen is active, and the inline player
        // otherwise.
        if (detailPlayer.getFullWindowPlayer() != null) {
            return detailPlayer.getFullWindowPlayer();
        }
        return detailPlayer;
    }

    @Override
    public void onSuccess(int event_tag, Object object) {
        // stopLoad runs first for every tag, ending both spinners and the base loading indicator.
        stopLoad();
        CommentBO commentBO = null;
        switch (event_tag) {
            case FIND_RELATED:
                tv_relate_name.setVisibility(View.VISIBLE);
                VideoListBO videoListBO = (VideoListBO) object;
                final List<VideoListDetailBO> relatedVideo = videoListBO.getList();
                final LVRelatedVideoAdapter adapter = new LVRelatedVideoAdapter(relatedVideo, this);
                lv_video_list.setAdapter(adapter);
                CommonUtil.setListViewHeightBasedOnChildren(lv_video_list);
                // Tapping a related video starts this activity again, with the tapped video passed
                // under VIEDOID.
                lv_video_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(VideoDetailActivity.this, VideoDetailActivity.class);
                        intent.putExtra(VIEDOID, relatedVideo.get(position));
                        startActivity(intent);
                    }
                });
                break;
            case COMMIT:
                stopLoading();
                showToast("评论成功");
                // Reloads from page 1 under the initial-load tag, as pull-to-refresh does.
                onBGARefreshLayoutBeginRefreshing(mBGARefreshLayout);
                break;
            case newsList_load:
                commentBO = (CommentBO) object;
                // Replaces the whole list. mListBOS is kept so that load-more responses append to
                // it.
                mListBOS = commentBO.getList();
                mAdapter = new RVCommentAdapter(mListBOS);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                layoutManager.setAutoMeasureEnabled(true);
                mRecyclerView.setLayoutManager(layoutManager);
                // Runs again on every pull-to-refresh and after every posted comment, because each
                // of those uses the initial-load tag; the divider is added only on the first run.
                if (mRecyclerView.getItemDecorationCount() == 0) {
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
                }
                mRecyclerView.setAdapter(mAdapter);
                break;
            case newsList_load_more:
                commentBO = (CommentBO) object;
                // Appends to the list kept from the initial load, so that load must have succeeded
                // first.
                mListBOS.addAll(commentBO.getList());
                mAdapter.setData(mListBOS);
                break;
        }
        // Only the two comment-list tags set commentBO, so related-video and post responses leave
        // count unchanged.
        if (commentBO != null) {
            count = Integer.valueOf(commentBO.getCount());
        }
    }


    @Override
    public void onError(int event_tag, String msg) {
        switch (event_tag) {
            // Only a failed post shows its message; related-video and initial-load failures just
            // end the spinners.
            case COMMIT:
                stopLoading();
                showToast(msg);
                break;
            // A failed load-more gives its page back, so the next load-more asks for it again.
            case newsList_load_more:
                page--;
                break;
        }
        // Runs after the switch for every tag, so spinners end on any failure.
        stopLoad();
    }

    @Override
    public void onClick(View v) {
        inputComment(v);
    }

    private void inputComment(View v) {
        // The popup is anchored at the clicked view and reports the entered text back through
        // submitComment.
        CommentrPopWindow pop = new CommentrPopWindow(this, this, v);
        pop.setListener(this);
        pop.showPopwindow();
    }

    @Override
    public void submitComment(String comment) {
        // Besides the check, isLogin stores the token in mToken, which the post request sends
        // along with this video's id.
        if (isLogin()) {
            NetWork.videoComment(COMMIT, mToken, mVideoListDetailBO.getId(), comment, this);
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
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        return false;
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Also reached after a successful post, so a new comment shows up in a fresh page-1 list.
        event_news_list = newsList_load;
        page = 1;
        newsCommentList();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // With pageSize 5 and count 12, index is 2 and num is 2, giving 3 pages. Load-more is sent
        // while page is 1 or 2 and stops once page reaches 3; true is returned only when a request
        // was sent.
        int index = count / pageSize;
        int num = count % pageSize;
        if (num > 0) {
            index = index + 1;
        }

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

    private void newsCommentList() {
        // Comments are looked up by the id of the video from the intent, with the current page and
        // tag.
        NetWork.videoFindComment(event_news_list, mVideoListDetailBO.getId(), page, pageSize + "", this);
    }

    private void stopLoad() {
        // Ends the base activity's loading indicator as well as both refresh spinners.
        stopLoading();
        mBGARefreshLayout.endLoadingMore();
        mBGARefreshLayout.endRefreshing();
    }
}
