/*
 * Carries one int type code, fixed at construction, so receivers can branch on it.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 通知刷新事件，type 5 刷新我的页面
 */
public class MessageEvent {
    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
