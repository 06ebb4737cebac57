/*
 * Supplies a view pager with fragments and tab titles taken from two parallel lists, where index i
 * pairs fragment i with title i. The page count comes from fragmentList alone, so titleList needs
 * at least as many entries.
 */
package com.synerel.housekeeper.msjy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 好物页底部分类（附近商家、推荐好物、特权生活）
 */
public class GoodThingClassifyAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;

    public GoodThingClassifyAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Both lists are held by reference, so later changes to them show up in the pager.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
