/*
 * Builds a tabbed pager with one page per video category. initView finds the tab layout and pager
 * and requests the category list under tag 1. onSuccess casts the result to a list of
 * VideoCatalogBO and passes it to setFragmentViewPage. That method creates one
 * VideoRecycleFragment per category, gives each fragment its category id, attaches them to the
 * pager and labels each tab with the category name. Errors are ignored, so a failed request leaves
 * the pager empty.
 */
package com.pelvovex.app.ui.video;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.FragmentAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.VideoCatalogBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

public class VideoFragment extends BaseFragment implements DataListener {
    private TabLayout tab_market;
    private ViewPager vp_market;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentAdapter adapter;
    private List<VideoCatalogBO> mCatalogList;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_video);
        tab_market = getViewById(R.id.tab_market);
        vp_market = getViewById(R.id.vp_market);
        NetWork.videoCatalogList(1,this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onSuccess(int event_tag, Object object) {
        List<VideoCatalogBO> videoCatalogBO = (List<VideoCatalogBO>) object;
        setFragmentViewPage(videoCatalogBO);
    }

    @Override
    public void onError(int event_tag, String msg) {

    }
    public void setFragmentViewPage(List<VideoCatalogBO> fragmentViewPage) {
        mCatalogList = fragmentViewPage;
        // A null list does nothing. fragmentList is a field and is not cleared here, so the pages
        // from each call are added to any already in it.
        if (mCatalogList != null) {
            for (int i = 0; i < mCatalogList.size(); i++) {
                VideoRecycleFragment fragmentVideoList = new VideoRecycleFragment();
                fragmentVideoList.setIndexData(mCatalogList.get(i).getId());
                fragmentList.add(fragmentVideoList);
            }
            adapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
            vp_market.setAdapter(adapter);//给viewPager设置适配器
            // Keeps one page on each side of the current one alive.
            vp_market.setOffscreenPageLimit(1);
            tab_market.setupWithViewPager(vp_market);//给Tabs设置ViewPager
            // setupWithViewPager creates the tabs from the adapter, so their texts are set
            // afterwards. Tab i matches fragment i because both loops walk mCatalogList in the
            // same order.
            for (int i = 0; i < mCatalogList.size(); i++) {
                tab_market.getTabAt(i).setText(mCatalogList.get(i).getName());
            }
            vp_market.setPageTransformer(true, new ZoomOutPageTransformer());
        }
    }
}
