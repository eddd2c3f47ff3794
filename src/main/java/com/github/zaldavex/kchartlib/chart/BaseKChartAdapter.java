/*
 * Base for chart data: subclasses give the count, item and date for each position, and
 * notifyDataSetChanged tells every registered observer, such as the one KChartView installs in
 * setAdapter to redraw.
 */
package com.github.zaldavex.kchartlib.chart;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.Date;

/**
 * 描述: K线图适配器基类，数据变化时通知图表重画
 */
public abstract class BaseKChartAdapter {
    private final DataSetObservable mDataSetObservable = new DataSetObservable();

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract Date getDate(int position);

    public void notifyDataSetChanged() {
        mDataSetObservable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        mDataSetObservable.registerObserver(observer);
    }
}
