package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for Baidu Location's LocationClient. There is no positioning device here: the position
 * is the one in stubs/baidumap/location.properties (or the file named by the system property
 * baidu.location.file), read at each start. start() reports one fix to the listeners on the main
 * thread, and again every scan span while started when the span is 1000 ms or more, as the real
 * client does.
 */
public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = read(option.isNeedAddress);
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    /** The position setting; null when it can't be read, as a failed fix. */
    private static BDLocation read(boolean withAddress) {
        Properties p = settings();
        if (p == null) {
            return null;
        }
        double latitude = Double.parseDouble(p.getProperty("latitude"));
        double longitude = Double.parseDouble(p.getProperty("longitude"));
        float radius = Float.parseFloat(p.getProperty("radius", "0"));
        if (!withAddress) {
            return new BDLocation(latitude, longitude, radius, null, null, null);
        }
        return new BDLocation(latitude, longitude, radius, p.getProperty("city"), p.getProperty("district"),
                new Address(p.getProperty("address")));
    }

    /** The settings of stubs/baidumap/location.properties, or null when it can't be read. */
    public static Properties settings() {
        Properties p = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(
                System.getProperty("baidu.location.file", "stubs/baidumap/location.properties")), StandardCharsets.UTF_8)) {
            p.load(in);
            return p;
        } catch (IOException e) {
            return null;
        }
    }
}
