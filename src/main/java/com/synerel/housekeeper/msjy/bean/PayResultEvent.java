/*
 * Event object for a payment result, holding an int type and a message that the constructor sets
 * and only getters read afterward.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 支付结果事件，type 1 微信支付返回，message 为提示内容
 */
public class PayResultEvent {
    private int type;
    private String message;

    public PayResultEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
