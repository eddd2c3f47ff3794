/*
 * Shows the main catalog, id "-1000", and keeps it refreshed by polling. processLogic sends the
 * first request with tag 1. The first non-empty response builds the adapter, switches the tag to 2
 * and starts a background thread that repeats the request once per span. Responses tagged 2
 * replace the adapter's data. The polling stops once isContinue is cleared by an EndThreadMSG or
 * onDestroy, and tv_sort opens EditOptionalActivity.
 */
package com.pelvovex.app.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVMainMarketCatalogAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.MainCatalogBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.message.EndThreadMSG;
import com.pelvovex.app.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainMarketFragment extends BaseFragment implements DataListener,
		View.OnClickListener {
	private ListView mListView;
	private LVMainMarketCatalogAdapter mLVMainMarketCatalogAdapter;
	private List<MainCatalogBO> list;
	private final int getDataCatalogMainList = 1;
	private final int request_refresh = 2;
	private final String id = "-1000";
	private final int pageSize = 10;
	/**
	 * Tag sent with every request. It starts at getDataCatalogMainList and is switched to
	 * request_refresh once the list is shown, so polled responses land in the refresh branch.
	 */
	private int request_main;
	private TextView tv_sort;
	/**
	 * Volatile because the main thread clears it while the polling thread reads it.
	 */
	private volatile boolean isContinue = true;
	/**
	 * 1 × 1000 = 1000 ms between polled requests.
	 */
	private final int span = 1 * 1000;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_main_market);
		mListView = getViewById(R.id.mListView);
		tv_sort = getViewById(R.id.tv_sort);
		EventBus.getDefault().register(this);
		tv_sort.setOnClickListener(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Cleared after unregistering so the polling thread winds down once the fragment is gone.
		isContinue = false;
	}

	@Subscribe
	public void onEventMainThread(EndThreadMSG event) {
		isContinue = false;
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		request_main = getDataCatalogMainList;
		getDataCatalogMainList();
	}

	private void getDataCatalogMainList() {
		NetWork.getDataCatalogMainList(request_main, id, "0", pageSize + "", this);
	}

	@Override
	public void onSuccess(int event_tag, Object data) {
		switch (event_tag) {
		case getDataCatalogMainList:
			list = (List<MainCatalogBO>) data;
			initListView();
			break;
		case request_refresh:
			list = (List<MainCatalogBO>) data;
			// 刷新滚动条目
			mLVMainMarketCatalogAdapter.setList(list);
			CommonUtil.setListViewHeightBasedOnChildren(mListView);
			break;
		default:
			break;
		}
	}

	private void initListView() {
		// An empty or null first response builds no adapter and starts no polling, and
		// request_main stays at its initial tag.
		if (list == null || list.size() == 0) {
			return;
		}
		mLVMainMarketCatalogAdapter = new LVMainMarketCatalogAdapter(list,
				getActivity());
		mListView.setAdapter(mLVMainMarketCatalogAdapter);
		CommonUtil.setListViewHeightBasedOnChildren(mListView);
		// Switched before the thread starts so that every polled request carries the refresh tag.
		request_main = request_refresh;
		refreshMainThread();
	}

	// Polls the main catalog every span ms until an EndThreadMSG arrives or onDestroy
	private void refreshMainThread() {
		new Thread() {
			@Override
			public void run() {
				super.run();
				// The loop checks the flag only once per cycle, so after an EndThreadMSG or
				// onDestroy it ends after its current sleep and one last request.
				while (isContinue) {
					try {
						sleep(span);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					// Sent from the background thread, reusing the current request_main tag.
					getDataCatalogMainList();
				}
			}

		}.start();
	}

	@Override
	public void onError(int event_tag, String msg) {
		// Errors only show a toast; polling goes on while isContinue stays true.
		showToast(msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sort:
			// Opens the screen where the user edits the selected catalog entries.
			Intent i = new Intent(getActivity(), EditOptionalActivity.class);
			startActivity(i);
			break;
		default:
			break;
		}
	}

}
