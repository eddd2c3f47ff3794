/*
 * Shows the logged-in user's own watch list and keeps it refreshed. processLogic reads the list
 * code from the arguments and sends the first request; its response builds the list and starts a
 * thread that requests it again every second under the refresh tag. The request field holds the
 * tag for the next call and also decides whether a missing login opens the login screen. The loop
 * ends when isContinue is cleared by onDestroy or by an EndThreadMSG event. Tapping a row opens
 * MarketDetailActivity with that product, and the sort button opens SortMarketActivity.
 */
package com.pelvovex.app.ui.market;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVMarketDataAdapter;
import com.pelvovex.app.base.BaseFragment;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.message.EndThreadMSG;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.util.CommonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 自选
 */
@SuppressLint("ValidFragment")
public class OptionalMarketFragment extends BaseFragment implements DataListener, View.OnClickListener {

    private ListView mListView;
    private List<SecondCatalogBO> list;
    private LVMarketDataAdapter mLVMarketDataAdapter;
    private LinearLayout ll_title;
    private TextView tv_sort;

    /**
     * getDataCatalogList tags the first load, which builds the adapter; request_refresh tags
     * polls, which only swap its data.
     */
    private final int getDataCatalogList = 1, request_refresh = 2;
    /**
     * Stays at 0 until processLogic sets it, then becomes request_refresh once the list is built.
     */
    private int request;//表示当前正在请求的是哪个列表数据
    /**
     * volatile because it is cleared on the UI side and read by the polling thread.
     */
    private volatile boolean isContinue = true;//循环标签
    private final int span = 1000;//数据刷新频率，单位毫秒

    private String code;//该界面为自选列表用到的code
    private String token;//登录后的标记

    @SuppressLint("ValidFragment")
    public OptionalMarketFragment(String code) {
        this.code = code;
        Bundle args = new Bundle();
        args.putString("code", code);
        setArguments(args);
    }

    public OptionalMarketFragment() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_optional_market);

        mListView = getViewById(R.id.mListView);
        ll_title = getViewById(R.id.ll_title);
        tv_sort = getViewById(R.id.tv_sort);

        tv_sort.setOnClickListener(this);

        // Registered here and unregistered in onDestroy so EndThreadMSG can reach this fragment
        // while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isContinue = false;
    }

    @Subscribe
    public void onEventMainThread(EndThreadMSG event) {
        // This ends the refresh loop on the next pass; onDestroy clears the flag too.
        isContinue = false;
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Reads the code again from the arguments; getArguments() is null if the fragment was
        // created without them.
        code = getArguments().getString("code");
        request = getDataCatalogList;
        getDataCatalogList();
    }

    private void getDataCatalogList() {
        // When there is no valid token, isLogin opens LoginActivity for the first load only; the
        // refresh loop then just skips the request until a user logs in again.
        if (isLogin()) {
            NetWork.getUserCatalogList(request, code, token, "1", this);
        }
    }

    private boolean isLogin() {
        try {
            // Any exception along this chain, such as missing user info, is caught and counts as
            // logged out; a null or empty signature also counts as logged out.
            token = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
            if (token != null && token.length() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only a non-refresh request opens LoginActivity, so the once-per-second loop does not
        // keep launching it.
        if (request != request_refresh) {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
        }
        return false;
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        stopLoading();
        switch (event_tag) {
            case getDataCatalogList:
                list = (List<SecondCatalogBO>) data;
                initListView();
                break;
            case request_refresh:
                list = (List<SecondCatalogBO>) data;
                // The refresh path reuses the adapter built in initListView.
                mLVMarketDataAdapter.setList(list);
                CommonUtil.setListViewHeightBasedOnChildren(mListView);
                // Header visibility is recomputed on every poll as entries are added or removed.
                ll_title.setVisibility(list == null || list.size() == 0 ? View.GONE : View.VISIBLE);
                break;
        }
    }

    private void initListView() {

        // An empty or null list hides the header. The refresh thread starts either way, so
        // entries added later show within the next poll.
        if (list == null || list.size() == 0) {
            ll_title.setVisibility(View.GONE);
        } else {
            ll_title.setVisibility(View.VISIBLE);
        }

        mLVMarketDataAdapter = new LVMarketDataAdapter(list, getActivity());
        mListView.setAdapter(mLVMarketDataAdapter);
        CommonUtil.setListViewHeightBasedOnChildren(mListView);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gotoDetail(position);
            }
        });

        // Switched before the thread starts, so every loop call carries the refresh tag and never
        // opens the login screen.
        request = request_refresh;
        refreshThread();

    }

    //自选列表中点击跳到detail
    private void gotoDetail(final int position) {
        Intent i = new Intent(getActivity(), MarketDetailActivity.class);
        // catalogCode and name are the extras MarketDetailActivity reads in initDataByIntent.
        i.putExtra("catalogCode", list.get(position).getCode());
        i.putExtra("name", list.get(position).getName());
        startActivity(i);
    }

    private void refreshThread() {
        Thread refresh_thread = new Thread() {
            @Override
            public void run() {
                super.run();
                while (isContinue) {
                    try {
                        // It sleeps before each request, so the first refresh comes one second
                        // after the list is built.
                        sleep(span);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    getDataCatalogList();
                }
            }
        };
        refresh_thread.start();
    }

    @Override
    public void onError(int event_tag, String msg) {
        // Errors only hide the loader; polling goes on.
        stopLoading();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sort:
                Intent i = new Intent(getActivity(), SortMarketActivity.class);
                startActivity(i);
                break;
        }
    }
}
