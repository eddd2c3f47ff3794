/*
 * Loads one page of a catalogue's videos and shows them in a two-column RecyclerView grid.
 * initView finds the RecyclerView and sends the request, with this fragment as the DataListener.
 * onSuccess builds an RVVideoAdapter from the returned list and attaches it together with a new
 * grid layout manager. setIndexData chooses the catalogue and takes effect only if it is called
 * before initView.
 */
package com.pelvovex.app.ui.video;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.RVVideoAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.VideoListBO;
import com.pelvovex.app.bean.VideoListDetailBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;

import java.util.List;

public class VideoRecycleFragment extends BaseFragment implements DataListener {

    private List<VideoListDetailBO> mDetailBOS;

    private RecyclerView mRecyclerView;

    private String catalogId;

    /**
     * Nothing here changes these values, so only page "1" with size "30" is ever requested.
     */
    private String pageno = "1";
    private String pagesize = "30";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_video_recycle);
        mRecyclerView = getViewById(R.id.mRecyclerView);

        setData();
    }

    private void setData() {
        // A null catalogId falls back to the default request, which uses event tag 4.
        if (catalogId == null) {
            catalogId = "";
        }
        // Ids "1" to "3" send their own event tag and catalogue argument; any other id, ""
        // included, takes the default branch.
        switch (catalogId) {
            case stock:
                NetWork.videolist(1, pageno, pagesize, "1", this);
                break;
            case house:
                NetWork.videolist(2, pageno, pagesize, "2", this);
                break;
            case metal:
                NetWork.videolist(3, pageno, pagesize, "3", this);
                break;
            default:
                NetWork.videolist(4, pageno, pagesize, "", this);
                break;
        }
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
    }

    @Override
    public void onSuccess(int event_tag, Object object) {
        stopLoading();
        // The response object must be a VideoListBO, or this cast throws.
        VideoListBO list = (VideoListBO) object;
        mDetailBOS = list.getList();

        RVVideoAdapter rvVideoAdapter = new RVVideoAdapter(mDetailBOS);

        // The grid has two columns, and a new layout manager replaces the old one each time a
        // response arrives.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(rvVideoAdapter);
    }

    @Override
    public void onError(int event_tag, String msg) {

    }

    public void setIndexData(String indexData) {
        catalogId = indexData;
    }

    /**
     * Catalogue ids used as the switch labels in setData.
     */
    private final String stock = "1";
    private final String house = "2";
    private final String metal = "3";

}
