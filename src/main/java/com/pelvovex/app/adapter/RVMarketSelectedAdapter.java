/*
 * Shows the user's selected market entries and supports removing them in an edit mode. setAnim
 * toggles that mode: when it is on, each bound row shows a delete icon and shakes; when it is off,
 * the icon is hidden and the shake is cleared. Tapping a delete icon checks for a login token and
 * calls NetWork.delUserDataCatalog. On success the row is removed locally and a DeleteMsg is
 * posted on the EventBus. The context must be a BaseActivity, since the loading indicator is
 * started and stopped through that cast.
 */
package com.pelvovex.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.message.DeleteMsg;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.util.TUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *我的自选适配器
 */
public class RVMarketSelectedAdapter extends RecyclerView.Adapter<RVMarketSelectedAdapter.HolderView> {
    private Context context;
    private List<SecondCatalogBO> list;
    private LayoutInflater mInflater;
    /**
     * Edit-mode flag read on every bind. It changes only through setAnim, which rebinds all rows
     * so that the icons and the shake match it.
     */
    private boolean isAnim;
    private Animation anim;
    /**
     * Filled by isLogin just before each delete request; the request sends whatever value that
     * check stored.
     */
    private String token;


    public void setAnim(boolean animate) {
        isAnim = animate;
        notifyDataSetChanged();
    }

    public RVMarketSelectedAdapter(Context context, List<SecondCatalogBO> list) {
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
        View view = mInflater.inflate(R.layout.item_market_selected, parent, false);
        HolderView viewHolder = new HolderView(view);
        viewHolder.tv_name = view.findViewById(R.id.tv_name);
        viewHolder.iv_delete = view.findViewById(R.id.iv_delete);
        viewHolder.mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final HolderView viewHolder, final int position) {
        final SecondCatalogBO bean = list.get(position);
        viewHolder.tv_name.setText(bean.getName());
        // Only names longer than four characters get the marquee: a five-character name scrolls,
        // while a four-character one stays static.
        if (bean.getName().length() > 4) {
            setTextMarquee(viewHolder.tv_name);
        }
        if (isAnim) {
            viewHolder.iv_delete.setVisibility(View.VISIBLE);
            startAnimation(viewHolder.mRelativeLayout);
        } else {
            viewHolder.iv_delete.setVisibility(View.INVISIBLE);
            stopAnimation(viewHolder.mRelativeLayout);
        }
        // The listener captures both the bean and the bind-time position. The bean's id goes to
        // the server, and the position picks which list slot is removed.
        viewHolder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delUserDataCatalog(bean, position, viewHolder.mRelativeLayout);
            }
        });
    }

    /**
     * 删除自选
     */
    private void delUserDataCatalog(SecondCatalogBO bean, final int position, final RelativeLayout mRelativeLayout) {
        // isLogin must run first because it stores the token the request uses. Without a token the
        // user is sent to the login screen and no request is made.
        if (isLogin()) {
            ((BaseActivity) context).startLoading("正在删除...");
            NetWork.delUserDataCatalog(1, bean.getId(), token, new DataListener() {
                @Override
                public void onSuccess(int event_tag, Object result) {
                    ((BaseActivity) context).stopLoading();
                    TUtil.show("删除成功");
                    stopAnimation(mRelativeLayout);
                    delete(position);
                    // Posted only after the server confirms the delete, so other EventBus
                    // subscribers learn that the selection changed.
                    EventBus.getDefault().post(new DeleteMsg());
                }

                @Override
                public void onError(int event_tag, String msg) {
                    ((BaseActivity) context).stopLoading();
                    TUtil.show(msg);
                }
            });
        }
    }

    /**
     *删除某一项的数据*
     */
    private void delete(int position) {
        // With five rows, removing position 1 leaves four, and the range update covers positions 1
        // to 3, the rows that shifted up. notifyDataSetChanged then rebinds every row, which also
        // refreshes the positions captured by the delete listeners.
        list.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, list.size() - position);
        notifyDataSetChanged();
    }

    /**
     * 验证是否登录*/
    private boolean isLogin() {
        // Any exception while walking the user-info chain, such as a missing login record, is
        // caught and treated like an empty token. Both cases open LoginActivity and return false.
        try {
            token = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
            if (token != null && token.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent i = new Intent(context, LoginActivity.class);
        context.startActivity(i);
        return false;
    }

    /**
     * 设置文本的跑马灯效果
     */
    public void setTextMarquee(TextView textView) {
        if (textView != null) {
            // Marquee scrolling in a TextView needs a single line and a selected state;
            // focusability is set here as well.
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
        }
    }

    /**
     * 开始晃动
     */
    private void startAnimation(RelativeLayout relativeLayout) {
        anim = AnimationUtils.loadAnimation(context, R.anim.shake);
        relativeLayout.startAnimation(anim);
    }

    /**
     * 停止晃动
     */
    private void stopAnimation(RelativeLayout relativeLayout) {
        relativeLayout.clearAnimation();
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public class HolderView extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView iv_delete;
        RelativeLayout mRelativeLayout;

        public HolderView(View itemView) {
            super(itemView);
        }
    }
}
