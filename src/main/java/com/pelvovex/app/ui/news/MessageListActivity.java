/*
 * Loads the message list from the network and shows it, opening a detail screen when an item is
 * tapped. processLogic first attaches an adapter over an empty list and then starts the request.
 * onSuccess then swaps the returned list into both the field and the adapter. Tapping an item
 * passes its title and href to NewsDetailActivity and marks that item as read locally.
 */
package com.pelvovex.app.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVMessageAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.NewsBO;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @类描述： 消息列表展示页面
 */
public class MessageListActivity extends BaseActivity implements DataListener {

	private ListView mListView;
	private Toolbar mToolbar;
	private TextView tv_title;
	private List<NewsBO> list;// 消息列表
	private LVMessageAdapter mLVMessageAdapter;
	/**
	 * Flag that tags the list request so onSuccess can match the reply to it.
	 */
	private final int getMsgList = 200;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_message_list);
		setMainStyle();
		mListView = getViewById(R.id.mListView);
		mToolbar = getViewById(R.id.mToolbar);
		tv_title = getViewById(R.id.tv_title);
		tv_title.setText("消息");
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MessageListActivity.this.finish();
			}
		});

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		// The adapter must exist before the request starts, because onSuccess calls setList on it.
		initListView();
		getMsgList();
	}

	/**
	 * 获取消息列表
	 */
	private void getMsgList() {
		startLoading("正在加载...");
		NetWork.getMsgList(getMsgList, "0", null, null, this);
	}

	/**
	 * init listview
	 */
	private void initListView() {
		if (list == null) {
			list = new ArrayList<NewsBO>();
		}
		mLVMessageAdapter = new LVMessageAdapter(list, this);
		mListView.setAdapter(mLVMessageAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MessageListActivity.this,
						NewsDetailActivity.class);
				// Reads from the list field, which onSuccess replaces, so a click indexes the same
				// list that the adapter is showing.
				intent.putExtra("title", list.get(position).getTitle());
				intent.putExtra("url", list.get(position).getHref());
				//跳转到详情页
				startActivity(intent);
				// 设置打开新的Activity动画效果
				overridePendingTransition(R.anim.activity_fade_in,
						R.anim.activity_fade_out);
				// 设置已阅读标记，1为已阅读
				list.get(position).setReadState(1);
				// Redraws the rows so the item shows as read at once. The read state is set only
				// on the local object.
				mLVMessageAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onSuccess(int flag, Object objResult) {
		stopLoading();
		switch (flag) {
		case getMsgList:// 获取消息列表
			list = (List<NewsBO>) objResult;
			mLVMessageAdapter.setList(list);
			break;
		}
	}

	@Override
	public void onError(int flag, String error) {
		stopLoading();
		showToast(error);
	}
}
