/*
 * Shows a paged list of shops for the logged-in user, loaded through ManagerSevice.shop_lists, and
 * opens ManagerGoodsActivity for a tapped shop. onCreate builds the views, which starts the first
 * load, and then wires the listeners. The first successful load creates both the list and the
 * adapter. Later pulls either reload page 1 or append the next page. The page counter is shared
 * between the refresh listener and the response handler, which rolls it back when an append does
 * not succeed so that the same page is asked for again. The "from" extra received here is passed
 * on unchanged.
 */
package com.pelmevia.customer.activitys.mien.admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.ManagerSevice;
import com.pelmevia.customer.entitys.RegionalShopBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家管理
 */
public class ManagerShopActivity extends BaseActivity implements View.OnClickListener {

    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_manager_shop_srl;
    private ListView activity_manager_shop_lv;
    private CommonAdapter commonAdapter;
    /**
     * Null until the first successful load. The adapter's convert reads rows from this field by
     * position rather than from its item argument.
     */
    private List<RegionalShopBean> regionalShopList;
    /**
     * 1-based page number sent with each request. It is raised before an append and lowered again
     * if that append fails or the body is rejected.
     */
    private int page = 1;
    /**
     * Copied from the launching intent and forwarded to ManagerGoodsActivity on every row tap. It
     * is null if the extra is absent.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_shop);
        initView();
        initListener();
    }


    private void initView() {
        from = getIntent().getStringExtra("from");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);

        title_center_text.setText("商家管理");
        title_center_text.setVisibility(View.VISIBLE);
        title_back_img.setVisibility(View.VISIBLE);

        activity_manager_shop_srl = (SwipyRefreshLayout) findViewById(R.id.activity_manager_shop_srl);
        activity_manager_shop_lv = (ListView) findViewById(R.id.activity_manager_shop_lv);


        // The first load replaces the list. Its response arrives asynchronously, so the listeners
        // wired after initView are in place by then.
        shop_lists(true);
    }

    private void initData() {
        // Runs on every successful page-1 load, so each reload builds a fresh adapter over the
        // newly parsed list.
        commonAdapter = new CommonAdapter(ManagerShopActivity.this, regionalShopList, R.layout.item_nearby_store) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {
                //店铺图片
                helper.setImageByUrl(R.id.item_nearby_store_iv, regionalShopList.get(position).getLogo());
                //店铺名称
                helper.setText(R.id.item_nearby_store_name_tv, regionalShopList.get(position).getName());

                // The comment count is shown with a "reviews" suffix, so a count of 12 reads as
                // "12个评价".
                helper.setText(R.id.item_nearby_store_pingjia_tv, regionalShopList.get(position).getComment() + "个评价");
                //好评率
                if (regionalShopList.get(position).getPraise() == null || regionalShopList.get(position).getPraise().equals("")) {
                    helper.setText(R.id.item_nearby_store_haoping_tv, "好评率" + ":" + "100%");
                } else {
                    helper.setText(R.id.item_nearby_store_haoping_tv, "好评率" + ":" + regionalShopList.get(position).getPraise());
                }

                TextView item_nearby_store_juli_tv = (TextView) helper.getView(R.id.item_nearby_store_juli_tv);
                // The shared store item layout has a distance field, which this list hides.
                item_nearby_store_juli_tv.setVisibility(View.GONE);
            }
        };
        activity_manager_shop_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_manager_shop_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // TOP, or any pull before a list has loaded, reloads from page 1 and replaces the
                // list. Any other direction fetches the next page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || regionalShopList == null) {
                    page = 1;
                    shop_lists(true);
                } else {
                    // For example, after page 1 has loaded, a bottom pull asks for page 2. If that
                    // request fails, page drops back to 1, so the next pull asks for page 2 again.
                    page += 1;
                    shop_lists(false);
                }
            }
        });
        activity_manager_shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes regionalShopList directly, so the list and the rows must
                // stay in the same order.
                startActivity(new Intent(context,ManagerGoodsActivity.class)
                        .putExtra("shop_id",regionalShopList.get(position).getShop_id())
                        .putExtra("from",from));
            }
        });
    }

    /**
     * "成功的查询区域经理对应的所有商家
     * 参数 user_ id"
     */

    private void shop_lists(final boolean top) {
        // top == true replaces the list and rebuilds the adapter. top == false appends to the
        // current list. Appending needs an earlier successful first load, because only that load
        // sets regionalShopList and commonAdapter.
        ManagerSevice.shop_lists(ManagerShopActivity.this, LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(), page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                // Only an append raised the page counter, so only an append lowers it again.
                if (!top) {
                    page -= 1;
                }
                activity_manager_shop_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is decided by the status field in the JSON body, not by the HTTP
                    // result alone.
                    if (jsonObject.optInt("status") == 200) {
                        if (top) {
                            regionalShopList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RegionalShopBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<RegionalShopBean> regionalShopListNew = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RegionalShopBean>>() {
                            }.getType());
                            // New rows are added to the existing list, and notifyDataSetChanged
                            // makes the current adapter redraw them.
                            regionalShopList.addAll(regionalShopListNew);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else if (!top) {
                        // A rejected append is treated like a failed one, so the page counter is
                        // rolled back.
                        page -= 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!top) {
                        page -= 1;
                    }
                } finally {
                    // The finally block stops the spinner on success, on a non-200 status and on a
                    // parse error alike.
                    activity_manager_shop_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }

}
