/*
 * OkHttp interceptor that logs the method, URL and status code of each call through Logger. At the
 * BODY level it also logs the response body; at NONE it passes requests straight through.
 */
package com.synerel.housekeeper.msjy.utils.okhttp;

import com.synerel.housekeeper.msjy.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttp 请求日志
 */
public class HttpLoggingInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    public enum Level {NONE, BASIC, BODY}

    /**
     * volatile makes a level change made on one thread visible to the OkHttp threads running
     * intercept.
     */
    private volatile Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Starts at NONE, so nothing is logged until setLevel is called.
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        Logger.d(TAG, "--> " + request.method() + " " + request.url());
        Response response = chain.proceed(request);
        Logger.d(TAG, "<-- " + response.code() + " " + request.url());
        if (level == Level.BODY) {
            // peekBody copies at most 1 MiB without consuming the response, so the real body is
            // still readable downstream.
            Logger.d(TAG, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
