/*
 * Binds a list of NewsBO items to rows that each show only the item's head image, loaded through a
 * Fresco SimpleDraweeView. Rows are recycled through a ViewHold tag that is set on first
 * inflation.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;
import com.pelvovex.app.bean.NewsBO;

import java.util.List;

public class LVActivityAdapter extends BaseAdapter{
	
	private List<NewsBO> list;
	private Context context;
	
	public LVActivityAdapter(List<NewsBO> list, Context context){
		this.list=list;
		this.context=context;
	}
	
	/**
	 * Swapping the list and then notifying makes the list view re-query getCount and rebind the
	 * visible rows.
	 */
	public void setList(List<NewsBO> list){
		this.list=list;
		this.notifyDataSetChanged();
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	/**
	 * Returns null for every position, so callers must read items from the list they supplied.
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
			convertView = mInflater.inflate(R.layout.item_activity, null);
			viewHolder = new ViewHold();

			viewHolder.iv_activity = convertView.findViewById(R.id.iv_activity);
			viewHolder.rl_background = convertView.findViewById(R.id.rl_background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		// The position is below getCount; a null list yields zero rows, so this line is not
		// reached in that case.
		final NewsBO bean=list.get(position);

		viewHolder.iv_activity.setImageURI(bean.getHeadImgUrl());//包含多种数据类型，如String,ImageRequest等

		return convertView;
	}

	class ViewHold {

		SimpleDraweeView iv_activity;
		RelativeLayout rl_background;
	}

}
