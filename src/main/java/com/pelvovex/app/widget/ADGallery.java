/*
 * Turns the platform Gallery into an auto-advancing banner: start takes image URLs and builds one
 * dot per image, a posted runnable moves the selection every interval, and onItemSelected keeps
 * dots and optional titles in step. The timer stops on detach and restarts on reattach once start
 * has run; taps reach a caller-set listener by position.
 */
package com.pelvovex.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvovex.app.R;

/**
 * 广告轮播：按间隔依次切换图片，圆点和标题跟着当前图片走。
 */
public class ADGallery extends Gallery implements AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

    private String[] pictureUrls;
    private String[] titles;
    private TextView tv_title;
    private LinearLayout dotGroup;
    private int selectedDot, normalDot;
    private int interval;
    private MyOnItemClickListener myOnItemClickListener;

    /** 每隔 interval 毫秒切到下一张，最后一张之后回到第一张 */
    private final Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps past the end: with 3 images, position 2 becomes (2+1)%3 = 0; reposting itself
            // keeps the cycle going until its callbacks are removed.
            setSelection((getSelectedItemPosition() + 1) % pictureUrls.length);
            postDelayed(this, interval);
        }
    };

    /**
     * Receives the tapped image's zero-based index into pictureUrls.
     */
    public interface MyOnItemClickListener {
        void onItemClick(int curIndex);
    }

    public ADGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param localImages 调用方传 null，未使用
     * @param intervalMs  切换间隔（毫秒）
     * @param dots        放圆点的布局，每张图一个
     */
    public void start(Context context, String[] pictureUrls, int[] localImages, int intervalMs,
                      LinearLayout dots, int selectedDot, int normalDot) {
        this.pictureUrls = pictureUrls;
        this.interval = intervalMs;
        this.dotGroup = dots;
        this.selectedDot = selectedDot;
        this.normalDot = normalDot;
        // Old dots are cleared so calling start again does not add a second set; only the first
        // dot starts selected, matching position 0.
        dots.removeAllViews();
        for (int i = 0; i < pictureUrls.length; i++) {
            ImageView dot = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The margin is in raw pixels, not dp.
            lp.leftMargin = 8;
            dot.setBackgroundResource(i == 0 ? selectedDot : normalDot);
            dots.addView(dot, lp);
        }
        setAdapter(new PictureAdapter());
        setOnItemClickListener(this);
        setOnItemSelectedListener(this);
        // Removing first keeps a single timer when start is called again, instead of two stacked
        // ones.
        removeCallbacks(nextRunnable);
        postDelayed(nextRunnable, interval);
    }

    public void setTitle(String[] titles, TextView tv_title) {
        this.titles = titles;
        this.tv_title = tv_title;
        // Before any selection the position is -1, so max clamps it to 0 and the first title
        // shows.
        tv_title.setText(titles[Math.max(getSelectedItemPosition(), 0)]);
    }

    public void setMyOnItemClickListener(MyOnItemClickListener listener) {
        this.myOnItemClickListener = listener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (myOnItemClickListener != null) myOnItemClickListener.onItemClick(position);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Repaints every dot rather than just the old and new one, so no earlier selection has to
        // be tracked.
        for (int i = 0; i < dotGroup.getChildCount(); i++) {
            dotGroup.getChildAt(i).setBackgroundResource(i == position ? selectedDot : normalDot);
        }
        // Titles are optional; once setTitle has run, the array is indexed by position and must be
        // at least as long as pictureUrls.
        if (titles != null) tv_title.setText(titles[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Fragment 沿用旧视图重新放回界面时继续轮播
        if (pictureUrls != null) {
            // Clearing before reposting keeps one timer even if the view is reattached more than
            // once.
            removeCallbacks(nextRunnable);
            postDelayed(nextRunnable, interval);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so the posted runnable no longer fires while the view is off the window.
        removeCallbacks(nextRunnable);
        super.onDetachedFromWindow();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictureUrls.length;
        }

        @Override
        public Object getItem(int position) {
            return pictureUrls[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled view when Gallery supplies one, and only builds a new
            // SimpleDraweeView with placeholder and full-size layout when none is given.
            SimpleDraweeView view = (SimpleDraweeView) convertView;
            if (view == null) {
                view = new SimpleDraweeView(parent.getContext());
                view.getHierarchy().setPlaceholderImage(R.drawable.img_placeholder);
                view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // Sets the URL on every call, reused or new, so a recycled view shows the right image.
            view.setImageURI(pictureUrls[position]);
            return view;
        }
    }
}
