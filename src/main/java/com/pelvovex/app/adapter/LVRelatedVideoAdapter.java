/*
 * Binds each video in the list to a row with a cover image loaded by Fresco from getHeadImgUrl,
 * the title and the play count. Rows are recycled through a holder stored in the view's tag.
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
import com.pelvovex.app.bean.VideoListDetailBO;

import java.util.List;

/**
 * 视频详情页的相关视频条目：封面、标题、播放次数
 */
public class LVRelatedVideoAdapter extends BaseAdapter {

	private List<VideoListDetailBO> list;
	private Context context;

	public LVRelatedVideoAdapter(List<VideoListDetailBO> list, Context context) {
		this.list = list;
		this.context = context;
	}

	/**
	 * A null list shows no rows.
	 */
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Items and ids are not exposed: every row gives null and 0.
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
			convertView = LayoutInflater.from(context).inflate(R.layout.item_related_video, null);
			viewHolder = new ViewHold();
			// Lookups happen once per new row; recycled rows reuse the holder.
			viewHolder.mSimpleDraweeView = convertView.findViewById(R.id.mSimpleDraweeView);
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			viewHolder.tv_playtime = convertView.findViewById(R.id.tv_playtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		VideoListDetailBO bean = list.get(position);
		viewHolder.mSimpleDraweeView.setImageURI(bean.getHeadImgUrl());
		viewHolder.tv_title.setText(bean.getTitle());
		// A click count of 120 shows as "120 次播放".
		viewHolder.tv_playtime.setText(bean.getClickCount() + " 次播放");
		return convertView;
	}

	class ViewHold {

		SimpleDraweeView mSimpleDraweeView;
		TextView tv_title;
		TextView tv_playtime;
	}

}
