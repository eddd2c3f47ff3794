/*
 * Lets a logged-in user reorder their market categories by dragging. processLogic asks for the
 * user's category list under the fixed code "-2000", but only when a login signature exists;
 * otherwise it opens the login screen instead. The list arrives in onSuccess and is shown in a
 * DragListView. When a drag ends, onDragFinish sends the ids in their new order with the saved
 * token. Tapping a row opens that category's detail screen.
 */
package com.pelvovex.app.ui.market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pelvovex.app.R;
import com.pelvovex.app.adapter.LVDragMarketDataAdapter;
import com.pelvovex.app.base.BaseActivity;
import com.pelvovex.app.bean.SecondCatalogBO;
import com.pelvovex.app.commom.GlobalManager;
import com.pelvovex.app.commom.NetWork;
import com.pelvovex.app.listener.DataListener;
import com.pelvovex.app.listener.DragListListener;
import com.pelvovex.app.ui.account.LoginActivity;
import com.pelvovex.app.widget.dragListView.DragListView;

import java.util.List;

/**
 * 分类排序 拖动列表
 */

public class SortMarketActivity extends BaseActivity implements DataListener,DragListListener{

    private Toolbar                 mToolbar;
    private DragListView            mListView;
    private LinearLayout            ll_title;
    private LVDragMarketDataAdapter mLVDragMarketDataAdapter;
    private List<SecondCatalogBO>   list;

    /**
     * Fixed category code sent with the user catalog request.
     */
    private final String code = "-2000";
    private final int getDataCatalogList = 1;

    /**
     * Tag for the reorder request; onSuccess has no branch for it, so its response only clears the
     * loading indicator.
     */
    private final int sortUserDataCatalog = 3;
    private            int request;
    /**
     * Login signature stored by isLogin; the reorder request reuses it, so isLogin must have run
     * before a drag can send anything.
     */
    private String token;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sort_market);
        setMainStyle();
        mToolbar = getViewById(R.id.mToolbar);
        mListView = getViewById(R.id.mListView);
        ll_title = getViewById(R.id.ll_title);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        request = getDataCatalogList;
        getDataCatalogList();
    }

    private void getDataCatalogList() {
        if(isLogin()) {
            NetWork.getUserCatalogList(request, code,token, "1", this);
        }
    }

    /**
     * Reads the signature through the stored user info; any exception along that chain, such as a
     * missing login object, is caught and treated as logged out.
     */
    private boolean isLogin(){
        try {
            token = GlobalManager.getInstance().getUserInfo().getLoginBO().getSignature();
            if(token!=null&&token.length()>0){
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // Reached for a null or empty token or any exception; the caller then sends no request.
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        return false;
    }

    @Override
    public void onSuccess(int event_tag, Object data) {
        this.stopLoading();
        switch (event_tag){
            case getDataCatalogList:
                list = (List<SecondCatalogBO>) data;
                initListView();
                break;
        }

    }
    private void initListView() {
        if(list == null || list.size() == 0){
            ll_title.setVisibility(View.GONE);
            return;
        }
        ll_title.setVisibility(View.VISIBLE);
        mLVDragMarketDataAdapter = new LVDragMarketDataAdapter(list,this);
        mListView.setAdapter(mLVDragMarketDataAdapter);
        // Sets iv_move as the list's drag view id and this activity as the listener whose
        // onDragFinish receives the reordered list.
        mListView.setDragViewId(R.id.iv_move);
        mListView.setListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                gotoDetail(position);
            }
        });
    }

    /**
     * 进入详情
     * @param position
     */
    private void gotoDetail(int position) {
        Intent i = new Intent(this, MarketDetailActivity.class);
        i.putExtra("catalogCode",list.get(position).getCode());
        i.putExtra("name",list.get(position).getName());
        startActivity(i);
    }

    @Override
    public void onError(int event_tag, String msg) {
        this.stopLoading();
    }

    //拖动排序结束
    @Override
    public void onDragFinish(List<SecondCatalogBO> temp) {
        // Puts a comma before each id: ids 5, 8, 2 give ",5,8,2", and an empty list gives an empty
        // string, which is still sent.
        if(temp!=null){
            String ids = "";
            for(SecondCatalogBO bo : temp){
                ids += ","+bo.getId();
            }
            sortUserDataCatalog(ids);
        }
    }

    /**
     * Uses the token from the most recent isLogin call.
     */
    private void sortUserDataCatalog(String ids) {
        NetWork.sortUserDataCatalog(sortUserDataCatalog,ids,token,this);
    }

}
