/*
 * Lets the user search places in one city by keyword and returns the chosen place's address and
 * coordinates. Each edit of the search box runs a city POI search through mPoiSearch, and
 * poiListener refills poiInfoList and shows it. Tapping a row starts a reverse geocode of that
 * place's location. The geocode listener stores the address and posts to addressHandler, which
 * finishes with result code 2130 and the extras "address", "longitude" and "latitude". mLocation
 * and address must be set before the handler runs, since it reads both.
 */
package com.pelmevia.customer.activitys.home_page;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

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
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.POIAdapter;
import com.pelmevia.customer.adapters.POIAddressAdapter;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择
 */
public class AddressSelectorActivity extends BaseActivity implements View.OnClickListener {
    
    private RelativeLayout activity_address_selector_cancel_rl;
    private EditText activity_address_selector_key_word_edt;
    private ListView activity_address_selector_lv;
    private POIAdapter poiAdapter;
    private POIAddressAdapter poiAddressAdapter;
    private List<PoiInfo> poiInfoList = new ArrayList<>();
    private List<PoiAddrInfo> poiAddrInfoList = new ArrayList<>();
    private PoiSearch mPoiSearch;
    /**
     * Taken from the "city" extra; every keyword search is limited to this city.
     */
    private String city;
    private GeoCoder mSearch;
    private ReverseGeoCodeResult.AddressComponent addressComponent;
    private String address;
    /**
     * Location of the last tapped row; addressHandler reads it for the returned coordinates.
     */
    private LatLng mLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_selector);
        initView();
        initListener();
    }

    private void initView() {
        city = getIntent().getStringExtra("city");
        activity_address_selector_cancel_rl = (RelativeLayout) findViewById(R.id.activity_address_selector_cancel_rl);
        activity_address_selector_key_word_edt = (EditText) findViewById(R.id.activity_address_selector_key_word_edt);
        activity_address_selector_lv = (ListView) findViewById(R.id.activity_address_selector_lv);
        // The search client is created once, and its listener is attached before any text can be
        // typed.
        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(poiListener);
        poiAdapter = new POIAdapter(context, poiInfoList, 2);
        poiAddressAdapter = new POIAddressAdapter(context, poiAddrInfoList, 2);
    }

    private void initListener() {
        activity_address_selector_cancel_rl.setOnClickListener(this);
        activity_address_selector_key_word_edt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box starts no search, so the list keeps the previous results.
                if (s == null || s.length() == 0) {
                    return;
                } else {
                    // 当输入关键字变化时，动态更新建议列表
                    String keyword = activity_address_selector_key_word_edt.getText().toString().trim();
                    // Each change sends a new search, and each result that arrives replaces the
                    // list.
                    mPoiSearch.searchInCity((new PoiCitySearchOption()).city(city).keyword(keyword));
                }
            }
        });
        activity_address_selector_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the location goes to the reverse geocoder. The tapped coordinates are kept
                // so the result handler does not depend on the list when it runs.
                mLocation = poiInfoList.get(position).location;
                getResult(mLocation);
            }
        });
    }

    OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {

        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //详细地址没搜索到
            } else {

            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // On success, the full address string is stored and message 0 is sent to
            // addressHandler. A null result or any error code only shows a toast, and the screen
            // stays open.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                addressComponent = result.getAddressDetail();
                address = result.getAddress();
                addressHandler.sendEmptyMessage(0);
            } else {
                ToastUtil.showShortToast(AddressSelectorActivity.this, "抱歉，未找到结果");
            }
        }
    };

    /**
     * Created in a field initializer, so it is bound to the looper of the thread building the
     * activity, the main thread. It ignores the message contents and returns whatever mLocation
     * and address hold.
     */
    Handler addressHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            double longitude = mLocation.longitude;
            double latitude =mLocation.latitude;
            Intent intent = new Intent();
            intent.putExtra("address",address);
            intent.putExtra("longitude", longitude);
            intent.putExtra("latitude", latitude);
            // Coordinates go in as doubles under "longitude" and "latitude", so the caller must
            // read them as double extras.
            setResult(2130,intent);
            finish();

        }
    };

    OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // A failed search empties both lists and notifies their adapters, but only when a list
            // has entries.
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到结果
                ToastUtil.showShortToast(context, "未搜到结果");
                if (poiInfoList != null && poiInfoList.size() != 0) {
                    poiInfoList.clear();
                    poiAdapter.notifyDataSetChanged();
                }
                if (poiAddrInfoList != null && poiAddrInfoList.size() != 0) {
                    poiAddrInfoList.clear();
                    poiAddressAdapter.notifyDataSetChanged();
                }
                return;

            }
            // A successful search refills the list and sets the adapter on the list view again,
            // which attaches it the first time. A success with no POIs leaves the list as it was.
            if (result.getAllPoi() != null) {
                poiInfoList.clear();
                poiInfoList.addAll(result.getAllPoi());
                poiAdapter.notifyDataSetChanged();
                activity_address_selector_lv.setAdapter(poiAdapter);
            }
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

        }
    };

    private void getResult(LatLng poi) {
        // A new GeoCoder is made on each tap, always with the same result listener.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(listener);
        mSearch.reverseGeoCode(new ReverseGeoCodeOption()
                .location(poi));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_address_selector_cancel_rl:
                // Cancel finishes with no result set.
                finish();
                break;
        }
    }
}
