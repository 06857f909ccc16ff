/*
 * Lists the logged-in user's orders from the return-list service, filtered to one status group
 * chosen by the "type" argument. A SwipyRefreshLayout drives paging: pulling from the top reloads
 * page 1, and pulling from the bottom requests the next page through MyService.return_lists. Each
 * response updates the raw list orderInfoBeens, then initOrderInfoList filters it into
 * resultOrderInfoBeens and binds a new adapter. currentPageNumber is shared by all of these and is
 * stepped back when a later page fails. updata lets other code force a reload from page 1.
 */
package com.pelmevia.customer.fragments.custom_services;

import android.content.Context;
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
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.customer.adapters.OrderListForServiceRVAdapter;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.ReturnListsBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceFragment extends BaseFragment {

    private SwipyRefreshLayout order_list_handling_srl;
    private RecyclerView order_list_handling_lv;

    /**
     * Every row received so far across pages, unfiltered; replaced on a top reload and appended to
     * on a bottom one.
     */
    private List<ReturnListsBean> orderInfoBeens = new ArrayList<ReturnListsBean>();
    private OrderListForServiceRVAdapter orderHandlingListAdapter;

    /**
     * Subset of orderInfoBeens matching type; the adapter and the click handler both index into
     * this list.
     */
    private List<ReturnListsBean> resultOrderInfoBeens = new ArrayList<ReturnListsBean>();
    /**
     * Page last requested: reset to 1 on top reloads, raised on bottom pulls, lowered when a later
     * page fails.
     */
    private int currentPageNumber = 1;

    /**
     * Status group from the arguments: 2 selects is_return codes "5" to "8", and any other value
     * selects "1" to "4".
     */
    private int type = 0;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        initData(getActivity());
        initListener(getActivity());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    private void initView() {
        order_list_handling_srl = getView().findViewById(R.id.list_srl);
        order_list_handling_lv = getView().findViewById(R.id.list_rv);
    }

    private void initData(Context context) {
        // getArguments() is read without a null check, so the fragment must be created with an
        // arguments bundle.
        type = getArguments().getInt("type", 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setSmoothScrollbarEnabled(true);
        order_list_handling_lv.addItemDecoration(new Divider(context, R.drawable.divider_post_recycler_10dp));
        order_list_handling_lv.setLayoutManager(layoutManager);
        order_list_handling_lv.setHasFixedSize(true);
        order_list_handling_lv.setNestedScrollingEnabled(false);
        currentPageNumber = 1;
        // First load asks for page 1 and replaces the list.
        returnLists(context, true);
    }


    private void initListener(final Context context) {
        order_list_handling_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull restarts at page 1 and replaces the rows; any other direction asks
                // for the following page and appends.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    currentPageNumber = 1;
                    returnLists(context, true);
                } else {
                    currentPageNumber++;
                    returnLists(context, false);
                }
            }
        });
    }

    private void returnLists(final Context context, final boolean topOrBottom) {
        // The user id comes from the stored login info, and the page number is sent as a string.
        MyService.return_lists(
                context,
                LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
                currentPageNumber + "",
                new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Example: a bottom pull raised the page to 3 and the request failed, so
                        // it goes back to 2; at page 1 it stays 1.
                        if (currentPageNumber > 1) {
                            currentPageNumber--;
                        }
                        order_list_handling_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Gson gson = new Gson();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(responseString);
                            if (jsonObject.optInt("status") == 200) {
                                // A top reload replaces the raw list; a bottom one appends to
                                // it. The filtered list is cleared first, so initOrderInfoList
                                // rebuilds it from scratch.
                                List<ReturnListsBean> returnListsBeenList = gson.fromJson(jsonObject.optString("result"), new TypeToken<List<ReturnListsBean>>() {
                                }.getType());
                                if (topOrBottom) {
                                    orderInfoBeens = returnListsBeenList;
                                } else {
                                    orderInfoBeens.addAll(returnListsBeenList);
                                }
                                resultOrderInfoBeens.clear();
                                initOrderInfoList(context);
                            } else {
                                // A non-200 status on a later page only rolls the page back and
                                // keeps the rows; on page 1 it empties both lists and rebinds, so
                                // the list shows empty.
                                if (currentPageNumber > 1) {
                                    currentPageNumber--;
                                } else {
                                    orderInfoBeens.clear();
                                    resultOrderInfoBeens.clear();
                                    initOrderInfoList(context);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Unparseable JSON also rolls back a later page but keeps the current
                            // rows.
                            if (currentPageNumber > 1) {
                                currentPageNumber--;
                            }
                        } finally {
                            // Runs after every outcome of onSuccess, including a JSON error, so
                            // the spinner stops each time.
                            order_list_handling_srl.setRefreshing(false);
                        }
                    }


                });
    }


    // 按售后状态筛选订单并绑定列表
    private void initOrderInfoList(Context context) {
        // Example: raw rows with is_return "1", "5" and "3": type 0 keeps the "1" and "3" rows,
        // and type 2 keeps only "5". Matches are appended, so resultOrderInfoBeens must be empty
        // before each call or rows repeat.
        for (ReturnListsBean orderInfoBean : orderInfoBeens) {
            if (type == 2) {
                if (orderInfoBean.getIs_return().equals("5") || orderInfoBean.getIs_return().equals("6")
                        || orderInfoBean.getIs_return().equals("7") || orderInfoBean.getIs_return().equals("8")) {
                    resultOrderInfoBeens.add(orderInfoBean);
                }
            } else {
                if (orderInfoBean.getIs_return().equals("1") || orderInfoBean.getIs_return().equals("2")
                        || orderInfoBean.getIs_return().equals("3")||orderInfoBean.getIs_return().equals("4")) {
                    resultOrderInfoBeens.add(orderInfoBean);
                }
            }

        }
        // A new adapter is built and set on every call, so the click listener is registered again
        // on each rebuild.
        orderHandlingListAdapter = new OrderListForServiceRVAdapter(context, resultOrderInfoBeens, type);
        order_list_handling_lv.setAdapter(orderHandlingListAdapter);
        orderHandlingListAdapter.setOnItemClickListener(new OrderListForServiceRVAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position is into the filtered list, matching the rows shown; the detail screen
                // gets the order-goods id and a fixed source tag.
                startActivity(new Intent(context, OrderDetailsActivity.class)
                        .putExtra("from", "ReturnGoodsAndCustomerServiceActivity")
                        .putExtra("order_goods_id", resultOrderInfoBeens.get(position).getOrder_goods_id()));
            }
        });
    }

    /**
     * Public entry point that reloads from page 1 and replaces the rows, using the current hosting
     * activity as context.
     */
    public void updata() {
        currentPageNumber = 1;
        returnLists(getActivity(), true);
    }
}
