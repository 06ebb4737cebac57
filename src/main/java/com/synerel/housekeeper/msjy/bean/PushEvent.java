/*
 * Event that carries a code string from its constructor to whoever receives it.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 微信授权返回的 code
 */
public class PushEvent {
    private String code;

    public PushEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
