/*
 * Lets the user pick an address on a map and returns it to the calling activity. A one-shot
 * location fix centers the map and supplies the city. Each finished map move reverse-geocodes the
 * map's target point and fills the nearby list with POIs around it, while a keyword search in that
 * city fills a separate search list. Tapping a row in either list stores the place in mPoiInfo,
 * sets poiSerarch and reverse-geocodes its location. The callback then sees the flag and posts to
 * addressHandler, which returns the result and finishes.
 */
package com.pelmevia.customer.activitys.mien.my_store.store_set;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiAddrInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.blankj.utilcode.util.KeyboardUtils;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.POIAdapter;
import com.pelmevia.customer.adapters.POIAddressAdapter;
import com.pelmevia.customer.utils.EditTextUtil;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own reverse-geocode listener, so getResult and onGetReverseGeoCodeResult form one
 * request and response pair that map moves and list taps share. poiSerarch tells the two apart.
 */
public class ChoseAddressActivity extends BaseActivity implements View.OnClickListener, OnGetGeoCoderResultListener {

    private RelativeLayout activity_post_search_cancel_rl;
    private EditText activity_chose_address_key_word_edt;
    private ListView activity_chose_address_lv;
    private ListView activity_chose_address_search_lv;
    private RelativeLayout activity_chose_address_map_rl;
    private MapView activity_chose_address_map;
    private BaiduMap mBaiduMap;
    private LocationClient mLocationClient = null;
    private BDLocationListener listener = new MyLocationListener();
    private boolean isFirstIn = true;
    private GeoCoder mSearch;
    private POIAdapter poiAdapter;
    private LocationClientOption option;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private PoiSearch mPoiSearch;
    private String address;
    private String city;
    private String district;
    private ReverseGeoCodeResult.AddressComponent addressComponent;
    private PoiInfo mPoiInfo;
    private POIAddressAdapter poiAddressAdapter;
    private List<PoiInfo> poiInfoList = new ArrayList<>();
    private List<PoiAddrInfo> poiAddrInfoList = new ArrayList<>();
    private List<PoiInfo> nearbyPoiList = new ArrayList<>();
    /**
     * When true, the next reverse-geocode result is returned to the caller. When false, it only
     * refreshes the nearby list. Map moves clear it; list taps set it.
     */
    private boolean poiSerarch = false;

    /**
     * Overlay view that draws a fixed pin over the map, so the user drags the map under it. onDraw
     * recomputes the offset each time from the map's current size. With a 1080 by 1920 map and a
     * 60 by 80 bitmap, w is 540 - 30 = 510 and h is 960 - 80 = 880. The pin is therefore centered
     * horizontally, with its bottom edge on the map's vertical middle.
     */
    class CenterIcon extends View {
        public int w;
        public int h;
        public MapView mMapView;

        public CenterIcon(Context context, MapView mv) {
            super(context);
            mMapView = mv;
        }

        /**
         * Decoded once per instance when the view is constructed, and onDraw reuses it.
         */
        public Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_map_position);

        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            w = mMapView.getWidth() / 2 - mBitmap.getWidth() / 2;
            h = mMapView.getHeight() / 2 - mBitmap.getHeight();
            canvas.drawBitmap(mBitmap, w, h, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_address);

        initView();
        initListener();
        initLocation();

    }

    private void initView() {
        activity_post_search_cancel_rl = (RelativeLayout) findViewById(R.id.activity_post_search_cancel_rl);
        activity_chose_address_key_word_edt = (EditText) findViewById(R.id.activity_chose_address_key_word_edt);
        activity_chose_address_lv = (ListView) findViewById(R.id.activity_chose_address_lv);
        activity_chose_address_search_lv = (ListView) findViewById(R.id.activity_chose_address_search_lv);
        activity_chose_address_map_rl = (RelativeLayout) findViewById(R.id.activity_chose_address_map_rl);
        activity_chose_address_map = (MapView) findViewById(R.id.activity_chose_address_map);
        mBaiduMap = activity_chose_address_map.getMap();
        // Zoom 17 is applied before any location arrives, so the later centering only pans the map
        // and keeps this zoom.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(17.0f);
        mBaiduMap.setMapStatus(msu);
        mPoiSearch = PoiSearch.newInstance();
        // The POI listener is attached once here, before any keyword search can be started.
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
    }

    private void initListener() {
        activity_post_search_cancel_rl.setOnClickListener(this);
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             */
            public void onMapStatusChangeStart(MapStatus status) {
            }

            /**
             * 手势操作地图，设置地图状态等操作导致地图状态开始改变。
             * @param status 地图状态改变开始时的地图状态
             * @param reason 地图状态改变的原因
             */
            public void onMapStatusChangeStart(MapStatus status, int reason) {
            }

            /**
             * 地图状态变化中
             * @param status 当前地图状态
             */
            public void onMapStatusChange(MapStatus status) {

            }

            /**
             * 地图状态改变结束
             * @param status 地图状态改变结束后的地图状态
             */
            public void onMapStatusChangeFinish(MapStatus status) {
                // A map move is browsing, not choosing. The flag is cleared so the geocode for the
                // new target only refreshes the nearby list.
                poiSerarch = false;
                updateMapState(status);
            }
        });
        activity_chose_address_key_word_edt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // When EditTextUtil.isActionKeyUp returns true, the event is consumed and no
                // search runs.
                if (EditTextUtil.isActionKeyUp(actionId, event, EditorInfo.IME_ACTION_SEARCH)) {
                    return true;
                }
                // Either the keyboard's search action or an Enter key event starts a search. Any
                // other action returns false, so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    KeyboardUtils.hideSoftInput(ChoseAddressActivity.this);
                    String key = activity_chose_address_key_word_edt.getText().toString().trim();
                    if (key!=null && !key.equals("")) {
                        // The search is scoped to city, which is set by the location fix or by the
                        // last returned geocode. Results arrive in poiListener.onGetPoiResult.
                        mPoiSearch.searchInCity(new PoiCitySearchOption()
                                .city(city)
                                .keyword(key));
                        // A keyword search is not a selection, so the flag is cleared here too,
                        // and the result only fills the search list.
                        poiSerarch =false;
                    }else{
                        ToastUtil.showShortToast(context,"请填写关键字");
                    }
                    return true;
                }
                return false;
            }
        });
        // The pin overlay is added to the map's container after the map view, so it draws above
        // the map.
        CenterIcon iv = new CenterIcon(context, activity_chose_address_map);
        activity_chose_address_map_rl.addView(iv, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        activity_chose_address_search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                poiSerarch = true;
                // The tapped place is kept in mPoiInfo, since a later search replaces
                // poiInfoList. addressHandler reads the coordinates and city from it.
                mPoiInfo = poiInfoList.get(position);
                getResult(mPoiInfo.location);
            }
        });
        activity_chose_address_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                poiSerarch = true;
                // Positions index nearbyPoiList, which is the list last given to this ListView's
                // adapter, so the tapped row and the read entry match.
                mPoiInfo = nearbyPoiList.get(position);
                getResult(mPoiInfo.location);
            }
        });
    }

    protected void updateMapState(MapStatus status) {

        // status.target is the point the map was moved to, and its geocode feeds the nearby list.
        getResult(status.target);
    }

    private void initLocation() {
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(listener);
        LocationClientOption option = new LocationClientOption();
        // 设置定位模式
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 设置坐标类型
        option.setCoorType("bd09ll");
        // Address output is requested so the location callback can read the city and district.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        mLocationClient.setLocOption(option);
        if (!mLocationClient.isStarted()) {
            mLocationClient.stop();
        }
        // start requests a fix, and MyLocationListener stops the client after the first one
        // arrives.
        mLocationClient.start();
    }

    /**
     * Handles each location fix. It shows the user's position on the map and records the city and
     * district. It centers the map only on the first fix, using isFirstIn, and then stops the
     * client, so location is taken once per start.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored and leaves the client running.
            if (location == null) {
                return;
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            mBaiduMap.setMyLocationEnabled(true);
            mBaiduMap.setMyLocationData(locData);
            city = location.getCity();
            district = location.getDistrict();
            if (isFirstIn) {
                LatLng latLng = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                isFirstIn = false;
            }
            if (mLocationClient.isStarted()) {
                mLocationClient.stop();
            }
        }


    }

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
//获取POI检索结果
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showShortToast(context, "未搜到结果");

                if (poiInfoList != null && poiInfoList.size() != 0) {
                    poiInfoList.clear();
                    poiAdapter.notifyDataSetChanged();
                }
                if (poiAddrInfoList != null && poiAddrInfoList.size() != 0) {
                    poiAddrInfoList.clear();
                    poiAddressAdapter.notifyDataSetChanged();
                }
            } else {
                // On success the list contents are replaced in place and a new adapter is shown.
                // The search list's tap handler reads the same poiInfoList by position.
                if (result.getAllPoi() != null) {
                    poiInfoList.clear();
                    poiInfoList.addAll(result.getAllPoi());
                    poiAdapter = new POIAdapter(context, poiInfoList, 2);
                    activity_chose_address_search_lv.setAdapter(poiAdapter);
                    activity_chose_address_search_lv.setVisibility(View.VISIBLE);
                }
            }
        }

        public void onGetPoiDetailResult(PoiDetailResult result) {
            //获取Place详情页检索结果
        }

        public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        }

        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    };

    /**
     * Reuses one GeoCoder, created on the first call with this activity as its listener. Each call
     * starts an asynchronous reverse geocode whose result arrives in onGetReverseGeoCodeResult.
     */
    private void getResult(LatLng latLng) {
        if (mSearch == null) {
            mSearch = GeoCoder.newInstance();
            mSearch.setOnGetGeoCodeResultListener(this);
        }
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result != null && (result.error == SearchResult.ERRORNO.NO_ERROR)) {
            if (result.getPoiList() != null) {
                // nearbyPoiList is replaced with the POIs near the geocoded point, and the nearby
                // list tap reads the tapped place from it. poiAdapter stays the search list's.
                nearbyPoiList = new ArrayList<>();
                nearbyPoiList.addAll(result.getPoiList());
                activity_chose_address_lv.setAdapter(new POIAdapter(context, nearbyPoiList, 2));
            }

            // Only a geocode started by a list tap returns a result. One started by a map move
            // does not.
            if (poiSerarch) {
                // The address and district come from the geocode. addressHandler takes the
                // coordinates and city from mPoiInfo, the tapped place.
                addressComponent = result.getAddressDetail();
                address = result.getAddress();
                city = result.getAddressDetail().city;
                district = result.getAddressDetail().district;
                addressHandler.sendEmptyMessage(0);
            }
        } else {
            // A failed or empty geocode shows a toast for map moves and taps alike, and after a
            // tap no result is returned.
            ToastUtil.showShortToast(this, "抱歉，未找到结果");
        }
    }

    /**
     * Builds the activity result. The address and district come from the last geocode, while
     * longitude, latitude and city come from mPoiInfo. Callers must check for result code 345 and
     * read the extras address, longitude and latitude as doubles, city, and district.
     */
    Handler addressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            double longitude = mPoiInfo.location.longitude;
            double latitude = mPoiInfo.location.latitude;
            Intent intent = new Intent();
            intent.putExtra("address", address);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            intent.putExtra("city", mPoiInfo.city);
            intent.putExtra("district", district);
            setResult(345, intent);
            finish();
        }

    };

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    @Override
    protected void onPause() {
        // The MapView is paused, resumed and destroyed together with the activity, as the map SDK
        // requires.
        activity_chose_address_map.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        activity_chose_address_map.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        activity_chose_address_map.onDestroy();
        // mSearch is created lazily in getResult, so it may still be null here. mPoiSearch is
        // different, because initView always creates it.
        mPoiSearch.destroy();
        if (mSearch != null) {
            mSearch.destroy();
        }
        // Unregisters the location listener and stops the client, which the listener may already
        // have stopped after its first fix.
        mLocationClient.unRegisterLocationListener(listener);
        mLocationClient.stop();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cancel area closes the screen without setting a result.
            case R.id.activity_post_search_cancel_rl:
                finish();
                break;
        }
    }
}
