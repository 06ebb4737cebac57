/*
 * Sets up the shared life fragment with tab type "3" and refresh type 0.
 */
package com.synerel.housekeeper.msjy.fragment;

/**
 * 特权生活：gettab 类型 3，不随刷新事件重新加载
 */
public class PrivilegeLifeFragment extends LifeFragment {
    public PrivilegeLifeFragment() {
        type = "3";
        refreshType = 0;
    }
}
