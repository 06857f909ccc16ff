package com.baidu.mapapi.search.route;

/**
 * Stand-in for Baidu Maps' OnGetRoutePlanResultListener. The stand-in plans driving routes only,
 * answered through onGetDrivingRouteResult.
 */
public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult result);

    void onGetTransitRouteResult(TransitRouteResult result);

    void onGetMassTransitRouteResult(MassTransitRouteResult result);

    void onGetDrivingRouteResult(DrivingRouteResult result);

    void onGetIndoorRouteResult(IndoorRouteResult result);

    void onGetBikingRouteResult(BikingRouteResult result);
}
