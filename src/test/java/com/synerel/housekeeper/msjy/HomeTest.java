/*
 * Tests the home tab against the test backend. They check the member and visitor header texts and
 * the notice dialog. They also cover renewing an expired ssid on refresh, the seckill tabs with
 * paging, and where each tapped item leads. Further tests cover dragging versus tapping the
 * floating service button, sending the push registration id, and passing a location fix into
 * opened pages. Each test logs in or starts MainActivity, waits until both home lists have loaded,
 * and then reads adapter counts, started intents, toasts and dialogs.
 */
package com.synerel.housekeeper.msjy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.synerel.housekeeper.msjy.activity.*;
import com.synerel.housekeeper.msjy.bean.HomeShopEntity;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.util.List;

public class HomeTest extends BackendTestCase {
    private MainActivity main;

    /**
     * The notice and the location fix are static settings, so they are cleared to keep them out of
     * later tests.
     */
    @After
    public void reset() {
        server.setNotice("");
        LocationClient.setFix(null);
    }

    /**
     * Home counts as loaded once the privilege grid has 10 items and the seckill list has at least
     * one.
     */
    private void home(MainActivity opened) {
        main = opened;
        waitFor(() -> count(R.id.recycleview_pri) == 10 && count(R.id.home_rv) > 0);
    }

    private int count(int id) {
        return ((RecyclerView) main.findViewById(id)).getAdapter().getItemCount();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Scrolling first makes the row exist as a bound view holder before it is looked up.
     */
    private View row(int id, int position) {
        RecyclerView rv = main.findViewById(id);
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private Intent opens(View view, Class<?> screen) {
        view.performClick();
        Intent intent = nextStarted(main);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private String page(View view) {
        return opens(view, HtmlActivity_RightShow.class).getStringExtra("webUrl");
    }

    private String goods(View view) {
        return opens(view, CommodityDetailsActivity.class).getStringExtra("goodsid");
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Returns "title:message" of the latest dialog while it is showing, and null when there is
     * none or it is closed.
     */
    private static String notice() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null
                : ((TextView) d.findViewById(R.id.txt_title)).getText() + ":" + ((TextView) d.findViewById(R.id.txt_msg)).getText();
    }

    @Test
    public void homeShowsMemberOrVisitorDataTheNoticeAndLogsInAgainOn97() throws Exception {
        server.setNotice("国庆加油双倍积分");
        home(login("13600136010"));
        assertEquals("码尚", text(R.id.user_name_txt));
        assertEquals("已为您节省0.00元", text(R.id.vip_txt));
        assertEquals("查看详情", text(R.id.pri_btn));
        waitFor(() -> "公告:国庆加油双倍积分".equals(notice()));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertNull(notice());

        // The ssid is overwritten with "expired" before the pull to refresh. The test then expects
        // the notice to appear again and the stored ssid to have been replaced.
        server.setNotice("登录已恢复");
        PreferencesUtils.putString(main, "ssid", "expired");
        pullToRefresh(main.findViewById(R.id.refresh_layout));
        waitFor(() -> "公告:登录已恢复".equals(notice()));
        assertNotEquals("expired", PreferencesUtils.getString(main, "ssid"));

        // A visitor login follows, to check that the header switches to the visitor texts.
        PhoneNumberLoginActivity login = start(PhoneNumberLoginActivity.class, null);
        click(login, R.id.visitor_layout);
        waitFor(login::isFinishing);
        home(start(MainActivity.class, nextStarted(login)));
        assertEquals("预计为您节省19268/年", text(R.id.vip_txt));
        assertEquals("立即开通", text(R.id.pri_btn));
    }

    @Test
    public void bannersTappedBeforeTheHomeLoadsOpenNothing() {
        // With the backend unreachable, the home loads nothing, so the banners have no target and
        // tapping them must start no screen.
        MyApplication.BASE_URL = NOWHERE;
        main = start(MainActivity.class, null);
        waitFor(() -> "网络异常，请稍后尝试".equals(ShadowToast.getTextOfLatestToast()));
        for (int id : new int[]{R.id.super_date_iv, R.id.banner_img1, R.id.banner_img2, R.id.banner_img3, R.id.banner_img4}) {
            main.findViewById(id).performClick();
        }
        assertNull(nextStarted(main));
    }

    @Test
    public void seckillTabsPageTapAndRefresh() throws Exception {
        home(login("13600136011"));
        RecyclerView tabRv = main.findViewById(R.id.home_tab_rv);
        List<HomeShopEntity.DataBean> tabs = ((com.chad.library.adapter.base.BaseQuickAdapter) tabRv.getAdapter()).getData();
        assertEquals(3, tabs.size());
        // The second of the three seckill tabs is selected at first. Binding row 19 of 20 loads
        // the next page, which brings the list to 25.
        assertTrue(tabs.get(1).isSelect());
        assertEquals(20, count(R.id.home_rv));
        row(R.id.home_rv, 19);
        waitFor(() -> count(R.id.home_rv) == 25);

        row(R.id.home_tab_rv, 2).performClick();
        waitFor(() -> count(R.id.home_rv) == 3);
        assertTrue(tabs.get(2).isSelect() && !tabs.get(1).isSelect());
        // The third tab's items cannot be bought yet, so their buy button is not clickable.
        assertFalse(row(R.id.home_rv, 0).findViewById(R.id.buy_btn).isClickable());

        // A refresh returns to the second tab and its first page of 20.
        pullToRefresh(main.findViewById(R.id.refresh_layout));
        waitFor(() -> count(R.id.home_rv) == 20);
        assertTrue(tabs.get(1).isSelect() && !tabs.get(2).isSelect());
    }

    @Test
    public void homeClicksOpenPagesDetailsAndTheChat() {
        home(login("13600136012"));
        // Expected page URLs are built from the test server's address and the saved ssid.
        String ssid = PreferencesUtils.getString(main, "ssid"), api = server.url() + "/api/";
        assertEquals(api + "oilpri?ssid=" + ssid, page(row(R.id.recycleview_pri, 0)));
        assertEquals(api + "carwash?from=home&ssid=" + ssid, page(row(R.id.recycleview_pri, 1)));
        assertEquals("g1", goods(row(R.id.recycleview_pri, 5)));
        assertEquals(api + "vipbuy?ssid=" + ssid, page(main.findViewById(R.id.banner_iv)));
        assertEquals("g6", goods(main.findViewById(R.id.banner_img2)));
        assertEquals(api + "superday?from=home&ssid=" + ssid, page(main.findViewById(R.id.super_date_iv)));
        assertEquals(api + "vipinfo", page(main.findViewById(R.id.pri_btn)));
        opens(main.findViewById(R.id.classify_iv), ClassifyActivity.class);
        assertEquals("0", opens(main.findViewById(R.id.more_iv), PopularPrivilegeActivity.class).getStringExtra("tag"));
        assertEquals("g1", opens(row(R.id.home_rv, 0).findViewById(R.id.buy_btn), TbkGoodsDetailsActivity.class).getStringExtra("goodsid"));
        opens(main.findViewById(R.id.button_customerservice), ChatActivity.class);
        main.findViewById(R.id.medal_iv).performClick();
        assertEquals("正在维护...", ShadowToast.getTextOfLatestToast());

        // Started activities are cleared so the drag check sees only what the drag itself started.
        shadowOf(main).clearNextStartedActivities();
        View service = main.findViewById(R.id.li_customerservice);
        float x = service.getX(), y = service.getY();
        // The drag goes from (2, 2) to (-60, -80), so the button should move by -62 and -82 and
        // open nothing.
        touch(service, MotionEvent.ACTION_DOWN, 2, 2);
        touch(service, MotionEvent.ACTION_MOVE, -60, -80);
        touch(service, MotionEvent.ACTION_UP, -60, -80);
        assertEquals(x - 62, service.getX(), 0.5);
        assertEquals(y - 82, service.getY(), 0.5);
        assertNull(nextStarted(main));
        // A one-pixel move between down and up counts as a tap and opens the chat.
        touch(service, MotionEvent.ACTION_DOWN, 2, 2);
        touch(service, MotionEvent.ACTION_UP, 3, 3);
        assertEquals(ChatActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void registeredPushIdIsSentAndTheFixReachesTheGridPages() throws Exception {
        // A registration id is expected to be saved before the test logs in.
        String registered = PreferencesUtils.getString(context(), "registrationID");
        assertFalse(registered.isEmpty());
        BDLocation fix = new BDLocation();
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        LocationClient.setFix(fix);
        home(login("13600136013"));
        // The backend's user info is polled until its imid equals the saved registration id.
        URL info = new URL(server.url() + "/api/getuserinfo?ssid=" + PreferencesUtils.getString(main, "ssid"));
        waitFor(() -> {
            try (java.io.InputStream in = info.openStream()) {
                return new String(in.readAllBytes(), "UTF-8").contains("\"imid\":\"" + registered + "\"");
            } catch (java.io.IOException e) {
                throw new RuntimeException(e);
            }
        });
        HtmlActivity_RightShow page = start(HtmlActivity_RightShow.class, opens(row(R.id.recycleview_pri, 0), HtmlActivity_RightShow.class));
        // The fix is appended as latitude,longitude with the comma percent-encoded as %2C.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("&region=22.54%2C113.95"));
    }
}
