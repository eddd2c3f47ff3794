/*
 * Feeds K-line entries to the chart library's adapter and parses each entry's Date text as a time
 * of day.
 */
package com.pelvovex.app.widget.kline;

import com.github.zaldavex.kchartlib.chart.BaseKChartAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class KChartAdapter extends BaseKChartAdapter {

    private List<KLineEntity> datas = new ArrayList<>();

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public Date getDate(int position) {
        Date date =null;
        try {
             // Expects "hour:minute" text, so "09:30" gives today at 9:30 with the current seconds
             // kept. Any parse or index failure returns null.
             String[] split = datas.get(position).Date.split(":");
             date = new Date();
             int minute = Integer.parseInt(split[1]);
                int hour = Integer.parseInt(split[0]);

              date.setHours(hour);
              date.setMinutes(minute);

        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Replaces the whole list rather than appending to it. Null or empty input leaves the current
     * data unchanged.
     */
    public void addHeaderData(List<KLineEntity> data) {
        if (data != null && !data.isEmpty()) {
            datas = new ArrayList<KLineEntity>();
            datas.addAll(data);
           notifyDataSetChanged();
        }
    }

    public void addFooterData(List<KLineEntity> data) {
        if (data != null && !data.isEmpty()) {
            datas = new ArrayList<KLineEntity>();
            // On a freshly created list, inserting at index 0 gives the same order as a plain
            // addAll.
            datas.addAll(0,data);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换指定位置的数据
     */
    public void changeItem(int position,KLineEntity data){
        // position must be within the current size, or set throws IndexOutOfBoundsException.
        this.datas.set(position,data);

        notifyDataSetChanged();
    }
}
