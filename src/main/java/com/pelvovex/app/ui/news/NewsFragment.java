/*
 * Shows news grouped by catalog: processLogic requests the catalog list, and its response builds
 * one ProjectNewsFragment per catalog inside a ViewPager tied to scrollable tabs. The header
 * buttons open the news search screen and the message list, both with a fade transition. The
 * catalog list names is written by the response handler and read by index in initTabAndFragment,
 * so tab text and pages line up.
 */
package com.pelvovex.app.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.FragmentAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.NewsCatalogBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.view.RedPointView;
import com.pelvovex.app.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsFragment extends BaseFragment implements DataListener ,View.OnClickListener{
private TabLayout mTabLayout;
private List<Fragment> fragmentList;
    private ViewPager mViewPager;
    private FragmentAdapter mAdapter;
/**
 * Tag matched in onSuccess; it is the only request this fragment makes.
 */
private final int findCatalogList = 2;
    private List<NewsCatalogBO> names;
    private ImageView btn_msg;
    private ImageView btn_search;
    private RedPointView mRedPointView;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_news_new);
        mRedPointView =getViewById(R.id.mRedPointView);
        mTabLayout = getViewById(R.id.mTabLayout);
        mViewPager = getViewById(R.id.mViewPager);
        btn_search = getViewById(R.id.btn_search);
        // The unread badge starts at 0.
        mRedPointView.setNum(0);
        btn_msg =getViewById(R.id.btn_msg);
        btn_search.setOnClickListener(this);
        btn_msg.setOnClickListener(this);
    }

    /**
     * 查询资讯栏目列表
     */
    private void findCatalogList(){
        startLoading("正在加载...");
        NetWork.findCatalogList(findCatalogList, this);
    }
    @Override
    protected void processLogic(Bundle savedInstanceState) {
        findCatalogList();
    }

    /**
     * 初始化tab
     */
    private void initTabAndFragment() {
        // Pages are built in catalog order, so page i and tab i belong to the same catalog; a null
        // result becomes an empty list, giving no pages and no tab to select.
        fragmentList = new ArrayList<Fragment>();
        if(names == null) names = new ArrayList<NewsCatalogBO>();
        for (int i = 0; i < names.size(); i++) {
            ProjectNewsFragment mFragment = new ProjectNewsFragment(names.get(i).getId());
            fragmentList.add(mFragment);
        }
        // The child fragment manager is used because the pages live inside this fragment.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), fragmentList);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mViewPager);
        // setupWithViewPager creates one tab per adapter page; this loop then sets each tab's text
        // from the catalog name at the same index.
        for (int i = 0; i < names.size(); i++) mTabLayout.getTabAt(i).setText(names.get(i).getName());
        if (names.size() > 0) mTabLayout.getTabAt(0).select();
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }
    @Override
    public void onSuccess(int event_tag, Object result) {
        stopLoading();
        switch(event_tag){
            case findCatalogList:
                // Replaces the catalog list and rebuilds all pages and tabs from it.
                names = (List<NewsCatalogBO>)result;
                initTabAndFragment();
                break;
        }
    }

    @Override
    public void onError(int event_tag, String msg) {
        // On failure no pages or tabs are built; only the dialog closes and the message is shown.
        stopLoading();
        showToast(msg);
    }

    /**
     * 去到新闻资讯搜索界面
     */
    private void gotoSearchNews(){
        // Both navigation helpers start their screen, then apply the same fade animation to the
        // host activity.
        Intent i = new Intent(getActivity(),SearchNewsActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_search://去到搜索界面

                gotoSearchNews();
                break;
            case R.id.btn_msg://去到消息列表界面
                gotoMessageCenter();
                break;
            default:
                break;
        }
    }

    /**
     * 前去到消息中心
     */
    private void gotoMessageCenter(){
        Intent i = new Intent(getActivity(),MessageListActivity.class);
        startActivity(i);
        getActivity().overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

    }
}
