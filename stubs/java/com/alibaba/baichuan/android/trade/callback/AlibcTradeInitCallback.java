// Stand-in for Alibaba Baichuan (com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback):
// told how AlibcTradeSDK.asyncInit ended; written from the app's calls.
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcTradeInitCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
