/*
 * Lets the user edit a personal selection of catalog entries. A four-column grid shows the entries
 * already chosen, and tabs over a ViewPager hold one EditMarketFragment per top-level category.
 * processLogic starts two requests, the category list (tag 20) and the user's list (tag 120, only
 * when logged in), and onSuccess routes each response by its tag. A SecondCatalogBO posted on the
 * default EventBus is added on the server and then locally if its id is not already present. A
 * DeleteMsg reloads the user's list, and tv_edit switches the grid adapter's animation on or off.
 */
package com.pelvovex.app.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.FragmentAdapter;
import com.pelvovex.app.adapter.RVMarketSelectedAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.FirstCatalogBO;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.message.DeleteMsg;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.widget.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditOptionalActivity extends BaseActivity implements
		View.OnClickListener, DataListener {
	private Toolbar mToolbar;
	private RecyclerView mRecyclerView;
	private TextView tv_edit;
	private TabLayout mTabLayout;
	private ViewPager mViewPager;
	private List<Fragment> fragmentList;
	private FragmentAdapter mAdapter;
	private List<FirstCatalogBO> names;
	private RVMarketSelectedAdapter mRVMarketSelectedAdapter;
	private List<SecondCatalogBO> list;
	/**
	 * Tags for the two requests sent with this activity as listener; onSuccess switches on them.
	 */
	private final int getDataCatalogList = 20;
	private final int getUserCatalogList = 120;
	/**
	 * Ids of two pseudo-categories that initTabAndFragment drops from the tabs; optional_flag is
	 * also the id sent when fetching the user's list.
	 */
	private final String main_flag = "-1000";
	private final String optional_flag = "-2000";
	private String token;
	/**
	 * Sent as a string count with the user-list request.
	 */
	private int size = 10;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_optional);
		setMainStyle();
		mToolbar = getViewById(R.id.mToolbar);
		tv_edit = getViewById(R.id.tv_edit);
		mRecyclerView = getViewById(R.id.mRecyclerView);
		mTabLayout = getViewById(R.id.mTabLayout);
		mViewPager = getViewById(R.id.mViewPager);
		tv_edit.setOnClickListener(this);

		initRecycle();
		// Registered after initRecycle so the adapter exists before any event can reach
		// addUserDataCatalog; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(SecondCatalogBO event) {
		// Duplicates are matched by id, ignoring case, so an event with id "ab" is skipped when
		// the list holds "AB", and no request is sent.
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (event.getId().equalsIgnoreCase(list.get(i).getId())) {
					// 说明已经存在了
					return;
				}
			}
		}
		// 不存在的情况下
		addUserDataCatalog(event);
	}

	@Subscribe
	public void onEventMainThread(DeleteMsg event) {
		getUserDataList();
	}

	/**
	 * Does nothing when isLogin fails, apart from the login screen it opens. The anonymous
	 * listener ignores its tag of 200, and on success appends the bean locally instead of
	 * reloading the whole list.
	 */
	private void addUserDataCatalog(final SecondCatalogBO bean) {
		if (isLogin()) {
			startLoading("正在加载...");
			NetWork.addUserDataCatalog(200, token, bean.getId(),
					new DataListener() {

						@Override
						public void onSuccess(int event_tag, Object data) {
							stopLoading();
							showToast("添加成功");
							if (list == null) {
								list = new ArrayList<SecondCatalogBO>();
							}
							list.add(bean);
							mRVMarketSelectedAdapter.setList(list);
						}

						@Override
						public void onError(int event_tag, String msg) {
							stopLoading();
							showToast("添加失败");
						}
					});
		}
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		getDataCatalogList();
		getUserDataList();
	}

	/**
	 * Stores the signature in token as a side effect, and later requests read it. Any exception
	 * along the getter chain is caught, so only a non-empty signature counts as logged in.
	 * Otherwise each call opens LoginActivity, which means opening this screen while logged out
	 * launches login from processLogic.
	 */
	private boolean isLogin() {
		try {
			token = GlobalManager.getInstance().getUserInfo().getLoginBO()
					.getSignature();
			if (token != null && token.length() > 0) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent i = new Intent(this, LoginActivity.class);
		startActivity(i);
		return false;
	}

	private void getUserDataList() {
		if (isLogin()) {
			// Each request shows the loading indicator, and onSuccess or onError hides it again
			// for each response.
			startLoading("正在加载...");
			NetWork.getUserCatalogList(getUserCatalogList, optional_flag,
					token, size + "", this);
		}
	}

	private void getDataCatalogList() {
		startLoading("正在加载...");
		NetWork.getDataCatalogList(getDataCatalogList, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_edit:
			doEdit();
			break;

		default:
			break;
		}
	}

	private void doEdit() {
		// The edit state lives only in the label text. A label matching neither string, or a null
		// adapter, leaves everything unchanged.
		if (tv_edit.getText().toString().equalsIgnoreCase("点击编辑")
				&& mRVMarketSelectedAdapter != null) {
			mRVMarketSelectedAdapter.setAnim(true);
			tv_edit.setText("完成编辑");
		} else if (tv_edit.getText().toString().equalsIgnoreCase("完成编辑")
				&& mRVMarketSelectedAdapter != null) {
			mRVMarketSelectedAdapter.setAnim(false);
			tv_edit.setText("点击编辑");
		}
	}

	@Override
	public void onSuccess(int event_tag, Object data) {
		// Called before the switch so the indicator is hidden for every tag, including ones not
		// handled.
		stopLoading();
		switch (event_tag) {
		case getDataCatalogList:
			names = (List<FirstCatalogBO>) data;
			initTabAndFragment();
			break;
		case getUserCatalogList:
			list = (List<SecondCatalogBO>) data;
			updateRecycle();
			break;
		default:
			break;
		}
	}

	private void updateRecycle() {
		if (list == null) {
			list = new ArrayList<SecondCatalogBO>();
		}
		mRVMarketSelectedAdapter.setList(list);
	}

	private void initRecycle() {
		list = new ArrayList<SecondCatalogBO>();
		// Four columns laid out vertically, so the fifth selected entry starts the second row.
		GridLayoutManager mgr = new GridLayoutManager(this, 4);
		mgr.setOrientation(GridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mgr);
		mRVMarketSelectedAdapter = new RVMarketSelectedAdapter(this, list);
		mRecyclerView.setAdapter(mRVMarketSelectedAdapter);
	}

	private void initTabAndFragment() {
		if (names == null || names.size() == 0) {
			return;
		}
		// Walks backwards so a removal does not shift entries still to be checked. For ids [-1000,
		// a, -2000], i=2 removes -2000 and i=0 removes -1000, leaving [a].
		for (int i = names.size() - 1; i >= 0; i--) {
			if (optional_flag.equalsIgnoreCase(names.get(i).getId())) {
				names.remove(i);
			} else if (main_flag.equalsIgnoreCase(names.get(i).getId())) {
				names.remove(i);
			}
		}
		fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < names.size(); i++) {
			// Fragments follow the order of names, which keeps fragment i, tab i and names[i]
			// aligned for the title loop below.
			fragmentList.add(new EditMarketFragment(names.get(i).getId()));
		}
		mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(mAdapter);
		mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		mTabLayout.setupWithViewPager(mViewPager);
		for (int i = 0; i < names.size(); i++) {
			// setupWithViewPager builds one tab per adapter page, and each tab is then retitled by
			// index from names.
			mTabLayout.getTabAt(i).setText(names.get(i).getName());
		}
		// If every category was filtered out there is no tab 0 to select.
		if (names.size() > 0) {
			mTabLayout.getTabAt(0).select();
		}
		// Passing true reverses the drawing order while the ZoomOutPageTransformer animates page
		// swipes.
		mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
	}

	@Override
	public void onError(int event_tag, String msg) {
		// Shows the server message for either request tag after hiding the indicator.
		stopLoading();
		showToast(msg);
	}
}
