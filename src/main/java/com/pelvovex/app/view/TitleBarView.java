/*
 * A title bar compound view inflated from view_titlebar, with a back area, a two-button tab
 * switcher, and title texts and images exposed as public fields for callers to fill. Tapping the
 * left area finishes the host activity. Tapping a tab calls the TitleTabClickListener and then
 * restyles both buttons so the tapped one looks selected. Without a listener, tab taps do nothing,
 * not even restyling. The back action casts the construction context to BaseActivity.
 */
package com.pelvovex.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.listener.TitleTabClickListener;

/**
 * 类名：TitleBarView
 */
public class TitleBarView extends RelativeLayout implements View.OnClickListener {

	public Context mContext;
	public LinearLayout ll_tab;
	public Button btn_tab_left;
	public Button btn_tab_right;
	public RelativeLayout iv_left;
	public ImageView iv_mid, iv_right, iv_mid_left;
	public TextView tv_title_secondary, tv_title_major, tv_title_right;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.view_titlebar, this);

		// Must follow the inflate call, because findViewById only finds the children once they
		// have been added to this layout.
		initViews();

	}

	private void initViews() {
		ll_tab = findViewById(R.id.ll_tab);
		btn_tab_left = findViewById(R.id.btn_tab_left);
		btn_tab_right = findViewById(R.id.btn_tab_right);
		iv_left = findViewById(R.id.iv_left);
		iv_mid = findViewById(R.id.iv_mid);
		iv_right = findViewById(R.id.iv_right);
		iv_mid_left = findViewById(R.id.iv_mid_left);

		tv_title_secondary = findViewById(R.id.tv_title_secondary);
		tv_title_major = findViewById(R.id.tv_title_major);
		tv_title_right = findViewById(R.id.tv_title_right);

		iv_left.setOnClickListener(this);
		btn_tab_left.setOnClickListener(this);
		btn_tab_right.setOnClickListener(this);
	}

	/**
	 * Tab左按钮被选中
	 */
	public void setLeftTabButtonSelected() {
		// The selected tab gets white text and a selected background; the other gets gray
		// rgb(102,102,102) text and a normal background.
		btn_tab_right.setTextColor(Color.rgb(102, 102, 102));
		btn_tab_left.setTextColor(Color.WHITE);
		btn_tab_left.setBackgroundResource(R.drawable.btn_tab_selected_left);
		btn_tab_right.setBackgroundResource(R.drawable.btn_tab_normal_right);

	}

	/**
	 * Tab右按钮被选中
	 */
	public void setRightTabButtonSelected() {
		btn_tab_left.setTextColor(Color.rgb(102, 102, 102));
		btn_tab_right.setTextColor(Color.WHITE);
		btn_tab_left.setBackgroundResource(R.drawable.btn_tab_normal_left);
		btn_tab_right.setBackgroundResource(R.drawable.btn_tab_selected_right);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// If the view was inflated with a context that is not a BaseActivity, this cast throws
		// ClassCastException.
		case R.id.iv_left: // 左侧布局，一般为返回键
			((BaseActivity) mContext).finish();
			break;
		case R.id.btn_tab_left: // Tab切换
			if (listener != null) {
				// The listener runs before the restyle, so it sees the previous tab styling.
				listener.leftTabOnClick();
				setLeftTabButtonSelected();
			}
			break;
		case R.id.btn_tab_right: // Tab切换
			if (listener != null) {
				listener.rightTabOnClick();
				setRightTabButtonSelected();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Set through setTitleTabClickListener; while it is null, tab taps are ignored.
	 */
	private TitleTabClickListener listener;

	public void setTitleTabClickListener(TitleTabClickListener mTitleTabClickListener) {
		listener = mTitleTabClickListener;
	}
}
