/*
 * Binds each entry of a news list to a row with a time and a title, reusing recycled rows through
 * a holder kept in the view's tag.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.ImprotantNewsBean;

import java.util.ArrayList;

/**
 * 快讯列表：每行显示时间和内容；列表为 null 时不显示任何行。
 */
public class ImprotantNewsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ImprotantNewsBean> list;

	public ImprotantNewsAdapter(Context context, ArrayList<ImprotantNewsBean> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	/**
	 * The position doubles as the row id.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		// A new row looks up its two TextViews once and stores them in the tag; a recycled row
		// takes them back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_improtant_news, null);
			viewHolder = new ViewHold();
			viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		// The list is read on each bind, so changes show after notifyDataSetChanged.
		ImprotantNewsBean bean = list.get(position);
		viewHolder.tv_time.setText(bean.getTime());
		viewHolder.tv_title.setText(bean.getTitle());
		return convertView;
	}

	class ViewHold {
		TextView tv_time;
		TextView tv_title;
	}
}
