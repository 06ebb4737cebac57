package com.synerel.housekeeper.msjy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.synerel.housekeeper.msjy.fragment.GoodthingFragment;
import com.synerel.housekeeper.msjy.fragment.PrivilegeFragment1;

import org.junit.Test;

public class MainActivityTest extends BackendTestCase {

    /** The fragments in main_content, in the order they were added, and which one shows. */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.main_content && !f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    private static boolean isMeTab(Fragment f) {
        return f != null && !(f instanceof PrivilegeFragment1) && !(f instanceof GoodthingFragment);
    }

    @Test
    public void homeAfterLoginTabsSwitchAndTypeOpensItsTab() {
        MainActivity main = login("13600136001");
        assertTrue(shown(main) instanceof PrivilegeFragment1);
        assertTrue(main.findViewById(R.id.tab_home).isSelected());

        click(main, R.id.tab_recharge);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof GoodthingFragment);
        assertFalse(main.findViewById(R.id.tab_home).isSelected());
        click(main, R.id.tab_me);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.findViewById(R.id.tab_me).isSelected());
        assertTrue(isMeTab(shown(main)));
        click(main, R.id.tab_home);
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(main) instanceof PrivilegeFragment1);

        MainActivity paid = start(MainActivity.class, new Intent(context(), MainActivity.class).putExtra("type", "4"));
        assertTrue(paid.findViewById(R.id.tab_me).isSelected());
        assertFalse(paid.findViewById(R.id.tab_home).isSelected());
        assertTrue(isMeTab(shown(paid)));
    }
}
