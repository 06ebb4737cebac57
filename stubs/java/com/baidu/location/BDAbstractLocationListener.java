// Stand-in for the Baidu location SDK (com.baidu.location.BDAbstractLocationListener): receives
// the fixes a LocationClient hands out; written from the app's calls.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
