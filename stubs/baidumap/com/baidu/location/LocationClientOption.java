package com.baidu.location;

/**
 * Stand-in for Baidu Location's LocationClientOption. The stand-in's fixes come from a setting in
 * bd09ll, the app's coordinate type, whatever the mode, coordinate type or GPS setting; whether
 * the address is wanted and how often to fix count.
 */
public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    boolean isNeedAddress;
    int scanSpan;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
