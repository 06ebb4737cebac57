/*
 * Pairs a configuration key with its URL string; UrlConfigManager fills both when it looks up a
 * key.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * url.xml 中的一条接口配置
 */
public class URLData {
    private String key;
    private String url;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
