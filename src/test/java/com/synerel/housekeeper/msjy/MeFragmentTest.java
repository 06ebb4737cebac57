/*
 * Robolectric tests of the main screen's me tab, run against the backend at server.url(). They
 * cover the member info it shows and reloads, the visitor path to the login screen, the screens
 * and URLs its buttons start, the logout dialog, the exchange of a WeChat sign-in code, and
 * closing the screen while its user info request is still open. Each test reaches the tab through
 * me(), which records the screen in opened so unregisterTabs can take its fragments off the
 * default EventBus afterwards. A re-login is detected by waiting for the ssid preference to move
 * away from a value the test saved or wrote.
 */
package com.synerel.housekeeper.msjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.activity.AboutActivity;
import com.synerel.housekeeper.msjy.activity.FeedbackActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.msjy.bean.MessageEvent;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MeFragmentTest extends BackendTestCase {
    /**
     * Screens reached through me(); a screen built another way, as in
     * leavingBeforeTheUserInfoArrives, is not walked by unregisterTabs.
     */
    private final List<MainActivity> opened = new ArrayList<>();

    @After
    public void unregisterTabs() { // a test's fragments must not answer the next test's events
        for (MainActivity main : opened) {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                EventBus.getDefault().unregister(f);
            }
        }
    }

    /** The me tab of a main screen, once getuserinfo has filled it. */
    private MainActivity me(MainActivity main, String nickname) {
        opened.add(main);
        click(main, R.id.tab_me);
        // The null check comes first because the tab's views may not exist yet when waitFor first
        // polls; matching the nickname keeps the wait going until the user info answer has filled
        // the tab, not just until the tab is shown.
        waitFor(() -> main.findViewById(R.id.text_nickname) != null && nickname.equals(text(main, R.id.text_nickname)));
        return main;
    }

    @Test
    public void memberInfoShowsSavesAndReloads() throws Exception {
        MainActivity main = me(login("13600136001"), "13600136001");
        assertEquals("13600136001", text(main, R.id.text_phone));
        assertEquals("100", text(main, R.id.text_gold));
        assertEquals("金币：50.00", text(main, R.id.money_tv));
        assertEquals("2030-12-31", text(main, R.id.text_allgold));
        assertEquals(View.VISIBLE, main.findViewById(R.id.money_tv).getVisibility());
        assertEquals("400-800-8888", text(main, R.id.tel_tv));
        // The user info answer is also written to preferences under phone and appopenid.
        assertEquals("13600136001", PreferencesUtils.getString(main, "phone"));
        assertEquals("wx5d1c0a3e7f9b2460", PreferencesUtils.getString(main, "appopenid"));

        TextView gold = main.findViewById(R.id.text_gold);
        // Emptying the gold text first means the wait below passes only once a new answer has
        // written it again, not because the old value is still on screen.
        gold.setText("");
        EventBus.getDefault().post(new MessageEvent(5));
        waitFor(() -> "100".equals(gold.getText().toString()));

        SwipeRefreshLayout refresh = main.findViewById(R.id.refreshlayout);
        gold.setText("");
        // The spinner must be on right after the pull and off once the reload's answer has
        // arrived.
        pullToRefresh(refresh);
        assertTrue(refresh.isRefreshing());
        waitFor(() -> "100".equals(gold.getText().toString()));
        assertFalse(refresh.isRefreshing());

        // With ssid set to ended, the reload is answered as an ended session; the tab is expected
        // to log in again, which stores a new ssid and leaves Logged true.
        PreferencesUtils.putString(main, "ssid", "ended");
        EventBus.getDefault().post(new MessageEvent(5));
        waitFor(() -> !"ended".equals(PreferencesUtils.getString(main, "ssid")));
        assertTrue(PreferencesUtils.getBoolean(main, "Logged"));
    }

    @Test
    public void visitorSeesClickToLoginWhichOpensTheLoginScreen() {
        PhoneNumberLoginActivity login = start(PhoneNumberLoginActivity.class, null);
        click(login, R.id.visitor_layout);
        waitFor(login::isFinishing);
        MainActivity main = me(start(MainActivity.class, new Intent(login, MainActivity.class).putExtra("type", "4")), "点击登录");
        assertEquals("", text(main, R.id.text_phone));
        // INVISIBLE rather than GONE, so the hidden fields keep their place in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.text_gold).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.money_tv).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.text_allgold).getVisibility());

        // For a visitor the nickname is a login link: tapping it finishes the main screen and
        // starts the login screen, with Logged still false.
        click(main, R.id.text_nickname);
        assertTrue(main.isFinishing());
        assertFalse(PreferencesUtils.getBoolean(main, "Logged"));
        assertNotNull(started(main, PhoneNumberLoginActivity.class));
    }

    @Test
    public void buttonsOpenTheirScreens() {
        MainActivity main = me(login("13600136002"), "13600136002");
        // Read once before the clicks, because the order URLs below are expected to end with this
        // session.
        String ssid = PreferencesUtils.getString(main, "ssid");
        click(main, R.id.about_btn);
        assertNotNull(started(main, AboutActivity.class));
        click(main, R.id.feedback_btn);
        assertNotNull(started(main, FeedbackActivity.class));
        click(main, R.id.recharge_btn);
        assertEquals("http://oil.example/oil/oilpre", started(main, HtmlActivity_RightShow1.class).getStringExtra("webUrl"));
        // Parallel arrays: index i pairs a button with its path, so order_btn1 must open BASE_URL
        // + "/third/oilorder?ssid=" + ssid.
        int[] orders = {R.id.order_btn, R.id.order_btn1, R.id.order_btn2};
        String[] pages = {"/third/order", "/third/oilorder", "/api/ylorder"};
        for (int i = 0; i < orders.length; i++) {
            click(main, orders[i]);
            assertEquals(MyApplication.BASE_URL + pages[i] + "?ssid=" + ssid,
                    started(main, HtmlActivity_RightShow1.class).getStringExtra("webUrl"));
        }
        click(main, R.id.phone_ll);
        Intent dial = nextStarted(main);
        // ACTION_DIAL only fills in the dialer, so no call permission is involved; the number is
        // the one shown in tel_tv.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-8888", dial.getDataString());
    }

    @Test
    public void logoutAsksThenEndsTheSessionAndClosesTheScreens() {
        MainActivity main = me(login("13600136003"), "13600136003");
        String ssid = PreferencesUtils.getString(main, "ssid");
        click(main, R.id.login_out_btn);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录?", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        // The negative button only closes the dialog: the screen stays open and Logged stays true.
        dialog.findViewById(R.id.btn_neg).performClick();
        waitFor(() -> !dialog.isShowing());
        assertFalse(main.isFinishing());
        assertTrue(PreferencesUtils.getBoolean(main, "Logged"));

        click(main, R.id.login_out_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        waitFor(main::isFinishing);
        assertFalse(PreferencesUtils.getBoolean(main, "Logged"));
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        assertNotNull(started(main, PhoneNumberLoginActivity.class));

        // the backend ended that session: the me tab's next load is answered 97 and logs in again
        EventBus.getDefault().post(new MessageEvent(5));
        waitFor(() -> !ssid.equals(PreferencesUtils.getString(main, "ssid")));
    }

    @Test
    public void weChatSignInCodeIsExchangedForTheOpenid() {
        MainActivity main = me(login("13600136004"), "13600136004");
        // Cleared so that the final assertNull sees only toasts raised by the two answers below.
        ShadowToast.reset();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // fromWeChat hands the response to the entry screen, which is expected to finish whether
        // the user refused or signed in.
        assertTrue(fromWeChat(WXEntryActivity.class, denied).isFinishing());
        SendAuth.Resp signedIn = new SendAuth.Resp();
        signedIn.code = "021abc";
        assertTrue(fromWeChat(WXEntryActivity.class, signedIn).isFinishing());
        // The backend builds the openid and the token from the code it is given, so both expected
        // values contain 021abc.
        waitFor(() -> "o021abc".equals(PreferencesUtils.getString(main, "appopenid")));
        assertTrue(PreferencesUtils.getString(main, "access_token").startsWith("at_021abc"));
        assertNull(ShadowToast.getTextOfLatestToast()); // the denied answer asked for no token
    }

    @Test
    public void leavingBeforeTheUserInfoArrives() {
        login("13600136005");
        // Built directly instead of through me(), so the controller can take it through pause,
        // stop and destroy while the tab's request is still open; settling before the tap lets the
        // startup requests finish first.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        click(main.get(), R.id.tab_me);
        main.pause().stop().destroy();
        settle(); // the answer reaches the left tab without a crash
    }
}
