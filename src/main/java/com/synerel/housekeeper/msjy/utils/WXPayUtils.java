/*
 * Launches WeChat Pay on the device. WXPayBuilder collects the order fields, build wraps them, and
 * toWXPayAndSign signs them with the merchant key and sends the request through the WeChat SDK.
 * The signature is computed on the client from the same six fields placed in the request.
 */
package com.synerel.housekeeper.msjy.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 微信支付：用后台下单返回的参数在客户端签名，调起微信
 */
public class WXPayUtils {
    /**
     * The builder keeps the order fields; this class reads them only when sending.
     */
    private final WXPayBuilder builder;

    private WXPayUtils(WXPayBuilder builder) {
        this.builder = builder;
    }

    /**
     * 签名后调起微信支付
     *
     * @param appid   微信开放平台的 appid
     * @param key     商户密钥
     * @param extData 支付结果回调时带回的数据
     */
    public void toWXPayAndSign(Context context, String appid, String key, String extData) {
        // The API object is created without an app id and then registered with the appid argument.
        // The request body instead takes its appId from the builder.
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp(appid);
        PayReq request = new PayReq();
        request.appId = builder.appId;
        request.partnerId = builder.partnerId;
        request.prepayId = builder.prepayId;
        request.packageValue = builder.packageValue;
        request.nonceStr = builder.nonceStr;
        request.timeStamp = builder.timeStamp;
        // The signature covers exactly the six builder fields set just above; changing any of them
        // after signing would make it stale.
        request.sign = builder.getSign(key);
        request.extData = extData;
        iwxapi.sendReq(request);
    }

    public static class WXPayBuilder {
        private String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp;

        public WXPayBuilder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public WXPayBuilder setPartnerId(String partnerId) {
            this.partnerId = partnerId;
            return this;
        }

        public WXPayBuilder setPrepayId(String prepayId) {
            this.prepayId = prepayId;
            return this;
        }

        public WXPayBuilder setPackageValue(String packageValue) {
            this.packageValue = packageValue;
            return this;
        }

        public WXPayBuilder setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
            return this;
        }

        public WXPayBuilder setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
            return this;
        }

        public WXPayUtils build() {
            return new WXPayUtils(this);
        }

        //微信支付签名：参数按名字排序拼成 k=v&...&key=商户密钥，MD5 后转大写
        String getSign(String key) {
            Map<String, String> map = new TreeMap<>();
            map.put("appid", appId);
            map.put("partnerid", partnerId);
            map.put("prepayid", prepayId);
            map.put("package", packageValue);
            map.put("noncestr", nonceStr);
            map.put("timestamp", timeStamp);
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                sb.append(entry.getKey()).append("=").append(entry.getValue()).append("&");
            }
            sb.append("key=").append(key);
            try {
                // The MD5 digest of the UTF-8 bytes is always 16 bytes long.
                byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
                StringBuilder hex = new StringBuilder();
                for (byte b : digest) {
                    // %02X writes each byte as two uppercase hex digits, sign-safe for negative
                    // bytes, so the result is 32 characters.
                    hex.append(String.format("%02X", b));
                }
                return hex.toString();
            } catch (Exception e) {
                // Any hashing or encoding failure yields an empty signature instead of an
                // exception.
                return "";
            }
        }
    }
}
