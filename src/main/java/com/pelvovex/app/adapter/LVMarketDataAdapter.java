/*
 * Lists second-level catalog entries with their name and, when quote data exists, the latest
 * price, change amount and change rate. All three numbers share one color chosen from the sign of
 * the change. Rows are recycled through a ViewHold tag.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.MarketDataBO;
import com.pelvovex.app.bean.SecondCatalogBO;

import java.util.List;

public class LVMarketDataAdapter extends BaseAdapter{
	
	private List<SecondCatalogBO> list;
	private Context context;
	
	public LVMarketDataAdapter(List<SecondCatalogBO> list, Context context){
		this.list=list;
		this.context=context;
	}
	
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_market_data, null);
			viewHolder = new ViewHold();

			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.tv_current_price = convertView.findViewById(R.id.tv_current_price);
			viewHolder.tv_change_price = convertView.findViewById(R.id.tv_change_price);
			viewHolder.tv_change_rate = convertView.findViewById(R.id.tv_change_rate);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		// The position is below getCount; items are read from the list directly because getItem
		// returns null.
		final SecondCatalogBO bean=list.get(position);

		viewHolder.tv_name.setText(bean.getName());

		MarketDataBO data=bean.getCurData();
		// With no quote data, the price fields are cleared, so a recycled row shows no other
		// item's numbers.
		if(data!=null){

			// Color rule: a diff containing "-" is green, any other non-null diff is red, and a
			// null diff uses main_color. For example, "-0.35" gives green and "0.35" gives red.
			int color=0;

			if(bean.getCurData().getDiff()!=null){
				// This is a plain substring check, so a "-" anywhere in the text counts as a fall.
				if(bean.getCurData().getDiff().contains("-")){
					color=context.getResources().getColor(R.color.green);
				}else{
					color=context.getResources().getColor(R.color.red);
				}
			}else{
				color=context.getResources().getColor(R.color.main_color);
			}
			viewHolder.tv_current_price.setText(bean.getCurData().getPrice());// 最新价格
			viewHolder.tv_change_price.setText(bean.getCurData().getDiff());// 涨跌额
			// A percent sign is appended to the rate, so "1.25" is shown as "1.25%".
			viewHolder.tv_change_rate.setText(bean.getCurData().getDiffRate() + "%");// 涨跌幅

			// The color is set on every bind that has data, overwriting whatever the recycled row
			// held.
			viewHolder.tv_current_price.setTextColor(color);
			viewHolder.tv_change_price.setTextColor(color);
			viewHolder.tv_change_rate.setTextColor(color);
		}else{
			viewHolder.tv_current_price.setText("");
			viewHolder.tv_change_price.setText("");
			viewHolder.tv_change_rate.setText("");
		}

		return convertView;
	}

	class ViewHold {

		TextView tv_name;
		TextView tv_current_price;
		TextView tv_change_price;
		TextView tv_change_rate;
	}

}
