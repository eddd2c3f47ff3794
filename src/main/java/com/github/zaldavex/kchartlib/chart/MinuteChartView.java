/*
 * Draws a fixed 4 by 4 grid, then a line through the points, placed by time along x and by price
 * along y. It adds a dashed line at the reference price, labels for the top, middle and bottom
 * prices, and the two end times. The value range is rebuilt on every onDraw and is symmetric
 * around mValueStart, so the start price always sits on the middle row. initData supplies the
 * points and time span, and setValueStart sets the center.
 */
package com.github.zaldavex.kchartlib.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.zaldavex.kchartlib.chart.EntityImpl.MinuteLineImpl;
import com.github.zaldavex.kchartlib.chart.formatter.ValueFormatter;
import com.github.zaldavex.kchartlib.chart.impl.IValueFormatter;
import com.github.zaldavex.kchartlib.utils.DateUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 描述: 分时图。横轴是从开始到结束的时间，价格连成折线；纵轴以起始价为中线上下对称，
 * 参考价画成虚线。
 */
public class MinuteChartView extends View {
    private static final int ROWS = 4, COLUMNS = 4;

    /**
     * Empty by default, so onDraw stops after the grid until initData is called.
     */
    private List<? extends MinuteLineImpl> mData = new ArrayList<>();
    private Date mStartTime, mEndTime;
    /**
     * mValueStart stays 0 until setValueStart is called.
     */
    private float mValueStart, mReferencePrice;
    private float mTop, mBottom, mMax, mMin;
    private final float mTextSize;
    private final IValueFormatter mValueFormatter = new ValueFormatter();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public MinuteChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = 10 * getResources().getDisplayMetrics().density;
        mPaint.setTextSize(mTextSize);
    }

    /**
     * @param colour 背景色，如 "#FFFFFF"
     */
    public void setBackground(String colour) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot read.
        setBackgroundColor(Color.parseColor(colour));
    }

    /**
     * 起始价，纵轴的中线
     */
    public void setValueStart(float valueStart) {
        mValueStart = valueStart;
        invalidate();
    }

    /**
     * @param data           按时间正序的点
     * @param startTime      横轴起点，为null时取第一个点的时间
     * @param endTime        横轴终点，为null时取最后一个点的时间
     * @param firstEndTime   上午收盘时间（本图不分段，不用）
     * @param secondStartTime 下午开盘时间（本图不分段，不用）
     * @param referencePrice 参考价，画成虚线
     */
    public void initData(List<? extends MinuteLineImpl> data, Date startTime, Date endTime,
                         Date firstEndTime, Date secondStartTime, float referencePrice) {
        // The list is kept by reference and read again on each redraw.
        mData = data;
        // A null time needs a non-empty list, since it falls back to the first or last point.
        mStartTime = startTime != null ? startTime : data.get(0).getDate();
        mEndTime = endTime != null ? endTime : data.get(data.size() - 1).getDate();
        mReferencePrice = referencePrice;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        mTop = mTextSize * 0.5f;
        mBottom = getHeight() - mTextSize * 1.5f;//底部留给时间
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(1);
        mPaint.setColor(0xFFDDDDDD);
        for (int i = 0; i <= ROWS; i++) {
            float y = mTop + (mBottom - mTop) * i / ROWS;
            canvas.drawLine(0, y, width, y, mPaint);
        }
        for (int i = 0; i <= COLUMNS; i++) {
            canvas.drawLine(width * i / COLUMNS, mTop, width * i / COLUMNS, mBottom, mPaint);
        }
        if (mData.isEmpty()) {
            return;
        }
        //离起始价最远的价格决定上下范围
        float range = Math.abs(mReferencePrice - mValueStart) + 0.0001f;
        for (MinuteLineImpl point : mData) {
            range = Math.max(range, Math.abs(point.getPrice() - mValueStart));
        }
        mMax = mValueStart + range;
        mMin = mValueStart - range;
        // At least 1 ms, so equal start and end times do not divide by zero.
        long span = Math.max(1, mEndTime.getTime() - mStartTime.getTime());
        // Reset so each frame's path holds only the current points.
        mPath.reset();
        for (int i = 0; i < mData.size(); i++) {
            MinuteLineImpl point = mData.get(i);
            // Share of the span: with a 120-minute span, a point 60 minutes after the start lands
            // at half the width.
            float x = width * (point.getDate().getTime() - mStartTime.getTime()) / span;
            if (i == 0) {
                mPath.moveTo(x, y(point.getPrice()));
            } else {
                mPath.lineTo(x, y(point.getPrice()));
            }
        }
        mPaint.setStrokeWidth(2);
        mPaint.setColor(0xFF2196F3);
        canvas.drawPath(mPath, mPaint);
        //参考价虚线
        mPaint.setColor(0xFFFF9800);
        // Dashes of 8 px on and 8 px off; cleared right after so the next frame's grid lines are
        // solid.
        mPaint.setPathEffect(new DashPathEffect(new float[]{8, 8}, 0));
        canvas.drawLine(0, y(mReferencePrice), width, y(mReferencePrice), mPaint);
        mPaint.setPathEffect(null);
        //纵轴数值和两端时间
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xFF999999);
        mPaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(mValueFormatter.format(mMax), 2, mTop + mTextSize, mPaint);
        // The middle row is the start price because the range is symmetric.
        canvas.drawText(mValueFormatter.format(mValueStart), 2, (mTop + mBottom) / 2 - 2, mPaint);
        canvas.drawText(mValueFormatter.format(mMin), 2, mBottom - 2, mPaint);
        float textY = getHeight() - mTextSize * 0.4f;
        canvas.drawText(DateUtil.shortTimeFormat.format(mStartTime), 0, textY, mPaint);
        mPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(DateUtil.shortTimeFormat.format(mEndTime), width, textY, mPaint);
    }

    private float y(float value) {
        // Linear map with mMax at mTop and mMin at mBottom.
        return mTop + (mMax - value) * (mBottom - mTop) / (mMax - mMin);
    }
}
