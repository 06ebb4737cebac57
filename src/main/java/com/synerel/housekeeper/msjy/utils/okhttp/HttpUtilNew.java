/*
 * Sends a form-encoded POST with the caller's parameters and the stored session id, using the
 * shared OkHttp client. The response or error is handed to RequestCallBack on the main thread.
 * Non-2xx statuses are reported as failures carrying the status code.
 */
package com.synerel.housekeeper.msjy.utils.okhttp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单 post，自动带上 ssid，回调切回主线程
 */
public class HttpUtilNew {
    public static void send(Context context, URLData urlData, RequestParams params, final RequestCallBack<String> callBack) {
        // OkHttp calls back on a background thread, so results are posted through this main-looper
        // handler.
        final Handler handler = new Handler(Looper.getMainLooper());
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.getBodyParams().entrySet()) {
            body.add(entry.getKey(), entry.getValue());
        }
        // A caller's own ssid takes priority; otherwise the stored one is sent, or an empty string
        // if none was saved.
        if (!params.getBodyParams().containsKey("ssid")) {
            body.add("ssid", PreferencesUtils.getString(context, "ssid", ""));
        }
        Request request = new Request.Builder().url(urlData.getUrl()).post(body.build()).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(e, e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, because reading is blocking and can
                // happen only once.
                final String result = response.body().string();
                // isSuccessful is true for codes 200 to 299.
                final boolean ok = response.isSuccessful();
                final int code = response.code();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            callBack.onResponse(result);
                        } else {
                            // Example: a 500 reply reaches onFailure with an IOException and the
                            // message "HTTP 500", and the body is dropped.
                            callBack.onFailure(new IOException("HTTP " + code), "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
