/*
 * Shows a paged, pull-to-refresh list of return records for the logged-in user's shop, filtered by
 * an int type from the fragment arguments. Setup binds the views, reads type, requests page 1,
 * then attaches the swipe listener. Top pulls and updata reload page 1, and bottom pulls fetch the
 * next page. returnsList and its adapter are both null until a page-1 request succeeds. At that
 * point the list is replaced and a new adapter is built, and later pages are appended.
 * currentPageNumber is the shared cursor: it is raised before a bottom request and lowered when
 * that request is rejected, fails or cannot be parsed.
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
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.OrderDetailsActivity;
import com.pelmevia.customer.adapters.ReturnsManagementAdapter;
import com.pelmevia.customer.business.ShopReturnService;
import com.pelmevia.customer.entitys.ReturnListsBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.views.Divider;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReturnsManagementFragment extends BaseFragment {
    private SwipyRefreshLayout fragment_returns_management_list_srl;
    private RecyclerView fragment_returns_management_list_RecyclerView;
    /**
     * Null until the first page-1 success, then rebuilt on every later one.
     */
    private ReturnsManagementAdapter returnsManagementAdapter;
    /**
     * 1-based page cursor, sent as a string with each request.
     */
    private int currentPageNumber = 1;
    private int currentMaxItems = 10;
    /**
     * Filter read from the "type" argument and 0 when absent; it is sent with each request and
     * passed to the adapter.
     */
    private int type;
    /**
     * Null until a page-1 success; each such success replaces it with the parsed list.
     */
    private List<ReturnListsBean> returnsList;
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come before initData, which uses the RecyclerView and starts a request
        // whose callbacks stop the refresh layout's spinner.
        initView();
        initData();
        initListener();
    }

    // 初始化控件
    private void initView() {
        fragment_returns_management_list_srl = (SwipyRefreshLayout) getView().findViewById(R.id.fragment_returns_management_list_srl);
        fragment_returns_management_list_RecyclerView = (RecyclerView) getView().findViewById(R.id.fragment_returns_management_list_RecyclerView);

        fragment_returns_management_list_srl.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    // 初始化预设数据
    private void initData() {
        // getArguments() must be non-null here; a missing "type" gives 0.
        type = getArguments().getInt("type",0);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setSmoothScrollbarEnabled(true);
        fragment_returns_management_list_RecyclerView.addItemDecoration(new Divider(getActivity(), R.drawable.divider_post_recycler_10dp));
        fragment_returns_management_list_RecyclerView.setLayoutManager(manager);
        fragment_returns_management_list_RecyclerView.setHasFixedSize(true);
        fragment_returns_management_list_RecyclerView.setNestedScrollingEnabled(false);

        currentPageNumber = 1;
        // Bottom pulls append to returnsList and notify returnsManagementAdapter, so both
        // need this first load to have succeeded.
        lists(true);
    }

    // 初始化监听器
    private void initListener() {
        fragment_returns_management_list_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull at the top reloads page 1. A pull at the bottom asks for the next page.
                // With no list loaded yet, a bottom pull reloads page 1 instead.
                if (direction == SwipyRefreshLayoutDirection.TOP || returnsList == null) {
                    currentPageNumber = 1;
                    lists(true);
                } else {
                    currentPageNumber++;
                    lists(false);
                }
            }
        });
    }

    // 获取退货管理列表
    private void lists(final boolean isTop) {
        // Both ids come from the stored login bean, which must exist and, for shop_id, carry a
        // shop. Type and page go out as strings, so page 2 is sent as "2".
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        String user_id= LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        ShopReturnService.lists(getActivity(), shop_id, user_id, type + "", currentPageNumber + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A failed request stops the spinner, and a bottom pull steps the page number back.
                if (!isTop && currentPageNumber > 1) {
                    --currentPageNumber;
                }
                fragment_returns_management_list_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject object;
                try {
                    object = new JSONObject(responseString);
                    // optInt returns 0 when "status" is missing or not a number, so such a reply
                    // counts as rejected.
                    if (object.optInt("status") == 200) {
                        if (isTop) {
                            // Replaces returnsList with the parsed "result" array, and
                            // initOrderInfoList then builds a new adapter on it.
                            returnsList = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<ReturnListsBean>>(){}.getType());
                            initOrderInfoList();
                        } else {
                            List<ReturnListsBean> list = new Gson().fromJson(object.optString("result"),
                                    new TypeToken<List<ReturnListsBean>>(){}.getType());
                            // Relies on returnsList and the adapter both existing from an earlier
                            // page-1 success.
                            returnsList.addAll(list);
                            returnsManagementAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A rejected later page moves the cursor back one. For example, it goes
                        // from 3 to 2, so the next bottom pull asks for page 3 again.
                        if (currentPageNumber > 1) {
                            --currentPageNumber;
                        } else {
                            // A rejected page 1 clears the rows shown before; when nothing is
                            // loaded yet, there is nothing to clear.
                            if (returnsList != null) {
                                returnsList.clear();
                                returnsManagementAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error rolls back only a bottom pull's step, since a top load is
                    // already on page 1.
                    if (!isTop && currentPageNumber > 1) {
                        --currentPageNumber;
                    }
                } finally {
                    // Stops the spinner on every success-callback path, parse errors included.
                    fragment_returns_management_list_srl.setRefreshing(false);
                }
            }
        });
    }
    /**
     * Public reload of page 1, with the same effect as a top pull.
     */
    public  void updata(){
        currentPageNumber = 1;
        lists(true);
    }
    // 填充退货管理列表
    private void initOrderInfoList() {
        // Passes the current list, type and false. The adapter is recreated on each page-1
        // success, so it always wraps the latest parsed list.
        returnsManagementAdapter = new ReturnsManagementAdapter(getActivity(), returnsList,type,false);
        fragment_returns_management_list_RecyclerView.setAdapter(returnsManagementAdapter);
        returnsManagementAdapter.setOnItemClickListener(new ReturnsManagementAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes returnsList, the list the adapter was built on. The extras
                // carry the origin tag, that row's order goods id and type.
                startActivity(new Intent(getActivity(), OrderDetailsActivity.class)
                        .putExtra("from","ReturnsManagementFragment").putExtra("order_goods_id",returnsList.get(position).getOrder_goods_id()).putExtra("type",type));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against container without attaching it, so the fragment's host adds the
        // returned view.
        return inflater.inflate(R.layout.fragment_returns_management, container, false);
    }

    /**
     * Does no extra work on first visibility; loading starts in onActivityCreated.
     */
    @Override
    protected void onFirstUserVisible() {

    }
}
