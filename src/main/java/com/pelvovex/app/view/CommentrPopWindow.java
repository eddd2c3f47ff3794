/*
 * Shows a full-screen comment popup over the anchor view passed to the constructor, and dims the
 * host activity's window while it is open. showPopwindow inflates the layout, wires its views
 * through initViews, and then shows the window. onClick closes the popup, and on save hands the
 * typed text to the registered CommentListener. The window field is only created in showPopwindow,
 * so clicks can arrive only after it has run. If no listener is set, saving just closes the popup.
 */
package com.pelvovex.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.listener.CommentListener;
import com.pelvovex.app.util.TUtil;

/**
 *评论弹窗
 */
public class CommentrPopWindow implements View.OnClickListener {
    private PopupWindow window;
    private View viewPopup, view, mView;
    private Context context;
    private Activity activity;
    private TextView tv_save_comment, tv_font_times;
    private EditText et_comment;
    private CommentListener listener;

    public CommentrPopWindow(Context context, Activity activity, View v) {
        this.context = context;
        this.activity = activity;
        this.view = v;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Description: 显示评论弹窗
     *
     */
    public void showPopwindow() {
        // Each call inflates a fresh layout and replaces the viewPopup, window and view fields.
        viewPopup = View.inflate(context, R.layout.pop_comment, null);
        initViews(viewPopup);
        // 创建弹出式选择框（宽、高）
        window = new PopupWindow(viewPopup, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // 点击空白处时，隐藏掉pop窗口
        window.setOutsideTouchable(true);
        // A focusable popup is needed so the EditText can take keyboard input and the back key can
        // dismiss it.
        window.setFocusable(true);
        // 设置PopupWindow的背景
        window.setBackgroundDrawable(new BitmapDrawable());
        // Resizes the popup content when the soft keyboard opens, so the input area stays visible.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // 添加pop窗口关闭事件
        window.setOnDismissListener(new poponDismissListener());
        viewPopup.setBackgroundResource(0);
        // Dims the activity to half opacity; poponDismissListener sets it back to 1.
        backgroundAlpha(0.5f);
        // 设置popupWindow显示的目标view控件
        window.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
    }

    private void initViews(View viewPopup) {
        mView = viewPopup.findViewById(R.id.mView);
        tv_save_comment = viewPopup.findViewById(R.id.tv_save_comment);
        tv_font_times = viewPopup.findViewById(R.id.tv_font_times);
        et_comment = viewPopup.findViewById(R.id.et_comment);
        tv_save_comment.setOnClickListener(this);
        tv_font_times.setOnClickListener(this);
        et_comment.setOnClickListener(this);
        mView.setOnClickListener(this);
        et_comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The counter only updates while the text is under 500 characters. At 500 or more
                // it keeps its last value, such as "499/500", and a toast shows on every further
                // change. This code does not truncate the text.
                if(charSequence.length() < 500) {
                    tv_font_times.setText(charSequence.length() + "/500");
                } else {
                    TUtil.show("评论字数过大");
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha 透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not of the popup: 0.5 dims it and 1
        // restores it.
        WindowManager.LayoutParams lp = activity.getWindow()
                .getAttributes();
        lp.alpha = bgAlpha; // 0.0-1.0
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 添加pop窗口关闭事件
     *
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Runs on every dismissal, whether from onClick, an outside touch or the back key, so the
         * dimming never outlives the popup.
         */
        @Override
        public void onDismiss() {
            // 设置背景颜色变化
            backgroundAlpha(1f);
        }

    }

    @Override
    public void onClick(View view) {
        // tv_font_times and et_comment also use this listener but have no case here, so clicks on
        // them do nothing.
        switch (view.getId()) {
            case R.id.mView:
               window.dismiss(); //关闭此弹窗
                break;
            case R.id.tv_save_comment:
                if(listener != null){
                    if(!TextUtils.isEmpty(et_comment.getText().toString())){
                        // Text shorter than 2 characters, such as "a", is not submitted, but the
                        // popup still closes below.
                        if(et_comment.getText().length() >= 2) {
                            listener.submitComment(et_comment.getText().toString());
                        }
                    }
                }
                window.dismiss(); //关闭此弹窗
                break;
        }
    }
}
