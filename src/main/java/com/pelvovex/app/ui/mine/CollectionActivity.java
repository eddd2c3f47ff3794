/*
 * Hosts two pages, favourites at index 0 and history at index 1, in a ViewPager controlled by a
 * tab title bar. Tapping a tab moves the pager, and swiping the pager marks the matching tab
 * selected, so the two stay in step in both directions. initView builds the pages before setting
 * up the title bar, and processLogic has nothing to do. Page changes animate with a zoom-out
 * transformer.
 */
package com.pelvovex.app.ui.mine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.FragmentAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.listener.TitleTabClickListener;
import com.pelvovex.app.view.TitleBarView;
import com.pelvovex.app.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏+历史
 */

public class CollectionActivity extends BaseActivity implements TitleTabClickListener {

    private TitleBarView mTitleBarView;
    private ViewPager  mViewPager;
    private List<Fragment> list;
    private Fragment mCollectionFragment;
    private Fragment mHistoryFragment;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection);
        setWhiteStyle();
        mTitleBarView = getViewById(R.id.mTitleBarView);
        initViewPageFragment();
        initTitle();
    }

    private void initTitle(){
        // Of the views set here, only the two tab buttons stay visible; the right text label gets
        // its text but remains hidden.
        mTitleBarView.tv_title_secondary.setVisibility(View.INVISIBLE);
        mTitleBarView.tv_title_right.setVisibility(View.GONE);
        mTitleBarView.tv_title_major.setVisibility(View.INVISIBLE);
        mTitleBarView.iv_right.setVisibility(View.INVISIBLE);
        mTitleBarView.iv_mid.setVisibility(View.INVISIBLE);
        mTitleBarView.tv_title_right.setText("清空");
        mTitleBarView.btn_tab_left.setText("收藏");
        mTitleBarView.btn_tab_right.setText("历史");
        mTitleBarView.setTitleTabClickListener(this);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }


    @Override
    public void leftTabOnClick() {
        // Index 0 is mCollectionFragment, matching the order in which the pages were added.
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void rightTabOnClick() {
        mViewPager.setCurrentItem(1);
    }
    private void initViewPageFragment() {
        mViewPager = getViewById(R.id.mViewPager);
        list = new ArrayList<>();
        mHistoryFragment     = new HistoryFragment();
        mCollectionFragment  = new CollectionFragment();
        // The add order fixes the page indexes, 0 for favourites and 1 for history, which the tab
        // handlers and onPageSelected rely on.
        list.add(mCollectionFragment);
        list.add(mHistoryFragment);

        FragmentAdapter adapter = new FragmentAdapter(
                getSupportFragmentManager(), list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int i) {
                // Only indexes 0 and 1 exist, since the adapter holds two pages.
                switch (i){
                    case 0://收藏
                        mTitleBarView.setLeftTabButtonSelected();
                        break;
                    case 1://历史
                        mTitleBarView.setRightTabButtonSelected();
                        break;
                }
            }
            @Override
            public void onPageScrolled(int i, float v, int i2) {}
            @Override
            public void onPageScrollStateChanged(int i) {}
        });
        // The activity opens on the favourites page.
        mViewPager.setCurrentItem(0);
        // Passing true reverses the drawing order of the pages, as ViewPager defines that flag.
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
    }
}
