/*
 * Shows a paged list of the logged-in user's orders in a pull-to-refresh RecyclerView, fetched
 * with a fixed status argument of 1. After the activity is created, the views are found, the
 * divider, adapter and swipe listeners are set up, and page 1 is requested. The page field is
 * shared between the listeners and the network callbacks. Refresh sets it to 1 and load-more
 * raises it by one. On reply, page 1 replaces the rows and any other page appends them, while a
 * failed later page lowers the counter again.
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

public class UnPaidFragment extends BaseFragment {


    private SmartRefreshLayout refresh;
    private RecyclerView recyclerView;
    private OrderAdapter adapter;
    private MultipleStatusView statusView;
    private View view;
    /**
     * Page sent with the next request. The callbacks compare it with 1 to choose between replacing
     * and appending rows.
     */
    private int page = 1;
    /**
     * The adapter takes this list at construction and holds the displayed rows.
     */
    private List<AllOrderBean> orderBeans = new ArrayList<>();
    public static Fragment getInstance() {
        return new UnPaidFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is not attached here. onActivityCreated finds its children later through
        // getView().
        return inflater.inflate(R.layout.order_fragment,container,false);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This must follow onCreateView so getView() is non-null. findView leads into initView,
        // which starts the first load.
        view = getView();
        findView();
    }

    private void findView() {
        refresh =view.findViewById(R.id.order_fragment_refresh);
        recyclerView = view.findViewById(R.id.order_recycler);
        statusView = view.findViewById(R.id.status_layout);
        initView();
    }

    private void initView() {

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The 8dp spacing is converted to device pixels and drawn in light grey between order
        // rows.
        DividerDecoration divider =
                new DividerDecoration(Color.parseColor("#f2f3f4"), ItemUtils.dip2px(getContext(),8),0,0);
        recyclerView.addItemDecoration(divider);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new OrderAdapter(orderBeans);
        adapter.bindToRecyclerView(recyclerView);
        // The loading view stays visible until the first reply picks content, empty or error.
        statusView.showLoading();
        refresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page to 1 first makes onSuccess clear the old rows rather than append to
                // them.
                page = 1;
                requestData();
                adapter.setEnableLoadMore(false);
            }
        });

        refresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before requesting. For example, if page 4 fails, onError
                // drops it back to 3, and the next swipe retries page 4.
                page++;
                requestData();
            }
        });
        page = 1;
        requestData();

    }

    private void requestData() {
        // The user id comes from the stored login. The argument 1 is what sets this tab apart from
        // the unevaluated tab.
        Flowable flowable = RetrofitClient.getInstance(mActivity).getApiService().getOrderList(getUser().getUser_id(),1,page);
        RestHelper.getInstance().subscribe(flowable, new BaseSubscriber<List<AllOrderBean>>(mActivity) {
            @Override
            public void onSuccess(List<AllOrderBean> allOrderBeans, int count) {
                // The first page empties the adapter and scrolls to the top. The empty or content
                // view is chosen by whether this batch has any items.
                if (page == 1){
                    adapter.getData().clear();
                    recyclerView.scrollToPosition(0);
                    if (allOrderBeans.size()==0){
                        statusView.showEmpty();
                    }else {
                        statusView.showContent();
                    }
                }
                adapter.addData(allOrderBeans);
                // Both spinners are finished because the callback cannot tell whether refresh or
                // load-more started the request.
                refresh.finishRefresh();
                refresh.finishLoadMore();
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                refresh.finishRefresh();
                refresh.finishLoadMore();
                // On the first page the error view replaces the list. On later pages the loaded
                // rows stay and the counter is decremented.
                if (page == 1){
                    statusView.showError();
                }else {
                    page--;
                }
            }
        });
    }

    public void update(String action ,int position,AllOrderBean bean) {
        // Only "cancel" changes the list, by removing the row at position. Other actions are
        // ignored.
        if (action.equals("cancel")){
            adapter.remove(position);
        }
    }

    private UserBean getUser() {
        // The login info is fetched from storage on each call.
        return SharedPreferencesUtil.getLoginUserInfoBean(getContext());
    }
}
