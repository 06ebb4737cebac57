package com.synerel.housekeeper.msjy.fragment;

/**
 * 附近商家：gettab 类型 2，收到定位的 RefreshEvent(region, 2) 后按经纬度重新加载
 */
public class BusinessesFragment extends LifeFragment {
    public BusinessesFragment() {
        type = "2";
        refreshType = 2;
    }
}
