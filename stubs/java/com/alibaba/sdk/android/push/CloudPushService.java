// Stand-in for Aliyun push (com.alibaba.sdk.android.push.CloudPushService): plain, registering
// this device reports success with its device id, which stays the same for the app's install
// (kept in its SharedPreferences). Written from the app's calls.
package com.alibaba.sdk.android.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class CloudPushService {

    private static final String PREFS = "aliyun_cloud_push";
    private static final String KEY_DEVICE_ID = "deviceId";

    private final Context context;
    private String deviceId;

    /** Made by PushServiceFactory.init. */
    public CloudPushService(Context context) {
        this.context = context.getApplicationContext();
    }

    public void register(Context context, CommonCallback callback) {
        String id = getDeviceId();
        if (callback != null) {
            callback.onSuccess(id);
        }
    }

    public synchronized String getDeviceId() {
        if (deviceId == null) {
            SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            deviceId = prefs.getString(KEY_DEVICE_ID, null);
            if (deviceId == null) {
                deviceId = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply();
            }
        }
        return deviceId;
    }
}
