/*
 * Two sources feed one list. On start, the location helper gives the position and city, and a
 * reverse geocode of that position returns nearby places; a keyword search within the located city
 * returns matching places. Both results pass through show, which replaces the contents of the list
 * the adapter reads. The searcher is made in onCreate and the geocoder only when a location
 * arrives, and onDestroy releases whichever exist.
 */
package com.pelmevia.customer.activitys.mien;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.pelmevia.customer.R;
import com.pelmevia.customer.activitys.BaseActivity;
import com.pelmevia.customer.adapters.POIAdapter;
import com.pelmevia.customer.utils.BdLocationUtil;
import com.pelmevia.customer.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址: lists the places around the user's position (the first one marked as the current
 * position for type "1"), or those of the user's city that a keyword finds. A tapped place goes
 * back with RESULT_OK: its name, and its coordinates as strings "long" and "lat".
 */
public class SelectAddressActivity extends BaseActivity {
    /**
     * The adapter holds this same list, so it is changed in place and never reassigned.
     */
    private final List<PoiInfo> poiInfoList = new ArrayList<>();
    private POIAdapter poiAdapter;
    private EditText keyWordEdt;
    /**
     * Set from the location callback; until then it is null.
     */
    private String city;
    private PoiSearch poiSearch;
    private GeoCoder geoCoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        ((TextView) findViewById(R.id.title_center_text)).setText("选择地址");
        findViewById(R.id.title_back_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        keyWordEdt = (EditText) findViewById(R.id.activity_select_address_key_word_edt);
        ListView listView = (ListView) findViewById(R.id.activity_select_address_lv);
        // The "type" extra must be a numeric string; otherwise parseInt throws.
        poiAdapter = new POIAdapter(context, poiInfoList, Integer.parseInt(getIntent().getStringExtra("type")));
        listView.setAdapter(poiAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes the shared list directly, since no header views are added
                // to the ListView.
                PoiInfo poi = poiInfoList.get(position);
                // Coordinates go back as strings from String.valueOf, so the caller parses them,
                // e.g. "116.404".
                setResult(RESULT_OK, new Intent().putExtra("name", poi.name)
                        .putExtra("long", String.valueOf(poi.location.longitude))
                        .putExtra("lat", String.valueOf(poi.location.latitude)));
                finish();
            }
        });
        poiSearch = PoiSearch.newInstance();
        // poiListener is a field initializer, so it already exists here though it is declared
        // further down.
        poiSearch.setOnGetPoiSearchResultListener(poiListener);
        keyWordEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String keyword = keyWordEdt.getText().toString().trim();
                if (keyword.equals("")) {
                    ToastUtil.showShortToast(context, "请填写关键字");
                } else {
                    // Runs for any editor action, including Enter; true is returned only for the
                    // search action, so other actions still get their default handling.
                    poiSearch.searchInCity(new PoiCitySearchOption().city(city).keyword(keyword));
                }
                return actionId == EditorInfo.IME_ACTION_SEARCH;
            }
        });
        BdLocationUtil.getInstance().requestLocation(new BdLocationUtil.MyLocationListener() {
            @Override
            public void myLocation(BDLocation location) {
                city = location.getCity();
                // Created only here, so onDestroy must null-check it when no location ever came.
                geoCoder = GeoCoder.newInstance();
                geoCoder.setOnGetGeoCodeResultListener(geoListener);
                geoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                        .location(new LatLng(location.getLatitude(), location.getLongitude())));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // poiSearch always exists after onCreate, so it is destroyed without a check.
        poiSearch.destroy();
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        super.onDestroy();
    }

    private void show(List<PoiInfo> pois) {
        poiInfoList.clear();
        // A null list, as on a failed search, empties the view instead of keeping stale places.
        if (pois != null) {
            poiInfoList.addAll(pois);
        }
        poiAdapter.notifyDataSetChanged();
    }

    private final OnGetGeoCoderResultListener geoListener = new OnGetGeoCoderResultListener() {
        // Forward geocoding is not used; only the reverse lookup started in onCreate is handled.
        @Override
        public void onGetGeoCodeResult(GeoCodeResult result) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
            // A failed or null reverse lookup leaves the list as it was.
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                show(result.getPoiList());
            }
        }
    };

    private final OnGetPoiSearchResultListener poiListener = new OnGetPoiSearchResultListener() {
        @Override
        public void onGetPoiResult(PoiResult result) {
            // Unlike the reverse lookup, a failed search clears the list and tells the user
            // nothing was found.
            if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showShortToast(context, "未搜到结果");
                show(null);
            } else {
                show(result.getAllPoi());
            }
        }

        // The detail and indoor callbacks are required by the listener interface and are not used
        // here.
        @Override
        public void onGetPoiDetailResult(PoiDetailResult result) {
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailSearchResult result) {
        }

        @Override
        public void onGetPoiIndoorResult(PoiIndoorResult result) {
        }
    };
}
