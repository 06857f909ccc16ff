/*
 * Shows the logged-in user's orders as a paged RecyclerView list with pull-to-refresh, load-more
 * and a loading, empty, error or content status view. onActivityCreated binds the views through
 * findView, and initView sets up the list and fires the first request. requestData fetches the
 * page held in the shared page field, passing the stored user's id and a fixed 666. Its callback
 * replaces the rows for page 1 and appends them for later pages. update patches or removes one row
 * after an action taken elsewhere on that order.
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

public class AllOrderFragment extends BaseFragment {

    public static Fragment getInstance() {
        return new AllOrderFragment();
    }

    private View view;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    /**
     * 1-based page of the latest request: refresh sets it to 1, load-more raises it before
     * requesting, and a failed load-more lowers it back.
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
        // findView reads this field, so it is set first; getView() is non-null here because
        // onCreateView returned the inflated layout.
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
        // Row gap of 8 dp converted to pixels for the screen density, with zero left and right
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
                page = 1;
                requestData();
                adapter.setEnableLoadMore(false);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // If this page fails, onError undoes the increment, e.g. a failed page 3 leaves
                // page at 2 so the next load-more asks for page 3 again.
                page++;
                requestData();
            }
        });
        page = 1;
        requestData();
    }

    private void requestData(){
        // getUser() is dereferenced directly, so a login user must be stored before any request is
        // made.
        Flowable orderListObservable = RetrofitClient.getInstance(mActivity)
                .getApiService()
                .getOrderList(getUser().getUser_id(),666,page);
        RestHelper.getInstance().subscribe(orderListObservable, new BaseSubscriber<List<AllOrderBean>>(mActivity) {
            @Override
            public void onSuccess(List<AllOrderBean> data, int count) {
                // page is read when the response arrives. Only page 1 clears the rows, scrolls to
                // the top and picks the empty or content view; later pages just append.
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
                // Both are finished whichever gesture started the request, so no indicator keeps
                // spinning.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // A failed first page shows the error view; a failed later page keeps the rows
                // already shown.
                if (page == 1){
                    statusView.showError();
                }else {
                    page--;
                }
            }
        });

    }


    @Override
    protected void onFirstUserVisible() {

    }

    /**
     * position must be a valid adapter index and tag must be non-null. "cancel" and "sure" redraw
     * the row with bean as the change payload, "refund" and "delete" remove it, and other tags are
     * ignored.
     */
    public void update(String tag , int position , AllOrderBean bean){
        if (tag.equals("cancel")){
            adapter.notifyItemChanged(position ,bean);
        }

        if (tag.equals("refund")){
            adapter.remove(position);
        }

        if (tag.equals("sure")){
            adapter.notifyItemChanged(position ,bean);
        }

        if (tag.equals("delete")){
            adapter.remove(position);
        }
    }

    private UserBean getUser(){
        return SharedPreferencesUtil.getLoginUserInfoBean(getContext());
    }
}
