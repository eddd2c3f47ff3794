/*
 * Shows market quote rows, one per catalog entry. The name is always set, and the price, change
 * and change rate are filled only when current data exists. The sign of the change decides one
 * color for all three numeric views. Tapping a row's layout launches MarketDetailActivity with the
 * entry's code and name, and setList replaces the backing list and triggers a full redraw.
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
 *行情数据的适配器
 */
public class RVMarketDataAdapter extends RecyclerView.Adapter<RVMarketDataAdapter.HolderView> {
    private Context context;
    //存放大盘数据
    private List<SecondCatalogBO> list;
    /**
     * Created once from the constructor's context and reused to inflate every row.
     */
    private LayoutInflater mInflater;

    public RVMarketDataAdapter(Context context, List<SecondCatalogBO> list) {
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;

    }

    public void setList(List<SecondCatalogBO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public HolderView onCreateViewHolder(ViewGroup parent, int viewType) {
        // Child views are found here, once per inflated row, and kept on the holder so
        // onBindViewHolder does no lookups.
        View view = mInflater.inflate(R.layout.item_market_data_main, parent, false);
        HolderView viewHolder = new HolderView(view);
        viewHolder.tv_name = view.findViewById(R.id.tv_name);
        viewHolder.tv_current_price = view.findViewById(R.id.tv_current_price);
        viewHolder.tv_change_price = view.findViewById(R.id.tv_change_price);
        viewHolder.tv_change_rate = view.findViewById(R.id.tv_change_rate);
        viewHolder.mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(HolderView viewHolder, final int position) {
        final SecondCatalogBO bean = list.get(position);
        viewHolder.tv_name.setText(bean.getName());
        MarketDataBO data = bean.getCurData();
        if (data != null) {
            int color;
            // The diff text decides the color: "-1.08" contains a minus and turns green, "0.56"
            // turns red, and a missing diff uses main_color. The check is a plain substring test,
            // so a minus anywhere in the text counts.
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
            viewHolder.tv_current_price.setText(bean.getCurData().getPrice());
            viewHolder.tv_change_price.setText(bean.getCurData().getDiff());
            // The percent sign is appended to the raw rate text, so "0.47" becomes "0.47%".
            viewHolder.tv_change_rate.setText(bean.getCurData().getDiffRate() + "%");
            viewHolder.tv_current_price.setTextColor(color);
            viewHolder.tv_change_price.setTextColor(color);
            viewHolder.tv_change_rate.setTextColor(color);
        } else {
            // Rows without current data clear what a recycled holder showed before.
            viewHolder.tv_current_price.setText("");
            viewHolder.tv_change_price.setText("");
            viewHolder.tv_change_rate.setText("");
        }
        // Reassigned on each bind so that a recycled holder never keeps the previous row's
        // listener; position is the index at bind time.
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
        // Reads the code and name from the current list at the tapped index and sends them as the
        // "catalogCode" and "name" extras.
        Intent i = new Intent(context, MarketDetailActivity.class);
        i.putExtra("catalogCode",list.get(position).getCode());
        i.putExtra("name",list.get(position).getName());
        context.startActivity(i);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view shows nothing before setList supplies data.
        return list == null ? 0 : list.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {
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
