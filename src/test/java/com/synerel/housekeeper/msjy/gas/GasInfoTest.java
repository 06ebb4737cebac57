/*
 * Tests the gas station screen opened with gasId and oilType extras: the station details and the
 * shop, oil type and gun lists with their chosen item. Picking a shop or an oil type reloads the
 * price and the lists below it, and picking a gun starts the web pay screen. A second test starts
 * the screen with an ended ssid and expects a fresh login. The helpers read the screen field, so
 * each test sets it before using them.
 */
package com.synerel.housekeeper.msjy.gas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.BackendTestCase;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.GasInfoActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import org.junit.Test;

public class GasInfoTest extends BackendTestCase {

    private GasInfoActivity screen;
    private Intent pay;

    private TextView item(int rv, int position) {
        RecyclerView list = screen.findViewById(rv);
        // findViewHolderForAdapterPosition stays null until that row is laid out, and the lists
        // fill only after their answers arrive.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_txt);
    }

    /** The adapters draw a chosen item's text white. */
    private boolean chosen(int rv, int position) {
        return item(rv, position).getCurrentTextColor() == Color.WHITE;
    }

    private String shown(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static Intent gas(String gasId, String oilType) {
        return new Intent(context(), GasInfoActivity.class).putExtra("gasId", gasId).putExtra("oilType", oilType);
    }

    @Test
    public void stationOilsGunsAndPaying() {
        login("13500135001");
        screen = start(GasInfoActivity.class, gas("GS001", "92"));
        // The price text changing is the sign that the station's answer has arrived.
        waitFor(() -> shown(R.id.gas_price_tv).equals("6.50"));
        assertEquals("码尚加油站(科技园店)", shown(R.id.gas_name_tv));
        assertEquals("比国标价省0.70元/升", shown(R.id.bennifit_tv));
        assertEquals("比油站价省0.40元/升", shown(R.id.bennifit_tv1));
        assertEquals("科技园南路1号", shown(R.id.oil_address_tv));
        assertEquals("柴油", item(R.id.shop_rv, 1).getText().toString());
        assertTrue(chosen(R.id.shop_rv, 0) && !chosen(R.id.shop_rv, 1));
        assertTrue(chosen(R.id.oil_type_rv, 0) && !chosen(R.id.oil_type_rv, 1));
        assertEquals("4号枪", item(R.id.oil_gun_rv, 3).getText().toString());

        item(R.id.oil_type_rv, 1).performClick();
        waitFor(() -> shown(R.id.gas_price_tv).equals("6.98"));
        assertTrue(chosen(R.id.oil_type_rv, 1) && !chosen(R.id.oil_type_rv, 0));
        assertEquals("6号枪", item(R.id.oil_gun_rv, 1).getText().toString());

        // A new shop resets the oil type to its first entry, which is chosen, and brings a two-gun
        // list.
        item(R.id.shop_rv, 1).performClick();
        waitFor(() -> shown(R.id.gas_price_tv).equals("6.30"));
        assertTrue(chosen(R.id.shop_rv, 1) && !chosen(R.id.shop_rv, 0));
        assertEquals("0#", item(R.id.oil_type_rv, 0).getText().toString());
        assertTrue(chosen(R.id.oil_type_rv, 0));
        assertEquals(2, ((RecyclerView) screen.findViewById(R.id.oil_gun_rv)).getAdapter().getItemCount());

        item(R.id.oil_gun_rv, 0).performClick();
        // The result is kept in the field because a lambda cannot assign a local variable.
        waitFor(() -> (pay = started(screen, HtmlActivity_RightShow1.class)) != null);
        String url = pay.getStringExtra("webUrl");
        // Passing url as the message shows the actual URL when the check fails.
        assertTrue(url, url.startsWith(server.url() + "/pay/oil?") && url.contains("gunNo=7&")
                && url.endsWith("&ssid=" + PreferencesUtils.getString(screen, "ssid")));
        assertEquals(server.url(), pay.getStringExtra("referer"));
    }

    @Test
    public void endedSessionLogsInAgain() {
        login("13500135002");
        PreferencesUtils.putString(context(), "ssid", "ended");
        screen = start(GasInfoActivity.class, gas("GS002", ""));
        waitFor(() -> !"ended".equals(PreferencesUtils.getString(screen, "ssid")));
        // After the fresh login, cardno holds the phone the test logged in with.
        assertEquals("13500135002", PreferencesUtils.getString(screen, "cardno"));
    }
}
