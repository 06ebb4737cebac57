/*
 * Tests the goods details screen and the order payment screen. The details tests open a goods id
 * and wait until no progress dialog shows. They then check the fields, a notice dialog, an empty
 * evaluation, an unknown id, the session re-login, the cart badge, the screens each button starts,
 * the fade of the customer service bar while scrolling, and sharing to WeChat. The pay tests build
 * PayOrderActivity directly with order extras and keep its controllers in opened so closeScreens
 * can destroy them. They cover gold deduction, the exclusive pay boxes, app pay through WeChat
 * with its signed request, web pay, gold-only pay, WeChat failure answers and an ended session.
 * Requests to WeChat are read back from the intents started for its package.
 */
package com.synerel.housekeeper.msjy.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.BackendTestCase;
import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.ChatActivity;
import com.synerel.housekeeper.msjy.activity.CommodityDetailsActivity;
import com.synerel.housekeeper.msjy.activity.ConfirmationOrderActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.activity.PayOrderActivity;
import com.synerel.housekeeper.msjy.activity.ShoppingCartActivity;
import com.synerel.housekeeper.msjy.bean.MessageEvent;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GoodsTest extends BackendTestCase {
    /** WeChat as its SDK checks it: Tencent's signature (the SDK's constant), a pay entry in the meta-data. */
    static void installWeChat() throws Exception {
        // Reads the SDK's own private constant by reflection, so the installed package carries
        // whatever signature the SDK compares against.
        Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.metaData = new Bundle();
        wx.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.Pay");
        shadowOf(context().getPackageManager()).installPackage(wx);
    }

    /** The request the SDK handed to WeChat: the extras of the intent it started for com.tencent.mm. */
    static Bundle sentToWeChat() {
        // Drains the application's started intents in order; intents for other packages are
        // consumed on the way, and null is returned once none are left.
        for (Intent i; (i = shadowOf(MyApplication.getInstance()).getNextStartedActivity()) != null; ) {
            if ("com.tencent.mm".equals(i.getComponent().getPackageName())) {
                return i.getExtras();
            }
        }
        return null;
    }

    static CommodityDetailsActivity open(String goodsid) {
        CommodityDetailsActivity details = start(CommodityDetailsActivity.class,
                new Intent(context(), CommodityDetailsActivity.class).putExtra("goodsid", goodsid));
        // No showing ProgressDialog is taken to mean that the details request has finished.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        return details;
    }

    static Intent opened(Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void detailsShowTheGoodsItsFirstEvaluationAndPictures() {
        login("13700137001");
        CommodityDetailsActivity d = open("g4");
        assertEquals("码尚好物4号", text(d, R.id.tv_goodsname));
        assertEquals("￥12.90", text(d, R.id.tv_SpecialPrice));
        assertEquals("￥22.90", text(d, R.id.tv_OriginalPrice));
        assertTrue((((TextView) d.findViewById(R.id.tv_OriginalPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // The savings are 22.90 - 12.90 = 10.00, shown with two decimals.
        assertEquals("已省10.00元", text(d, R.id.text_price1));
        assertEquals("已售124", text(d, R.id.text_SoldNum));
        assertEquals("好评率98%", text(d, R.id.text_Favorablerate));
        // A fresh account has an empty cart, so the badge starts hidden.
        assertEquals(View.GONE, d.findViewById(R.id.text_addshoppcart_num).getVisibility());
        assertEquals("小码", text(d, R.id.text_username));
        assertEquals("2024-05-01 10:20:00", text(d, R.id.text_time));
        assertEquals("加油很方便，东西也不错", text(d, R.id.text_Evaluationcontent));
        assertEquals(5f, ((RatingBar) d.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals(2, ((GridView) d.findViewById(R.id.evaluate_gridView)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) d.findViewById(R.id.picintro_recyclerview)).getAdapter().getItemCount());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertNull(shown.findViewById(R.id.txt_msg)); // no notice for an empty noticemsg
        }
    }

    @Test
    public void noticeNoEvaluationUnknownGoodsAndExpiredSession() {
        login("13700137002");
        open("g24");
        assertEquals("本商品为预售商品，付款后7日内发货",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());

        CommodityDetailsActivity none = open("g25");
        // g25 has no evaluations, so its evaluation parts are hidden and only the no-comment text
        // shows.
        for (int id : new int[]{R.id.li_evaluate, R.id.text_Favorablerate, R.id.button_morecomments}) {
            assertEquals(View.GONE, none.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, none.findViewById(R.id.text_Nocomment).getVisibility());

        // An unknown id leaves the name empty and raises a toast instead.
        assertEquals("", text(open("g999"), R.id.tv_goodsname));
        assertEquals("商品不存在或已下架", ShadowToast.getTextOfLatestToast());

        PreferencesUtils.putString(context(), "ssid", "ended");
        open("g1");
        waitFor(() -> !"ended".equals(PreferencesUtils.getString(context(), "ssid")));
    }

    @Test
    public void addToCartShowsTheTotalAndTheCartOpens() {
        login("13700137003");
        CommodityDetailsActivity d = open("g2");
        TextView badge = d.findViewById(R.id.text_addshoppcart_num);
        // Each tap adds one item and the badge shows the new total after the answer; the g3 page
        // also shows 2, so the count is for the whole cart and not per goods.
        click(d, R.id.tv_shopcart);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
        click(d, R.id.tv_shopcart);
        waitFor(() -> "2".equals(badge.getText().toString()));
        assertEquals("2", text(open("g3"), R.id.text_addshoppcart_num));

        click(d, R.id.re_addshoppcart);
        opened(d, ShoppingCartActivity.class);
    }

    @Test
    public void linksOpenTheirScreensAndScrollingFadesTheServiceButton() {
        login("13700137004");
        CommodityDetailsActivity d = open("g1");
        click(d, R.id.tv_buy);
        Intent buy = opened(d, ConfirmationOrderActivity.class);
        assertEquals("g1", buy.getStringExtra("goodsid"));
        assertEquals(1, buy.getIntExtra("type", 0));
        // Both the favorable rate and the more-comments button open this one H5 page, built from
        // BASE_URL, the ssid and the goods id.
        String rate = MyApplication.BASE_URL + "/index/getgoodsrateh5?ssid=" + PreferencesUtils.getString(context(), "ssid") + "&goodsid=g1";
        for (int id : new int[]{R.id.text_Favorablerate, R.id.button_morecomments}) {
            click(d, id);
            assertEquals(rate, opened(d, HtmlActivity_RightShow.class).getStringExtra("webUrl"));
        }
        click(d, R.id.customerservice_iv);
        opened(d, ChatActivity.class);

        View service = d.findViewById(R.id.li_customerservice);
        ShadowChoreographer.setPaused(true); // animation frames come as the clock moves
        ((NestedScrollView) d.findViewById(R.id.scrollView_top)).scrollTo(0, 300);
        // Scrolling fades the bar, so after 400 ms it is below half alpha; after another second
        // with no scrolling it is fully back.
        frames(400);
        assertTrue(service.getAlpha() < 0.5f);
        frames(1000);
        assertEquals(1f, service.getAlpha(), 0f);

        click(d, R.id.image_back);
        assertTrue(d.isFinishing());
    }

    /**
     * Moves the clock in 20 ms steps rather than one jump, so each paused animation frame gets its
     * turn; frames(400) runs 20 steps.
     */
    private static void frames(int ms) {
        for (int t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    @Test
    public void shareNeedsWeChatAndSendsTheGoodsPageToMomentsOrAFriend() throws Exception {
        login("13700137005");
        CommodityDetailsActivity d = open("g1");
        click(d, R.id.image_share);
        assertEquals("请先安装微信客户端", ShadowToast.getTextOfLatestToast());

        installWeChat();
        // Scene 1 is sent from the moments entry and scene 0 from the friend link entry, and the
        // request's scene int must match.
        for (int scene = 1; scene >= 0; scene--) {
            click(d, R.id.image_share);
            PopupWindow popup = shadowOf(MyApplication.getInstance()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(scene == 1 ? R.id.li_wechatmoments : R.id.li_wechat_link).performClick();
            assertFalse(popup.isShowing());
            Bundle req = sentToWeChat();
            assertEquals(scene, req.getInt("_wxapi_sendmessagetowx_req_scene"));
            assertEquals("码尚好物1号", req.getString("_wxobject_title"));
            // The shared page URL must end with the goods id and the user's uid.
            assertTrue(req.getString("_wxwebpageobject_webpageUrl").endsWith("?f=goods&id=g1&uid=" + PreferencesUtils.getString(context(), "uid")));
        }
    }

    /**
     * opened holds the pay screens built by payScreen; messages holds the MessageEvent types seen
     * while this test object is registered.
     */
    private final List<ActivityController<PayOrderActivity>> opened = new ArrayList<>();
    private final List<Integer> messages = new ArrayList<>();

    @Subscribe
    public void onMessage(MessageEvent event) {
        messages.add(event.getType());
    }

    @After
    public void closeScreens() { // unregisters them
        opened.forEach(c -> c.pause().stop().destroy());
    }

    private PayOrderActivity payScreen(String type, String gold) {
        Intent intent = new Intent(context(), PayOrderActivity.class).putExtra("phone", "13700137010").putExtra("id", "g1")
                .putExtra("price", "9.90").putExtra("bprice", "19.90").putExtra("type", type).putExtra("gold", gold);
        // setup runs the screen from create to resume; the controller is kept so that closeScreens
        // can destroy it after the test.
        opened.add(Robolectric.buildActivity(PayOrderActivity.class, intent).setup());
        return opened.get(opened.size() - 1).get();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing, so a test can wait for a dialog or assert that
        // none is open.
        return dialog == null || !dialog.isShowing() ? null : ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString();
    }

    private static void pay(PayOrderActivity pay) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a while after the last tap
        pay.findViewById(R.id.pay_btn_ll).performClick();
    }

    @Test
    public void screenShowsTheOrderGoldAndExclusivePayBoxes() {
        PayOrderActivity pay = payScreen("app", "50.00");
        assertEquals("13700137010", text(pay, R.id.phone_tv));
        assertEquals("19.90", text(pay, R.id.order_money_tv));
        // pay_money_tv shows the price as the number 9.9, while order_money_tv shows bprice as
        // given.
        assertEquals("9.9", text(pay, R.id.pay_money_tv));
        assertEquals("当前共50.0金币", text(pay, R.id.golds_tv));
        CheckBox gold = pay.findViewById(R.id.gold_check_box);
        gold.performClick();
        assertEquals("抵扣9.9金币", text(pay, R.id.pay_gold_txt));
        // 50 gold covers 9.9, so all of the price is deducted from gold and 0 is left to pay;
        // unticking restores both values.
        assertEquals("0", text(pay, R.id.pay_money_tv));
        gold.performClick();
        assertEquals("抵扣0金币", text(pay, R.id.pay_gold_txt));
        assertEquals("9.9", text(pay, R.id.pay_money_tv));

        PayOrderActivity some = payScreen("app", "5");
        ((CheckBox) some.findViewById(R.id.gold_check_box)).performClick();
        assertEquals("抵扣5.0金币", text(some, R.id.pay_gold_txt));
        // 5 gold is less than 9.90, so only 5.0 is deducted and 9.90 - 5 = 4.90 is left to pay.
        assertEquals("4.90", text(some, R.id.pay_money_tv));

        CheckBox wx = pay.findViewById(R.id.wx_choek_box), zfb = pay.findViewById(R.id.zfb_choek_box);
        zfb.performClick();
        assertTrue(zfb.isChecked() && !wx.isChecked());
        wx.performClick();
        assertTrue(wx.isChecked() && !zfb.isChecked());
        // Tapping the checked WeChat box again keeps it checked, so one method is always chosen.
        wx.performClick();
        assertTrue(wx.isChecked());
        click(pay, R.id.head_btn_left);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void appPayGoesThroughWeChatAndFastTapsAreRefused() throws Exception {
        login("13700137011");
        installWeChat();
        PayOrderActivity pay = payScreen("app", "50.00");
        // pay() waits two seconds first so this tap is accepted; the immediate second tap is the
        // one refused with the too-fast toast.
        pay(pay);
        pay.findViewById(R.id.pay_btn_ll).performClick();
        assertEquals("您点击太快啦！", ShadowToast.getTextOfLatestToast());
        Bundle[] sent = new Bundle[1];
        // sentToWeChat drains the started intents on each poll, so the request is kept in sent[0]
        // as soon as it is found.
        waitFor(() -> (sent[0] = sentToWeChat()) != null);
        Bundle r = sent[0];
        assertTrue(r.getString("_wxapi_payreq_prepayid").startsWith("wx"));
        assertEquals("pkgPay", r.getString("_wxapi_payreq_extdata"));
        // The expected sign is rebuilt from the request's own fields: the parameters in
        // alphabetical key order with the key appended, then MD5 of the UTF-8 bytes as 32
        // uppercase hex digits.
        String signed = "appid=wx5d1c0a3e7f9b2460&noncestr=" + r.getString("_wxapi_payreq_noncestr")
                + "&package=Sign=WXPay&partnerid=1900000109&prepayid=" + r.getString("_wxapi_payreq_prepayid")
                + "&timestamp=" + r.getString("_wxapi_payreq_timestamp") + "&key=8934e7d15453e97507ef794cf7b0519d";
        byte[] md5 = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
        // %032X keeps the leading zeros that BigInteger drops from a small digest value.
        assertEquals(String.format("%032X", new BigInteger(1, md5)), r.getString("_wxapi_payreq_sign"));
        assertNull(dialogText()); // WeChat has not answered yet: the screen waits

        PayResp paid = new PayResp();
        paid.prepayId = r.getString("_wxapi_payreq_prepayid");
        // A successful answer carrying the request's prepayId makes the open pay screen show the
        // success dialog; its positive button returns to the main screen with type "4".
        assertTrue(fromWeChat(WXPayEntryActivity.class, paid).isFinishing());
        assertEquals("支付成功", dialogText());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        assertEquals("4", started(pay, MainActivity.class).getStringExtra("type"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void otherPayGoldPaidWeChatFailuresAndExpiredSession() {
        login("13700137012");
        // Registered so that onMessage can record the event posted when web pay is confirmed.
        EventBus.getDefault().register(this);
        try {
            PayOrderActivity web = payScreen("h5", "50.00");
            pay(web);
            waitFor(() -> dialogText() != null);
            assertEquals("支付是否完成", dialogText());
            // The H5 type loads the order's pay page into charge_web and asks whether the payment
            // went through.
            assertTrue(shadowOf((WebView) web.findViewById(R.id.charge_web)).getLastLoadedUrl().contains("/pay/order?orderno="));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
            assertEquals("4", opened(web, MainActivity.class).getStringExtra("type"));
            // Exactly one event, of type 5, is posted on the way back to the main screen.
            assertEquals(List.of(5), messages);
            assertTrue(web.isFinishing());

            PayOrderActivity gold = payScreen("app", "50.00");
            ((CheckBox) gold.findViewById(R.id.gold_check_box)).performClick();
            pay(gold);
            waitFor(() -> dialogText() != null);
            // Gold of 50 covers the 9.90 order, so paying ends in the gold-only dialog without a
            // payment step.
            assertEquals("已用9.90金币抵扣，无需再支付，订单已完成", dialogText());

            // With no gold, WeChat's failure and cancel answers each raise their own dialog on
            // this open screen.
            PayOrderActivity events = payScreen("app", "0");
            PayResp failed = new PayResp();
            failed.errCode = BaseResp.ErrCode.ERR_COMM;
            fromWeChat(WXPayEntryActivity.class, failed);
            assertEquals("支付失败", dialogText());
            failed.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            fromWeChat(WXPayEntryActivity.class, failed);
            assertEquals("取消支付", dialogText());
            while (nextStarted(events) != null) {
                continue; // what the screens before started
            }
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
            // Confirming the cancel dialog starts nothing and leaves the screen open for another
            // try.
            assertNull(nextStarted(events));
            assertFalse(events.isFinishing());

            PreferencesUtils.putString(context(), "ssid", "ended");
            pay(events);
            waitFor(() -> !"ended".equals(PreferencesUtils.getString(context(), "ssid")));
        } finally {
            // Unregistered in finally so that a failed assertion does not leave the test object
            // subscribed for later tests.
            EventBus.getDefault().unregister(this);
        }
    }
}
