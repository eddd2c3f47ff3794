/*
 * Shows the second-level catalog entries that belong to one category code, as a list that opens a
 * detail screen on tap. processLogic reads the code from the arguments and sends one catalog
 * request tagged 20, passing "0" and the page size as strings. onSuccess replaces the list and
 * hands it to the adapter. gotoDetail later indexes into that same list.
 */
package com.pelvovex.app.ui.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVMarketSelectAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The code is also kept in the arguments, so a fragment the system recreates through the no-arg
 * constructor loads the same catalog.
 */
@SuppressLint("ValidFragment")
public class EditMarketFragment extends BaseFragment implements
		DataListener {
	private ListView mListView;
	private LVMarketSelectAdapter mLVMarketSelectAdapter;
	private List<SecondCatalogBO> list;
	/**
	 * Request tag; onSuccess handles a response only when it comes back with this value.
	 */
	private final int getDataCatalogList = 20;

	private int pageSize = 10;

	private int pageNo = 1;

	private String code;

	public EditMarketFragment() {
		super();
	}

	public EditMarketFragment(String code) {
		super();
		this.code = code;
		Bundle args = new Bundle();
		args.putString("code", code);
		setArguments(args);
	}

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.fragment_edit_market);
		mListView = getViewById(R.id.mListView);
		initListView();
	}

	private void initListView() {
		list = new ArrayList<SecondCatalogBO>();
		mLVMarketSelectAdapter = new LVMarketSelectAdapter(list, getActivity());
		mListView.setAdapter(mLVMarketSelectAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				gotoDetail(position);
			}
		});
	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// Depends on arguments set by the one-argument constructor, since the field itself is not
		// restored on recreation.
		code = getArguments().getString("code");
		getDataCatalogList();
	}

	private void getDataCatalogList() {
		NetWork.getDataCatalogList(getDataCatalogList, code, "0", pageSize + "",
				this);
	}

	@Override
	public void onSuccess(int event_tag, Object data) {
		switch (event_tag) {
		case getDataCatalogList:
			// Replaces the list reference rather than copying into it, so the adapter and
			// gotoDetail both read this new list after setList.
			list = (List<SecondCatalogBO>) data;
			updateListView();
			break;

		default:
			break;
		}
	}

	private void updateListView() {
		if (list == null) {
			list = new ArrayList<SecondCatalogBO>();
		}
		mLVMarketSelectAdapter.setList(list);
		// Runs after setList so the height is worked out from the new rows.
		CommonUtil.setListViewHeightBasedOnChildren(mListView);
	}

	@Override
	public void onError(int event_tag, String msg) {
	}

	private void gotoDetail(int position) {
		Intent i = new Intent(getActivity(), MarketDetailActivity.class);
		// The row position indexes the list last passed to the adapter, so row 0 opens the first
		// returned entry with its code and name.
		i.putExtra("catalogCode", list.get(position).getCode());
		i.putExtra("name", list.get(position).getName());
		startActivity(i);
	}
}
