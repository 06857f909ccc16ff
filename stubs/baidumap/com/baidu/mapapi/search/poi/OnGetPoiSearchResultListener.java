package com.baidu.mapapi.search.poi;

/**
 * Stand-in for Baidu Maps' OnGetPoiSearchResultListener. The stand-in answers city searches only,
 * through onGetPoiResult.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);

    void onGetPoiDetailResult(PoiDetailResult result);

    void onGetPoiDetailResult(PoiDetailSearchResult result);

    void onGetPoiIndoorResult(PoiIndoorResult result);
}
