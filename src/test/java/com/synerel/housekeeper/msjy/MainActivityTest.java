/*
 * Tests MainActivity's tab switching. After a login, home is shown first, and each tab click shows
 * the matching fragment and moves the selected state. A "type" of "4" opens the me tab directly.
 * After recreation, the restored fragments stay hidden except the home tab. shown() first runs
 * pending transactions, because the activity commits them without waiting. It then returns the
 * single visible fragment in main_content.
 */
package com.synerel.housekeeper.msjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.synerel.housekeeper.msjy.fragment.GoodThingFragment1;
import com.synerel.housekeeper.msjy.fragment.GoodthingFragment;
import com.synerel.housekeeper.msjy.fragment.MeFragment1;
import com.synerel.housekeeper.msjy.fragment.PrivilegeFragment1;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends BackendTestCase {

    /** The fragment that main_content shows, once the tab is selected. */
    private static Fragment shown(MainActivity main, int tab) {
        // The activity commits fragment transactions without waiting for them, so pending ones are
        // run before the check.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(tab).isSelected());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void homeAfterLoginTabsSwitchAndTypeOpensItsTab() {
        MainActivity main = login("13600136001");
        assertTrue(shown(main, R.id.tab_home) instanceof PrivilegeFragment1);
        click(main, R.id.tab_recharge);
        assertTrue(shown(main, R.id.tab_recharge) instanceof GoodthingFragment);
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        click(main, R.id.tab_goodthing);
        assertTrue(shown(main, R.id.tab_goodthing) instanceof GoodThingFragment1);
        click(main, R.id.tab_me);
        assertTrue(shown(main, R.id.tab_me) instanceof MeFragment1);
        click(main, R.id.tab_home);
        assertTrue(shown(main, R.id.tab_home) instanceof PrivilegeFragment1);

        // A fresh screen with type "4" opens index 3, so the me tab shows and home is not
        // selected.
        MainActivity paid = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("type", "4"));
        assertTrue(shown(paid, R.id.tab_me) instanceof MeFragment1);
        assertFalse(paid.findViewById(R.id.tab_home).isSelected());
    }

    @Test
    public void recreatedScreenShowsOnlyItsTab() {
        login("13600136002");
        // Home is added in onCreate and the me tab on the click, so two fragments exist before the
        // screen is recreated.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        click(screen.get(), R.id.tab_me);
        screen.recreate(); // the phone is turned
        screen.get().getSupportFragmentManager().executePendingTransactions();
        int tabs = 0, visible = 0;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) {
            tabs += f.getId() == R.id.main_content ? 1 : 0;
            visible += f.getId() == R.id.main_content && !f.isHidden() ? 1 : 0;
        }
        // After recreation both fragments are restored and hidden. With no type, the intent
        // selects index 0 again, which gives 2 tabs with 1 shown, the home one.
        assertEquals("2 tabs, 1 shown", tabs + " tabs, " + visible + " shown");
        assertTrue(shown(screen.get(), R.id.tab_home) instanceof PrivilegeFragment1);
    }
}
