/*
 * Callback with one failure and one success method, each invoked once per request by HttpUtilNew.
 */
package com.synerel.housekeeper.msjy.utils.okhttp;

/**
 * 网络请求回调，在主线程执行
 */
public abstract class RequestCallBack<T> {

    public abstract void onFailure(Exception error, String msg);

    public abstract void onResponse(T response);
}
