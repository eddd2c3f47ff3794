/*
 * A search title bar compound view inflated from view_search_title, made of a back area, a search
 * box and a right-hand text. All three are public fields for callers to wire. Only the back area
 * gets a listener here.
 */
package com.pelvovex.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;

/**
 * 类名：TitleSearchView  (自定义searchView)
 * 说明：  由左边标志，编辑框，右边搜索文字组成
 */
public class TitleSearchView extends RelativeLayout {

    public RelativeLayout rl_left;
    public EditText et_search;
    public TextView tv_right;


    public TitleSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.view_search_title, this);
        rl_left = findViewById(R.id.rl_left);
        et_search = findViewById(R.id.et_search);
        tv_right = findViewById(R.id.tv_right);
        // Tapping the back area finishes the activity; the constructor's context must be a
        // BaseActivity or the cast throws.
        rl_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                ((BaseActivity) context).finish();
            }
        });
    }


}
