/*
 * Lets OkHttp keep cookies between calls: each response's cookies go into the MemoryCookieStore
 * given to the constructor, and each request takes back that store's list for its host, so clients
 * built with the same store share their cookies.
 */
package com.synerel.housekeeper.msjy.utils.okhttp.cookie;

import com.synerel.housekeeper.msjy.utils.okhttp.cookie.store.MemoryCookieStore;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * OkHttp 的 Cookie 管理
 */
public class CookieManager implements CookieJar {
    private final MemoryCookieStore cookieStore;

    public CookieManager(MemoryCookieStore cookieStore) {
        this.cookieStore = cookieStore;
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        cookieStore.saveCookies(url, cookies);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        return cookieStore.loadCookies(url);
    }
}
