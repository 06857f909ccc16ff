/*
 * Shows shops on a Baidu map that match a search keyword and optional group and sales filters,
 * either around the user's position or along a driving route. onCreate binds the views, attaches
 * listeners and starts a location request. The first fix centres the map, becomes the route start,
 * and posts a handler message that fills the start label and fires the search action. map_search
 * posts the keyword, the point list latlngs and the filter flags, then draws one marker per
 * returned shop. A route is planned from start and end points picked in AddressSelectorActivity;
 * its sampled points replace latlngs and trigger another search.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.mrpc.core.ThreadUtil;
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
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.blankj.utilcode.util.KeyboardUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.business.IndexInfosService;
import com.pelmevia.customer.entitys.ConditionBean;
import com.pelmevia.customer.entitys.LatLngBean;
import com.pelmevia.customer.entitys.MapSearchBean;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.LocationMapUtil;
import com.pelmevia.customer.utils.LoginUserInfoUtil;
import com.pelmevia.customer.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopMapActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created in initLocation and released in onDestroy; the listener stops it after a fix, so
     * each start yields roughly one location update.
     */
    private LocationClient mLocationClient = null;
    private BDLocationListener listener = new MyLocationListener();
    private BaiduMap mBaiduMap;
    /**
     * Set before any fix, so the centring branch in MyLocationListener runs on every fix it
     * receives.
     */
    private boolean isFirstIn = true;
    private boolean isFirst = true;
    private EditText activity_shop_map_key_word_edt;
    private ImageView activity_shop_map_chose_map_check;
    private CheckBox activity_shop_map_map_price_check;
    private CheckBox activity_shop_map_map_sales_check;
    private CheckBox activity_shop_map_map_group_check;
    private MapView activity_shop_map_map_view;
    /**
     * Null until the first successful search. Holds the shops behind the current markers, in the
     * order used for their z-index and for matching marker clicks.
     */
    private List<MapSearchBean> mapSearchList;
    private String address;
    private String city;
    private LinearLayout activity_shop_map_regulation_ll;
    private LinearLayout activity_shop_map_start_ll;
    private TextView activity_shop_map_start_tv;
    private LinearLayout activity_shop_map_end_ll;
    private TextView activity_shop_map_end_tv;
    private String longitude;
    private String latitude;
    /**
     * Route start and end as decimal strings, filled from a location fix or from
     * AddressSelectorActivity. The plan button treats null or "" as not chosen.
     */
    private String startlon;
    private String startlat;
    private String endlon;
    private String endlat;
    private RoutePlanSearch mSearch;
    private Button activity_shop_map_regulation_btn;
    private String keywords;
    private List<String> keywordList = new ArrayList<>();
    private RelativeLayout activity_shop_map_cancel_rl;
    /**
     * Sent as "1" or "0" in the search condition; toggled by the group and encouragement check
     * boxes.
     */
    private String is_group = "0";
    private String is_sales = "0";
    /**
     * isVisiable says whether shop names are drawn under the markers; isFresh is set when that
     * choice changes so the markers get rebuilt.
     */
    private boolean isVisiable = true;
    private boolean isFresh = true;
    private CheckBox activity_shop_map_map_rude_check;
    private CheckBox activity_shop_map_map_encouragement_check;
    private CheckBox activity_shop_map_map_nearness_check;

    /**
     * Created on the main thread, so handleMessage runs there and may touch views that the
     * location callback sent it from.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity_shop_map_start_tv.setText(address);
            // TextView.onEditorAction passes a null KeyEvent to the listener set in initListener,
            // so this runs the same search as the keyboard's search key.
            activity_shop_map_key_word_edt.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);
        // Created before the views, because onDestroy destroys it unconditionally.
        mSearch = RoutePlanSearch.newInstance();
        initView();
        initListener();
        // Location comes last: its callback uses mBaiduMap and the views that initView and
        // initListener prepare.
        initLocation();

    }


    private void initView() {
        // The incoming keyword is stored and shown in the field; the first location fix runs the
        // search for it.
        keywords = getIntent().getStringExtra("keywords");
        // Keyword history saved through LoginUserInfoUtil; the search action moves the used
        // keyword to its front.
        keywordList = LoginUserInfoUtil.getKeyWordStr(this);
        activity_shop_map_key_word_edt = (EditText) findViewById(R.id.activity_shop_map_key_word_edt);
        activity_shop_map_chose_map_check = (ImageView) findViewById(R.id.activity_shop_map_chose_map_check);
        activity_shop_map_cancel_rl = (RelativeLayout) findViewById(R.id.activity_shop_map_cancel_rl);//取消返回
        activity_shop_map_map_price_check = (CheckBox) findViewById(R.id.activity_shop_map_map_price_check);
        activity_shop_map_map_sales_check = (CheckBox) findViewById(R.id.activity_shop_map_map_sales_check);
        activity_shop_map_map_group_check = (CheckBox) findViewById(R.id.activity_shop_map_map_group_check);
        activity_shop_map_map_rude_check = (CheckBox) findViewById(R.id.activity_shop_map_map_rude_check);
        activity_shop_map_map_encouragement_check = (CheckBox) findViewById(R.id.activity_shop_map_map_encouragement_check);
        activity_shop_map_map_nearness_check = (CheckBox) findViewById(R.id.activity_shop_map_map_nearness_check);
        activity_shop_map_map_view = (MapView) findViewById(R.id.activity_shop_map_map_view);
        activity_shop_map_regulation_ll = (LinearLayout) findViewById(R.id.activity_shop_map_regulation_ll);//规划路线
        activity_shop_map_start_ll = (LinearLayout) findViewById(R.id.activity_shop_map_start_ll);//起点
        activity_shop_map_start_tv = (TextView) findViewById(R.id.activity_shop_map_start_tv);
        activity_shop_map_end_ll = (LinearLayout) findViewById(R.id.activity_shop_map_end_ll);//终点
        activity_shop_map_end_tv = (TextView) findViewById(R.id.activity_shop_map_end_tv);
        activity_shop_map_regulation_btn = (Button) findViewById(R.id.activity_shop_map_regulation_btn);//开始规划
        // The route panel stays hidden until the route check box is checked.
        activity_shop_map_regulation_ll.setVisibility(View.GONE);
        mBaiduMap = activity_shop_map_map_view.getMap();
        activity_shop_map_key_word_edt.setText(keywords);
    }

    private void initListener() {


        activity_shop_map_start_ll.setOnClickListener(this);
        activity_shop_map_end_ll.setOnClickListener(this);
        activity_shop_map_chose_map_check.setOnClickListener(this);
        activity_shop_map_regulation_btn.setOnClickListener(this);
        activity_shop_map_cancel_rl.setOnClickListener(this);
        activity_shop_map_key_word_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returns early, consuming the action, whenever EditTextUtil.isActionKeyUp reports
                // true for this action and event.
                if (EditTextUtil.isActionKeyUp(actionId, event, EditorInfo.IME_ACTION_SEARCH)) {
                    return true;
                }
                //actionId == IME_ACTION_SEARCH 或 event.getKeyCode == ENTER 时触发
                //event 可能为 null，需先判断
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    Log.i("WOLF", "搜索:" + ThreadUtil.checkMainThread());
                    KeyboardUtils.hideSoftInput(ShopMapActivity.this);
                    String keywords = activity_shop_map_key_word_edt.getText().toString().trim();
                    ShopMapActivity.this.keywords = keywords;
                    // Removes entries equal to the new keyword, then inserts it at index 0.
                    // Searching "noodles" with history [rice, noodles] saves [noodles, rice].
                    for (int i = 0; i < keywordList.size(); i++) {
                        if (keywords.equals(keywordList.get(i))) {
                            keywordList.remove(i);

                        }
                    }
                    keywordList.add(0, keywords);
                    LoginUserInfoUtil.setKeyWordStr(context, keywordList);
                    isFirst = true;
                    // The map is cleared here because map_search only adds markers on success and
                    // never removes the old ones.
                    mBaiduMap.clear();
                    map_search();
                    return true;
                }
                return false;
            }
        });

        activity_shop_map_map_rude_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking only shows the route panel. Unchecking drops the route and its
                // waypoints, resets latlngs to the start point alone, and searches again around
                // it.
                if (isChecked) {
                    activity_shop_map_regulation_ll.setVisibility(View.VISIBLE);
                } else {
                    activity_shop_map_regulation_ll.setVisibility(View.GONE);
                    note = new ArrayList<>();
                    latlngs = new ArrayList<>();
                    routeOverlay = null;
                    LatLngBean latLngBean = new LatLngBean();
                    latLngBean.setLatitude(startlat);
                    latLngBean.setLongitude(startlon);
                    latlngs.add(latLngBean);
                    mBaiduMap.clear();
                    map_search();
                }
            }
        });
        activity_shop_map_map_group_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle changes the condition sent with the next search and runs it at once
                // over the current keyword and points.
                if (isChecked) {
                    is_group = "1";
                } else {
                    is_group = "0";
                }
                mBaiduMap.clear();
                map_search();
            }
        });


        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // A shop click opens ShopDetailsActivity for that shop with the current city and
                // the shop's coordinates, and consumes the click.
                for (int i = 0; i < mapSearchList.size(); i++) {
                    // A marker matches a shop when its position equals the shop's parsed latitude
                    // and longitude, as initMarker builds positions, so "30.50" matches 30.5.
                    if (LocationMapUtil.isAt(marker.getPosition(),
                            mapSearchList.get(i).getLatitude(),
                            mapSearchList.get(i).getLongitude())){
                        startActivity(new Intent(context,ShopDetailsActivity.class)
                                .putExtra("city",city)
                                .putExtra("shop_id",mapSearchList.get(i).getShop_id())
                                .putExtra("longitude",mapSearchList.get(i).getLongitude())
                                .putExtra("latitude",mapSearchList.get(i).getLatitude())
                        );
                        return true;
                    }
                }
                // Other markers, those of a drawn route, go to the route overlay.
                return routeOverlay != null && routeOverlay.onMarkerClick(marker);
            }
        });



        activity_shop_map_map_encouragement_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    is_sales = "1";
                } else {
                    is_sales = "0";
                }
                mBaiduMap.clear();
                map_search();
            }
        });
    }

    /**
     * Adds markers for mapSearchList on top of whatever is on the map. Callers clear the map first
     * when they need a fresh set.
     */
    private void initMapData() {
        //构建Marker图标
        for (int i = 0; i < mapSearchList.size(); i++) {
            MapSearchBean bean = mapSearchList.get(i);
            initMarker(bean, i);
        }

    }

    private void initMarker(MapSearchBean bean, int i) {

        // Each marker icon is a view made from infowindow_store_logo, turned into a bitmap, so the
        // name shown depends on isVisiable when the marker is built.
        View infoWindowView = LayoutInflater.from(this).inflate(R.layout.infowindow_store_logo, null);
        ImageView imageView = (ImageView) infoWindowView.findViewById(R.id.infowindow_store_logo_iv);
        TextView tv = (TextView) infoWindowView.findViewById(R.id.infowindow_store_logo_tv);
        if (isVisiable) {
            tv.setText(bean.getName());
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setText("");
            tv.setVisibility(View.GONE);
        }

        // Coordinates arrive as strings; a value that doesn't parse as a double throws
        // NumberFormatException here.
        LatLng latLng = new LatLng(Double.parseDouble(bean.getLatitude()), Double.parseDouble(bean.getLongitude()));
        // The z-index is the shop's list position, so later shops are drawn above earlier ones
        // where they overlap.
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromView(infoWindowView);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions().position(latLng).zIndex(i)
                .icon(bitmap);
        //在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }


    private void initLocation() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(listener);
        LocationClientOption locationOption = new LocationClientOption();
        locationOption
                .setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // bd09ll is Baidu's coordinate system, the one the map and route search use, so fixes can
        // be drawn without conversion. Address lookup is turned on because the handler shows the
        // fix's address as the route start.
        locationOption.setCoorType("bd09ll");
        locationOption.setIsNeedAddress(true);
        locationOption.setOpenGps(true);
        mLocationClient.setLocOption(locationOption);
        if (!mLocationClient.isStarted())
            mLocationClient.stop();
        mLocationClient.start();
        // Zoom changes reach baiDuListener, which shows or hides shop names.
        mBaiduMap.setOnMapStatusChangeListener(baiDuListener);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2130 is handled. Request code 600 sets the route start and 873 the end,
        // matching the codes used in onClick.
        switch (resultCode) {
            case 2130:
                switch (requestCode) {
                    case 600:
                        activity_shop_map_start_tv.setText(data.getStringExtra("address"));
                        // A missing extra becomes "0.0", which the plan button accepts as chosen
                        // because it isn't empty.
                        startlon=""+data.getDoubleExtra("longitude", 0);
                        startlat=""+data.getDoubleExtra("latitude", 0);
                        break;
                    case 873:
                        activity_shop_map_end_tv.setText(data.getStringExtra("address"));
                        endlon=""+data.getDoubleExtra("longitude", 0);
                        endlat=""+data.getDoubleExtra("latitude", 0);
                        break;
                }
                break;
        }
    }


    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // Ignores a null fix. Otherwise it shows the user's position at zoom 17 and keeps the
            // address, city and coordinates for later searches and pickers.
            if (bdLocation == null) {
                return;
            }

            MyLocationData data = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius())
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(17));
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setMyLocationData(data);
            // getAddress() can be null, which leaves address null, and the handler then shows that
            // as the start label.
            address = bdLocation.getAddress() != null ? bdLocation.getAddress().address : null;
            city = bdLocation.getCity();
            longitude = ""+bdLocation.getLongitude();
            latitude = ""+bdLocation.getLatitude();
            if (isFirstIn) {
                LatLng center = new LatLng(bdLocation.getLatitude(),
                        bdLocation.getLongitude());
                MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
                mBaiduMap.animateMapStatus(update);
                // A fix also becomes the route start and queues the first search through the
                // handler.
                startlon=""+bdLocation.getLongitude();
                startlat=""+bdLocation.getLatitude();
                handler.sendEmptyMessage(0);
            }

            LatLngBean latLngBean = new LatLngBean();
            latLngBean.setLatitude(startlat);
            latLngBean.setLongitude(startlon);
            // Adds the start point to latlngs on every fix, so the first search is centred on the
            // user.
            latlngs.add(latLngBean);
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }
    }

    /**
     * 按关键字、坐标点和筛选条件搜索店铺
     */
    private void map_search() {
        // latlngs is sent as one JSON array string: the start point alone, or the points sampled
        // from a route.
        String latLngs = JSON.toJSON(latlngs).toString().trim();
        ConditionBean bean = new ConditionBean();
        bean.setIs_group(is_group);
        bean.setIs_sales(is_sales);
        String condition = JSON.toJSON(bean).toString().trim();
        IndexInfosService.map_search(context, keywords, latLngs, condition, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, String response) {
                try {
                    JSONObject jsObj = new JSONObject(response);
                    int status = jsObj.optInt("status");
                    // Status 200 replaces mapSearchList and draws its shops. Any other status
                    // clears the map and shows the server's msg.
                    if (status == 200) {
                        mapSearchList = new Gson().fromJson(jsObj.optString("result"), new TypeToken<List<MapSearchBean>>() {
                        }.getType());
                        initMapData();
                    } else {
                        mBaiduMap.clear();
                        ToastUtil.showShortToast(context, jsObj.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShortToast(context, "搜索失败");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                ToastUtil.showShortToast(context, "搜索失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the route search, detaches and stops the location client, then the map view, in
        // the order the resources were set up.
        mSearch.destroy();
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(listener);
            mLocationClient.stop();
        }
        activity_shop_map_map_view.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The MapView must get onResume and onPause from its activity to start and stop drawing.
        activity_shop_map_map_view.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activity_shop_map_map_view.onPause();
    }

    /**
     * The last route found; routeOverlay draws it and is added again whenever the markers are
     * rebuilt.
     */
    DrivingRouteLine route = null;
    OverlayManager routeOverlay = null;
    /**
     * Every waypoint of every step of the current route, from which the search points are sampled.
     */
    List<LatLng> note = new ArrayList<>();
    /**
     * Points sent as a JSON array with each search. They are added by location fixes and route
     * sampling, and reset when a route is found or the route box is unchecked.
     */
    List<LatLngBean> latlngs = new ArrayList<>();
    /**
     * Only driving results are handled, since only drivingSearch is ever started.
     */
    OnGetRoutePlanResultListener routeListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {

        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {

            // A null result only shows the toast and returns. Errors other than NO_ERROR and the
            // ambiguous-address case show the toast and then fall through the checks below without
            // drawing anything.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showShortToast(context, "抱歉，未找到结果");
                if (drivingRouteResult == null) {
                    return;
                }
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                ToastUtil.showShortToast(context, "起终点或途经点地址有岐义");
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                mBaiduMap.clear();
                // Only the first route line is used.
                if (drivingRouteResult.getRouteLines().size()>0){
                    route = drivingRouteResult.getRouteLines().get(0);
                    MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaiduMap);
                    // note collects the waypoints of every step of the current route, and latlngs
                    // its start, samples and end.
                    note.clear();
                    latlngs.clear();
                    for (int i = 0; i < route.getAllStep().size(); i++) {
                        note.addAll(route.getAllStep().get(i).getWayPoints());
                    }
                    routeOverlay = overlay;
                    overlay.setData(drivingRouteResult.getRouteLines().get(0));
                    overlay.addToMap();
                    overlay.zoomToSpan();
                    // More than 5 waypoints: start, the points at 1/4, 1/2 and 3/4 of the list,
                    // and the end. With 20 waypoints these are indices 5, 10 and 15; the highest
                    // index, size/2 + size/4, stays below size.
                    if (note.size() != 0) {
                        if (note.size() > 5) {
                            LatLngBean bean1 = new LatLngBean();
                            bean1.setLatitude(startlat);
                            bean1.setLongitude(startlon);
                            latlngs.add(bean1);
                            LatLngBean bean2 = new LatLngBean();
                            bean2.setLongitude(""+note.get(note.size() / 4).longitude);
                            bean2.setLatitude(""+note.get(note.size() / 4).latitude);
                            latlngs.add(bean2);
                            LatLngBean bean3 = new LatLngBean();
                            bean3.setLongitude(""+note.get(note.size() / 2).longitude);
                            bean3.setLatitude(""+note.get(note.size() / 2).latitude);
                            latlngs.add(bean3);
                            LatLngBean bean4 = new LatLngBean();
                            bean4.setLongitude(""+note.get((note.size() / 2) + (note.size() / 4)).longitude);
                            bean4.setLatitude(""+note.get((note.size() / 2) + (note.size() / 4)).latitude);
                            latlngs.add(bean4);
                            LatLngBean bean5 = new LatLngBean();
                            bean5.setLatitude(endlat);
                            bean5.setLongitude(endlon);
                            latlngs.add(bean5);
                        } else {
                            LatLngBean bean1 = new LatLngBean();
                            bean1.setLatitude(startlat);
                            bean1.setLongitude(startlon);
                            latlngs.add(bean1);
                            LatLngBean bean2 = new LatLngBean();
                            bean2.setLongitude(""+note.get(note.size() / 2).longitude);
                            bean2.setLatitude(""+note.get(note.size() / 2).latitude);
                            latlngs.add(bean2);
                            LatLngBean bean3 = new LatLngBean();
                            bean3.setLatitude(endlat);
                            bean3.setLongitude(endlon);
                            latlngs.add(bean3);
                        }
                    } else {
                        LatLngBean bean1 = new LatLngBean();
                        bean1.setLatitude(startlat);
                        bean1.setLongitude(startlon);
                        latlngs.add(bean1);
                        LatLngBean bean2 = new LatLngBean();
                        bean2.setLatitude(endlat);
                        bean2.setLongitude(endlon);
                        latlngs.add(bean2);
                    }
                    // Searches again with the same keyword, now for shops near the sampled route
                    // points.
                    map_search();
                }else {
                    Log.d("route result", "结果数<0");
                    ToastUtil.showShortToast(context, "结果数<0");
                    return;
                }
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }
    };

    /**
     * 自定义起终点图标的驾车路线图层
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        /**
         * Changes only the start and end marker icons from those of DrivingRouteOverlay.
         */
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_start);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_end);
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel closes the screen. Confirm returns the current keyword to the caller with result
        // code 1049. The start and end rows open the address picker for the current city.
        switch (v.getId()) {
            case R.id.activity_shop_map_cancel_rl://取消
                finish();
                break;
            case R.id.activity_shop_map_chose_map_check://确定
                Intent intent = getIntent();
                intent.putExtra("keywords",keywords);
                setResult(1049,intent);
                finish();
                break;
            case R.id.activity_shop_map_start_ll://起点
                startActivityForResult(new Intent(this, AddressSelectorActivity.class)
                                .putExtra("city", city)
                        , 600);
                break;
            case R.id.activity_shop_map_end_ll://终点
                startActivityForResult(new Intent(this, AddressSelectorActivity.class)
                                .putExtra("city", city)
                        , 873);
                break;
            case R.id.activity_shop_map_regulation_btn://开始规划
                // The end is checked before the start, so when both are missing only "终点未选择" is
                // shown.
                if (endlat != null && !endlat.equals("") && endlon != null && !endlon.equals("")) {
                    if (startlat != null && !startlat.equals("") && startlon != null && !startlon.equals("")) {
                        PlanNode stNode = PlanNode.withLocation(new LatLng(Double.parseDouble(startlat), Double.parseDouble(startlon)));
                        PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(endlat), Double.parseDouble(endlon)));
                        // The listener is set before every search, so the result always reaches
                        // routeListener.
                        mSearch.setOnGetRoutePlanResultListener(routeListener);
                        mSearch.drivingSearch(new DrivingRoutePlanOption()
                                .from(stNode)
                                .to(enNode));
                    } else {
                        ToastUtil.showShortToast(context, "起点未选择");
                        return;
                    }
                } else {
                    ToastUtil.showShortToast(context, "终点未选择");
                    return;
                }
                break;
        }
    }


    BaiduMap.OnMapStatusChangeListener baiDuListener = new BaiduMap.OnMapStatusChangeListener() {
        /**
         * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
         * @param status 地图状态改变开始时的地图状态
         */
        public void onMapStatusChangeStart(MapStatus status) {
        }

        ;

        /**
         *地图状态变化中
         * @param status 当前地图状态
         */
        public void onMapStatusChange(MapStatus status) {
        }

        ;

        /**
         * 地图状态改变结束
         * @param status 地图状态改变结束后的地图状态
         */
        public void onMapStatusChangeFinish(MapStatus status) {
            // Names show only above zoom 18. isFresh is true only when this crosses that limit.
            // Zooming from 17 to 19 with names hidden turns them on and rebuilds the markers;
            // zooming from 19 to 19.5 changes nothing.
            if (status.zoom > 18) {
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
            if (isFresh && mapSearchList != null && mapSearchList.size() > 0) {
                // clear() removes every overlay, so a drawn route is added again after the shop
                // markers are rebuilt.
                mBaiduMap.clear();
                for (int i = 0; i < mapSearchList.size(); i++) {
                    MapSearchBean bean = mapSearchList.get(i);
                    initMarker(bean, i);
                }
                if (routeOverlay != null) {
                    routeOverlay.addToMap();
                }
            }
        }

        // Overload with the reason for the change; left empty, like the other start callbacks.
        @Override
        public void onMapStatusChangeStart(MapStatus status, int reason) {

        }
    };

}
