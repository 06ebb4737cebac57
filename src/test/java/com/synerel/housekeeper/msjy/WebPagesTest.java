/*
 * Starts each web page screen with a webUrl and a title, then checks that the WebView loaded that
 * URL, the header shows the title and the left header button finishes the screen. It then checks
 * that a referer extra is sent as the load's Referer header.
 */
package com.synerel.housekeeper.msjy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.activity.*;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

public class WebPagesTest extends BackendTestCase {

    @Test
    public void webPagesLoadTheirUrlWithTitleAndBackCloses() {
        String url = server.url() + "/api/vipinfo?ssid=s1";
        // All three answer to the same view ids, so one loop and one cast serve them.
        for (Class<? extends HtmlActivity_RightShow> screen : List.of(HtmlActivity_RightShow.class, HtmlActivity_RightShow1.class, CustomWebActivity.class)) {
            HtmlActivity_RightShow page = start(screen, new Intent(context(), screen).putExtra("webUrl", url).putExtra("title", "会员特权"));
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals("会员特权", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
            click(page, R.id.head_btn_left);
            assertTrue(page.isFinishing());
        }
        ShadowWebView pay = shadowOf((WebView) start(HtmlActivity_RightShow1.class, new Intent(context(), HtmlActivity_RightShow1.class)
                .putExtra("webUrl", url).putExtra("referer", server.url())).findViewById(R.id.webview));
        assertEquals(url, pay.getLastLoadedUrl());
        assertEquals(server.url(), pay.getLastAdditionalHttpHeaders().get("Referer"));
    }
}
