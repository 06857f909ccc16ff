/*
 * Shows a paged list of recommended goods for the city and coordinates passed in through the
 * launching Intent. onCreate reads the extras and views, wires the listeners, then requests page
 * 1. recommendMoreq sends the current page to IndexInfoService; on status 200 it parses the
 * "result" array with Gson. A top load replaces the list and builds a new adapter through
 * initData; any other load appends to the list and notifies the existing adapter. The page field
 * is shared by the refresh listener and the response handlers, which step it back when a load
 * fails.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.pelmevia.customer.business.IndexInfoService;
import com.pelmevia.customer.entitys.RecommendMoreqBean;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 为你推荐
 */
public class RecommendForActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Location values come from the Intent extras and are passed unchanged to each request and to
     * the detail screens opened on tap.
     */
    private String city;
    private String latitude;
    private String longitude;
    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_recommend_for_srl;
    private ListView activity_recommend_for_lv;
    /**
     * Null until the first successful response; the refresh listener treats null as nothing
     * loaded, and the adapter reads its rows from this same list.
     */
    private List<RecommendMoreqBean> recommendMoreqList;
    private CommonAdapter commonAdapter;
    /**
     * One-based page index sent as a string with each request; raised before a pull-up request and
     * lowered again if that request does not succeed.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_for);

        initView();
        initListener();

        // Initial load: page is still 1 and top is true, so the reply replaces the list and
        // creates the adapter.
        recommendMoreq(true);
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        latitude = getIntent().getStringExtra("latitude");
        longitude = getIntent().getStringExtra("longitude");

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("为您推荐");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);

        activity_recommend_for_srl = (SwipyRefreshLayout) findViewById(R.id.activity_recommend_for_srl);
        activity_recommend_for_lv = (ListView) findViewById(R.id.activity_recommend_for_lv);
    }

    private void initData() {
        // Runs on every top load, so each page-1 refresh sets a new adapter over the freshly
        // parsed list instead of updating the old one.
        commonAdapter = new CommonAdapter(RecommendForActivity.this, recommendMoreqList, R.layout.item_recommend_goods) {
            @Override
            public void convert(ViewHolder holder, int position, Object item) {
                holder.setImageByUrl(R.id.item_recommend_goods_iv, recommendMoreqList.get(position).getImg());
                holder.setText(R.id.item_recommend_goods_name_tv, recommendMoreqList.get(position).getName());

                TextView returnTv = (TextView) holder.getView(R.id.item_recommend_goods_return_tv);
                // Shows the return period in days, e.g. "7" becomes "7天退货"; the value "0" is
                // overwritten just below with the no-returns text.
                holder.setText(R.id.item_recommend_goods_return_tv, recommendMoreqList.get(position).getReturn_period() + "天退货");

                if (recommendMoreqList.get(position).getReturn_period().equals("0")) {
                    holder.setText(R.id.item_recommend_goods_return_tv, "不支持退货");
                }

                LinearLayout mendianLl = (LinearLayout) holder.getView(R.id.item_recommend_goods_mendian_ll);
                TextView mendianTv = (TextView) holder.getView(R.id.item_recommend_goods_mendian_tv);
                // The original price is struck through, and its block is set VISIBLE before the
                // check because list rows are reused; a price of "0" hides the whole block.
                mendianTv.setPaintFlags(mendianTv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mendianLl.setVisibility(View.VISIBLE);
                if (recommendMoreqList.get(position).getPrice().equals("0")) {
                    mendianLl.setVisibility(View.GONE);
                }

                ImageView typeIv = (ImageView) holder.getView(R.id.item_recommend_goods_type_iv);//团购、抢购、促销标识
                // The badge is hidden first so a reused row never keeps an earlier item's icon;
                // only the types group, grab and promotion show one.
                typeIv.setVisibility(View.GONE);
                if (recommendMoreqList.get(position).getType().equals("group")) {
                    typeIv.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_recommend_goods_type_iv, R.mipmap.icon_serach_tuangou);
                } else if (recommendMoreqList.get(position).getType().equals("grab")) {
                    typeIv.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_recommend_goods_type_iv, R.mipmap.icon_serach_qiang);
                } else if (recommendMoreqList.get(position).getType().equals("promotion")) {
                    typeIv.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_recommend_goods_type_iv, R.mipmap.icon_serach_cuxiao);
                } else {
                    typeIv.setVisibility(View.GONE);
                }

                holder.setText(R.id.item_recommend_goods_money_tv, recommendMoreqList.get(position).getSale_price());
                holder.setText(R.id.item_recommend_goods_mendian_tv, recommendMoreqList.get(position).getPrice());
                holder.setText(R.id.item_recommend_goods_juli_tv, recommendMoreqList.get(position).getDistance() + "KM");
                holder.setText(R.id.item_recommend_goods_pingjia_tv, "点击量:" + recommendMoreqList.get(position).getClicks());
                // A null or empty good-rating value is displayed as 100%.
                if (TextUtils.isEmpty(recommendMoreqList.get(position).getEvaluate_good())) {
                    holder.setText(R.id.item_recommend_goods_haoping_tv, "好评率:100%");
                } else {
                    holder.setText(R.id.item_recommend_goods_haoping_tv, "好评率:" + recommendMoreqList.get(position).getEvaluate_good());
                }

                TextView pingjiaTv = (TextView) holder.getView(R.id.item_recommend_goods_pingjia_tv);
                TextView haopiangTv = (TextView) holder.getView(R.id.item_recommend_goods_haoping_tv);
                haopiangTv.setVisibility(View.VISIBLE);

                TextView youhuiTv = (TextView) holder.getView(R.id.item_recommend_goods_youhui_tv);//优惠文字
                youhuiTv.setVisibility(View.VISIBLE);
                // The offer text is made visible first for the same row-reuse reason, then hidden
                // when the text is null or empty.
                if (recommendMoreqList.get(position).getSales_text() == null || recommendMoreqList.get(position).getSales_text().equals("")) {
                    youhuiTv.setVisibility(View.GONE);
                }
                holder.setText(R.id.item_recommend_goods_youhui_tv, recommendMoreqList.get(position).getSales_text());

            }
        };
        activity_recommend_for_lv.setAdapter(commonAdapter);
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);

        activity_recommend_for_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A TOP pull, or any pull while no list has loaded yet, reloads page 1 and
                // replaces the list. Any other direction asks for the next page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || recommendMoreqList == null) {
                    page = 1;
                    recommendMoreq(true);
                } else {
                    page++;
                    recommendMoreq(false);
                }
            }
        });

        activity_recommend_for_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Group-type items open the group detail screen, with goods_id passed under the
                // user_group_id extra; every other type opens the goods detail screen.
                if (recommendMoreqList.get(position).getType().equals("group")) {
                    startActivity(new Intent(context, GroupDetailsActivity.class).putExtra("user_group_id", recommendMoreqList.get(position).getGoods_id()).putExtra("from", "BusinessFragment").putExtra("longitude", longitude).putExtra("latitude", latitude));
                } else {
                    startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("city", city).putExtra("longitude", longitude).putExtra("latitude", latitude).putExtra("goods_id", recommendMoreqList.get(position).getGoods_id()));
                }
            }
        });
    }

    /**
     * top chooses replace (true) or append (false); the request uses whatever page holds, so
     * callers set page before calling.
     */
    private void recommendMoreq(final boolean top) {
        IndexInfoService.recommend_moreq(RecommendForActivity.this, city, longitude, latitude, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // A transport failure stops the spinner, leaves the list as it was and undoes the
                // page++ from the pull-up.
                if (page != 1) {
                    page--;
                }
                activity_recommend_for_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Any status other than 200 leaves the list untouched and rolls page back.
                    if (jsonObject.optInt("status") == 200) {

                        if (top) {
                            recommendMoreqList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RecommendMoreqBean>>() {
                            }.getType());
                            initData();
                        } else {
                            List<RecommendMoreqBean> moreList = new Gson().fromJson(jsonObject.optString("result"), new TypeToken<List<RecommendMoreqBean>>() {
                            }.getType());
                            // The next page is appended in place, so the adapter, which holds this
                            // same list object, only needs notifying.
                            recommendMoreqList.addAll(moreList);
                            commonAdapter.notifyDataSetChanged();
                        }

                    } else {
                        // Page 1 is never lowered; a pull-up that moved page from 2 to 3 returns
                        // it to 2 here.
                        if (page != 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse error rolls page back in the same way.
                    if (page != 1) {
                        page--;
                    }
                } finally {
                    // Stopping the spinner in finally ends it whether the body parsed or not.
                    activity_recommend_for_srl.setRefreshing(false);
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
