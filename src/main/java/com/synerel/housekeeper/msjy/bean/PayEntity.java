/*
 * Holds the order reply: order carries the payment parameters, and url holds a payment page
 * address. Both are nullable fields, and nothing here requires that only one is set, so callers
 * check which one is present.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 下单(chrage)返回：微信支付参数 order，或其它支付方式的支付页 url
 */
public class PayEntity extends BaseResponse {
    private String url;
    private OrderBean order;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public OrderBean getOrder() {
        return order;
    }

    public void setOrder(OrderBean order) {
        this.order = order;
    }

    /**
     * Every parameter, including the timestamp, is kept as the string received and passed on
     * unchanged.
     */
    public static class OrderBean {
        private String appid;
        private String sellerid;
        private String prepay_id;
        private String nonce_str;
        private String timestamp;
        private String merkey;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getSellerid() {
            return sellerid;
        }

        public void setSellerid(String sellerid) {
            this.sellerid = sellerid;
        }

        public String getPrepay_id() {
            return prepay_id;
        }

        public void setPrepay_id(String prepay_id) {
            this.prepay_id = prepay_id;
        }

        public String getNonce_str() {
            return nonce_str;
        }

        public void setNonce_str(String nonce_str) {
            this.nonce_str = nonce_str;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getMerkey() {
            return merkey;
        }

        public void setMerkey(String merkey) {
            this.merkey = merkey;
        }
    }
}
