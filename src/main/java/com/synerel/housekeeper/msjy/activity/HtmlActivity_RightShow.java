/*
 * Shows one web page under the base header. The base setContentView runs initVariables, which
 * fixes webUrl and title, and then initViews, which sets up the WebView and loads webUrl.
 * setTitleShow runs afterwards, so title is already filled. Subclasses replace initVariables with
 * a pageUrl call, and the Back key steps back through the page history before closing the screen.
 */
package com.synerel.housekeeper.msjy.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.synerel.housekeeper.msjy.BaseActivity;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

/**
 * 网页界面：加载 webUrl，标题 title
 */
public class HtmlActivity_RightShow extends BaseActivity {
    protected String webUrl, title;
    protected WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // title is assigned inside setContentView, so it must be read after that call.
        setTitleShow(title);
    }

    @Override
    protected void initVariables() {
        webUrl = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("title");
        String region = getIntent().getStringExtra("region");
        if (!TextUtils.isEmpty(region)) {   //首页定位的经纬度
            webUrl += (webUrl.contains("?") ? "&" : "?") + "region=" + Uri.encode(region);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, links open inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        load(webUrl);
    }

    protected void load(String url) {
        webView.loadUrl(url);
    }

    //后台页面地址：BASE_URL/api/name?ssid=..，带上传入的参数
    protected String pageUrl(String name) {
        // Each extra of the launching intent is appended as key=value, with the value passed
        // through String.valueOf and encoded. For example, name "about", ssid "abc" and extras
        // {id=7} give BASE_URL/api/about?ssid=abc&id=7. A missing ssid leaves "ssid=" empty.
        StringBuilder url = new StringBuilder(MyApplication.BASE_URL + "/api/" + name + "?ssid="
                + PreferencesUtils.getString(this, "ssid", ""));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                url.append("&").append(key).append("=").append(Uri.encode(String.valueOf(extras.get(key))));
            }
        }
        return url.toString();
    }

    @Override
    public void onBackPressed() {
        // webView is assigned in initViews, so it is null until setContentView has run.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
