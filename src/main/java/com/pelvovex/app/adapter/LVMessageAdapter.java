/*
 * Lists NewsBO messages with a status icon, a title and a publish time, reusing rows through a
 * ViewHold tag. When an item has no title, the article title is shown instead.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.NewsBO;

import java.util.List;

public class LVMessageAdapter extends BaseAdapter{
	
	private List<NewsBO> list;
	private Context context;
	
	public LVMessageAdapter(List<NewsBO> list, Context context){
		this.list=list;
		this.context=context;
	}
	
	public void setList(List<NewsBO> list){
		this.list=list;
		this.notifyDataSetChanged();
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

	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater mInflater = LayoutInflater.from(context);
		ViewHold viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_message, null);
			viewHolder = new ViewHold();

			viewHolder.iv_msg = convertView.findViewById(R.id.iv_msg);
			viewHolder.tv_title = convertView.findViewById(R.id.tv_title);
			viewHolder.tv_time = convertView.findViewById(R.id.tv_time);
			// rl_background is looked up and held, but this adapter never changes it.
			viewHolder.rl_background = convertView.findViewById(R.id.rl_background);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		final NewsBO bean=list.get(position);

		// The icon is selected only when getReadState() is 1; any other value clears the flag, so
		// a recycled row does not keep the previous item's state.
		viewHolder.iv_msg.setSelected(bean.getReadState()==1);

		// Only null triggers the fallback; an empty title is shown as it is.
		if(bean.getTitle() != null){
			viewHolder.tv_title.setText(bean.getTitle());
		}else{
			viewHolder.tv_title.setText(bean.getArticleTitle());
		}

		viewHolder.tv_time.setText(bean.getPublishTime());

		return convertView;
	}

	class ViewHold {

		ImageView iv_msg;
		TextView tv_title;
		TextView tv_time;
		RelativeLayout rl_background;
	}

}
