/*
 * Collects form fields for HttpUtilNew in insertion order.
 */
package com.synerel.housekeeper.msjy.utils.okhttp;

import java.util.LinkedHashMap;

/**
 * 请求参数
 */
public class RequestParams {
    /**
     * LinkedHashMap keeps the order of fields as added, and re-adding a name replaces its value
     * but keeps its first position.
     */
    private final LinkedHashMap<String, String> bodyParams = new LinkedHashMap<>();

    public void addBodyParameter(String name, String value) {
        // A null value is stored as an empty string, so the form always holds a value for every
        // name added.
        bodyParams.put(name, value == null ? "" : value);
    }

    public LinkedHashMap<String, String> getBodyParams() {
        return bodyParams;
    }
}
