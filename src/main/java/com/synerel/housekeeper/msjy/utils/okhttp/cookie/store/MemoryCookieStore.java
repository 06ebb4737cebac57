/*
 * Keeps cookies in memory with one list per host. A new cookie replaces any stored one with the
 * same name and path, and a new cookie whose expiry has already passed is dropped.
 */
package com.synerel.housekeeper.msjy.utils.okhttp.cookie.store;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 内存中的 Cookie，按 host 保存
 */
public class MemoryCookieStore {
    private final HashMap<String, List<Cookie>> allCookies = new HashMap<>();

    public synchronized void saveCookies(HttpUrl url, List<Cookie> cookies) {
        // Works on a copy from loadCookies and stores it back whole at the end; the lock is
        // reentrant, so calling the synchronized loadCookies from here does not block.
        List<Cookie> saved = loadCookies(url);
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = saved.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                if (old.name().equals(cookie.name()) && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // An expired cookie has still removed its old match above, so a server can delete a
            // cookie by resending it with a past expiry.
            if (cookie.expiresAt() > System.currentTimeMillis()) {
                saved.add(cookie);
            }
        }
        allCookies.put(url.host(), saved);
    }

    public synchronized List<Cookie> loadCookies(HttpUrl url) {
        List<Cookie> cookies = allCookies.get(url.host());
        // Returns a new list each time, so OkHttp or any caller can change it without touching the
        // stored one.
        return cookies == null ? new ArrayList<Cookie>() : new ArrayList<>(cookies);
    }
}
