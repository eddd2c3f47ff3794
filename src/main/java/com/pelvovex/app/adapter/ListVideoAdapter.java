/*
 * Binds each video to a row with its title, a cover made in code and a play button, and lets the
 * shared ListVideoUtil decide per row whether the player or the cover goes into the row's
 * container. A click on play records that row's position with TAG in ListVideoUtil, sets the
 * title, starts the video and calls notifyDataSetChanged. Every visible row is then bound again,
 * so addVideoPlayer can move the player into the clicked row.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.bean.VideoListDetailBO;
import com.shuyu.gsyvideoplayer.utils.ListVideoUtil;

import java.util.List;

/**
 * 列表内播放的视频条目：点播放后由ListVideoUtil把播放器放进该行，标签为TAG
 */
public class ListVideoAdapter extends BaseAdapter {

	/**
	 * VideoListFragment 用这个标签判断正在播放的是否本列表
	 */
	public static final String TAG = "TT2";

	private Context context;
	/**
	 * Shared with the owning page; the play position and tag live there, not in this adapter.
	 */
	private ListVideoUtil listVideoUtil;
	private List<VideoListDetailBO> list;
	private View rootView;

	public ListVideoAdapter(Context context, ListVideoUtil listVideoUtil, List<VideoListDetailBO> list) {
		this.context = context;
		this.listVideoUtil = listVideoUtil;
		this.list = list;
	}

	/**
	 * 列表所在页面的根布局
	 */
	public void setRootView(View rootView) {
		this.rootView = rootView;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_video, null);
			viewHolder = new ViewHold();
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			viewHolder.fl_container = convertView.findViewById(R.id.fl_container);
			viewHolder.tv_play = convertView.findViewById(R.id.tv_play);
			// The cover is built in code rather than inflated, and is handed to addVideoPlayer on
			// every bind.
			viewHolder.cover = new SimpleDraweeView(context);
			// A color placeholder shows until the image loads.
			viewHolder.cover.getHierarchy().setPlaceholderImage(R.color.vm_placeholder);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		final VideoListDetailBO bean = list.get(position);
		viewHolder.tv_title.setText(bean.getTitle());
		viewHolder.cover.setImageURI(bean.getHeadImgUrl());
		// 正在播放的行放播放器，其余行放封面和播放按钮
		listVideoUtil.addVideoPlayer(position, viewHolder.cover, TAG, viewHolder.fl_container, viewHolder.tv_play);
		viewHolder.tv_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the final parameter captured when this row was last bound.
				listVideoUtil.setPlayPositionAndTag(position, TAG);
				listVideoUtil.setTitle(bean.getTitle());
				listVideoUtil.startPlay(bean.getVideoUrl());
				// Rebinding runs addVideoPlayer for each visible row with the new play position.
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	class ViewHold {

		TextView tv_title;
		FrameLayout fl_container;
		TextView tv_play;
		SimpleDraweeView cover;
	}

}
