/*
 * Shows the shop's goods fetched from ShopGoodsService.lists with the "down" filter, lets the user
 * tick rows, and sends the ticked goods ids to ShopGoodsService.up_and_down with "lower". onCreate
 * binds the views, wires the listeners and then loads page 1. After that, the refresh layout
 * either reloads page 1 or appends the next page. shopGoodsLists and goodsUpDownAdapter are shared
 * by the load callback, the row and select-all listeners and upAndDown. The adapter is only
 * created once a page-1 load succeeds, so the row and select-all listeners rely on a list having
 * loaded. The shop id comes from the logged-in user's shop, or from the sub-account's shop when
 * that id is null or empty.
 */
package com.pelmevia.customer.activitys.mien.my_store.goods_set;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.GoodsUpDownAdapter;
import com.pelmevia.customer.business.ShopGoodsService;
import com.pelmevia.customer.entitys.ShopGoodsListsBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品下架
 */
public class GoodsUndercarriageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Pages are 1-based. A pull-up increments this before the request, and a non-200 reply or a
     * failed request rolls it back so the next pull-up asks for the same page again.
     */
    private int page = 1;

    private TextView title_center_text;
    private ImageView title_back_img;

    private SwipyRefreshLayout activity_goods_undercarriage_srl;

    private ListView activity_goods_undercarriage_lv;
    /**
     * Null until the first successful load. A page-1 load replaces it and a later page is appended
     * to it. Each item's check flag is the selection state that upAndDown reads.
     */
    private List<ShopGoodsListsBean> shopGoodsLists;
    private GoodsUpDownAdapter goodsUpDownAdapter;

    /**
     * Select-all box tracking whether every row is ticked. It is cleared when a row is unticked or
     * any page loads, and set when ticking a row leaves no row unticked.
     */
    private CheckBox activity_goods_undercarriage_all_check;

    private Button activity_goods_undercarriage_ok_btn;
    /**
     * Bottom bar with the confirm button. It is hidden only when page 1 gets a non-200 status, and
     * shown again on any 200 reply.
     */
    private LinearLayout activity_goods_undercarriage_bottom_ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_undercarriage);

        initView();
        initListener();

        // The first load uses is_down true so the list and adapter exist before any append can
        // run.
        lists(true);
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("商品下架");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_goods_undercarriage_srl = (SwipyRefreshLayout) findViewById(R.id.activity_goods_undercarriage_srl);

        activity_goods_undercarriage_lv = (ListView) findViewById(R.id.activity_goods_undercarriage_lv);

        activity_goods_undercarriage_all_check = (CheckBox) findViewById(R.id.activity_goods_undercarriage_all_check);

        activity_goods_undercarriage_ok_btn = (Button) findViewById(R.id.activity_goods_undercarriage_ok_btn);

        activity_goods_undercarriage_bottom_ll = (LinearLayout) findViewById(R.id.activity_goods_undercarriage_bottom_ll);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_goods_undercarriage_ok_btn.setOnClickListener(this);

        activity_goods_undercarriage_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull, or any pull before a list has loaded, reloads page 1 and rebuilds the
                // list. Any other direction appends the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP || shopGoodsLists == null) {
                    page = 1;
                    lists(true);
                } else {
                    page += 1;
                    lists(false);
                }
            }
        });

        activity_goods_undercarriage_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A row tap flips that item's check flag. Unticking any row means not all rows are
                // ticked, so select-all is cleared without a count.
                if (shopGoodsLists.get(i).isCheck()) {
                    shopGoodsLists.get(i).setCheck(false);

                    activity_goods_undercarriage_all_check.setChecked(false);
                } else {
                    shopGoodsLists.get(i).setCheck(true);

                    // This counts unchecked rows, so zero means every row is checked.
                    int unchecked_num = 0;
                    // Example: three rows with two ticked; ticking the third leaves 0 unticked, so
                    // select-all turns on. Ticking a row never turns select-all off.
                    for (int j = 0; j < shopGoodsLists.size(); j++) {
                        if (!shopGoodsLists.get(j).isCheck()) {
                            unchecked_num++;
                        }
                    }

                    if (unchecked_num == 0) {
                        activity_goods_undercarriage_all_check.setChecked(true);
                    }
                }

                goodsUpDownAdapter.notifyDataSetChanged();
            }
        });

        activity_goods_undercarriage_all_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // By the time onClick runs the box has already toggled, so its new state is passed
                // to the adapter's configCheckList and then the list is redrawn.
                if (activity_goods_undercarriage_all_check.isChecked()) {
                    goodsUpDownAdapter.configCheckList(true);

                    goodsUpDownAdapter.notifyDataSetChanged();
                } else {
                    goodsUpDownAdapter.configCheckList(false);

                    goodsUpDownAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 商品列表
     *
     * @param is_down true 重新加载第一页, false 追加下一页
     */
    private void lists(final boolean is_down) {
        // The same shop-id lookup is repeated in upAndDown. If the main shop id is null or empty,
        // the sub-account shop's id is used.
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shop_id == null || shop_id.equals("")) {
            shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();//店员(子账号)的shop_id
        }
        // The page number is sent as a string with the "down" filter, and the reply is handled
        // asynchronously in the callbacks below.
        ShopGoodsService.lists(this, shop_id, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), "down", page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Undoes the increment made by a pull-up so the same page is retried; for example,
                // a failed page 2 returns page to 1. Page 1 is never decremented, so page stays at
                // least 1.
                if (page != 1) {
                    page -= 1;
                }
                activity_goods_undercarriage_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.optInt("status") == 200) {
                        activity_goods_undercarriage_bottom_ll.setVisibility(View.VISIBLE);

                        // Cleared on every successful page, because newly loaded rows may be
                        // unticked.
                        activity_goods_undercarriage_all_check.setChecked(false);

                        // A reload replaces both the list and the adapter. An append deserializes
                        // the page separately and adds it to the existing list.
                        if (is_down) {
                            shopGoodsLists = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopGoodsListsBean>>() {
                            }.getType());
                            goodsUpDownAdapter = new GoodsUpDownAdapter(context, shopGoodsLists);
                            activity_goods_undercarriage_lv.setAdapter(goodsUpDownAdapter);
                        } else {
                            List<ShopGoodsListsBean> shopGoodsListsNew = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<ShopGoodsListsBean>>() {
                            }.getType());

                            shopGoodsLists.addAll(shopGoodsListsNew);
                            goodsUpDownAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // A non-200 reply on a later page rolls page back so the next pull-up asks
                        // again. On page 1 the bottom bar is hidden, since there is nothing to act
                        // on.
                        if (page != 1) {
                            page -= 1;
                        } else {
                            activity_goods_undercarriage_bottom_ll.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON rolls page back the same way, but leaves the
                    // bottom bar as it was.
                    if (page != 1) {
                        page -= 1;
                    }
                } finally {
                    // In finally, so the spinner stops on every success path, including a status
                    // other than 200 and a parse error.
                    activity_goods_undercarriage_srl.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 商品上下架
     */
    private void upAndDown() {
        String shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop().getShop_id();
        if (shop_id == null || shop_id.equals("")) {
            shop_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getShop_son().getShop_id();//店员(子账号)的shop_id
        }

        final String user_id = LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id();

        // Collects the ids of ticked rows in list order; for example, rows A (ticked), B and C
        // (ticked) give [A's id, C's id].
        List<String> goodsList = new ArrayList<>();
        if (shopGoodsLists != null && shopGoodsLists.size() != 0) {
            for (int i = 0; i < shopGoodsLists.size(); i++) {
                if (shopGoodsLists.get(i).isCheck()) {
                    goodsList.add(shopGoodsLists.get(i).getGoods_id());
                }
            }
        }

        // With nothing ticked, only a toast is shown and no request is sent.
        if (goodsList == null || goodsList.size() == 0) {
            ToastUtil.showLongToast(this, "请选择至少一种商品");
        } else {
            // The ids are sent as a JSON array string built by fastjson, with the "lower" action.
            // A failed request is silently ignored.
            ShopGoodsService.up_and_down(this, shop_id, user_id, JSON.toJSON(goodsList).toString().trim(), "lower", new TextHttpResponseHandler() {
                @Override
                public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                }

                @Override
                public void onSuccess(int i, Header[] headers, String s) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On status 200 the activity closes. The server's msg is toasted whether
                        // or not the status was 200.
                        if (jsonObject.optInt("status") == 200) {
                            finish();
                        }
                        ToastUtil.showLongToast(context, jsonObject.optString("msg"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.activity_goods_undercarriage_ok_btn:
                upAndDown();
                break;
        }
    }
}
