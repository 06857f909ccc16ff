package com.baidu.location;

/**
 * Stand-in for Baidu Location's BDLocationListener: receives each position fix.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
