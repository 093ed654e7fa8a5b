/*
 * AMap's client applies each of these settings. Here the setters only store values, the client in
 * this package reads just three of the fields, and nothing reads the static protocol.
 */
package com.amap.api.location;

/**
 * Stand-in for AMap's location settings; the stand-in client follows the once-only and interval
 * settings, and the address setting, and keeps the others.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP, HTTPS
    }

    private static AMapLocationProtocol locationProtocol = AMapLocationProtocol.HTTP;

    AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean onceLocationLatest;
    boolean needAddress = true;
    long interval = 2000;
    long httpTimeOut = 30000;
    boolean gpsFirst;
    boolean sensorEnable;
    boolean wifiScan = true;
    boolean locationCacheEnable = true;
    boolean mockEnable;

    public static void setLocationProtocol(AMapLocationProtocol protocol) {
        locationProtocol = protocol;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean once) {
        onceLocation = once;
        return this;
    }

    public AMapLocationClientOption setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean need) {
        needAddress = need;
        return this;
    }

    public AMapLocationClientOption setInterval(long millis) {
        interval = millis;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long millis) {
        httpTimeOut = millis;
        return this;
    }

    public AMapLocationClientOption setGpsFirst(boolean first) {
        gpsFirst = first;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean enable) {
        sensorEnable = enable;
        return this;
    }

    public AMapLocationClientOption setWifiScan(boolean scan) {
        wifiScan = scan;
        return this;
    }

    public AMapLocationClientOption setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
        return this;
    }

    public AMapLocationClientOption setMockEnable(boolean enable) {
        mockEnable = enable;
        return this;
    }
}
