/*
 * Shows shops and goods near the user on a Baidu map, with a shop list and a goods list under it,
 * each with pull-to-refresh paging. The flow runs from onCreate to initView, which checks the
 * location permission and starts locating; the first location fix stores the city and coordinates
 * and calls nearby(true). nearby picks its request by whichever list is on screen, parses the
 * "result" field into nearbyBean, and on a full reload calls initData, which builds both adapters
 * and posts a message to handler, which attaches them and draws one marker per shop. The map
 * status listener redraws the markers when zoom crosses 18, so shop names appear or disappear.
 * nearbyBean, the two page counters, the search flag and the isVisiable/isFresh pair are shared by
 * these callbacks.
 */
package com.pelmevia.customer.activitys.home_page;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.KeyboardUtils;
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
import com.pelmevia.customer.entitys.NearbyBean;
import com.pelmevia.customer.entitys.ShopBean;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.store.database.SQLDbService;
import com.pelmevia.customer.store.database.bean.ShopDbBean;
import com.pelmevia.customer.utils.BdLocationUtil;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.GoodUnit;
import com.pelmevia.customer.utils.LocationMapUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener only for the cancel button, which onClick checks by view id.
 */
public class NearbyActivity extends BaseActivity implements View.OnClickListener {

    //取消按钮
    private RelativeLayout activity_nearby_cancel_rl;
    //搜索框
    private AutoCompleteTextView activity_nearby_key_word_edt;
    //地图
    private MapView activity_nearby_map_view;
    /**
     * Map controller taken from the MapView in initView; markers are cleared and re-added on it by
     * handler, by the zoom listener and by the search action.
     */
    private BaiduMap mBaiduMap;
    //FrameLayout
    private FrameLayout activity_nearby_store_fl,activity_nearby_business_fl;
    //门店SwipyRefreshLayout，ListView
    private SwipyRefreshLayout activity_nearby_store_srl;
    private ListView activity_nearby_store_lv;
    /**
     * Shop list adapter, rebuilt by initData on each full reload; a bottom-pull load adds to the
     * list it wraps and then calls notifyDataSetChanged on it.
     */
    private CommonAdapter storeAdapter;
    //商品SwipyRefreshLayout，ListView
    private SwipyRefreshLayout activity_nearby_business_srl;
    private ListView activity_nearby_business_lv;
    /**
     * Goods list adapter, rebuilt the same way; bottom-pull loads on the goods tab add to its
     * list.
     */
    private CommonAdapter goodsAdapter;
    //当前位置的城市，定位权限提示
    private TextView activity_nearby_city,tv_location_hint;
    /**
     * Set by the location callback, the coordinates as the fix's doubles turned into strings, e.g.
     * 31.2304 becomes "31.2304"; all three go into every nearby request and every detail Intent.
     */
    private String city,longitude,latitude;
    //是否是第一次获取定位
    private boolean isFirstIn = true;
    //页数
    private int page = 1,page_shop = 1;
    //是否是搜索
    private boolean search = false;
    //mark的集合
    private List<OverlayOptions> options = new ArrayList<>();
    //地图缩放是否足够大，可显示门店名称
    private boolean isVisiable = false;
    //是否需要刷新标注
    private boolean isFresh = true;
    //数据模型
    private NearbyBean nearbyBean;
    /**
     * Watches the map zoom so markers are rebuilt only when the zoom crosses the name-display
     * threshold, because initLogo draws the name into the marker bitmap and an existing marker
     * cannot change it.
     */
    BaiduMap.OnMapStatusChangeListener baiDuListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {

        }

        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }


        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {

            // Zoom must be strictly above 18 to show names. Trace: from zoom 15 (isVisiable false)
            // to 19 gives isFresh true, isVisiable true; then 19 to 19.5 gives isFresh false; then
            // back to 17 gives isFresh true, isVisiable false. A zoom of exactly 18 counts as too
            // far out.
            if (mapStatus.zoom>18){
                if (!isVisiable){
                    isFresh = true;
                }else {
                    isFresh = false;
                }
                isVisiable = true;
            }else {
                if (isVisiable){
                    isFresh = true;
                }else {
                    isFresh = false;
                }
                isVisiable = false;
            }

            // A rebuild needs loaded data with at least one shop; otherwise the current markers
            // stay.
            if (isFresh) {
                if (nearbyBean != null) {
                    if (nearbyBean.getShop().size() > 0) {
                        // Clearing both the map and the options list first stops old markers,
                        // built with the previous name setting, from staying beside the new ones.
                        mBaiduMap.clear();
                        options.clear();
                        for (int i = 0, len = nearbyBean.getShop().size(); i < len; i++) {
                            options.add(initLogo(nearbyBean.getShop().get(i), i));
                        }
                        mBaiduMap.addOverlays(options);
                    }
                }
            }
        }
    };
    /**
     * Layout must be set before initView looks up views; initListener then needs the views
     * initView bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby);

        initView();
        initListener();
    }

    /**
     * Fills the search box's dropdown with the names of shops from the local database that match
     * the typed text. A new ArrayAdapter replaces the old one on every call, and the threshold of
     * 1 shows suggestions from the first typed character. If anything throws, such as the database
     * query, the exception is dropped and the previous suggestions stay.
     */
    private void updateSearchPromptList(String str) {
        try {
            List<ShopDbBean> list = SQLDbService.selectNearby(str);

            List<String> messageStrs = new ArrayList<>();
            for (int i = 0, m = list.size(); i < m; i++) {
                messageStrs.add(list.get(i).getName());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_dropdown_item_1line, messageStrs);
            activity_nearby_key_word_edt.setAdapter(adapter);
            activity_nearby_key_word_edt.setThreshold(1);
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Binds views and selects the store tab. It then checks permission and starts locating. Data
     * does not arrive here: the location callback starts the first load, so both adapters are
     * still null when this method returns.
     */
    private void initView() {
        // 取消按钮
        activity_nearby_cancel_rl = (RelativeLayout) findViewById(R.id.activity_nearby_cancel_rl);
        // 搜索框
        activity_nearby_key_word_edt = (AutoCompleteTextView) findViewById(R.id.activity_nearby_key_word_edt);
        //搜索框监听
        activity_nearby_key_word_edt.addTextChangedListener(new TextWatcher() {

            // Suggestions follow the text as it changes.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchPromptList(s.toString());
            }

            // Called with the text as it was before the edit, so the suggestions from this call
            // are replaced by those from the later callbacks.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                updateSearchPromptList(s.toString());
            }

            // Runs with the final text, so the last adapter set matches what is in the box.
            @Override
            public void afterTextChanged(Editable s) {
                updateSearchPromptList(s.toString());
            }
        });
        // 地图
        activity_nearby_map_view = (MapView) findViewById(R.id.activity_nearby_map_view);
        // 门店FrameLayout
        activity_nearby_store_fl = (FrameLayout) findViewById(R.id.activity_nearby_store_fl);
        // 商品FrameLayout
        activity_nearby_business_fl = (FrameLayout) findViewById(R.id.activity_nearby_business_fl);
        // 门店SwipyRefreshLayout
        activity_nearby_store_srl = (SwipyRefreshLayout) findViewById(R.id.activity_nearby_store_srl);
        // 门店ListView
        activity_nearby_store_lv = (ListView) findViewById(R.id.activity_nearby_store_lv);
        // 商品SwipyRefreshLayout
        activity_nearby_business_srl = (SwipyRefreshLayout) findViewById(R.id.activity_nearby_business_srl);
        // 商品ListView
        activity_nearby_business_lv = (ListView) findViewById(R.id.activity_nearby_business_lv);
        // 当前位置位置
        activity_nearby_city = (TextView) findViewById(R.id.activity_nearby_city);
        //定位权限提示
        tv_location_hint = (TextView) findViewById(R.id.tv_location_hint);
        // 地图
        mBaiduMap = activity_nearby_map_view.getMap();
        // 默认选中门店
        activity_nearby_store_fl.setSelected(true);
        //定位权限
        checkPermission();
        //定位
        initLocation();
    }

    /**
     * Builds both adapters over the lists inside the current nearbyBean, then posts to handler,
     * which attaches them. It needs nearbyBean and its shop and goods lists to be non-null. Each
     * convert reads nearbyBean again by position instead of using item, so rows show whatever
     * object nearbyBean holds at bind time.
     */
    private void initData() {

        storeAdapter = new CommonAdapter(NearbyActivity.this,nearbyBean.getShop(),R.layout.item_nearby_store){

            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                ImageView item_nearby_store_iv = (ImageView) holder.getView(R.id.item_nearby_store_iv);
                // Shop logo URL is loaded into the row's image through the Glide helper.
                GlideImageHelper.loadImageFromGlide(context,nearbyBean.getShop().get(position).getLogo(),item_nearby_store_iv);
                holder.setText(R.id.item_nearby_store_name_tv,nearbyBean.getShop().get(position).getName());
                // Distance is the raw server string with "KM" added, e.g. "1.3" shows as "1.3KM".
                holder.setText(R.id.item_nearby_store_juli_tv,nearbyBean.getShop().get(position).getDistance()+"KM");
                holder.setText(R.id.item_nearby_store_pingjia_tv,nearbyBean.getShop().get(position).getComment()+"个评价");

                TextView item_nearby_store_product_tv = (TextView) holder.getView(R.id.item_nearby_store_product_tv);
                // The no-products hint shows only when the goods count string is exactly "0";
                // INVISIBLE rather than GONE keeps the row layout the same either way.
                if (nearbyBean.getShop().get(position).getGoods_number().equals("0")){
                    item_nearby_store_product_tv.setVisibility(View.VISIBLE);
                }else {
                    item_nearby_store_product_tv.setVisibility(View.INVISIBLE);
                }
                //好评
                if (nearbyBean.getShop().get(position).getPraise().equals("0%")){
                    // A praise value of "0%" is shown as 100%, so "0%" gives "好评率: 100%" while
                    // "95%" gives "好评率:95%".
                    holder.setText(R.id.item_nearby_store_haoping_tv,"好评率: 100%");
                }else {
                    holder.setText(R.id.item_nearby_store_haoping_tv,"好评率:"+nearbyBean.getShop().get(position).getPraise());
                }
            }
        };

        goodsAdapter = new CommonAdapter(NearbyActivity.this,nearbyBean.getGoods(),R.layout.item_recommend_goods){

            @Override
            public void convert(ViewHolder holder, final int position, Object item) {
                ImageView item_recommend_goods_iv = (ImageView) holder.getView(R.id.item_recommend_goods_iv);
                GlideImageHelper.loadImageFromGlide(context,nearbyBean.getGoods().get(position).getImg(),item_recommend_goods_iv);
                // Title joins brand, name and model with single spaces, e.g. brand "A", name "B",
                // model "C" gives "A B C".
                holder.setText(R.id.item_recommend_goods_name_tv,nearbyBean.getGoods().get(position).getBrand()+" "+nearbyBean.getGoods().get(position).getName()+" "+nearbyBean.getGoods().get(position).getModel());
                TextView item_recommend_goods_return_tv = (TextView) holder.getView(R.id.item_recommend_goods_return_tv);

                // Return text comes from the return period, e.g. "7" gives "7天退货"; the next check
                // overwrites it with "不支持退货" when the period is "0".
                holder.setText(R.id.item_recommend_goods_return_tv,nearbyBean.getGoods().get(position).getReturn_period()+"天退货");
                if (nearbyBean.getGoods().get(position).getReturn_period().equals("0")){
                    holder.setText(R.id.item_recommend_goods_return_tv,"不支持退货");
                }
                // 门店商品
                LinearLayout pitem_recommend_goods_mendian_ll = (LinearLayout) holder.getView(R.id.item_recommend_goods_mendian_ll);
                TextView pitem_recommend_goods_mendian_tv = (TextView) holder.getView(R.id.item_recommend_goods_mendian_tv);
                // The store price is struck through so it reads as the old price beside the sale
                // price.
                pitem_recommend_goods_mendian_tv.setPaintFlags(pitem_recommend_goods_mendian_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                // Rows are recycled, so the store-price block is made visible again before it may
                // be hidden; without this a row once given price "0" would stay hidden.
                pitem_recommend_goods_mendian_ll.setVisibility(View.VISIBLE);

                if (nearbyBean.getGoods().get(position).getPrice().equals("0")) {//没门店价格
                    pitem_recommend_goods_mendian_ll.setVisibility(View.GONE);
                }
                // 商品类型 group 团购   grab 抢购   promotion 促销
                ImageView item_recommend_goods_type_iv = (ImageView) holder.getView(R.id.item_recommend_goods_type_iv);
                // Badge hidden first, for the same recycling reason, then shown only for the three
                // known types.
                item_recommend_goods_type_iv.setVisibility(View.GONE);
                // "group", "grab" and "promotion" each get their own icon; any other type,
                // including one read from a recycled row, ends with no badge.
                if (nearbyBean.getGoods().get(position).getType().equals("group")) {
                    item_recommend_goods_type_iv.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_recommend_goods_type_iv,R.mipmap.icon_serach_tuangou);

                } else if (nearbyBean.getGoods().get(position).getType().equals("grab")) {
                    item_recommend_goods_type_iv.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_recommend_goods_type_iv,R.mipmap.icon_serach_qiang);

                } else if (nearbyBean.getGoods().get(position).getType().equals("promotion")) {
                    item_recommend_goods_type_iv.setVisibility(View.VISIBLE);
                    holder.setImageResource(R.id.item_recommend_goods_type_iv,R.mipmap.icon_serach_cuxiao);
                } else {
                    item_recommend_goods_type_iv.setVisibility(View.GONE);
                }
                // Sale price string shown as given, with no formatting.
                holder.setText(R.id.item_recommend_goods_money_tv,nearbyBean.getGoods().get(position).getSale_price());

                // The unit code is turned into display text by GoodUnit and shown after a slash,
                // as in "/unit".
                holder.setText(R.id.item_recommend_goods_unit,"/"+GoodUnit.getUnit(nearbyBean.getGoods().get(position).getUnit()));

                holder.setText(R.id.item_recommend_goods_mendian_tv,nearbyBean.getGoods().get(position).getPrice());
                TextView item_recommend_goods_mendian_tv = (TextView) holder.getView(R.id.item_recommend_goods_mendian_tv);
                item_recommend_goods_mendian_tv.setPaintFlags(item_recommend_goods_mendian_tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                holder.setText(R.id.item_recommend_goods_juli_tv,nearbyBean.getGoods().get(position).getDistance()+"KM");

                // An empty or null rating shows as 100%, like the shop list's "0%" case.
                if (TextUtils.isEmpty(nearbyBean.getGoods().get(position).getEvaluate_good())) {
                    holder.setText(R.id.item_recommend_goods_haoping_tv,"好评率:100%");
                } else {
                    holder.setText(R.id.item_recommend_goods_haoping_tv,"好评率:"+nearbyBean.getGoods().get(position).getEvaluate_good());
                }
                if (nearbyBean.getGoods().get(position).getEvaluate_num() != null
                        && !nearbyBean.getGoods().get(position).getEvaluate_num().equals("")) {
                }
                ((TextView) holder.getView(R.id.item_recommend_goods_haoping_tv)).setVisibility(View.VISIBLE);
                if (nearbyBean.getGoods().get(position).getEvaluate_good() != null
                        && !nearbyBean.getGoods().get(position).getEvaluate_good().equals("")) {

                }

                TextView item_recommend_goods_youhui_tv = (TextView) holder.getView(R.id.item_recommend_goods_youhui_tv);
                // Made visible first for recycled rows; the check below hides it when the
                // promotion text is null or empty.
                item_recommend_goods_youhui_tv.setVisibility(View.VISIBLE);
                if (nearbyBean.getGoods().get(position).getSales_text() != null
                        && !nearbyBean.getGoods().get(position).getSales_text().equals("")) {

                } else {
                    item_recommend_goods_youhui_tv.setVisibility(View.GONE);
                }

                // Text is set whether or not the view was hidden.
                holder.setText(R.id.item_recommend_goods_youhui_tv,nearbyBean.getGoods().get(position).getSales_text());

            }
        };
        // The Handler was created on the main thread during activity construction, so adapters are
        // attached and markers drawn on the main looper's next pass, not inside this call.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // The MapView must be destroyed with the activity so the map releases its resources; this
        // is done before the base class teardown.
        activity_nearby_map_view.onDestroy();
        super.onDestroy();
    }

    /**
     * Handles every message the same way, whatever its what value. It sets the city label,
     * attaches both adapters, redraws the markers and installs the marker click listener. Its only
     * sender here is initData, which has already read nearbyBean.
     */
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            activity_nearby_city.setText(city);
            activity_nearby_store_lv.setAdapter(storeAdapter);
            activity_nearby_business_lv.setAdapter(goodsAdapter);

            // After a search the redraw is skipped when there are no shops, so the map stays as
            // the search action cleared it; otherwise markers are rebuilt from every shop.
            if (search) {
                if (nearbyBean != null) {
                    if (nearbyBean.getShop().size() > 0) {
                        mBaiduMap.clear();
                        options.clear();
                        for (int i = 0, len = nearbyBean.getShop().size(); i < len; i++) {
                            options.add(initLogo(nearbyBean.getShop().get(i), i));
                        }
                        mBaiduMap.addOverlays(options);
                    }
                }
            } else {
                // Markers are rebuilt with the current isVisiable, so names show if the map is
                // already zoomed past 18.
                mBaiduMap.clear();
                options.clear();
                for (int i = 0, len = nearbyBean.getShop().size(); i < len; i++) {
                    options.add(initLogo(nearbyBean.getShop().get(i), i));
                }
                mBaiduMap.addOverlays(options);
            }

            // Setting this listener on each message replaces the previous one; the listener reads
            // nearbyBean when clicked, so it uses the latest data.
            mBaiduMap
                    .setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                        // Returns true to consume the click whether or not a shop matched; the
                        // break stops at the first shop at that position.
                        @Override
                        public boolean onMarkerClick(Marker marker) {

                            // 按坐标找到对应的门店
                            for (int i = 0; i < nearbyBean.getShop().size(); i++) {
                                // A marker opens a shop when its coordinates numerically match
                                // the shop's parsed latitude and longitude, so "31.20" and 31.2
                                // are treated as the same value.
                                if (LocationMapUtil.isAt(marker.getPosition(),
                                        nearbyBean.getShop().get(i).getLatitude(),
                                        nearbyBean.getShop().get(i).getLongitude())) {
                                    // Sends the user's coordinates, not the shop's, along with the
                                    // city and shop id.
                                    startActivity(new Intent(context, ShopDetailsActivity.class)
                                            .putExtra("city",city)
                                            .putExtra("shop_id",nearbyBean.getShop().get(i).getShop_id())
                                            .putExtra("longitude",longitude)
                                            .putExtra("latitude",latitude));
                                    break;
                                }
                            }

                            return true;
                        }
                    });

        }
    };
    //OnItemClick,CancelRl
    private void initListener() {
        // 取消按钮
        activity_nearby_cancel_rl.setOnClickListener(this);

        // 商品
        activity_nearby_business_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Group-buy goods open the group detail screen, with the goods id passed as
            // "user_group_id" and a "from" tag. All other types open the goods detail screen. The
            // position indexes the goods list directly.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                if (nearbyBean.getGoods().get(position).getType().equals("group")) {
                    startActivity(new Intent(context, GroupDetailsActivity.class)
                            .putExtra("user_group_id",nearbyBean.getGoods().get(position).getGoods_id())
                            .putExtra("from","BusinessFragment")
                            .putExtra("longitude",longitude)
                            .putExtra("latitude",latitude));
                } else {
                    startActivity(new Intent(context, GoodsDetailsActivity.class)
                            .putExtra("city",city)
                            .putExtra("longitude",longitude)
                            .putExtra("latitude",latitude)
                            .putExtra("goods_id",nearbyBean.getGoods().get(position).getGoods_id()));
                }
            }
        });

        // Goods list paging uses the page counter, which nearby sends when the goods list is
        // shown.
        activity_nearby_business_srl
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // A pull from the top, or any pull before a list has loaded, reloads goods
                        // page 1. A pull from the bottom raises the page number before the request
                        // is sent.
                        if (direction == SwipyRefreshLayoutDirection.TOP || nearbyBean == null) { // 下拉刷新数据
                            page = 1;
                            nearby(true);
                        } else { // 上拉加载更多
                            // Raised before the request; nearby lowers it again on failure, a
                            // non-200 status or bad JSON, so a failed load from page 3 leaves page
                            // at 2.
                            page++;
                            nearby(false);
                        }
                    }
                });

        // Shop list paging uses page_shop, handled the same way as the goods list.
        activity_nearby_store_srl
                .setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh(SwipyRefreshLayoutDirection direction) {
                        // Same rule as the goods list: a top pull, or any pull before data exists,
                        // resets to page 1 and does a full reload.
                        if (direction == SwipyRefreshLayoutDirection.TOP || nearbyBean == null) { // 下拉刷新数据
                            page_shop = 1;
                            nearby(true);
                        } else { // 上拉加载更多
                            page_shop++;
                            nearby(false);
                        }
                    }
                });

        activity_nearby_key_word_edt
                .setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId,
                                                  KeyEvent event) {
                        // When the shared helper reports true for the search action, the event is
                        // consumed here and this call does not search.
                        if (EditTextUtil.isActionKeyUp(actionId, event,
                                EditorInfo.IME_ACTION_SEARCH)) {
                            return true;
                        }

                        // The search runs on the keyboard's search action or on an Enter key
                        // event.
                        if (actionId == EditorInfo.IME_ACTION_SEARCH
                                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                            KeyboardUtils.hideSoftInput(NearbyActivity.this);
                            // The map is cleared before the response arrives; if the search
                            // returns no shops, handler draws nothing and the map stays empty.
                            mBaiduMap.clear();
                            // Marks that the current results come from a search.
                            search = true;
                            // Both page counters reset, so later bottom pulls on either tab start
                            // from page 2 of the new results.
                            page = 1;
                            page_shop = 1;
                            nearby(true);
                            return true;
                        }
                        return false;
                    }
                });

        activity_nearby_key_word_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Opens the tapped shop's details with the user's coordinates.
        activity_nearby_store_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                startActivity(new Intent(context, ShopDetailsActivity.class)
                        .putExtra("city",city)
                        .putExtra("shop_id",nearbyBean.getShop().get(position).getShop_id())
                        .putExtra("longitude",longitude)
                        .putExtra("latitude",latitude));
            }
        });

    }

    /***
     * 附近列表菜单点击事件
     *
     * @param view
     */
    public void onTabClicked(View view) {
        // Shows one list and its refresh layout and hides the other, and marks the matching tab
        // selected. It sends no request; nearby later reads which list is shown to decide which
        // request and page counter to use.
        switch (view.getId()) {
            case R.id.activity_nearby_store_fl:
                activity_nearby_store_srl.setVisibility(View.VISIBLE);
                activity_nearby_store_lv.setVisibility(View.VISIBLE);
                activity_nearby_business_srl.setVisibility(View.GONE);
                activity_nearby_business_lv.setVisibility(View.GONE);
                activity_nearby_store_fl.setSelected(true);
                activity_nearby_business_fl.setSelected(false);
                break;
            case R.id.activity_nearby_business_fl:
                activity_nearby_store_lv.setVisibility(View.GONE);
                activity_nearby_store_srl.setVisibility(View.GONE);
                activity_nearby_business_lv.setVisibility(View.VISIBLE);
                activity_nearby_business_srl.setVisibility(View.VISIBLE);
                activity_nearby_store_fl.setSelected(false);
                activity_nearby_business_fl.setSelected(true);
                break;

        }
    }

    /**
     * 定制Logo
     * @param shopBean
     * @param p
     * @return
     */
    private OverlayOptions initLogo(ShopBean shopBean,int p) {
        // Builds a marker whose icon is the inflated logo layout turned into a bitmap. The name
        // text is included only while isVisiable is true. The shop's coordinate strings go through
        // Double.parseDouble, which throws on null or non-numeric values.
        View view = LayoutInflater.from(this).inflate(R.layout.infowindow_store_logo,null);
        RelativeLayout infowindow_store_logo_ll = (RelativeLayout) view.findViewById(R.id.infowindow_store_logo_ll);
        ImageView infowindow_store_logo_iv = (ImageView) view.findViewById(R.id.infowindow_store_logo_iv);
        TextView infowindow_store_logo_tv = (TextView) view.findViewById(R.id.infowindow_store_logo_tv);
        if (isVisiable){
            infowindow_store_logo_tv.setText(shopBean.getName());
            infowindow_store_logo_tv.setVisibility(View.VISIBLE);
        }else {
            infowindow_store_logo_tv.setText("");
            infowindow_store_logo_tv.setVisibility(View.GONE);
        }
        LatLng latLng = new LatLng(Double.parseDouble(shopBean.getLatitude()),Double.parseDouble(shopBean.getLongitude()));
        // fromView captures the view as it looks now, so the name choice above is fixed into the
        // icon.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
      // zIndex is the shop's list index, so later shops draw above earlier ones where markers
      // overlap.
      return new MarkerOptions().position(latLng).zIndex(p).icon(descriptor);
    }

    /**
     * Asks the location helper for fixes; each fix zooms to 15, updates the location dot, and
     * copies the city from HomePageCityFragment's static field. Only the first fix centers the map
     * and starts the first load; later fixes refresh the stored coordinates that later requests
     * use.
     */
    private void initLocation(){

        BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation location) {
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build();
                // Zoom 15 is below the 18 threshold, so markers start without names.
                mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f));
                mBaiduMap.setMyLocationEnabled(true);
                mBaiduMap.setMyLocationData(locData);
                city = HomePageCityFragment.city;
                longitude = location.getLongitude()+"";
                latitude = location.getLatitude()+"";
                // 第一次定位时移动地图中心并加载数据
                if (isFirstIn) {
                    // Centers the map on the first fix only.
                    LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                    mBaiduMap.animateMapStatus(u);
                    // The flag is cleared before the request starts, so a second fix arriving
                    // meanwhile does not send a second full load.
                    isFirstIn = false;
                    nearby(true);
                }
            }
        },0);
    }

    /**
     * 请求附近门店或商品
     * @param isKeShuaXin true重新加载，false加载下一页
     */
    private void nearby(final boolean isKeShuaXin) {
        // Keyword comes from the search box, trimmed, and is an empty string when the box is
        // blank.
        String key_word = activity_nearby_key_word_edt.getText().toString().trim();
        if (key_word == null || key_word.equals(""))
            key_word = "";
        // isShown is true only when the list and all its ancestors are visible, so the current tab
        // decides the request. If neither list is shown, nothing is sent and only the zoom
        // listener is installed.
        if (activity_nearby_store_lv.isShown()) {
            // The page number is sent as a string, e.g. page_shop 2 becomes "2".
            IndexInfoService.nearby(this, city, longitude, latitude, key_word, page_shop + "",
                    new TextHttpResponseHandler() {

                        @Override
                        public void onFailure(int code, Header[] headers,
                                              String responseString, Throwable throwable) {
                            // A failed load-more takes back the page raised by the bottom pull; a
                            // failed full reload has nothing to undo.
                            if (!isKeShuaXin) {
                                page_shop--;
                            }
                            activity_nearby_store_srl.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {

                            try {
                                JSONObject object = new JSONObject(s);
                                // Success is judged by the "status" field of the body, not by the
                                // HTTP code. Any other status leaves the data unchanged, takes back
                                // a bottom pull's page and stops the spinner.
                                if (object.optInt("status") == 200) {
                                    // A full reload replaces nearbyBean and rebuilds everything
                                    // through initData; a load-more parses the next page and adds
                                    // only its shops to the existing list.
                                    if (isKeShuaXin) {
                                        nearbyBean = new Gson().fromJson(object.optString("result"),new TypeToken<NearbyBean>() {}.getType());
                                        initData();
                                    } else {
                                        NearbyBean nearbyBeans = new Gson().fromJson(object.optString("result"),new TypeToken<NearbyBean>() {}.getType());
                                        // The new shops go into the list storeAdapter already
                                        // wraps, so notifying the adapter is enough; the markers
                                        // are not redrawn here.
                                        nearbyBean.getShop().addAll(nearbyBeans.getShop());
                                        storeAdapter.notifyDataSetChanged();
                                    }

                                    // After any successful load with shops, the map pans to the
                                    // first shop in the list.
                                    if (nearbyBean != null){
                                        if (nearbyBean.getShop().size() > 0){
                                            LatLng latLng = new LatLng(Double.parseDouble(nearbyBean.getShop().get(0).getLatitude()),Double.parseDouble(nearbyBean.getShop().get(0).getLongitude()));
                                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                                            mBaiduMap.animateMapStatus(u);
                                        }
                                    }
                                } else if (!isKeShuaXin) {
                                    page_shop--;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!isKeShuaXin) {
                                    page_shop--;
                                }
                            } finally {
                                // Stops the spinner for success, a non-200 status and bad JSON
                                // alike.
                                activity_nearby_store_srl.setRefreshing(false);
                            }
                        }
                    });
        } else if (activity_nearby_business_srl.isShown()) {
            // Goods branch mirrors the shop branch but uses page and, on load-more, adds only the
            // goods.
            IndexInfoService.nearby(this, city, longitude, latitude, key_word, page + "",
                    new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int code, Header[] headers,String responseString, Throwable throwable) {
                            if (!isKeShuaXin) {
                                page--;
                            }
                            activity_nearby_business_srl.setRefreshing(false);
                        }

                        @Override
                        public void onSuccess(int code, Header[] headers,String response) {
                            try {
                                JSONObject object = new JSONObject(response);
                                if (object.optInt("status") == 200) {
                                    if (isKeShuaXin) {
                                        nearbyBean = new Gson().fromJson(object.optString("result"),new TypeToken<NearbyBean>() {}.getType());
                                        initData();
                                    } else {
                                        NearbyBean nearbyBeans = new Gson().fromJson(object.optString("result"),new TypeToken<NearbyBean>() {}.getType());
                                        // New goods go into the list goodsAdapter wraps, then the
                                        // adapter is notified.
                                        nearbyBean.getGoods().addAll(nearbyBeans.getGoods());
                                        goodsAdapter.notifyDataSetChanged();
                                    }
                                    // The map still pans to the first shop, even on the goods tab.
                                    if (nearbyBean != null){
                                        if (nearbyBean.getShop().size() > 0){
                                            LatLng latLng = new LatLng(Double.parseDouble(nearbyBean.getShop().get(0).getLatitude()),Double.parseDouble(nearbyBean.getShop().get(0).getLongitude()));
                                            MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(latLng);
                                            mBaiduMap.animateMapStatus(u);
                                        }
                                    }
                                } else if (!isKeShuaXin) {
                                    page--;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                if (!isKeShuaXin) {
                                    page--;
                                }
                            } finally {
                                activity_nearby_business_srl
                                        .setRefreshing(false);
                            }
                        }
                    });
        }
        // Installed on every call, replacing the same listener; it runs while the request is still
        // pending, since responses come back later through the handlers.
        mBaiduMap.setOnMapStatusChangeListener(baiDuListener);

    }

    @Override
    public void onClick(View v) {

        // The cancel button closes this screen.
        if (v.getId() == R.id.activity_nearby_cancel_rl){
            finish();
        }
    }

    /**
     * 定位权限
     */
    private void checkPermission(){
        // Runtime permission exists only from API 23; coarse location is requested only if not yet
        // granted, with request code 200. The request does not block, so initView starts locating
        // right after.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M){
            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION};
            if (ContextCompat.checkSelfPermission(this,permissions[0])!= PackageManager.PERMISSION_GRANTED){
                ActivityCompat.requestPermissions(this,permissions,200);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The result is handled only for request code 200; the hint is hidden when coarse location
        // is granted and shown when denied or when the result array is empty.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M&&requestCode==200){
            if (grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){//允许定位
                tv_location_hint.setVisibility(View.GONE);
            }else{
                tv_location_hint.setVisibility(View.VISIBLE);
            }
        }
    }
}
