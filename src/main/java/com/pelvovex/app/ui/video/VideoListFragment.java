/*
 * Shows one catalogue's videos in a ListView, with inline playback run by a single ListVideoUtil.
 * initView inflates the layout and finds the list, the full-screen container and the root layout.
 * It then requests the first page through NetWork.videolist, with this fragment as the
 * DataListener, and sets up the player helper. onSuccess builds the adapter around that same
 * ListVideoUtil, so the adapter, the scroll listener and the play callback share one player and
 * one play position. While scrolling, the playing item shrinks to a small window when it leaves
 * the visible range and goes back into the list when it returns.
 */
package com.pelvovex.app.ui.video;

import android.graphics.Point;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.ListVideoAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.VideoListBO;
import com.pelvovex.app.bean.VideoListDetailBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.listener.SampleListener;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import java.util.List;

public class VideoListFragment extends BaseFragment implements DataListener {

    /**
     * Items from the latest successful response, replaced on every onSuccess.
     */
    private List<VideoListDetailBO> mDetailBOS;

    private ListView videoList;

    private String catalogId;

    /**
     * Paging values are sent as strings; nothing in this class changes them, so only page "1" with
     * size "30" is ever requested.
     */
    private String pageno = "1";
    private String pagesize = "30";

    /**
     * Container the player helper uses for full-screen playback, handed over in setPlay.
     */
    private FrameLayout videoFullContainer;

    /**
     * Visible range from the latest onScroll, with lastVisibleItem exclusive; onQuitSmallWidget
     * reads these later to decide whether to release the player.
     */
    int firstVisibleItem, lastVisibleItem;

    /**
     * Created in onSuccess, so it stays null until the first response arrives.
     */
    ListVideoAdapter listVideoAdapter;


    /**
     * The one player helper shared by the scroll listener, the play callback and the adapter.
     */
    ListVideoUtil listVideoUtil;
    /**
     * Root layout passed to the adapter as its root view.
     */
    private RelativeLayout activityListVideo;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_video_list);
        videoList = getViewById(R.id.video_list);
        videoFullContainer = getViewById(R.id.video_full_container);

        activityListVideo = getViewById(R.id.activity_list_video);


        // Sends the request; the result comes back through onSuccess or onError.
        setData();

        setPlay();
    }

    private void setPlay() {
        listVideoUtil = new ListVideoUtil(getActivity());
        listVideoUtil.setFullViewContainer(videoFullContainer);

        //滚动时在小窗口和列表内播放之间切换
        videoList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored on the fragment rather than locally so the play callback can test them
                // later; for example, first 3 with 5 visible gives rows 3 to 7 and lastVisibleItem
                // 8.
                VideoListFragment.this.firstVisibleItem = firstVisibleItem;
                VideoListFragment.this.lastVisibleItem = firstVisibleItem + visibleItemCount;
                //大于等于0说明有播放
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(ListVideoAdapter.TAG)) {
                    //当前播放的position
                    int position = listVideoUtil.getPlayPosition();
                    // lastVisibleItem is exclusive, so a position equal to it is off screen.
                    if (position >= firstVisibleItem && position < VideoListFragment.this.lastVisibleItem) {
                        // The playing row is back on screen, so the small window returns into its
                        // list item.
                        if (listVideoUtil.isSmall()) {
                            listVideoUtil.smallVideoToNormal();
                        }
                    } else {
                        // The isSmall check stops every scroll event from recreating the window;
                        // the window is a 150 dp square converted to pixels.
                        if (!listVideoUtil.isSmall()) {
                            int size = CommonUtil.dip2px(getActivity(), 150);
                            listVideoUtil.showSmallVideo(new Point(size, size), false, true);
                        }
                    }
                }
            }
        });

        //设置播放的监听
        listVideoUtil.setVideoAllCallBack(new SampleListener() {
            @Override
            public void onPrepared(String url, Object... objects) {
                super.onPrepared(url, objects);
                // Logs the duration and current position once the video is prepared.
                Debuger.printfLog("Duration " + listVideoUtil.getDuration() + " CurrentPosition " + listVideoUtil.getCurrentPositionWhenPlaying());
            }

            //退出小窗口时，若播放项不在可见范围内则释放播放器
            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
                //大于等于0说明有播放
                if (listVideoUtil.getPlayPosition() >= 0 && listVideoUtil.getPlayTAG().equals(ListVideoAdapter.TAG)) {

                    //当前播放的position
                    int position = listVideoUtil.getPlayPosition();
                    // Uses the same exclusive range as onScroll: with rows 3 to 7 visible
                    // (lastVisibleItem 8), position 8 counts as off screen and is released.
                    if (position < firstVisibleItem || position >= lastVisibleItem) {
                        //release并且恢复下移的控件位置
                        listVideoUtil.releaseVideoPlayer();
                        //刷新列表显示
                        listVideoAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * A null catalogId becomes "" and falls through to the default request, which uses tag 200.
     */
    private void setData() {
        // A switch on a String throws NullPointerException on null, so null must become a value
        // first.
        if (catalogId == null) {
            catalogId = "";
        }
        switch (catalogId) {
            case stock:
                // The event tag and the catalogue argument both follow the id, so "1" sends tag 1
                // with catalogue "1".
                NetWork.videolist(1, pageno, pagesize, "1", this);
                break;
            case house:
                NetWork.videolist(2, pageno, pagesize, "2", this);
                break;
            case metal:
                NetWork.videolist(3, pageno, pagesize, "3", this);
                break;
            default:
                NetWork.videolist(200, pageno, pagesize, "", this);
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onSuccess(int event_tag, Object object) {
        stopLoading();

        // The listener is expected to deliver a VideoListBO; any other object makes this cast
        // throw.
        VideoListBO list = (VideoListBO) object;
        mDetailBOS = list.getList();

        // A new adapter is built on every success and shares listVideoUtil, so list rows and the
        // scroll logic see the same play position.
        listVideoAdapter = new ListVideoAdapter(getActivity(), listVideoUtil, mDetailBOS);
        listVideoAdapter.setRootView(activityListVideo);
        videoList.setAdapter(listVideoAdapter);
    }

    @Override
    public void onError(int event_tag, String msg) {

    }

    /**
     * setData reads this in initView, so it takes effect only if called before the view is
     * created.
     */
    public void setIndexData(String indexData) {
        catalogId = indexData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases this fragment's player first, then every GSY player.
        listVideoUtil.releaseVideoPlayer();
        GSYVideoPlayer.releaseAllVideos();
    }

    /**
     * These are final fields set from literals, so they count as constants and can serve as the
     * switch labels in setData.
     */
    private final String stock = "1";
    private final String house = "2";
    private final String metal = "3";
}
