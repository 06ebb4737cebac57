// Stand-in for the Baidu location SDK (com.baidu.location.LocationClient): the device's location
// service. start() hands every registered listener one fix on the main thread; the fix is the
// one set by setFix (a run or test may set it), by default a spot in Shanghai's Pudong.
// Written from the app's calls.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private static volatile BDLocation fix = defaultFix();

    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    /** The context only names the app asking; this stand-in needs nothing from it. */
    public LocationClient(Context context) {
    }

    /** Sets the fix every client hands out from now on; null brings back the default one. */
    public static void setFix(BDLocation location) {
        fix = location == null ? defaultFix() : new BDLocation(location);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    /** Starts locating: the listeners get one fix, posted to the main thread. */
    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliverFix();
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    private void deliverFix() {
        if (!started) {
            return;
        }
        BDLocation current = fix;
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            BDLocation location = new BDLocation();
            location.setLatitude(current.getLatitude());
            location.setLongitude(current.getLongitude());
            if (option.isNeedAddress()) {
                location = new BDLocation(current);
            }
            listener.onReceiveLocation(location);
        }
    }

    private static BDLocation defaultFix() {
        BDLocation location = new BDLocation();
        location.setLatitude(31.2215);
        location.setLongitude(121.5447);
        location.setCountry("中国");
        location.setProvince("上海市");
        location.setCity("上海市");
        location.setDistrict("浦东新区");
        location.setStreet("世纪大道");
        location.setAddrStr("中国上海市浦东新区世纪大道");
        return location;
    }
}
