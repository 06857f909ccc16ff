/*
 * Shows a paged list of browsed goods, fetched for the logged-in user at the device's current
 * position. onCreate → initView starts the location client, and MyLocationListener stores city and
 * coordinates, then posts to handler, which calls my_browse(true) for page 1. my_browse sends user
 * id, coordinates and page to MyService.my_browse and parses the "result" array into
 * recommendMoreqList. A page-1 load replaces the list and rebuilds the adapter through initData,
 * while a load-more appends to it. Swipe direction chooses between these, and page is rolled back
 * whenever a load fails so the same page is asked for again.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.activitys.home_page.GoodsDetailsActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.business.MyService;
import com.pelmevia.customer.entitys.RecommendMoreqBean;
import com.pelmevia.customer.utils.LoginUserInfoUtil;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseRecordActivity extends BaseActivity implements View.OnClickListener {


    private TextView title_center_text;
    private ImageView title_back_img;
    private SwipyRefreshLayout activity_browse_record_srl;
    private ListView activity_browse_record_lv;
    private LocationClient mLocationClient = null;
    /**
     * One listener instance is created here so that the same object is registered in initLocation
     * and unregistered in onDestroy.
     */
    private BDLocationListener listener = new MyLocationListener();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    /**
     * city, latitude and longitude are written only by the location callback; until the first fix
     * arrives, any request sends the initial empty coordinates.
     */
    private String city;
    /**
     * Stays null until the first successful page-1 load; the refresh listener relies on this to
     * send a pull before any data has loaded to page 1 instead of appending.
     */
    private List<RecommendMoreqBean> recommendMoreqList;
    private CommonAdapter commonAdapter;
    private String longitude = "";
    private String latitude = "";
    /**
     * 1-based page number, sent to the server as a string; raised before a load-more and lowered
     * again when that load fails.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browse_record);
        // initView runs first because initListener attaches listeners to views that initView
        // finds; initView also starts location, which triggers the first load.
        initView();
        initListener();
    }

    private void initView() {
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_center_text.setText("浏览记录");
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text.setVisibility(View.VISIBLE);
        activity_browse_record_srl = (SwipyRefreshLayout) findViewById(R.id.activity_browse_record_srl);
        activity_browse_record_lv = (ListView) findViewById(R.id.activity_browse_record_lv);
        initLocation();
    }

    /**
     * Builds a new adapter over the current list and sets it on the ListView; called only after a
     * page-1 load, while appends reuse this adapter through notifyDataSetChanged.
     */
    private void initData() {
        commonAdapter = new CommonAdapter(this, recommendMoreqList, R.layout.item_recommend_goods) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {
                // Rows read recommendMoreqList by position instead of the item argument, so each
                // row reflects the list the field currently holds.
                helper.setImageByUrl(R.id.item_recommend_goods_iv, recommendMoreqList.get(position).getImg());
                helper.setText(R.id.item_recommend_goods_name_tv, recommendMoreqList.get(position).getName());

                TextView item_recommend_goods_return_tv = (TextView) helper.getView(R.id.item_recommend_goods_return_tv);
                // Rows are recycled, so every optional view is first reset to visible and then
                // hidden case by case; e.g. return_period "7" shows "7天退货", while "0" hides it.
                item_recommend_goods_return_tv.setVisibility(View.VISIBLE);
                if (recommendMoreqList.get(position).getReturn_period().equals("0")) {
                    item_recommend_goods_return_tv.setVisibility(View.GONE);
                }
                helper.setText(R.id.item_recommend_goods_return_tv, recommendMoreqList.get(position).getReturn_period() + "天退货");

                LinearLayout item_recommend_goods_mendian_ll = (LinearLayout) helper.getView(R.id.item_recommend_goods_mendian_ll);
                TextView item_recommend_goods_mendian_tv = (TextView) helper.getView(R.id.item_recommend_goods_mendian_tv);
                // OR-ing the strike-through flag keeps the view's other paint flags and marks the
                // original price as crossed out.
                item_recommend_goods_mendian_tv.setPaintFlags(item_recommend_goods_mendian_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                item_recommend_goods_mendian_ll.setVisibility(View.VISIBLE);
                // A price of "0" hides the whole original-price row, not just its text.
                if (recommendMoreqList.get(position).getPrice().equals("0")) {
                    item_recommend_goods_mendian_ll.setVisibility(View.GONE);
                }
                ImageView item_recommend_goods_type_iv = (ImageView) helper.getView(R.id.item_recommend_goods_type_iv);
                // The type icon starts hidden; only "group", "grab" and "promotion" get an icon,
                // and any other type leaves it hidden.
                item_recommend_goods_type_iv.setVisibility(View.GONE);
                if (recommendMoreqList.get(position).getType().equals("group")) {
                    item_recommend_goods_type_iv.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.item_recommend_goods_type_iv, R.mipmap.icon_serach_tuangou);
                } else if (recommendMoreqList.get(position).getType().equals("grab")) {
                    item_recommend_goods_type_iv.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.item_recommend_goods_type_iv, R.mipmap.icon_serach_qiang);
                } else if (recommendMoreqList.get(position).getType().equals("promotion")) {
                    item_recommend_goods_type_iv.setVisibility(View.VISIBLE);
                    helper.setImageResource(R.id.item_recommend_goods_type_iv, R.mipmap.icon_serach_cuxiao);
                } else {
                    item_recommend_goods_type_iv.setVisibility(View.GONE);
                }
                helper.setText(R.id.item_recommend_goods_money_tv, recommendMoreqList.get(position).getSale_price());
                helper.setText(R.id.item_recommend_goods_mendian_tv, recommendMoreqList.get(position).getPrice());
                helper.setText(R.id.item_recommend_goods_juli_tv, recommendMoreqList.get(position).getDistance() + "KM");
                helper.setText(R.id.item_recommend_goods_pingjia_tv, recommendMoreqList.get(position).getEvaluate_num() + "个评价");
                helper.setText(R.id.item_recommend_goods_haoping_tv, "好评率" + recommendMoreqList.get(position).getEvaluate_good());
                TextView item_recommend_goods_pingjia_tv = (TextView) helper.getView(R.id.item_recommend_goods_pingjia_tv);
                item_recommend_goods_pingjia_tv.setVisibility(View.VISIBLE);
                // The review count and rating texts are hidden when their value is null or empty.
                if (recommendMoreqList.get(position).getEvaluate_num() == null || recommendMoreqList.get(position).getEvaluate_num().equals("")) {
                    item_recommend_goods_pingjia_tv.setVisibility(View.GONE);
                }
                TextView item_recommend_goods_haoping_tv = (TextView) helper.getView(R.id.item_recommend_goods_haoping_tv);
                item_recommend_goods_haoping_tv.setVisibility(View.VISIBLE);
                if (recommendMoreqList.get(position).getEvaluate_good() == null || recommendMoreqList.get(position).getEvaluate_good().equals("")) {
                    item_recommend_goods_haoping_tv.setVisibility(View.GONE);
                }
                //item_recommend_goods_youhui_tv
                TextView item_recommend_goods_youhui_tv = (TextView) helper.getView(R.id.item_recommend_goods_youhui_tv);
                item_recommend_goods_youhui_tv.setVisibility(View.VISIBLE);
                // The promotion text is hidden when null or empty; the text itself is set after
                // the visibility check.
                if (recommendMoreqList.get(position).getSales_text() == null || recommendMoreqList.get(position).getSales_text().equals("")) {
                    item_recommend_goods_youhui_tv.setVisibility(View.GONE);
                }
                helper.setText(R.id.item_recommend_goods_youhui_tv, recommendMoreqList.get(position).getSales_text());
            }
        };
        activity_browse_record_lv.setAdapter(commonAdapter);
    }


    private void initListener() {
        title_back_img.setOnClickListener(this);
        activity_browse_record_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Pulling down, or any pull before a list has loaded, reloads from page 1 and
                // replaces the list. Pulling up asks for the next page and appends it.
                if (direction == SwipyRefreshLayoutDirection.TOP || recommendMoreqList == null) {
                    page = 1;
                    my_browse(true);
                } else {
                    // page is raised before the request; my_browse lowers it again on any failure,
                    // so the next pull-up retries the same page.
                    page++;
                    my_browse(false);
                }
            }
        });
        activity_browse_record_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items of type "group" do nothing on tap; every other type opens its goods
                // details.
                if (!recommendMoreqList.get(position).getType().equals("group")) {
                    // The details screen receives the city and coordinates from the last location
                    // fix together with the tapped item's goods_id.
                    startActivity(new Intent(context, GoodsDetailsActivity.class).putExtra("city", city)
                            .putExtra("longitude", longitude).putExtra("latitude", latitude)
                            .putExtra("goods_id", recommendMoreqList.get(position).getGoods_id()));
                }
            }
        });
    }

    /**
     * Configures the client for high accuracy with GPS, bd09ll coordinates and address data, which
     * is what makes getCity available in the callback.
     */
    private void initLocation() {
        //实例化LocationClient类
        mLocationClient = new LocationClient(this);
        //设置定位监听，这个监听可以是BDLocationListener
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回国测局经纬度坐标系：gcj02|返回百度墨卡托坐标系：bd09 |返回百度经纬度坐标系 ：bd09ll
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setOpenGps(true);//设置是否打开gps进行定位
        mLocationClient.setLocOption(option);
        if (!mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.start();
    }

    /**
     * Bridges the location callback to the first page-1 load; the message contents are ignored,
     * and any message triggers my_browse(true).
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            my_browse(true);
        }
    };

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location is ignored, so nothing loads until a later non-null callback
            // arrives.
            if (location == null) {
                return;
            }
            city = location.getCity();
            latitude = location.getLatitude() + "";
            longitude = location.getLongitude() + "";
            // The client is stopped after the first usable fix; later page requests reuse the
            // coordinates stored above.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Requests the current page; sh true replaces the list and rebuilds the adapter, while false
     * appends to the existing list.
     */
    private void my_browse(final boolean sh) {
        MyService.my_browse(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), longitude, latitude, page + "", new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure page is lowered, but never below 1; e.g. a failed page 3 sets it back
                // to 2, so the next pull-up asks for 3 again.
                if (page != 1) {
                    page--;
                }
                activity_browse_record_srl.setRefreshing(false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    // Only status 200 counts as success; any other status rolls page back the same
                    // way as a network failure.
                    if (jsonObject.optInt("status") == 200) {
                        if (sh) {
                            // Replacing the list object requires a new adapter, which initData
                            // builds, since the old adapter was created over the previous list.
                            recommendMoreqList = new Gson().fromJson(jsonObject.optString("result"),
                                    new TypeToken<List<RecommendMoreqBean>>() {
                                    }.getType());
                            initData();
                        } else {
                            List<RecommendMoreqBean> temp = new Gson().fromJson(jsonObject.optString("result"),
                                    new TypeToken<List<RecommendMoreqBean>>() {
                                    }.getType());
                            // Appending assumes both the list and the adapter exist; the refresh
                            // listener sends a pull with no list to page 1, and that load creates
                            // both.
                            recommendMoreqList.addAll(temp);
                            commonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (page != 1) {
                            page--;
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed response is handled like a failed request: the error is printed
                    // and page is rolled back.
                    if (page != 1) {
                        page--;
                    }
                } finally {
                    // The finally block stops the refresh spinner on every success-path outcome,
                    // including errors while parsing.
                    activity_browse_record_srl.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending handler messages are dropped so that a late location message cannot start a
        // request after the screen is gone; the listener is then unregistered and the client
        // stopped.
        handler.removeCallbacksAndMessages(null);
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled, and it closes the screen.
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
        }
    }
}
