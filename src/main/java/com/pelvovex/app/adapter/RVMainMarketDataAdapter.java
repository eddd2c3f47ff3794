/*
 * Lists market catalog entries, showing each entry's name and, when it carries current data, its
 * price, change and change rate colored by direction. Tapping a row opens MarketDetailActivity for
 * that entry, passing its code and name. The list is held by reference and swapped through
 * setList, which redraws every row. Views are looked up once in onCreateViewHolder and stored on
 * the holder fields, so binding only writes text and colors.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.bean.MarketDataBO;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.ui.market.MarketDetailActivity;

import java.util.List;

/**
 *大盘数据的适配器
 */
public class RVMainMarketDataAdapter extends RecyclerView.Adapter<RVMainMarketDataAdapter.HolderView> {
    /**
     * Used both for color lookups during binding and to launch the detail screen.
     */
    private  Context context;
    private  List<SecondCatalogBO> list;
    private  LayoutInflater mInflater;

    /**
     * The inflater is built once from the given context, and onCreateViewHolder reuses it for
     * every row.
     */
    public RVMainMarketDataAdapter(Context context, List<SecondCatalogBO> list){
		this.mInflater = LayoutInflater.from(context);
        this.context=context;
        this.list=list;
    }
    public void setList(List<SecondCatalogBO> list){
        this.list=list;
        notifyDataSetChanged();
    }
    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_main_market_data, parent, false);
        HolderView viewHolder = new HolderView(view);
        viewHolder.tv_name=view.findViewById(R.id.tv_name);
        viewHolder.tv_current_price=view.findViewById(R.id.tv_current_price);
        viewHolder.tv_change_price=view.findViewById(R.id.tv_change_price);
        viewHolder.tv_change_rate=view.findViewById(R.id.tv_change_rate);
        viewHolder.mRelativeLayout=view.findViewById(R.id.mRelativeLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HolderView viewHolder, final int position) {
        final SecondCatalogBO bean=list.get(position);
        viewHolder.tv_name.setText(bean.getName());
        MarketDataBO data=bean.getCurData();
        if(data!=null){
            int color;
            // A diff containing a minus sign, such as "-0.35", selects green; any other non-null
            // diff, such as "1.20", selects red; a null diff falls back to main_color. The three
            // numeric views all share that one color.
            if (bean.getCurData().getDiff() != null) {
                if (bean.getCurData().getDiff().contains("-")) {
                    // 绿色
                    color = context.getResources().getColor(R.color.green);
                } else {
                    // 红色
                    color = context.getResources().getColor(R.color.red);
                }
            } else {
                color = context.getResources().getColor(R.color.main_color);
            }
            // Price, diff and rate views show current data; a row without data clears them below,
            // so a recycled row keeps none of the previous row's numbers.
            viewHolder.tv_current_price.setText(bean.getCurData().getPrice());
            viewHolder.tv_change_price.setText(bean.getCurData().getDiff());
            // The rate is shown with a percent sign appended, so a rate of "2.15" reads "2.15%".
            viewHolder.tv_change_rate.setText(bean.getCurData().getDiffRate() + "%");
            viewHolder.tv_current_price.setTextColor(color);
            viewHolder.tv_change_price.setTextColor(color);
            viewHolder.tv_change_rate.setTextColor(color);
        }else{
            viewHolder.tv_current_price.setText("");
            viewHolder.tv_change_price.setText("");
            viewHolder.tv_change_rate.setText("");
        }
        // Holders are recycled, so a new listener is set on every bind. It captures this bind's
        // position, and gotoDetail reads the list entry at that index when the row is tapped.
        viewHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoDetail(position);
            }
        });
    }

    /**
     * 跳转到详情页面*/
    private void gotoDetail(int position) {
        // The detail screen receives the entry's code under "catalogCode" and its name under
        // "name".
        Intent i = new Intent(context,MarketDetailActivity.class);
        i.putExtra("catalogCode",list.get(position).getCode());
        i.putExtra("name",list.get(position).getName());
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
    public class HolderView extends  RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_current_price;
        TextView tv_change_price;
        TextView tv_change_rate;
        RelativeLayout mRelativeLayout;
        public HolderView(View itemView) {
            super(itemView);
        }
    }
}
