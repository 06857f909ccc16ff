/*
 * Lists the logged-in shop's group-buy entries from ShopSaleService.group_lists a page at a time
 * in a pull-to-refresh ListView; tapping a row opens GroupOrdersActivity for that entry.
 * onActivityCreated calls initView, which finds the views and sends the first page-1 request, then
 * initListener wires the refresh and click handlers. A replacing response (flag true) sets a new
 * shopSaleGroupList and builds a fresh adapter, while an appending response (flag false) extends
 * the list. page is shared by the listener and the callbacks: it is raised before a next-page
 * request and lowered after a failed or unparsable append, and a non-200 answer on page 1 empties
 * the rows shown.
 */
package com.pelmevia.customer.fragments.mine_group_buying;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.my_store.group_purchase.GroupOrdersActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ShopSaleService;
import com.pelmevia.customer.entitys.ShopSaleGroupBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.Utils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMineOrders extends BaseFragment {
    private View view;
    private SwipyRefreshLayout fragment_mine_panic_buying_srl;
    private ListView fragment_mine_panic_buying_lv;

    /**
     * Null until the first page-1 response succeeds; both the refresh listener and the click
     * handler index into it.
     */
    private List<ShopSaleGroupBean> shopSaleGroupList;
    /**
     * Created in initData right after the list is assigned, so the append and clear paths find it
     * set.
     */
    private CommonAdapter commonAdapter;

    /**
     * One-based page number sent with each request as a string.
     */
    private int page = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // getView returns the layout inflated in onCreateView, which runs before this callback.
        view = getView();

        initView();
        initListener();
    }

    private void initView() {
        fragment_mine_panic_buying_srl = (SwipyRefreshLayout) view.findViewById(R.id.fragment_mine_panic_buying_srl); //下拉刷新
        fragment_mine_panic_buying_lv = (ListView) view.findViewById(R.id.fragment_mine_panic_buying_lv); //拼团订单列表

        // The first request is sent here, before initListener runs; its response is handled later
        // through the callback.
        groupLists(true);
    }

    //商家拼团列表
    private void initData() {
        // Each successful page-1 load makes a new adapter over the new list; convert reads rows by
        // position from the field.
        commonAdapter = new CommonAdapter(getActivity(), shopSaleGroupList, R.layout.item_group_mine_order) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                holder.setImageByUrl(R.id.item_group_mine_order_pic_iv, (shopSaleGroupList.get(position).getImg()));
                holder.setText(R.id.item_group_mine_order_name_tv, shopSaleGroupList.get(position).getName());
                holder.setText(R.id.item_group_mine_order_price_tv, "￥" + shopSaleGroupList.get(position).getPrice());
                // The row's count view shows getSum as returned by the server.
                holder.setText(R.id.item_group_mine_order_num_tv, shopSaleGroupList.get(position).getSum());
            }
        };
        fragment_mine_panic_buying_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        //刷新
        fragment_mine_panic_buying_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A pull from the top restarts at page 1 and replaces the list. A pull from the
                // bottom asks for the next page and appends it, or loads page 1 if no list exists
                // yet.
                if (direction == SwipyRefreshLayoutDirection.TOP || shopSaleGroupList == null) {
                    page = 1;
                    groupLists(true);
                } else {
                    page++;
                    groupLists(false);
                }
            }
        });

        // The clicked position indexes the list directly, since no header rows are added to this
        // ListView.
        fragment_mine_panic_buying_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // user_group_id and is_take of the tapped entry are passed so GroupOrdersActivity
                // opens that entry.
                startActivity(new Intent(getActivity(), GroupOrdersActivity.class)
                        .putExtra("user_group_id", shopSaleGroupList.get(position).getUser_group_id())
                        .putExtra("is_take", shopSaleGroupList.get(position).getIs_take()));
            }
        });
    }

    //商家拼团列表
    private void groupLists(final boolean flag) {
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        // Unlike the goods lists, no type string is sent; page 2 goes out as "2".
        ShopSaleService.group_lists(getActivity(), shop_id, user_id, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only an append undoes page++, e.g. 4 back to 3; a replacing request was already
                // sent with page 1.
                if (!flag) {
                    page--;
                }
                fragment_mine_panic_buying_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        if (flag) {
                            shopSaleGroupList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopSaleGroupBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<ShopSaleGroupBean> list = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopSaleGroupBean>>() {
                            }.getType());
                            // An empty page adds no rows but leaves page advanced.
                            shopSaleGroupList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 on a later page undoes the page++ so the same page is asked
                        // for again, e.g. 3 back to 2. On page 1 it empties any rows shown.
                        if (page != 1) {
                            page--;
                        } else if (Utils.isNotEmpty(shopSaleGroupList)) {
                            shopSaleGroupList.clear();
                            commonAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error undoes an append's page step, as a network failure does.
                    if (!flag) {
                        page--;
                    }
                } finally {
                    // Runs on every outcome of onSuccess so the spinner always stops.
                    fragment_mine_panic_buying_srl.setRefreshing(false);
                }
            }
        });
    }

    //刷新数据
    public void FragmentMineOrdersUpData() {
        // Public entry that reloads from the first page and replaces the rows.
        page = 1;
        groupLists(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the same layout and view ids as the goods-list fragments; attachToRoot is false
        // because the fragment framework attaches the view.
        return inflater.inflate(R.layout.fragment_mine_panic_buying, container, false);
    }

    @Override
    protected void onFirstUserVisible() {

    }
}
