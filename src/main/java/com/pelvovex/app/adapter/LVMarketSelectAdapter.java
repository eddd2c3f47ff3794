/*
 * Shows one row per category, with its name and an add button. A click posts that row's
 * SecondCatalogBO on the default EventBus, so the adapter holds no reference to whoever handles
 * it. Rows are recycled through a holder kept in the view's tag, and a null list shows no rows.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.SecondCatalogBO;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑自选页的分类条目，点“+ 自选”把该分类发给EditOptionalActivity添加
 */
public class LVMarketSelectAdapter extends BaseAdapter {

	private List<SecondCatalogBO> list;
	private Context context;

	public LVMarketSelectAdapter(List<SecondCatalogBO> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * Swaps in a new list and redraws the rows.
	 */
	public void setList(List<SecondCatalogBO> list) {
		this.list = list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns null, and 0 as the id, for every row, so callers must read items from their own
	 * list.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_market_select, null);
			viewHolder = new ViewHold();
			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_add = convertView.findViewById(R.id.tv_add);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		final SecondCatalogBO bean = list.get(position);
		viewHolder.tv_name.setText(bean.getName());
		// A listener is set on every bind, so a recycled row posts the bean of its current
		// position, captured as final.
		viewHolder.tv_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EventBus.getDefault().post(bean);
			}
		});
		return convertView;
	}

	class ViewHold {

		TextView tv_name;
		TextView tv_add;
	}

}
