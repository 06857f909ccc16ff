/*
 * Shows the logged-in shop's goods for flash sales, fetched page by page from
 * ShopSaleService.lists with the type "grab" and listed in a pull-to-refresh ListView.
 * onActivityCreated finds the views, wires the refresh listener and asks for page 1. A replacing
 * response (flag true) swaps in a new shopSaleList and builds a new adapter through initData; an
 * appending response (flag false) extends the list and notifies the adapter already set. page is
 * shared by the listener and the callbacks: raised before a next-page request and lowered again
 * when that request fails or returns a non-200 status, so the same page is asked for next time.
 * Each row's button opens PanicSetActivity for that goods item.
 */
package com.pelmevia.customer.fragments.mine_group_buying;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.mien.my_store.group_purchase.PanicSetActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ShopSaleService;
import com.pelmevia.customer.entitys.ShopSaleListBean;
import com.pelmevia.customer.fragments.BaseFragment;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//抢购-全部
public class FragmentMinePanicBuying extends BaseFragment {
    /**
     * Root view from getView; onCreateView has already inflated it by this callback.
     */
    private View view;

    private SwipyRefreshLayout fragment_mine_panic_buying_srl;
    private ListView fragment_mine_panic_buying_lv;

    /**
     * Null until the first page-1 load succeeds; the refresh listener falls back to page 1 while
     * it is null.
     */
    private List<ShopSaleListBean> shopSaleList;
    /**
     * Assigned only in initData, right after the list, so any append finds it set.
     */
    private CommonAdapter commonAdapter;

    /**
     * One-based page number, sent as a string.
     */
    private int page = 1;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        view = getView();

        initView();
        initListener();

        // Replacing load of page 1, which also creates the adapter.
        lists(true);
    }

    private void initView() {
        // Looked up from view, so this must run after view is set.
        fragment_mine_panic_buying_srl = (SwipyRefreshLayout) view.findViewById(R.id.fragment_mine_panic_buying_srl); //下拉刷新
        fragment_mine_panic_buying_lv = (ListView) view.findViewById(R.id.fragment_mine_panic_buying_lv); //列表
    }

    //店铺的商品列表
    private void initData() {
        // A new adapter is built on each successful page-1 load; convert reads rows from the field
        // by position.
        commonAdapter = new CommonAdapter(getActivity(), shopSaleList, R.layout.item_mine_panic_buying) {
            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                holder.setImageByUrl(R.id.item_mine_panic_buying_pic_iv, (shopSaleList.get(position).getImg()));
                holder.setText(R.id.item_mine_panic_buying_name_tv, shopSaleList.get(position).getName());
                holder.setText(R.id.item_mine_panic_buying_num_tv, shopSaleList.get(position).getStock());
                holder.setText(R.id.item_mine_panic_buying_price_tv, "￥" + shopSaleList.get(position).getPrice());

                TextView returnTv = (TextView) holder.getView(R.id.item_mine_panic_buying_return_tv);
                returnTv.setVisibility(View.VISIBLE);
                // A return period of "0" hides the label; otherwise, e.g. "15", it shows "15天退货".
                if (shopSaleList.get(position).getReturn_period().equals("0")) {
                    returnTv.setVisibility(View.GONE);
                } else {
                    returnTv.setVisibility(View.VISIBLE);
                    holder.setText(R.id.item_mine_panic_buying_return_tv, shopSaleList.get(position).getReturn_period() + "天退货");
                }

                Button setBtn = (Button) holder.getView(R.id.item_mine_panic_buying_set_btn);
                // Reset first because hiding below is conditional and a reused row could keep GONE
                // from a previous item.
                setBtn.setVisibility(View.VISIBLE);
                // Hidden when either is_grab or is_group equals "1".
                if (shopSaleList.get(position).getIs_grab().equals("1") || shopSaleList.get(position).getIs_group().equals("1"))
                    setBtn.setVisibility(View.GONE);
                // The button text comes from the row layout, since none is set here.
                setBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is final so the click carries the goods_id of the bound row to
                        // PanicSetActivity.
                        startActivity(new Intent(getActivity(), PanicSetActivity.class)
                                .putExtra("goods_id", shopSaleList.get(position).getGoods_id()));
                    }
                });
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
                if (direction == SwipyRefreshLayoutDirection.TOP || shopSaleList == null) {
                    page = 1;
                    lists(true);
                } else {
                    page++;
                    lists(false);
                }
            }
        });
    }

    //商家商品列表
    private void lists(final boolean flag) {
        // Shop and user ids are read from the stored login info on each request.
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getShop().getShop_id();
        String user_id = LoginUserInfoUtil.getLoginUserInfoBean(getActivity()).getUser_id();
        // "grab" selects the list type; page 2 is sent as "2".
        ShopSaleService.lists(getActivity(), shop_id, user_id, "grab", page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Undoes a bottom pull's page++, e.g. 2 back to 1, so the next pull asks for page
                // 2 again; page 1 is left alone.
                if (page != 1)
                    page--;
                fragment_mine_panic_buying_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only status 200 in the JSON body counts as success; other statuses undo the
                    // page step below.
                    if (jsonObject.optInt("status") == 200) {
                        if (flag) {
                            shopSaleList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopSaleListBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<ShopSaleListBean> list = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopSaleListBean>>() {
                            }.getType());
                            // An empty page adds no rows but leaves page advanced.
                            shopSaleList.addAll(list);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (page != 1)
                            page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that fails to parse undoes the page step like a failure.
                    if (page != 1)
                        page--;
                } finally {
                    // Stops the spinner whatever the outcome of onSuccess.
                    fragment_mine_panic_buying_srl.setRefreshing(false);
                }
            }
        });
    }

    //刷新数据
    public void FragmentMinePanicBuyingData() {
        // Public entry that reloads from page 1 and replaces the rows.
        page = 1;
        lists(true);
    }

    @Override
    protected void onFirstUserVisible() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_mine_panic_buying, container, false);
    }


}
