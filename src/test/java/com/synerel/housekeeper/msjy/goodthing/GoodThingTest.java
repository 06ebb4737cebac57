/*
 * Drives MainActivity's good-thing tab through the BackendTestCase helpers, one login per test. It
 * checks what the carousels, menu and lists show and which screen each tapped item starts. The
 * helpers find a tab's fragment by its exact class and read its list from that fragment's own
 * view, because the lists share one id. Events subscribes to the default EventBus and records each
 * RefreshEvent as type:region; tests register it before opening the tab and unregister it in
 * finally. The location test sets a fix in LocationClient, and resetFix restores the default
 * Pudong fix after every test.
 */
package com.synerel.housekeeper.msjy.goodthing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.adapter.LoopPagerAdapter;
import com.synerel.housekeeper.msjy.BackendTestCase;
import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.bean.RefreshEvent;
import com.synerel.housekeeper.msjy.fragment.BusinessesFragment;
import com.synerel.housekeeper.msjy.fragment.GoodThingFragment1;
import com.synerel.housekeeper.msjy.fragment.LifeFragment;
import com.synerel.housekeeper.msjy.fragment.PrivilegeLifeFragment;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class GoodThingTest extends BackendTestCase {
    private MainActivity main;

    /** Records the RefreshEvents the tab posts. */
    public static class Events {
        /**
         * Holds strings such as "2:22.517,113.936" or "3:null", in the order the events were
         * posted; a null region is joined as the word null.
         */
        final List<String> got = new ArrayList<>();

        @Subscribe
        public void on(RefreshEvent event) {
            got.add(event.getType() + ":" + event.getRegion());
        }
    }

    /**
     * LocationClient keeps the fix in a static field, so a fix set by one test would otherwise
     * carry over. Null restores the default Pudong fix, which the pull-to-refresh test expects.
     */
    @After
    public void resetFix() {
        LocationClient.setFix(null);
    }

    /**
     * Logs in first, then switches to the tab. The wait ends once the menu list exists, not once
     * it is filled.
     */
    private void openTab(String phone) {
        main = login(phone);
        click(main, R.id.tab_goodthing);
        waitFor(() -> main.findViewById(R.id.muen_rv) != null);
    }

    /**
     * Matches the exact class, so a subclass of the tab is not found. Only fragments added to the
     * activity's own fragment manager are searched, and a miss fails the test with the class name.
     */
    private View view(Class<? extends Fragment> tab) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                return f.getView();
            }
        }
        throw new AssertionError(tab.getName());
    }

    /**
     * Every list tab uses the id assign_record_rv, so the lookup is scoped to that tab's view; a
     * lookup across the whole activity would return whichever list came first.
     */
    private RecyclerView list(Class<? extends Fragment> tab) {
        return view(tab).findViewById(R.id.assign_record_rv);
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers wait
     * for the holder before reading its text.
     */
    private static String text(RecyclerView rv, int position, int id) {
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Checks the next started intent by its class name and returns it, so the caller can read its
     * extras.
     */
    private Intent started(Class<?> screen) {
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Assumes a plain colour background; any other drawable type throws ClassCastException.
     */
    private static int background(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void fineGoodsFillTheCarouselsAndMenu() {
        openTab("13600136001");
        RecyclerView menu = main.findViewById(R.id.muen_rv);
        waitFor(() -> menu.getAdapter().getItemCount() == 8);
        RollPagerView banner = main.findViewById(R.id.banner_vp);
        TextView hint = null;
        // The page hint is a TextView child of the RollPagerView. The last such child found is
        // kept, and hint stays null if there is none.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i) instanceof TextView) {
                hint = (TextView) banner.getChildAt(i);
            }
        }
        assertEquals("1/3", hint.getText().toString());
        waitFor(() -> menu.findViewHolderForAdapterPosition(0) != null);
        assertEquals("美食", text(menu, 0, R.id.recycle_tv));
        // The second carousel has two distinct pages; getRealCount is asserted rather than
        // getCount.
        assertEquals(2, ((LoopPagerAdapter) ((RollPagerView) main.findViewById(R.id.more_vp)).getViewPager().getAdapter()).getRealCount());

        // the header takes the page's bk colour, and shades between two pages' colours while scrolling
        ViewPager pager = banner.getViewPager();
        View header = main.findViewById(R.id.color_layout);
        // Jumping without animation moves to page 2 at once, so the hint and the colours can be
        // read right after without waiting. Page 2's colour, 0xffe94b3c, goes to both the header
        // and the title bar.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        assertEquals("2/3", hint.getText().toString());
        assertEquals(0xffe94b3c, background(header));
        assertEquals(0xffe94b3c, background(main.findViewById(R.id.title_color_bar)));
        pager.beginFakeDrag();
        // A negative drag moves toward the next page. Half the page width plus margin leaves the
        // pager midway between pages 2 and 3, so the header should match neither page's colour.
        pager.fakeDragBy(-(pager.getWidth() + pager.getPageMargin()) / 2f);
        int shade = background(header); // between #e94b3c and #3c8ce9
        // Both channels must lie strictly between the two pages' values, 0x3c and 0xe9, so either
        // endpoint colour fails.
        assertTrue(Color.red(shade) > 0x3c && Color.red(shade) < 0xe9);
        assertTrue(Color.blue(shade) > 0x3c && Color.blue(shade) < 0xe9);
        // Ends the fake drag so the pager is not left in a drag state.
        pager.endFakeDrag();
    }

    @Test
    public void endedSessionLogsInAgainAndEmptyListsShowNoRecords() {
        main = login("13600136002");
        // Written after login, which sets the ssid, and before the tab opens, so the tab's first
        // request carries the ended session.
        PreferencesUtils.putString(main, "ssid", "ended");
        click(main, R.id.tab_goodthing);
        // The ssid changing away from "ended" is how the test sees that a fresh login took place.
        waitFor(() -> !"ended".equals(PreferencesUtils.getString(main, "ssid")));
        RecyclerView privilege = list(PrivilegeLifeFragment.class);
        waitFor(() -> privilege.findViewHolderForAdapterPosition(0) != null);
        // With no records, the only row is the empty view, whose text_nodata reads 暂无记录.
        assertEquals("暂无记录", text(privilege, 0, R.id.text_nodata));
    }

    @Test
    public void itemsOpenByTheirTag() {
        openTab("13600136003");
        RollPagerView banner = main.findViewById(R.id.banner_vp);
        waitFor(() -> banner.getViewPager().getAdapter().getCount() > 0);
        // Read once the banner has pages; the expected web URLs end with this ssid.
        String ssid = PreferencesUtils.getString(main, "ssid");

        banner.performClick(); // page 1: tag 1, goods
        assertEquals("g8", started(CommodityDetailsActivity.class).getStringExtra("goodsid"));
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1, false);
        banner.performClick(); // page 2: tag 2, appurl with ?
        // This appurl already has a query, so the ssid is joined with &. The car-wash menu item
        // below has no query, so it gets ?ssid=.
        assertEquals(MyApplication.BASE_URL + "/api/shopact?id=1&ssid=" + ssid,
                started(HtmlActivity_RightShow.class).getStringExtra("webUrl"));
        banner.getViewPager().setCurrentItem(banner.getViewPager().getCurrentItem() + 1, false);
        banner.performClick(); // page 3: tag 3, nearby shops
        assertEquals("3", started(MainActivity.class).getStringExtra("type"));

        RecyclerView menu = main.findViewById(R.id.muen_rv);
        waitFor(() -> menu.findViewHolderForAdapterPosition(1) != null);
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MyApplication.BASE_URL + "/api/carwash?ssid=" + ssid,
                started(HtmlActivity_RightShow.class).getStringExtra("webUrl"));
        ((RollPagerView) main.findViewById(R.id.more_vp)).performClick();
        // A click on the second carousel opens its current page, goods g11.
        assertEquals("g11", started(CommodityDetailsActivity.class).getStringExtra("goodsid"));

        RecyclerView privilege = list(PrivilegeLifeFragment.class);
        // Waiting for row 2 is taken to mean that rows 1 and 2 are both laid out. Row 1 opens a
        // web page, and row 2 opens type 3, nearby shops, in MainActivity.
        waitFor(() -> privilege.findViewHolderForAdapterPosition(2) != null);
        privilege.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(MyApplication.BASE_URL + "/api/mobilepay?ssid=" + ssid,
                started(HtmlActivity_RightShow.class).getStringExtra("webUrl"));
        privilege.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals("3", started(MainActivity.class).getStringExtra("type"));
    }

    @Test
    public void locationShowsTheCityAndSortsNearbyShops() {
        BDLocation fix = new BDLocation();
        fix.setLatitude(22.517);
        fix.setLongitude(113.936);
        fix.setCity("深圳市");
        fix.setDistrict("南山区");
        // Set before the tab opens so its location request gets this fix. setFix keeps a copy, so
        // changing fix afterwards would have no effect.
        LocationClient.setFix(fix);
        Events events = new Events();
        // Registered before the tab opens so the first RefreshEvent is recorded. It is
        // unregistered in finally because the default EventBus outlives the test.
        EventBus.getDefault().register(events);
        try {
            openTab("13600136004");
            // The region is the fix's latitude and longitude joined with a comma.
            waitFor(() -> events.got.contains("2:22.517,113.936"));
            // The city is shown without its final 市: 深圳市 becomes 深圳.
            assertEquals("深圳", ((TextView) main.findViewById(R.id.city_txt)).getText().toString());
            assertEquals("南山区", ((TextView) main.findViewById(R.id.address_txt)).getText().toString());
            RecyclerView shops = list(BusinessesFragment.class);
            // The first row changes once the shops are sorted by this location, so the wait is for
            // the expected nearest name rather than for any row.
            waitFor(() -> shops.findViewHolderForAdapterPosition(0) != null
                    && "星光影城".equals(text(shops, 0, R.id.name_txt)));
            assertEquals(6, shops.getAdapter().getItemCount());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void listsPageLoadMoreAndPullToRefreshReloads() throws Exception {
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            openTab("13600136005");
            RecyclerView life = list(LifeFragment.class);
            // 20 rows is the first page; the PrivilegeLifeFragment list has 4.
            waitFor(() -> life.getAdapter().getItemCount() == 20);
            assertEquals(4, list(PrivilegeLifeFragment.class).getAdapter().getItemCount());
            waitFor(() -> life.findViewHolderForAdapterPosition(0) != null);
            assertEquals("码尚好物1号", text(life, 0, R.id.name_txt));
            // The price is shown with ￥ and two decimals.
            assertEquals("￥9.90", text(life, 0, R.id.shop_tag));
            life.findViewHolderForAdapterPosition(0).itemView.performClick();
            assertEquals("g1", started(CommodityDetailsActivity.class).getStringExtra("goodsid"));
            // Binding the last row asks for the next page, which adds 5 rows: 20 + 5 = 25.
            life.scrollToPosition(19);
            waitFor(() -> life.getAdapter().getItemCount() == 25);

            life.scrollToPosition(0);
            SwipeRefreshLayout refresh = view(GoodThingFragment1.class).findViewById(R.id.refresh_layout);
            // Cleared so only the events of this refresh are counted.
            events.got.clear();
            pullToRefresh(refresh);
            // The refresh indicator is on right after the pull, and by then both events have
            // already been posted.
            assertTrue(refresh.isRefreshing());
            assertEquals(2, events.got.size());
            assertEquals("3:null", events.got.get(0));
            // Type 3 carries no region. Type 2 carries the default Pudong fix, 31.2215,121.5447,
            // because no fix was set in this test.
            assertEquals("2:31.2215,121.5447", events.got.get(1));
            // The reload replaces the 25 rows with a single first page of 20.
            waitFor(() -> !refresh.isRefreshing() && life.getAdapter().getItemCount() == 20);

            main.findViewById(R.id.li_search).performClick();
            // The search entry only shows a maintenance toast.
            assertEquals("正在维护...", ShadowToast.getTextOfLatestToast());
        } finally {
            EventBus.getDefault().unregister(events);
        }
    }
}
