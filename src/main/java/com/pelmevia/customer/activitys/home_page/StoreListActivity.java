/*
 * Shows stores near the user on a Baidu map and in a paged, pull-to-refresh list, both drawn from
 * one shared shop list. onCreate reads the category id and city, then initView binds the views and
 * starts location. The first location fix centers the map and calls nearby, which asks the API for
 * pages of 20 shops matching the current keyword. A first page replaces the list and goes through
 * initData, which builds the adapter and signals the handler to redraw every marker. The map
 * status listener redraws the markers whenever the zoom crosses 18, adding or removing store names
 * on them.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.blankj.utilcode.util.KeyboardUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelmevia.common.entity.v3.store.StoreListBean;
import com.pelmevia.common.net.BaseSubscriber;
import com.pelmevia.common.net.ExceptionHandle;
import com.pelmevia.common.net.RestHelper;
import com.pelmevia.common.net.RetrofitClient;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.CommonAdapter;
import com.pelmevia.customer.adapters.ViewHolder;
import com.pelmevia.customer.fragments.HomePageCityFragment;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.GlideImageHelper;
import com.pelmevia.customer.utils.LocationMapUtil;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class StoreListActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout activity_nearby_cancel_rl;
    private AutoCompleteTextView activity_nearby_key_word_edt;
    private com.baidu.mapapi.map.MapView activity_nearby_map_view;
    private RefreshLayout activity_nearby_store_srl;
    private ListView activity_nearby_store_lv;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient = null;
    /**
     * Delivers location fixes to MyLocationListener; it is registered in initLocation and
     * unregistered in onDestroy.
     */
    private BDLocationListener listener = new MyLocationListener();
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private LocationClientOption option;
    /**
     * True until the first location fix arrives; only that fix centers the map and triggers the
     * first fetch.
     */
    private boolean isFirstIn = true;
    /**
     * One-based page number sent to the API. It resets to 1 on refresh or a new search, rises on
     * load-more, and rolls back when a request fails.
     */
    private int page = 1;
    private String latitude;
    private String longitude;
    /**
     * Set once a keyword search is submitted. After that, the handler leaves existing markers
     * alone when a result is empty.
     */
    private boolean search = false;
    private String shopTypeId;
    /**
     * Single backing list shared by the list adapter, the map markers and the click handlers. The
     * adapter is built over this same instance, so it is cleared and refilled in place rather than
     * replaced.
     */
    private List<StoreListBean.ShopBean> nearbyBean = new ArrayList<>();
    private CommonAdapter storeAdapter;
    private BitmapDescriptor mCurrentMarker;
    /**
     * Whether the last finished map move ended above zoom 18; initLogo reads it to decide whether
     * marker labels show the store name.
     */
    private boolean isVisiable = false;
    /**
     * True when the last zoom change crossed the 18 threshold, meaning the markers must be rebuilt
     * with or without names.
     */
    private boolean isFresh = true;
    /**
     * Reused buffer of marker options, cleared before each full redraw.
     */
    private List<OverlayOptions> options = new ArrayList<>();
    private String city;
    private TextView activity_nearby_city;
    /**
     * Runs on the thread whose Looper was current when the activity was built, so the view and map
     * updates below stay on the UI thread. initData sends it an empty message after each
     * first-page load.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity_nearby_city.setText(city);
            activity_nearby_store_lv.setAdapter(storeAdapter);
            // In search mode an empty result keeps whatever markers are on the map; otherwise the
            // map is cleared even when the list is empty. Marker index i becomes the z-index, so
            // later shops draw above earlier ones.
            if (search) {
                if (nearbyBean != null && nearbyBean.size() > 0) {
                    mBaiduMap.clear();
                    options.clear();
                    for (int i = 0, size = nearbyBean.size(); i < size; i++) {
                        options.add(initLogo(nearbyBean.get(i), i));
                    }
                    mBaiduMap.addOverlays(options);
                }
            } else {
                mBaiduMap.clear();
                options.clear();
                for (int i = 0, size = nearbyBean.size(); i < size; i++) {
                    options.add(initLogo(nearbyBean.get(i), i));
                }
                mBaiduMap.addOverlays(options);
            }

            mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

                @Override
                public boolean onMarkerClick(Marker marker) {
                    // Returning true consumes the click even when no shop matches the marker, and
                    // the loop stops at the first matching shop.
                    for (int i = 0; i < nearbyBean.size(); i++) {
                        // A marker is matched to its shop by parsing the shop's latitude and
                        // longitude strings and comparing the numbers with the marker's
                        // coordinates, so differences in text formatting do not matter.
                        if (LocationMapUtil.isAt(marker.getPosition(),
                                nearbyBean.get(i).getLatitude(),
                                nearbyBean.get(i).getLongitude())) {
                            startActivity(new Intent(context, ShopDetailsActivity.class)
                                    .putExtra("city", city)
                                    .putExtra("shop_id", nearbyBean.get(i).getShop_id())
                                    .putExtra("longitude", HomePageCityFragment.longitude)
                                    .putExtra("latitude", HomePageCityFragment.latitude));
                            break;
                        }
                    }
                    return true;
                }
            });
            // Registered only after the first data load, so zoom changes before any shops arrive
            // cause no redraw.
            mBaiduMap.setOnMapStatusChangeListener(baiDuListener);
        }
    };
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
            // Store names are shown on the markers only when zoomed in past 18; redraw when that state flips
            if (mapStatus.zoom > 18) {
                if (!isVisiable) {
                    isFresh = true;
                } else {
                    isFresh = false;
                }
                isVisiable = true;
            } else {
                if (isVisiable) {
                    isFresh = true;
                } else {
                    isFresh = false;
                }
                isVisiable = false;
            }
            if (isFresh) {
                if (nearbyBean != null) {
                    // Returns when the list is empty, so the existing markers stay even though
                    // isVisiable was already updated.
                    if (nearbyBean.size() <= 0) return;

                    mBaiduMap.clear();
                    options.clear();

                    for (int i = 0, size = nearbyBean.size(); i < size; i++) {
                        options.add(initLogo(nearbyBean.get(i), i));
                    }

                    mBaiduMap.addOverlays(options);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_list);
        // Category id forwarded on every store list request; it is null when the starting intent
        // carries no such extra.
        shopTypeId = getIntent().getStringExtra("category_shop_id");
        // The city is copied once from the home page fragment's static field and is sent with each
        // request and each detail intent.
        city = HomePageCityFragment.city;
        initView();
        initListener();
    }

    private void initView() {
        activity_nearby_cancel_rl = (RelativeLayout) findViewById(R.id.activity_nearby_cancel_rl);
        activity_nearby_key_word_edt = (AutoCompleteTextView) findViewById(R.id.activity_nearby_key_word_edt);
        activity_nearby_map_view = (com.baidu.mapapi.map.MapView) findViewById(R.id.activity_nearby_map_view);
        activity_nearby_store_srl = (RefreshLayout) findViewById(R.id.activity_nearby_store_srl);
        activity_nearby_store_lv = (ListView) findViewById(R.id.activity_nearby_store_lv);
        activity_nearby_city = (TextView) findViewById(R.id.activity_nearby_city);
        // The BaiduMap must be obtained before initLocation starts, because the location listener
        // writes to it.
        mBaiduMap = activity_nearby_map_view.getMap();
        activity_nearby_key_word_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (activity_nearby_key_word_edt.getText().toString().equals("")) {
                    return false;
                }
                page = 1;
                nearby(true);
                return true;
            }
        });
        initLocation();
    }

    private void initData() {
        // A new adapter over nearbyBean is built on each first-page load. Rows with goods_number
        // "0" show the product notice, and an empty shopComment falls back to a fixed 100% rating
        // text.
        storeAdapter = new CommonAdapter(this, nearbyBean, R.layout.item_nearby_store) {
            @Override
            public void convert(ViewHolder helper, int position, Object item) {
                ImageView item_nearby_store_iv = (ImageView) helper.getView(R.id.item_nearby_store_iv);
                GlideImageHelper.loadImageFromGlide(context, nearbyBean.get(position).getLogo(), item_nearby_store_iv);
                helper.setText(R.id.item_nearby_store_name_tv, nearbyBean.get(position).getName());
                helper.setText(R.id.item_nearby_store_juli_tv, nearbyBean.get(position).getDistance() + "KM");
                helper.setText(R.id.item_nearby_store_pingjia_tv, nearbyBean.get(position).getShop_num() + "个评价");
                TextView item_nearby_store_product_tv = (TextView) helper.getView(R.id.item_nearby_store_product_tv);
                if (nearbyBean.get(position).getGoods_number().equals("0")) {
                    item_nearby_store_product_tv.setVisibility(View.VISIBLE);
                } else {
                    item_nearby_store_product_tv.setVisibility(View.INVISIBLE);
                }
                if (nearbyBean.get(position).getShopComment().equals("")) {
                    helper.setText(R.id.item_nearby_store_haoping_tv, "好评率: 100%");
                } else {
                    helper.setText(R.id.item_nearby_store_haoping_tv, "好评率:"+nearbyBean.get(position).getShopComment());
                }
            }
        };
        // Hands the adapter swap and marker redraw to the handler instead of doing them inline
        // inside the network callback.
        handler.sendEmptyMessage(0);
    }

    @Override
    protected void onDestroy() {
        // Drops pending handler messages so handleMessage cannot touch the views or map after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        mLocationClient.unRegisterLocationListener(listener);
        // Unregistering before stopping keeps a late fix from reaching the listener, which writes
        // to the map being destroyed next.
        mLocationClient.stop();
        // The Baidu MapView has to be told of the activity's destruction to release its map
        // resources.
        activity_nearby_map_view.onDestroy();
        super.onDestroy();
    }

    private void initListener() {
        activity_nearby_cancel_rl.setOnClickListener(this);
        activity_nearby_store_srl.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads page 1, which replaces the list in onSuccess instead of
                // appending to it.
                page = 1;
                nearby(true);
            }
        });
        activity_nearby_store_srl.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Page is bumped before the request; onError lowers it again if the load fails.
                page++;
                nearby(false);
            }
        });
        activity_nearby_key_word_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Returns early for the key event this helper detects, so one press of the search
                // key does not start two searches.
                if (EditTextUtil.isActionKeyUp(actionId, event, EditorInfo.IME_ACTION_SEARCH)) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideSoftInput(StoreListActivity.this);
                    // The map is cleared before the results arrive, so stale markers vanish even
                    // if the search returns nothing.
                    mBaiduMap.clear();
                    search = true;
                    page = 1;
                    nearby(true);
                    return true;
                }
                return false;
            }
        });
        activity_nearby_key_word_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        activity_nearby_store_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes straight into nearbyBean, which relies on the adapter showing
                // that list in the same order.
                startActivity(new Intent(context, ShopDetailsActivity.class)
                        .putExtra("city", city)
                        .putExtra("shop_id", nearbyBean.get(position).getShop_id())
                        .putExtra("longitude", HomePageCityFragment.longitude)
                        .putExtra("latitude", HomePageCityFragment.latitude));
            }
        });
    }

    /**
     * Builds one marker whose icon is a rendered copy of an inflated layout, with a name label
     * only when zoomed past 18. Double.parseDouble throws NumberFormatException if a shop's
     * latitude or longitude string is not numeric.
     */
    private OverlayOptions initLogo(StoreListBean.ShopBean entity, int i) {
        View view = LayoutInflater.from(this).inflate(R.layout.infowindow_store_logo, null);
        RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.infowindow_store_logo_ll);
        ImageView infowindow_store_logo_iv = (ImageView) view.findViewById(R.id.infowindow_store_logo_iv);
        TextView infowindow_store_logo_tv = (TextView) view.findViewById(R.id.infowindow_store_logo_tv);
        if (isVisiable) {
            infowindow_store_logo_tv.setText(entity.getName());
            infowindow_store_logo_tv.setVisibility(View.VISIBLE);
        } else {
            infowindow_store_logo_tv.setText("");
            infowindow_store_logo_tv.setVisibility(View.GONE);
        }
        LatLng latLng = new LatLng(Double.parseDouble(entity.getLatitude()), Double.parseDouble(entity.getLongitude()));
        // fromView takes a bitmap snapshot of the view, so the label state is fixed per marker
        // until the next redraw.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(view);
        OverlayOptions option = new MarkerOptions()
                .position(latLng)
                .zIndex(i)
                .icon(bitmap);
        return option;
    }

    private void initLocation() {
        // Asks for high-accuracy bd09ll coordinates with address info and GPS, and registers the
        // listener before start so no fix is missed.
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(listener);

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);

        if (!mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        mLocationClient.start();
    }

    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location) {
                return;
            }
            // Each fix moves the blue location dot, resets the zoom to 15 and stores the
            // coordinates as strings for later requests.
            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15f));
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setMyLocationData(data);
            longitude = location.getLongitude() + "";
            latitude = location.getLatitude() + "";
            // Only the first fix pans the map and loads page 1; later fixes just update the dot
            // and the stored coordinates.
            if (isFirstIn) {
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(location.getLatitude(), location.getLongitude()));
                mBaiduMap.animateMapStatus(update);
                isFirstIn = false;
                nearby(true);
            }
            // The client is stopped after the fix is handled, so tracking does not continue in the
            // background.
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    private void nearby(boolean isShowToast) {
        // The trimmed keyword is sent as is, and an empty box sends an empty keyword, which is the
        // plain nearby listing.
        String keyword = activity_nearby_key_word_edt.getText().toString().trim();
        if (keyword == null || keyword.equals("")) {
            keyword = "";
        }
        // Page size is fixed at 20. Longitude and latitude are null until the first fix stores
        // them.
        Flowable nearbyFlowable = RetrofitClient.getInstance(context).getApiService().getStoreList(shopTypeId, longitude, latitude, page, 20, keyword, city);
        RestHelper.getInstance().subscribe(nearbyFlowable, new BaseSubscriber<StoreListBean>(context) {

            @Override
            public void onSuccess(StoreListBean nearbyInfoBean, int count) {
                // Both refresh and load-more spinners are ended, since either one may have started
                // this request.
                activity_nearby_store_srl.finishRefresh();
                activity_nearby_store_srl.finishLoadMore();
                // Page 1 replaces the list and goes through initData, which redraws every marker.
                // Later pages only append rows, so the markers drawn for earlier pages are not
                // refreshed here.
                if (page == 1) {
                    nearbyBean.clear();
                    nearbyBean.addAll(nearbyInfoBean.getShop());
                    initData();
                } else {
                    nearbyBean.addAll(nearbyInfoBean.getShop());
                    storeAdapter.notifyDataSetChanged();
                }

                if (nearbyBean != null) {
                    // Centers the map on the first shop of the page just returned, which for a
                    // load-more is the first new shop rather than the list head.
                    if (nearbyInfoBean.getShop().size() > 0) {
                        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(nearbyInfoBean.getShop().get(0).getLatitude()), Double.parseDouble(nearbyInfoBean.getShop().get(0).getLongitude())));
                        mBaiduMap.animateMapStatus(update);
                    }
                }
            }

            @Override
            public void onError(ExceptionHandle.ResponseThrowable ex) {
                // Example: a load-more for page 3 fails, page drops back to 2, and the next
                // load-more asks for page 3 again. Page 1 is never lowered.
                if (page > 1) {
                    page--;
                }
                activity_nearby_store_srl.finishRefresh();
                activity_nearby_store_srl.finishLoadMore();
            }
        });

    }

    @Override
    public void onClick(View v) {
        // The cancel area is the only view this activity registers for clicks, and it closes the
        // screen.
        switch (v.getId()) {
            case R.id.activity_nearby_cancel_rl:
                finish();
                break;
        }
    }
}
