package com.pelmevia.customer.utils;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Asks Baidu location for one fix, with the address (city ...), in Baidu coordinates.
 * init(context) hands it the app's context; the app calls it once at start.
 */
public class BdLocationUtil {
    private static BdLocationUtil instance;
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static BdLocationUtil getInstance() {
        if (instance == null) {
            instance = new BdLocationUtil();
        }
        return instance;
    }

    public void requestLocation(final MyLocationListener listener) {
        requestLocation(listener, 0);
    }

    /**
     * scanSpan: milliseconds between fixes (0: a single fix); the first fix ends the request.
     */
    public void requestLocation(final MyLocationListener listener, int scanSpan) {
        final LocationClient client = new LocationClient(appContext);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        option.setScanSpan(scanSpan);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                listener.myLocation(location);
            }
        });
        client.start();
    }

    public interface MyLocationListener {
        void myLocation(BDLocation location);
    }
}
