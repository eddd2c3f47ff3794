/*
 * A compound badge view inflated from view_red_point that shows a message count. setNum hides the
 * number for counts of zero or less and caps the display at "99+". This class does not change
 * iv_point.
 */
package com.pelvovex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovex.app.R;

/**
 * 类名：RedPointView  (红点控件)
 */
public class RedPointView extends RelativeLayout {

    public TextView tv_num;
    public ImageView iv_point;

    public RedPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_red_point, this);
        tv_num = findViewById(R.id.tv_num);
        iv_point = findViewById(R.id.iv_point);
    }

    /**
     *
     * @param num 要传递的消息数量
     */
    public void setNum(int num) {
        /** 若消息数量为小于等于0 */
        if (num <= 0) {
            // INVISIBLE rather than GONE keeps the badge's layout space.
            tv_num.setVisibility(View.INVISIBLE);
        }
        /** 若消息数量大于0并小于等于99 */
        else if (num > 0 && num <= 99) {
            // For example, 5 shows "5".
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(num + "");
        }
        /** 若消息数量大于99 */
        else {
            // For example, 150 shows "99+".
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("99+");
        }
    }

}
