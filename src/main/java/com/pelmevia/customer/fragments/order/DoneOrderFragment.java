/*
 * Shows the logged-in user's orders requested with a fixed 6 as the second getOrderList argument,
 * as a paged list with pull-to-refresh, load-more and a loading, empty, error or content status
 * view. Once the activity exists, findView binds the views and initView configures the list and
 * loads page 1. Every request sends the shared page field. The response callback replaces the rows
 * for page 1 and appends them for any later page. update only handles deletion of a row.
 */
package com.pelmevia.customer.fragments.order;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.decoration.DividerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.order.AllOrderBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.adapters.order.OrderAdapter;
import com.pelmevia.customer.entitys.UserBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.ItemUtils;
import com.pelmevia.customer.utils.SharedPreferencesUtil;
import com.pelmevia.customer.views.multiplestatus.MultipleStatusView;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class DoneOrderFragment extends BaseFragment {

    /**
     * No arguments are passed in, so each instance starts at page 1 with an empty list.
     */
    public static Fragment getInstance() {
        return new DoneOrderFragment();
    }

    private View view;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    /**
     * Page sent by the next or current request, starting at 1; the refresh, load-more and error
     * handlers all adjust it.
     */
    private int page = 1;
    private List<AllOrderBean> orderBeans = new ArrayList<>();
    private OrderAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.order_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() returns the layout inflated in onCreateView; findView depends on this field
        // being set.
        view = getView();
        findView();
    }


    private void findView() {
        refresh = view.findViewById(R.id.order_fragment_refresh);
        recyclerView = view.findViewById(R.id.order_recycler);
        statusView = view.findViewById(R.id.status_layout);
        initView();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // 8 dp converted to pixels sets the gap height; the two zeros are the left and right
        // padding.
        DividerDecoration divider = new DividerDecoration
                (Color.parseColor("#f2f3f4"), ItemUtils.dip2px(getContext(),8), 0,0);
        recyclerView.addItemDecoration(divider);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        adapter = new OrderAdapter(orderBeans);
        adapter.bindToRecyclerView(recyclerView);
        statusView.showLoading();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at 1 makes the response clear the list instead of appending.
                page = 1;
                requestData();
                adapter.setEnableLoadMore(false);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A failure on this page makes onError step page back, e.g. page 4 failing leaves
                // 3, so the next load-more retries page 4.
                page++;
                requestData();
            }
        });
        page = 1;
        requestData();
    }

    private void requestData(){
        // Built per call so it uses the current page; getUser() must return a stored user, as its
        // id is read directly.
        Flowable orderListObservable = RetrofitClient.getInstance(mActivity)
                .getApiService()
                .getOrderList(getUser().getUser_id(),6,page);
        RestHelper.getInstance().subscribe(orderListObservable, new BaseSubscriber<List<AllOrderBean>>(mActivity) {
            @Override
            public void onSuccess(List<AllOrderBean> data, int count) {
                // Only a first-page response resets the rows, scrolls to the top and sets the
                // empty or content view; other pages append to what is shown.
                if (page == 1){
                    adapter.getData().clear();
                    recyclerView.scrollToPosition(0);
                    if (data.size() == 0 ){
                        statusView.showEmpty();
                    }else {
                        statusView.showContent();
                    }
                }
                adapter.addData(data);
                // Both indicators are stopped because either gesture may have sent this request.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // The error view only covers a failed first page; on later pages the shown rows
                // stay and page is rolled back.
                if (page == 1){
                    statusView.showError();
                }else {
                    page--;
                }
            }
        });

    }


    /**
     * Left empty: loading begins in initView, not on first visibility.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * Only "delete" has an effect, removing the row at position, which must be a valid adapter
     * index.
     */
    public void update(String tag , int position , AllOrderBean bean){
        if (tag.equals("delete")){
            adapter.remove(position);
        }
    }

    private UserBean getUser(){
        return SharedPreferencesUtil.getLoginUserInfoBean(getContext());
    }
}
