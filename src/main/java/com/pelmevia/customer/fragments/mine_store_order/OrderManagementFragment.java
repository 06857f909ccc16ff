/*
 * Shows a paged, pull-to-refresh list of orders for the logged-in user's shop, filtered by an int
 * type from the fragment arguments. Setup binds the views, reads type, requests page 1, then
 * attaches the swipe listener. Top pulls and updata reload page 1, and bottom pulls fetch the next
 * page. orderManagementList starts as an empty list, and an adapter is built over it before the
 * first request goes out. Each page-1 success replaces the list and builds a new adapter, while
 * later pages append to it. currentPageNumber is raised before a bottom request and lowered when
 * that request fails, is rejected or cannot be parsed.
 */
package com.pelmevia.customer.fragments.mine_store_order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.common.entity.v3.mine.MyOrderBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.customer.adapters.OrderManagementAdapter;
import com.pelmevia.customer.business.ShopOrderService;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderManagementFragment extends BaseFragment {
    /**
     * Filter read from the "type" argument and 0 when absent; it is sent with each request and
     * passed to the adapter.
     */
    private int type;
    private SwipyRefreshLayout order_management_list_srl;
    private RecyclerView order_management_list_RecyclerView;
    /**
     * Starts as an empty list, so the adapter built before the first reply has something to show.
     * A page-1 success replaces this object.
     */
    private List<MyOrderBean> orderManagementList = new ArrayList<>();
    /**
     * Rebuilt on every page-1 success; the first one is created in getOrderList before any request
     * is sent.
     */
    private OrderManagementAdapter orderManagementAdapter;
    /**
     * 1-based page cursor, raised by a bottom pull before its request and lowered again by the
     * failure paths.
     */
    private int currentPageNumber = 1;
    private int currentMaxItems = 10;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView comes first because initData touches the RecyclerView and starts a request
        // whose callbacks use the refresh layout.
        initView();
        initData();
        initListener();
    }

    // 初始化控件
    private void initView() {
        order_management_list_srl = (SwipyRefreshLayout) getView().findViewById(R.id.order_management_list_srl);
        order_management_list_RecyclerView = (RecyclerView) getView().findViewById(R.id.order_management_list_RecyclerView);

        order_management_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    // 初始化预设数据
    private void initData() {
        // getArguments() must be non-null here; a missing key gives type 0.
        type = getArguments().getInt("type",0);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        order_management_list_RecyclerView.addItemDecoration(new Divider(getActivity(), R.drawable.divider_post_recycler_10dp));
        order_management_list_RecyclerView.setLayoutManager(manager);
        order_management_list_RecyclerView.setHasFixedSize(true);
        order_management_list_RecyclerView.setNestedScrollingEnabled(false);

        currentPageNumber = 1;
        // First load of page 1. getOrderList also creates the first adapter.
        getOrderList(true);
    }

    // 初始化监听器
    private void initListener() {
        order_management_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull at the top, or any pull before a list was loaded, reloads page 1.
                if (direction == SwipyRefreshLayoutDirection.TOP || orderManagementList == null) {
                    currentPageNumber = 1;
                    getOrderList(true);
                } else {
                    // For example, after pages 1 and 2 the cursor becomes 3, and page 3 is
                    // requested as "3".
                    currentPageNumber++;
                    getOrderList(false);
                }
            }
        });
    }

    // 获取订单管理列表
    private void getOrderList(final boolean isTop) {

        // Builds and attaches the adapter once, before the first request. This
        // guarantees orderManagementAdapter exists when the reply arrives.
        if (orderManagementAdapter == null) {
            initOrderInfoList();
        }

        // Both ids come from the stored login bean. The bean must exist, and for shop_id it must
        // also carry a shop.
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        ShopOrderService.lists(getActivity(), shop_id,user_id,type+"",currentPageNumber+"", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (!isTop && currentPageNumber > 1) {
                    --currentPageNumber;
                }
                order_management_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object;
                try {
                    object = new JSONObject(responseString);
                    // optInt gives 0 when "status" is missing or not a number, which routes the
                    // reply to the non-200 branch.
                    if (object.optInt("status") == 200) {
                        if (isTop) {
                            // The parsed list replaces the field, and initOrderInfoList builds a
                            // new adapter on it.
                            orderManagementList = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<MyOrderBean>>(){}.getType());
                            initOrderInfoList();
                        } else {
                            List<MyOrderBean> list = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<MyOrderBean>>(){}.getType());
                            // Appends to whichever list is current: the one from the last page-1
                            // load or the initial empty list.
                            orderManagementList.addAll(list);
                            orderManagementAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A rejected later page steps the cursor back. For example, it goes from 4
                        // to 3, so the next bottom pull retries page 4.
                        if (currentPageNumber > 1) {
                            --currentPageNumber;
                        } else {
                            // A rejected page 1 clears the rows currently shown.
                            if (orderManagementList != null) {
                                orderManagementList.clear();
                                orderManagementAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only a bottom pull is rolled back on a parse error, since a top load is
                    // already on page 1.
                    if (!isTop && currentPageNumber > 1) {
                        --currentPageNumber;
                    }
                } finally {
                    // Stops the spinner on every success-callback path, parse errors included.
                    order_management_list_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Public reload of page 1, with the same effect as a top pull.
     */
    public  void updata(){
        currentPageNumber = 1;
        getOrderList(true);
    }
    // 填充订单管理列表
    private void initOrderInfoList() {
        // Built over whatever list object orderManagementList holds at this moment: either the
        // initial empty list or a newly parsed one.
        orderManagementAdapter = new OrderManagementAdapter(getActivity(), orderManagementList,type);
        order_management_list_RecyclerView.setAdapter(orderManagementAdapter);
        orderManagementAdapter.setOnItemClickListener(new OrderManagementAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes orderManagementList. The extras carry the origin tag, that
                // row's order goods id and type.
                startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                     .putExtra("from","OrderManagementFragment").putExtra("order_goods_id",orderManagementList.get(position).getOrder_goods_id()).putExtra("type",type));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching it, so the fragment's host adds the
        // returned view.
        return inflater.inflate(R.layout.fragment_order_management, container, false);
    }

    /**
     * Does no extra work on first visibility; loading starts in onActivityCreated.
     */
    @Override
    protected void onFirstUserVisible() {

    }
}
