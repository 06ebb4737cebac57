/*
 * Drives the WebView of the main screen's recharge tab. The tests check the URL it loads with the
 * session's ssid, how its WebViewClient routes app links, which origins may ask for location, the
 * mixed content setting, the back button, and the file chooser's result reaching the page's
 * ValueCallback. The app links covered are a WeChat pay link, an alipays link with nothing to open
 * it, and a map route with and without the map package installed. The nested shadow gives
 * FileChooserParams.parseResult a body, so the chooser result can become URIs.
 */
package com.synerel.housekeeper.msjy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

public class RechargeTabTest extends BackendTestCase {

    /** Robolectric has no browser engine: this answers for it as Chromium does, with the picked file's uri. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class ShadowFileChooserParams {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            // RESULT_OK with an intent gives a one-element array holding its data uri; a cancel or
            // a null intent gives null, as the loop's second round expects.
            return resultCode == Activity.RESULT_OK && data != null ? new Uri[]{data.getData()} : null;
        }
    }

    @Test
    @Config(shadows = ShadowFileChooserParams.class)
    @SuppressWarnings("deprecation")
    public void rechargePageLoadsAndHandsLinksBackAndFilesOn() {
        MainActivity main = login("13600136020");
        click(main, R.id.tab_recharge);
        // Runs the tab switch now so that the fragment's WebView exists for findViewById.
        main.getSupportFragmentManager().executePendingTransactions();
        WebView web = main.findViewById(R.id.home_web1);
        assertEquals("https://app.example/third/recharge?v=1.0.0&ssid=" + PreferencesUtils.getString(main, "ssid"),
                shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // Drops the intents started so far, so each nextStarted below sees only what a link
        // started.
        shadowOf(main).clearNextStartedActivities();

        assertTrue(client.shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=wx1"));
        Intent pay = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW + " weixin://wap/pay?prepayid=wx1", pay.getAction() + " " + pay.getDataString());
        // With checkActivities on, Robolectric throws ActivityNotFoundException when no activity
        // resolves an intent, so the alipays link ends in the not-installed toast; it is turned
        // off again so later intents are just recorded.
        shadowOf(main.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?appId=1"));
        assertEquals("未安装相应的客户端", ShadowToast.getTextOfLatestToast());
        shadowOf(main.getApplication()).checkActivities(false);

        String route = "androidamap://route?dlat=31.2&dlon=121.5", wap = "https://wap.amap.com/route";
        // Without the map package the route link is left to the WebView and the web route page
        // opens outside it; once the package is installed, the route opens in that package and the
        // web page is taken over with nothing started.
        assertFalse(client.shouldOverrideUrlLoading(web, route));
        assertTrue(client.shouldOverrideUrlLoading(web, wap));
        assertEquals(wap, nextStarted(main).getDataString());
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(main.getPackageManager()).installPackage(amap);
        assertTrue(client.shouldOverrideUrlLoading(web, route));
        Intent map = nextStarted(main);
        assertEquals("com.autonavi.minimap " + route, map.getPackage() + " " + map.getDataString());
        assertTrue(client.shouldOverrideUrlLoading(web, wap));
        assertNull(nextStarted(main));

        boolean[] allowed = new boolean[2];
        // Each callback stores its allow flag, so the check is that only the page's own origin is
        // granted location.
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://app.example", (o, allow, retain) -> allowed[0] = allow);
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://ads.example", (o, allow, retain) -> allowed[1] = allow);
        assertTrue(allowed[0] && !allowed[1]);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        int backs = shadowOf(web).getGoBackInvocations();
        // With history to go back to, the back button is expected to step the page back once
        // instead of leaving.
        shadowOf(web).setCanGoBack(true);
        click(main, R.id.back_btn);
        assertEquals(backs + 1, shadowOf(web).getGoBackInvocations());

        Uri[][] chosen = new Uri[1][];
        ValueCallback<Uri[]> callback = uris -> chosen[0] = uris;
        Uri photo = Uri.parse("content://media/external/images/1");
        // Two rounds: a picked photo must reach the callback as [photo], and a cancelled chooser
        // as null.
        for (Intent result : new Intent[]{new Intent().setData(photo), null}) {
            assertTrue(shadowOf(web).getWebChromeClient().onShowFileChooser(web, callback, null));
            Intent chooser = shadowOf(main).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            shadowOf(main).receiveResult(chooser, result == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
            assertArrayEquals(result == null ? null : new Uri[]{photo}, chosen[0]);
        }
    }
}
