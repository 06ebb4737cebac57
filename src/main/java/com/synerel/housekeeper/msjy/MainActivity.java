/*
 * Hosts four tab fragments in main_content and switches between them by hiding the current one and
 * then either showing the chosen one or adding it the first time. The intent's "type" extra picks
 * the tab at creation and again in onNewIntent, and tab clicks go through the same selectTab. Each
 * fragment is added under the tag "tab" plus its index. That tag lets onCreate find fragments the
 * system restored after recreation and hide them before a tab is chosen, so only one ends up
 * visible. The screen is added to MyApplication on create and removed on destroy.
 */
package com.synerel.housekeeper.msjy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.fragment.GoodThingFragment1;
import com.synerel.housekeeper.msjy.fragment.GoodthingFragment;
import com.synerel.housekeeper.msjy.fragment.MeFragment1;
import com.synerel.housekeeper.msjy.fragment.PrivilegeFragment1;

/**
 * 主界面：首页、充值、好物、我的 四个 tab，intent 的 type "N" 打开第 N 个
 */
public class MainActivity extends BaseActivity {
    /**
     * Indexed by tab position; an entry stays null until that tab is first selected or a restored
     * fragment is found under its tag.
     */
    private final Fragment[] fragments = new Fragment[4];
    private final TextView[] tabs = new TextView[4];
    /**
     * -1 means no tab is shown yet, so the first selectTab hides nothing. It starts at -1 again
     * after recreation, which is why restored fragments are hidden first.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        setContentView(R.layout.activity_main);
        ll_head.setVisibility(View.GONE);
        FragmentTransaction restored = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) { // 重建时系统已恢复的 tab，先全部隐藏
            fragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
            if (fragments[i] != null) {
                restored.hide(fragments[i]);
            }
        }
        // Allowing state loss lets this commit go through even after the state has been saved,
        // where a plain commit would throw.
        restored.commitAllowingStateLoss();
        showTab(getIntent());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The array order sets each tab's index, and it must match newFragment and the 1-based
        // type numbering.
        int[] ids = {R.id.tab_home, R.id.tab_recharge, R.id.tab_goodthing, R.id.tab_me};
        for (int i = 0; i < ids.length; i++) {
            tabs[i] = (TextView) findViewById(ids[i]);
            tabs[i].setOnClickListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent);
    }

    private void showTab(Intent intent) {
        String type = intent.getStringExtra("type");
        int index = 0;
        // Only a single digit 1–4 is accepted: "4" gives index 3 (the me tab), while null, "0",
        // "5" or "12" fall back to index 0.
        if (type != null && type.matches("[1-4]")) {
            index = Integer.parseInt(type) - 1;
        }
        selectTab(index);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                selectTab(i);
            }
        }
    }

    public void selectTab(int index) {
        // Re-selecting the visible tab, for example from onNewIntent, leaves the fragments and the
        // selection as they are.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
            tabs[current].setSelected(false);
        }
        if (fragments[index] == null) {
            fragments[index] = newFragment(index);
            // The tag must stay "tab" plus the index, because onCreate looks restored fragments up
            // by it.
            transaction.add(R.id.main_content, fragments[index], "tab" + index);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commitAllowingStateLoss();
        tabs[index].setSelected(true);
        current = index;
    }

    private Fragment newFragment(int index) {
        switch (index) {
            case 0:
                return new PrivilegeFragment1();
            case 1:
                return new GoodthingFragment();
            case 2:
                return new GoodThingFragment1();
            default:
                return new MeFragment1();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity(this);
    }
}
