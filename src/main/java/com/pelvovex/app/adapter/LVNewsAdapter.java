/*
 * Lists NewsBO articles with a Fresco image, title, publisher and publish time, in rows inflated
 * from item_news and recycled through a ViewHold tag.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.bean.NewsBO;

import java.util.List;

public class LVNewsAdapter extends BaseAdapter{
	
	private List<NewsBO> list;
	private Context context;
	
	public LVNewsAdapter(List<NewsBO> list, Context context){
		this.list=list;
		this.context=context;
	}
	
	public void setList(List<NewsBO> list){
		this.list=list;
		this.notifyDataSetChanged();
	}

	/**
	 * A null list counts as zero rows, so getView is not called until setList supplies a list.
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Always returns null; read rows from the supplied list instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_news, null);
			viewHolder = new ViewHold();

			viewHolder.mSimpleDraweeView = convertView.findViewById(R.id.mSimpleDraweeView);
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			viewHolder.tv_from = convertView.findViewById(R.id.tv_from);
			viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		final NewsBO bean=list.get(position);

		// setImageURI is called on every bind, so a recycled row gets the current item's image
		// address and not the previous one.
		viewHolder.mSimpleDraweeView.setImageURI(bean.getHeadImgUrl());

		// A null title falls back to getArticleTitle; an empty title is shown as empty text.
		if(bean.getTitle() != null){
			viewHolder.tv_title.setText(bean.getTitle());
		}else{
			viewHolder.tv_title.setText(bean.getArticleTitle());
		}
		viewHolder.tv_from.setText(bean.getPublisher());
		viewHolder.tv_time.setText(bean.getPublishTime());

		return convertView;
	}

	class ViewHold {

		SimpleDraweeView mSimpleDraweeView;
		TextView tv_title;
		TextView tv_from;
		TextView tv_time;

	}

}
