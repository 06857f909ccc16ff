/*
 * Shows the logged-in user's orders requested with a fixed 4 as the second getOrderList argument,
 * in a paged list with pull-to-refresh, load-more and a status view. findView runs once the
 * activity is created, binding the views, and initView sets up the list and loads page 1.
 * requestData sends the shared page field. Its callback swaps in the rows for page 1 and appends
 * later pages. update removes a row after an action on that order, since the order then no longer
 * belongs in this list's results.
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

public class UnDeliveryFragment extends BaseFragment {

    /**
     * Takes no arguments; a new instance starts at page 1 with an empty list.
     */
    public static Fragment getInstance() {
        return new UnDeliveryFragment();
    }

    private View view;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    /**
     * 1-based page of the latest request; reset by refresh, raised by load-more and lowered again
     * when a later page fails.
     */
    private int page = 1;
    /**
     * Given to the adapter in initView; rows are modified later through the adapter.
     */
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
        // findView reads the root from this field, so it is assigned first; it is non-null because
        // onCreateView returned the layout.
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
        // Gap of 8 dp between rows, converted to pixels, with zero left and right padding.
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
                // Page 1 tells onSuccess to clear the existing rows rather than append.
                page = 1;
                requestData();
                adapter.setEnableLoadMore(false);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this request fails, onError undoes the increment, e.g. a failed page 2 leaves
                // page at 1 and the next load-more asks for 2 again.
                page++;
                requestData();
            }
        });
        page = 1;
        requestData();
    }

    private void requestData(){
        // Created on each call to send the current page; the stored login user is required, as its
        // id is read directly.
        Flowable orderListObservable = RetrofitClient.getInstance(mActivity)
                .getApiService()
                .getOrderList(getUser().getUser_id(),4,page);
        RestHelper.getInstance().subscribe(orderListObservable, new BaseSubscriber<List<AllOrderBean>>(mActivity) {
            @Override
            public void onSuccess(List<AllOrderBean> data, int count) {
                // page is read when the response arrives; only page 1 clears the list, scrolls to
                // the top and picks the empty or content view.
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
                // Both are ended whatever gesture started the request.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // A first-page failure shows the error view; later-page failures keep the shown
                // rows and only step page back.
                if (page == 1){
                    statusView.showError();
                }else {
                    page--;
                }
            }
        });

    }


    /**
     * Empty: the first request comes from initView instead.
     */
    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * "cancel", "refund" and "sure" each remove the row at position, which must be a valid adapter
     * index; "delete" and other tags leave the list unchanged.
     */
    public void update(String tag , int position , AllOrderBean bean){
        if (tag.equals("cancel")){
            adapter.remove(position);
        }

        if (tag.equals("refund")){
            adapter.remove(position);
        }

        if (tag.equals("sure")){
            adapter.remove(position);
        }
    }

    private UserBean getUser(){
        return SharedPreferencesUtil.getLoginUserInfoBean(getContext());
    }
}
