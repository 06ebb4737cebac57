// Stand-in for the Baidu location SDK (com.baidu.location.LocationClientOption): what a
// LocationClient is asked for; written from the app's calls.
package com.baidu.location;

public class LocationClientOption {

    private boolean needAddress;

    /** With false (the default) a fix carries only its coordinates, no address. */
    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    boolean isNeedAddress() {
        return needAddress;
    }
}
