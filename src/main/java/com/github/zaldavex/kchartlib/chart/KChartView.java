/*
 * Does all drawing in onDraw. It lays out the grid, picks the newest items that fit the width at
 * the current scale, finds the value range over their high, low and three moving averages, and
 * maps values to pixels through y. mMax, mMin, mTop and mBottom are set early in each onDraw and
 * read by y, so y holds only after that step. Pinch gestures change mScale and the animator
 * changes mProgress; both only invalidate, so the next onDraw uses the new values. Adapter items
 * must be CandleImpl, since item casts them.
 */
package com.github.zaldavex.kchartlib.chart;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.zaldavex.kchartlib.chart.EntityImpl.CandleImpl;
import com.github.zaldavex.kchartlib.chart.formatter.DateFormatter;
import com.github.zaldavex.kchartlib.chart.formatter.ValueFormatter;
import com.github.zaldavex.kchartlib.chart.impl.IDateTimeFormatter;
import com.github.zaldavex.kchartlib.chart.impl.IValueFormatter;

/**
 * 描述: K线图。画网格、适配器里的蜡烛和MA5/MA10/MA15均线，底部按格式化器标时间；
 * 只显示最新的、一屏放得下的那些根，数据变化时重画，允许时可双指缩放。
 */
public class KChartView extends View {
    private static final int UP_COLOR = 0xFFE53935, DOWN_COLOR = 0xFF43A047;//涨红跌绿
    private static final int[] MA_COLORS = {0xFFFF9800, 0xFF2196F3, 0xFF9C27B0};
    private static final String[] MA_NAMES = {"MA5:", "MA10:", "MA15:"};

    private BaseKChartAdapter mAdapter;
    private IDateTimeFormatter mDateTimeFormatter = new DateFormatter();
    private final IValueFormatter mValueFormatter = new ValueFormatter();
    /**
     * Both serve as divisors in onDraw, so they are expected to be positive.
     */
    private int mGridRows = 4, mGridColumns = 4;
    private boolean mScaleEnable;
    private float mScale = 1;//缩放倍数
    private float mProgress = 1;//动画进度，0到1，按进度从左到右画出
    private final float mItemWidth, mTextSize;//未缩放时每根的宽度，文字大小
    private float mMax, mMin, mTop, mBottom;//画图时的数值范围和上下边界
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector mScaleDetector;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public KChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mItemWidth = 8 * density;
        mTextSize = 10 * density;
        mPaint.setTextSize(mTextSize);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to 0.5..4: at scale 3, a factor of 1.5 gives 4.5, which is stored as 4.
                mScale = Math.max(0.5f, Math.min(4f, mScale * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(BaseKChartAdapter adapter) {
        mAdapter = adapter;
        // The observer invalidates on every notifyDataSetChanged; adapter must not be null.
        adapter.registerDataSetObserver(mObserver);
        invalidate();
    }

    public void setDateTimeFormatter(IDateTimeFormatter dateTimeFormatter) {
        mDateTimeFormatter = dateTimeFormatter;
        invalidate();
    }

    public void setGridRows(int gridRows) {
        mGridRows = gridRows;
        invalidate();
    }

    public void setGridColumns(int gridColumns) {
        mGridColumns = gridColumns;
        invalidate();
    }

    public void setScaleEnable(boolean scaleEnable) {
        mScaleEnable = scaleEnable;
    }

    /**
     * 从左到右逐根画出当前数据
     */
    public void startAnimation() {
        // mProgress starts at 1, so without this call all visible items are drawn at once.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * 一次数据刷新结束，按新数据重画
     */
    public void refreshEnd() {
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mScaleEnable) {
            return super.onTouchEvent(event);
        }
        if (event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);//双指时不让外层滚动
        }
        mScaleDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        mTop = mTextSize * 1.5f;//顶部留给均线数值
        mBottom = getHeight() - mTextSize * 1.5f;//底部留给时间
        mPaint.setStrokeWidth(1);
        mPaint.setColor(0xFFDDDDDD);
        for (int i = 0; i <= mGridRows; i++) {
            float y = mTop + (mBottom - mTop) * i / mGridRows;
            canvas.drawLine(0, y, width, y, mPaint);
        }
        for (int i = 0; i <= mGridColumns; i++) {
            float x = width * i / mGridColumns;
            canvas.drawLine(x, mTop, x, mBottom, mPaint);
        }
        // The grid is drawn even when there is no data.
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            return;
        }
        float itemWidth = mItemWidth * mScale;
        // With density 2 and scale 1, an item is 16 px wide, so 800 px holds 50; with 30 items n
        // is 30. n is at least 1 even when one item is wider than the view.
        int n = Math.min(count, Math.max(1, (int) (width / itemWidth)));
        // The window is the last n items, with the newest drawn rightmost.
        int start = count - n;
        // Seeded with opposite extremes so the first item sets both bounds.
        mMax = -Float.MAX_VALUE;
        mMin = Float.MAX_VALUE;
        for (int i = start; i < count; i++) {
            CandleImpl item = item(i);
            mMax = Math.max(mMax, item.getHighPrice());
            mMin = Math.min(mMin, item.getLowPrice());
            // Moving averages join the range so their lines stay inside the plot.
            for (int k = 0; k < 3; k++) {
                mMax = Math.max(mMax, ma(item, k));
                mMin = Math.min(mMin, ma(item, k));
            }
        }
        // ceil makes any progress above 0 show at least one item: n 50 at progress 0.31 gives
        // 15.5, drawn as 16.
        int shown = (int) Math.ceil(n * mProgress);
        for (int i = 0; i < shown; i++) {
            CandleImpl item = item(start + i);
            // Center of slot i, counted from the left edge.
            float x = itemWidth * (i + 0.5f);
            float open = item.getOpenPrice(), close = item.getClosePrice();
            mPaint.setStrokeWidth(1);
            // An unchanged close counts as up.
            mPaint.setColor(close >= open ? UP_COLOR : DOWN_COLOR);
            canvas.drawLine(x, y(item.getHighPrice()), x, y(item.getLowPrice()), mPaint);
            float bodyTop = y(Math.max(open, close));
            // The body spans 70% of the slot and is at least 1 px tall, so an open equal to the
            // close still shows.
            canvas.drawRect(x - itemWidth * 0.35f, bodyTop, x + itemWidth * 0.35f,
                    Math.max(y(Math.min(open, close)), bodyTop + 1), mPaint);
            // Each moving-average segment joins the previous item's center to this one, so the
            // first visible item has none.
            if (i > 0) {
                CandleImpl last = item(start + i - 1);
                mPaint.setStrokeWidth(2);
                for (int k = 0; k < 3; k++) {
                    mPaint.setColor(MA_COLORS[k]);
                    canvas.drawLine(x - itemWidth, y(ma(last, k)), x, y(ma(item, k)), mPaint);
                }
            }
        }
        //纵轴数值
        mPaint.setColor(0xFF999999);
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i <= mGridRows; i++) {
            float y = mTop + (mBottom - mTop) * i / mGridRows;
            // Row 0 shows mMax and the last row shows mMin; the top label sits below its line so
            // it stays inside the view.
            canvas.drawText(mValueFormatter.format(mMax - (mMax - mMin) * i / mGridRows), 2, i == 0 ? y + mTextSize : y - 2, mPaint);
        }
        //底部时间
        for (int i = 0; i <= mGridColumns; i++) {
            float x = width * i / mGridColumns;
            // Takes the item under the column's x, clamped to the last one: with 16 px items and n
            // 30, x 400 gives 25, and x 800 gives 50, which is clamped to 29.
            int position = start + Math.min(n - 1, (int) (x / itemWidth));
            // Edge labels align inward so they are not cut off.
            mPaint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == mGridColumns ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(mDateTimeFormatter.format(mAdapter.getDate(position)), x, getHeight() - mTextSize * 0.4f, mPaint);
        }
        //顶部最新一根的均线数值
        mPaint.setTextAlign(Paint.Align.LEFT);
        float textX = 2;
        for (int k = 0; k < 3; k++) {
            // Uses the newest item even while the animation has drawn only part of the window.
            String text = MA_NAMES[k] + mValueFormatter.format(ma(item(count - 1), k)) + "  ";
            mPaint.setColor(MA_COLORS[k]);
            canvas.drawText(text, textX, mTextSize, mPaint);
            textX += mPaint.measureText(text);
        }
    }

    private CandleImpl item(int position) {
        return (CandleImpl) mAdapter.getItem(position);
    }

    private static float ma(CandleImpl item, int k) {
        // k values 0, 1 and 2 map to MA5, MA10 and MA15, the same order as MA_COLORS and MA_NAMES.
        return k == 0 ? item.getMA5Price() : k == 1 ? item.getMA10Price() : item.getMA15Price();
    }

    private float y(float value) {
        // Linear map with mMax at mTop: for max 110, min 100, top 15 and bottom 215, value 105
        // gives 115. A flat range draws every value at the middle.
        return mMax > mMin ? mTop + (mMax - value) * (mBottom - mTop) / (mMax - mMin) : (mTop + mBottom) / 2;
    }
}
