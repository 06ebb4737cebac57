/*
 * Event asking a screen to reload, identified by an int type and, for one constructor, a region
 * string.
 */
package com.synerel.housekeeper.msjy.bean;

/**
 * 刷新事件 type 1 首页 2 附近商家(region) 3 推荐好物
 */
public class RefreshEvent {
    private int type;
    private String region;

    /**
     * Built this way, region stays null, so receivers that read a region must use the two-argument
     * constructor.
     */
    public RefreshEvent(int type) {
        this.type = type;
    }

    public RefreshEvent(String region, int type) {
        this.region = region;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getRegion() {
        return region;
    }
}
