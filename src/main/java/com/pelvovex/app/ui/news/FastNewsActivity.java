/*
 * Shows a list of news items that the caller passes in under the "new" intent extra, with a
 * toolbar whose back arrow closes the screen.
 */
package com.pelvovex.app.ui.news;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.ImprotantNewsAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.ImprotantNewsBean;

import java.util.ArrayList;

/**
 * @类名称: FastNewsActivity
 * @类描述: 快讯页面
 */
public class FastNewsActivity extends BaseActivity {

	private Toolbar mToolbar;
	private TextView tv_title;
	private ListView mListView;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_fast_news);
		mListView = getViewById(R.id.mListView);
		// The list arrives fully built and is shown as it is; nothing is fetched here, so the
		// adapter shows exactly what the caller passed.
		ArrayList<ImprotantNewsBean> list = (ArrayList<ImprotantNewsBean>) getIntent()
				.getSerializableExtra("new");
		ImprotantNewsAdapter mAdapter=new ImprotantNewsAdapter(FastNewsActivity.this, list);
		mListView.setAdapter(mAdapter);

	}

	@Override
	protected void processLogic(Bundle savedInstanceState) {
		mToolbar = getViewById(R.id.mToolbar);
		tv_title=getViewById(R.id.tv_title);
		tv_title.setText("快讯");
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FastNewsActivity.this.finish();
			}
		});
	}

}
