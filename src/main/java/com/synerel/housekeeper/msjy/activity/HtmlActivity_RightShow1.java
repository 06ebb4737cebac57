/*
 * Loads the page in the inherited webView and sends the intent's "referer" extra as a Referer
 * header. When that extra is empty or absent, it leaves loading to the parent's load.
 */
package com.synerel.housekeeper.msjy.activity;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 网页界面：加载 webUrl，带 referer 时作为 Referer 请求头发送
 */
public class HtmlActivity_RightShow1 extends HtmlActivity_RightShow {

    @Override
    protected void load(String url) {
        String referer = getIntent().getStringExtra("referer");
        if (TextUtils.isEmpty(referer)) {
            super.load(url);
            return;
        }
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Referer", referer);
        webView.loadUrl(url, headers);
    }
}
