/*
 * Plain holder that pairs a url with a jscode string. Its private fields are read and written only
 * through the getters and setters.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 网页注入的 js 代码（getjscode）
 */
public class JSCodeEntity {
    private String url;
    private String jscode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getJscode() {
        return jscode;
    }

    public void setJscode(String jscode) {
        this.jscode = jscode;
    }
}
