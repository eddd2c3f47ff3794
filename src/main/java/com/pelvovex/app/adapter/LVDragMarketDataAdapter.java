/*
 * Adapts catalog entries for a draggable list through DragAdapter, showing each entry's name in a
 * row inflated from item_market_drag. The price, change and move-handle views are looked up and
 * held in the ViewHold, but they are not filled in here.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.widget.dragListView.DragAdapter;

import java.util.List;

public class LVDragMarketDataAdapter extends DragAdapter{

	private List<SecondCatalogBO> list;
	private Context context;

	public LVDragMarketDataAdapter(List<SecondCatalogBO> list, Context context) {
		// The same list reference is handed to DragAdapter and also kept in this class.
		super(list);
		this.list=list;
		this.context=context;
	}

	/**
	 * Replaces only this class's field before notifying; this method does not touch the list given
	 * to DragAdapter's constructor.
	 */
	public void setList(List<SecondCatalogBO> list){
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
		// A null convertView means there is no row to reuse; otherwise the holder set below is
		// read back from the view's tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_market_drag, null);
			viewHolder = new ViewHold();

			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_current_price = convertView.findViewById(R.id.tv_current_price);
			viewHolder.tv_change_price = convertView.findViewById(R.id.tv_change_price);
			viewHolder.tv_change_rate = convertView.findViewById(R.id.tv_change_rate);
			viewHolder.iv_move = convertView.findViewById(R.id.iv_move);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}

		final SecondCatalogBO bean=list.get(position);

		viewHolder.tv_name.setText(bean.getName());

		return convertView;
	}

	class ViewHold {

		TextView tv_name;
		TextView tv_current_price;
		TextView tv_change_price;
		TextView tv_change_rate;
		ImageView iv_move;
	}
}
