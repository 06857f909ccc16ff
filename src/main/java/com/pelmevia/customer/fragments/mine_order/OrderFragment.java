/*
 * Shows a paged, pull-to-refresh list of the logged-in user's orders, filtered by an int type
 * taken from the fragment arguments. Setup binds the views, reads the arguments, requests page 1,
 * then attaches the swipe listener. Top pulls and updata reload page 1, and bottom pulls fetch the
 * next page. Every reply runs through getOrderList's handler. A page-1 success replaces
 * orderInfoBeens and builds a new adapter, while a later page is appended to the list.
 * currentPageNumber is the shared cursor: it is raised before a bottom request and lowered again
 * when that request fails, is rejected or cannot be parsed.
 */
package com.pelmevia.customer.fragments.mine_order;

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
import com.pelmevia.common.entity.v3.mine.AllOrderInfoBean;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.customer.adapters.AllOrderListRVAdapter;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends BaseFragment {
    /**
     * Order filter sent with each request and passed to the adapter; it is read from the "type"
     * argument and is 0 when absent.
     */
    private int type;
    private SwipyRefreshLayout order_list_srl;
    private RecyclerView order_list_RecyclerView;
    /**
     * Null until the first page-1 success; after that it is the list the adapter shows and the
     * list that later pages are appended to.
     */
    private List<AllOrderInfoBean> orderInfoBeens;
    /**
     * Built anew on each page-1 success, so it is null until the first one.
     */
    private AllOrderListRVAdapter orderListRVAdapter;
    /**
     * 1-based page cursor. A bottom pull raises it before its request goes out, and the failure
     * paths lower it back.
     */
    private int currentPageNumber = 1;
    private int currentMaxItems = 10;
    /**
     * Read from the "from_service" argument and false when absent; it is consulted only when an
     * adapter is built.
     */
    private boolean from_service = false;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initData configures the RecyclerView it finds and
        // starts the first request, whose callbacks use the refresh layout. The listener is
        // attached only after that request has been sent.
        initView();
        initData();
        initListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_order, null);
    }

    // 初始化控件
    private void initView() {
        order_list_srl = (SwipyRefreshLayout) getView().findViewById(R.id.list_srl);
        order_list_RecyclerView = (RecyclerView) getView().findViewById(R.id.list_rv);

        order_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    // 初始化预设数据
    private void initData() {
        // getArguments() must be non-null here, since both reads call it directly; missing keys
        // fall back to 0 and false.
        type = getArguments().getInt("type", 0);
        from_service = getArguments().getBoolean("from_service", false);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        order_list_RecyclerView.addItemDecoration(new Divider(getActivity(), R.drawable.divider_post_recycler_10dp));
        order_list_RecyclerView.setLayoutManager(manager);
        order_list_RecyclerView.setHasFixedSize(true);
        order_list_RecyclerView.setNestedScrollingEnabled(false);

        currentPageNumber = 1;
        // First load. Its success creates orderInfoBeens and the adapter that bottom pulls depend
        // on.
        getOrderList(true);
    }

    // 初始化监听器
    private void initListener() {
        order_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull at the top, or any pull before the first load succeeded, reloads page 1.
                // A pull at the bottom asks for the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP || orderInfoBeens == null) {
                    currentPageNumber = 1;
                    getOrderList(true);
                } else {
                    currentPageNumber++;
                    getOrderList(false);
                }
            }
        });
    }

    // 获取全部订单列表
    private void getOrderList(final boolean isTop) {
        // Needs a stored login bean. The user id, type and page are sent as strings, so type 2 and
        // page 3 go out as "2" and "3".
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();

        MyService.order_lists(getActivity(), user_id, type + "", currentPageNumber + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request stops the spinner and undoes any step made by a bottom pull.
                if (!isTop && currentPageNumber > 1) {
                    --currentPageNumber;
                }
                order_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object;
                try {
                    object = new JSONObject(responseString);
                    // optInt yields 0 when "status" is missing or not numeric, so such a reply
                    // takes the non-200 branch.
                    if (object.optInt("status") == 200) {
                        if (isTop) {
                            // A top load replaces the list object outright, so initOrderInfoList
                            // builds a fresh adapter over the new list.
                            orderInfoBeens = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<AllOrderInfoBean>>(){}.getType());
                            initOrderInfoList();
                        } else {
                            List<AllOrderInfoBean> list = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<AllOrderInfoBean>>(){}.getType());
                            // Appending relies on orderInfoBeens and orderListRVAdapter both
                            // existing from an earlier page-1 success.
                            orderInfoBeens.addAll(list);
                            orderListRVAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A rejected later page undoes the bottom pull's step. For example, if
                        // page 3 is rejected the cursor drops back to 2, so the next bottom pull
                        // asks for page 3 again.
                        if (currentPageNumber > 1) {
                            --currentPageNumber;
                        } else {
                            // A rejected page 1 empties any list shown earlier; when nothing is
                            // loaded yet, there is nothing to clear.
                            if (orderInfoBeens != null) {
                                orderInfoBeens.clear();
                                orderListRVAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // An unparsable reply rolls back only a bottom pull, since a top load was
                    // already on page 1.
                    if (!isTop && currentPageNumber > 1) {
                        --currentPageNumber;
                    }
                } finally {
                    // Stops the spinner on every success-callback path, parse errors included.
                    order_list_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Public entry point for reloading page 1 from outside, with the same effect as a top pull.
     */
    public void updata() {
        currentPageNumber = 1;
        getOrderList(true);
    }

    // 填充订单列表
    private void initOrderInfoList() {
        // Only when from_service is set does the constant 667 replace type as the adapter's second
        // argument; the click rule below still tests type.
        if (from_service) {
            orderListRVAdapter = new AllOrderListRVAdapter(getContext(), 667, orderInfoBeens);
        } else {
            orderListRVAdapter = new AllOrderListRVAdapter(getContext(), type, orderInfoBeens);
        }
        order_list_RecyclerView.setAdapter(orderListRVAdapter);
        // Rows open the details screen only when type is neither 1 nor 666; otherwise no click
        // listener is set.
        if(type!=1&&type!=666){
            orderListRVAdapter.setOnItemClickListener(new AllOrderListRVAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // position indexes orderInfoBeens, the same list the adapter was built on.
                    AllOrderInfoBean bean=orderInfoBeens.get(position);
                    // Passes the origin tag, goods id, row position, order goods id and type as
                    // extras.
                    startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                            .putExtra("from","OrderFragment").putExtra("goods_id",bean.getGoods_id()).putExtra("position",position)
                            .putExtra("order_goods_id",bean.getOrder_goods_id()).putExtra("type",type));
    }
            });
        }
    }

    /**
     * 待使用取票操作
     *
     * @param position
     */
    public void operationTake(int position) {
        // The adapter exists only after a page-1 success, so before then this call does nothing.
        if (orderListRVAdapter != null) {
            orderListRVAdapter.OperationTake(position);
        }
    }
    /**
     * 待使用收货操作
     *
     * @param position
     */
    public void operationReceipt(int position) {
        // Uses the same guard as operationTake, so it does nothing until the first page-1 success.
        if (orderListRVAdapter != null) {
            orderListRVAdapter.OperationReceipt(position);
        }
    }
    /**
     * Does no extra work on first visibility; loading starts in onActivityCreated.
     */
    @Override
    protected void onFirstUserVisible() {

    }
}
