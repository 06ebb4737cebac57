// Stand-in for Aliyun push (com.alibaba.sdk.android.push.CommonCallback): told how a push call
// ended; written from the app's calls.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
