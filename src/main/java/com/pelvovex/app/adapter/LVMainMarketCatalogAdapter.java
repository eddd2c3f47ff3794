/*
 * Shows top-level market catalogs as rows, each with a name header and a nested RecyclerView grid
 * of its child catalogs. Tapping the header opens EditOptionalActivity with the catalog's code.
 * Row views are recycled through a ViewHold tag, so every bind resets the grid's visibility, its
 * adapter and the header's click listener.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.MainCatalogBO;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.ui.market.EditOptionalActivity;

import java.util.List;

public class LVMainMarketCatalogAdapter extends BaseAdapter{
	
	private List<MainCatalogBO> list;
	private Context context;
	
	public LVMainMarketCatalogAdapter(List<MainCatalogBO> list, Context context){
		this.list=list;
		this.context=context;
	}
	
	public void setList(List<MainCatalogBO> list){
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
			convertView = mInflater.inflate(R.layout.item_main_catalog_data, null);
			viewHolder = new ViewHold();

			viewHolder.tv_name = convertView.findViewById(R.id.tv_name);
			viewHolder.ll_name = convertView.findViewById(R.id.ll_name);
			viewHolder.mRecyclerView = convertView.findViewById(R.id.mRecyclerView);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHold) convertView.getTag();
		}
		final MainCatalogBO bean=list.get(position);

		viewHolder.tv_name.setText(bean.getName());

		List<SecondCatalogBO> childCatalogs=bean.getChildCatalogList();

		// A null or empty child list hides the grid with GONE so it takes no space; otherwise the
		// grid is made visible again, because a recycled row may have hidden it.
		if(childCatalogs!=null&&childCatalogs.size()!=0){
			viewHolder.mRecyclerView.setVisibility(View.VISIBLE);

			// A fresh adapter and layout manager are set on every bind; with three columns, seven
			// children fill rows of 3, 3 and 1.
			RVMainMarketDataAdapter mRVMainMarketDataAdapter = new RVMainMarketDataAdapter(context, childCatalogs);

				// 以三列网格的形式显示Recycleview
				GridLayoutManager mgr=new GridLayoutManager(context,3);
				mgr.setOrientation(GridLayoutManager.VERTICAL);
				viewHolder.mRecyclerView.setLayoutManager(mgr);

				viewHolder.mRecyclerView.setAdapter(mRVMainMarketDataAdapter); // 不要忘记设置Adapter
		}else{
			viewHolder.mRecyclerView.setVisibility(View.GONE);
		}

		// The listener is replaced on each bind, so it captures this position's bean and not the
		// one the recycled row last showed.
		viewHolder.ll_name.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i=new Intent(context,EditOptionalActivity.class);
				i.putExtra("code",bean.getCode());
				context.startActivity(i);
			}
		});

		return convertView;
	}

	class ViewHold {

		TextView tv_name;
		LinearLayout ll_name;
		RecyclerView mRecyclerView;

	}

}
