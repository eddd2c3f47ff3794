/*
 * Builds the market tab screen from a first-level catalog requested from the server. processLogic
 * shows a loading indicator and sends the request; onSuccess hides it and initTabAndFragment
 * creates one page per catalog entry, choosing the page type from the entry's id. The pages go
 * into the ViewPager, and each tab is named after its entry. An error hides the indicator and
 * shows the message as a toast.
 */
package com.pelvovex.app.ui.market;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.FragmentAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.FirstCatalogBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 行情-全部
 */
public class MarketFragment extends BaseFragment implements DataListener {

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private FragmentAdapter mAdapter;

    private List<FirstCatalogBO> names;
    private List<Fragment> fragmentList;
    /**
     * Event tag for the catalog request, checked in onSuccess.
     */
    private final int getDataCatalogList = 2;//获取一级目录
    /**
     * The two special ids are compared with equalsIgnoreCase; every other id gets a
     * ProjectMarketFragment.
     */
    private final String main_flag = "-1000";//大盘的生成标签
    private final String optional_flag = "-2000";//自选的生成标签

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_market);

        mTabLayout = getViewById(R.id.mTabLayout);
        mViewPager = getViewById(R.id.mViewPager);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        getDataCatalogList();
    }

    private void getDataCatalogList() {
        startLoading("正在加载...");
        NetWork.getDataCatalogList(getDataCatalogList, this);
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        stopLoading();
        switch (event_tag) {
            case getDataCatalogList:
                names = (List<FirstCatalogBO>) data;
                initTabAndFragment();
                break;
        }
    }

    private void initTabAndFragment() {
        fragmentList = new ArrayList<>();
        // A null response is treated as empty: no pages are built and no tab is selected.
        if (names == null) {
            names = new ArrayList<>();
        }
        Fragment mFragment;
        for (int i = 0; i < names.size(); i++) {
            if (main_flag.equalsIgnoreCase(names.get(i).getId())) {
                mFragment = new MainMarketFragment();//大盘模块
            } else if (optional_flag.equalsIgnoreCase(names.get(i).getId())) {
                mFragment = new OptionalMarketFragment(names.get(i).getId());
            } else {
                mFragment = new ProjectMarketFragment(names.get(i).getId());//项目模块
            }
            fragmentList.add(mFragment);
        }
        // Uses the child fragment manager because the pages live inside this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // setupWithViewPager creates one tab per adapter page, so getTabAt(i) matches names.get(i)
        // in the loop below.
        mTabLayout.setupWithViewPager(mViewPager);

        for (int i = 0; i < names.size(); i++) {
            mTabLayout.getTabAt(i).setText(names.get(i).getName());
        }
        if (names.size() > 0) {
            // Guarded because getTabAt(0) returns null when there are no tabs.
            mTabLayout.getTabAt(0).select();
        }

        // Applied last, after the pages and tabs exist.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }

    @Override
    public void onError(int event_tag, String msg) {
        stopLoading();
        showToast(msg);
    }
}
