/*
 * Adds a single url string to the result code and message from BaseResponse.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 选枪加油（oilpay）：支付页面地址
 */
public class OilPayEntity extends BaseResponse {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
