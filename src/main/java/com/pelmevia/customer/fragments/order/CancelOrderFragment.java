/*
 * Lists the logged-in user's orders fetched with a fixed 7 as the second getOrderList argument,
 * paged in a RecyclerView with pull-to-refresh, load-more and a status view. After the activity is
 * created, findView binds the views and initView sets up the list and requests page 1. requestData
 * sends the shared page value. Its callback resets the list on page 1 and appends on later pages.
 * update only reacts to a row being deleted.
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

public class CancelOrderFragment extends BaseFragment {

    /**
     * Creates an instance with no arguments bundle, so all state starts from the field defaults:
     * page 1 and an empty list.
     */
    public static Fragment getInstance() {
        return new CancelOrderFragment();
    }

    private View view;
    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private MultipleStatusView statusView;
    private int page = 1;
    /**
     * Handed to the adapter in initView; rows are changed afterwards only through adapter calls.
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
        // Must run before findView, which looks up the child views in this root.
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
        DividerDecoration divider = new DividerDecoration
                (Color.parseColor("#f2f3f4"), ItemUtils.dip2px(getContext(),8), 0,0);
        recyclerView.addItemDecoration(divider);
        RecyclerView.ItemAnimator itemAnimator = new DefaultItemAnimator();
        recyclerView.setItemAnimator(itemAnimator);
        adapter = new OrderAdapter(orderBeans);
        adapter.bindToRecyclerView(recyclerView);
        // The loading view stays until the first response swaps it for content, empty or error.
        statusView.showLoading();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to 1 makes onSuccess clear the old rows rather than append to them.
                page = 1;
                requestData();
                adapter.setEnableLoadMore(false);
            }
        });
        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // onError lowers page again if this request fails, so a failed page 2 leaves page
                // at 1 and the next pull asks for page 2 again.
                page++;
                requestData();
            }
        });
        page = 1;
        requestData();
    }

    private void requestData(){
        // Rebuilt on every call so it carries the current page; a stored login user is required,
        // as its id is read directly.
        Flowable orderListObservable = RetrofitClient.getInstance(mActivity)
                .getApiService()
                .getOrderList(getUser().getUser_id(),7,page);
        RestHelper.getInstance().subscribe(orderListObservable, new BaseSubscriber<List<AllOrderBean>>(mActivity) {
            @Override
            public void onSuccess(List<AllOrderBean> data, int count) {
                // The page value is checked when the response arrives; only the first page clears
                // the list, scrolls to the top and chooses between the empty and content views.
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
                // Both indicators are stopped, since either a refresh or a load-more may have
                // issued this request.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable t) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // Nothing is loaded yet on page 1, so the error view is shown; on later pages the
                // earlier rows stay and only page is rolled back.
                if (page == 1){
                    statusView.showError();
                }else {
                    page--;
                }
            }
        });

    }


    /**
     * Empty: the first load starts from initView instead of here.
     */
    @Override
    protected void onFirstUserVisible() {
    }

    /**
     * Removes the row at position, which must be a valid adapter index, when tag is "delete"; any
     * other tag leaves the list unchanged.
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
