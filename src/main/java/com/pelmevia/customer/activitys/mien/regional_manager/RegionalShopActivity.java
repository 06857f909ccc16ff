/*
 * Shows the shops under the logged-in user as a paged list, and opens a shop's goods screen when a
 * row is tapped. onCreate binds the views and starts the page-1 load, then attaches the listeners.
 * shop_lists asks RegionalService for one page using the user id and the current page. A JSON
 * status of 200 either replaces the list and rebuilds the adapter (top) or appends rows and
 * notifies the adapter. The page field is shared between the pull handler and the response
 * callbacks: it is raised before a bottom load and lowered again if that load fails, so it stays
 * on the last page that loaded.
 */
package com.pelmevia.customer.activitys.mien.regional_manager;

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
import com.pelmevia.customer.business.RegionalService;
import com.pelmevia.customer.entitys.RegionalShopBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// 管辖商家列表页面
public class RegionalShopActivity extends BaseActivity implements View.OnClickListener {
    private TextView title_center_text;
    private ImageView title_back_img;

    private SwipyRefreshLayout activity_regional_shop_srl;
    private ListView activity_regional_shop_lv;

    private CommonAdapter commonAdapter;
    /**
     * Backing list for the adapter; null until the first successful page-1 response, and replaced
     * by a new object on every later page-1 load.
     */
    private List<RegionalShopBean> regionalShopList;

    /**
     * Extra read from the launching intent and passed on unchanged to the goods screen.
     */
    private String from;
    /**
     * 1-based page number of the most recently requested page that has not been rolled back.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regional_shop);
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

        activity_regional_shop_srl = findViewById(R.id.activity_regional_shop_srl);
        activity_regional_shop_lv = findViewById(R.id.activity_regional_shop_lv);

        // The first load uses top=true, which fills the list and creates the adapter.
        shop_lists(true);
    }

    private void initData() {
        // Runs after each successful page-1 load and sets a new adapter on the ListView, because
        // the list it wraps is a newly parsed object.
        commonAdapter = new CommonAdapter(RegionalShopActivity.this, regionalShopList, R.layout.item_nearby_store) {
            @Override
            public void convert(ViewHolder holder, int _position, Object item) {
                holder.setImageByUrl(R.id.item_nearby_store_iv, regionalShopList.get(_position).getLogo());
                holder.setText(R.id.item_nearby_store_name_tv, regionalShopList.get(_position).getName());
                // The comment count gets a suffix, e.g. 12 shows as "12个评价".
                holder.setText(R.id.item_nearby_store_pingjia_tv, regionalShopList.get(_position).getComment() + "个评价");

                // A null or empty praise value shows a fixed "100%"; a value such as "95%" shows
                // as "好评率:95%".
                if (regionalShopList.get(_position).getPraise() != null && !regionalShopList.get(_position).getPraise().equals("")) {
                    holder.setText(R.id.item_nearby_store_haoping_tv, "好评率:" + regionalShopList.get(_position).getPraise());
                } else {
                    holder.setText(R.id.item_nearby_store_haoping_tv, "好评率:100%");
                }

                ((TextView) holder.getView(R.id.item_nearby_store_juli_tv)).setVisibility(View.GONE);
            }
        };
        activity_regional_shop_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_regional_shop_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull, or any pull before the list exists, reloads page 1 and replaces the
                // list. Any other pull requests the next page and appends to the list.
                if (direction == SwipyRefreshLayoutDirection.TOP || regionalShopList == null) {
                    page = 1;
                    shop_lists(true);
                } else {
                    page++;
                    shop_lists(false);
                }
            }
        });

        activity_regional_shop_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes regionalShopList directly, matching the order in
                // which the adapter draws rows.
                startActivity(new Intent(context, RegionalGoodsActivity.class)
                        .putExtra("shop_id", regionalShopList.get(position).getShop_id())
                        .putExtra("from", from));
            }
        });
    }

    /**
     * top=true replaces the list with the response, false appends to it; callers set page before
     * calling.
     */
    private void shop_lists(final boolean top) {
        RegionalService.shop_lists(this,
                LoginUserInfoUtil.getLoginUserInfoBean(this).getUser_id(),
                "" + page, new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        // Rolls back a failed append so the next bottom pull retries it, e.g. 2
                        // becomes 3 on the pull, then 2 again after the failure, and the next pull
                        // asks for 3 again.
                        if (!top) {
                            page--;
                        }
                        activity_regional_shop_srl.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        try {
                            JSONObject object = new JSONObject(responseString);
                            // Only a body status of 200 is treated as data; the "result" field is
                            // parsed as a list of shop beans.
                            if (object.optInt("status") == 200) {
                                if (top) {
                                    regionalShopList = new Gson().fromJson(object.optString("result"),
                                            new TypeToken<List<RegionalShopBean>>() {
                                            }.getType());
                                    initData();
                                } else {
                                    List<RegionalShopBean> list = new Gson().fromJson(object.optString("result"),
                                            new TypeToken<List<RegionalShopBean>>() {
                                            }.getType());
                                    // Adds to the same list object the adapter already holds, so
                                    // notifyDataSetChanged is enough to show the new rows.
                                    regionalShopList.addAll(list);
                                    commonAdapter.notifyDataSetChanged();
                                }
                            } else if (!top) {
                                page--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (!top) {
                                page--;
                            }
                        } finally {
                            // Stops the spinner whether the parse succeeded or threw.
                            activity_regional_shop_srl.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                // The title-bar back arrow closes this screen.
                finish();
                break;
        }
    }
}
