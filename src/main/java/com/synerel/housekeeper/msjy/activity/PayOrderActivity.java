/*
 * Shows an order awaiting payment and sends the charge request for it. Intent extras fill the
 * price, gold balance and phone fields, and ticking the gold box recomputes the shown amount and
 * sets the flag sent as goldpay. The pay button posts goodsid, the type extra and that flag. A
 * successful reply goes either to the WeChat pay builder (type "app") or to the embedded WebView,
 * whose client hands weixin and alipays links to installed apps. Outcomes, including
 * PayResultEvent posts received over EventBus, appear in a one-button dialog whose button usually
 * returns to MainActivity.
 */
package com.synerel.housekeeper.msjy.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.synerel.housekeeper.msjy.BaseActivity;
import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.MessageEvent;
import com.synerel.housekeeper.msjy.bean.PayEntity;
import com.synerel.housekeeper.msjy.bean.PayResultEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.CustomClickListener;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.Logger;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.WXPayUtils;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.msjy.widgets.dialog.OneButtonAlertDialog;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
    private TextView orderNumberTv, orderTimeTv, phoneTv, orderMoneyTv, payMoneyTv, goldsTv, payGoldTxt, payBtnTxt;
    private CheckBox goldCheckBox, wxChoekBox, zfbChoekBox;
    private WebView charge_web;
    private LinearLayout payBtnLl;
    /**
     * Only the two payment checkbox listeners read and write this; chrageData sends the type
     * field, not this one.
     */
    private int payType = 1;//1是微信，2是支付宝
    /**
     * type starts as "app" but initVariables overwrites it with the intent extra.
     */
    private String phone, id, bPrice, type = "app";
    private PayEntity payEntity;
    /**
     * float_price is the price before any gold is deducted and gold is the user's coin balance;
     * both become 0 when their extra is empty.
     */
    private float float_price, gold;
    /**
     * Sent as the goldpay body parameter in chrageData, so the charge request carries whatever the
     * box showed at click time.
     */
    private int goldFlag = 0;// 0没有使用，1使用了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister in onDestroy; only while registered do
        // PayResultEvent posts reach MessageEventBus.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_pay_order);
        setTitleShow("支付订单");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        String price;
        phone = getIntent().getStringExtra("phone");
        id = getIntent().getStringExtra("id");
        price = getIntent().getStringExtra("price");//当前价格
        bPrice = getIntent().getStringExtra("bprice");
        // A missing extra makes type null, and the response handler then takes the URL branch
        // because "app".equals(null) is false.
        type = getIntent().getStringExtra("type");
        String golds = getIntent().getStringExtra("gold");
        // Empty or missing strings give 0, while a non-numeric string makes Float.parseFloat throw
        // NumberFormatException.
        if (!TextUtils.isEmpty(golds)) {
            gold = Float.parseFloat(golds);
        } else {
            gold = (float) 0.00;
        }
        if (!TextUtils.isEmpty(price)) {
            float_price = Float.parseFloat(price);
        } else {
            float_price = (float) 0.00;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        orderNumberTv = (TextView) findViewById(R.id.order_number_tv);
        orderTimeTv = (TextView) findViewById(R.id.order_time_tv);
        phoneTv = (TextView) findViewById(R.id.phone_tv);
        orderMoneyTv = (TextView) findViewById(R.id.order_money_tv);
        payMoneyTv = (TextView) findViewById(R.id.pay_money_tv);
        goldCheckBox = (CheckBox) findViewById(R.id.gold_check_box);
        wxChoekBox = (CheckBox) findViewById(R.id.wx_choek_box);
        zfbChoekBox = (CheckBox) findViewById(R.id.zfb_choek_box);
        charge_web = (WebView) findViewById(R.id.charge_web);
        goldsTv = (TextView) findViewById(R.id.golds_tv);
        payBtnLl = (LinearLayout) findViewById(R.id.pay_btn_ll);
        payBtnTxt = (TextView) findViewById(R.id.pay_btn_txt);
        payGoldTxt = (TextView) findViewById(R.id.pay_gold_txt);
        // gold and float_price are floats, so concatenation prints values such as 30.0 rather than
        // 30.
        goldsTv.setText("当前共" + gold + "金币");
        phoneTv.setText(phone);
        orderMoneyTv.setText(bPrice);
        // Until the gold box is ticked the amount to pay is the full price.
        payMoneyTv.setText(float_price + "");
        wxChoekBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click has already toggled the box when this runs. Clicking the
                // already-selected WeChat box unchecks it, so it is checked again to keep one
                // method selected; otherwise the box is now checked and Alipay is cleared.
                if (!wxChoekBox.isChecked() && payType == 1) {
                    wxChoekBox.setChecked(true);
                    zfbChoekBox.setChecked(false);
                    payType = 1;
                } else {
                    payType = 1;
                    zfbChoekBox.setChecked(false);
                }

            }
        });
        zfbChoekBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same logic as the WeChat handler, for value 2.
                if (!zfbChoekBox.isChecked() && payType == 2) {
                    wxChoekBox.setChecked(false);
                    zfbChoekBox.setChecked(true);
                    payType = 2;
                } else {
                    payType = 2;
                    wxChoekBox.setChecked(false);
                }

            }
        });
        goldCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    goldFlag = 1;
                    // With price 50 and gold 60 the page shows 0 and "抵扣50.0金币". With price 50 and
                    // gold 30 it shows "抵扣30.0金币" and 20.00. Equal values take the second branch
                    // and show 0.00.
                    if (gold > float_price) {
                        payMoneyTv.setText("0");
                        payGoldTxt.setText("抵扣" + float_price + "金币");
                    } else {
                        payGoldTxt.setText("抵扣" + gold + "金币");
                        float price = float_price - gold;
                        DecimalFormat decimalFormat = new DecimalFormat("#0.00");
                        payMoneyTv.setText(decimalFormat.format(price));
                    }
                } else {
                    // Unticking restores the undiscounted price text; only the labels and goldFlag
                    // change, and no deducted amount is stored.
                    goldFlag = 0;
                    payGoldTxt.setText("抵扣0金币");
                    payMoneyTv.setText(float_price + "");
                }
            }
        });
        // CustomClickListener separates single from fast clicks, so only a single click sends the
        // charge request and a fast one just shows a toast.
        payBtnLl.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                chrageData(id);
            }

            @Override
            protected void onFastClick() {
                Toast.makeText(PayOrderActivity.this, "您点击太快啦！", Toast.LENGTH_SHORT).show();
            }
        });
        initWebView();
    }

    /**
     * JavaScript, DOM storage and file and universal file access are turned on for the payment
     * page. Caching is off so each load comes from the network, and mixed HTTP/HTTPS content is
     * allowed on Lollipop and later.
     */
    private void initWebView() {
        WebSettings webSettings = charge_web.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);               //这个算法也使得网页自适应
        webSettings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setGeolocationDatabasePath(getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);                                      //不使用缓存，总是从网络加载
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        charge_web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: url=" + url);
                // The WebView cannot open weixin or alipays links itself, so they go to the system
                // as ACTION_VIEW intents. If no app handles one, startActivity throws and a toast
                // says the client is not installed. Returning true keeps the WebView from loading
                // the link in both cases.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(PayOrderActivity.this, "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error aborts the load, so the page is not shown over that
                // connection.
                handler.cancel();//证书无效时不继续加载
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else if (request.getUrl().getScheme().contentEquals("app")) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        charge_web.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
        }
    }

    /**
     * goldpay is sent as "1" or "0" from goldFlag, and paytype carries the type extra.
     */
    private void chrageData(String id) {
        URLData urlData = UrlConfigManager.getURLData(this, "chrage");
        RequestParams params = new RequestParams();
        params.addBodyParameter("goodsid", id);
        params.addBodyParameter("paytype", type);
        params.addBodyParameter("goldpay", goldFlag + "");
        HttpUtilNew.send(this, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String msg) {
                // A failed request changes no fields, so pressing the button again resends the
                // same parameters.
                ToastUtil.showShort(PayOrderActivity.this, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String jsonModel) {
                Gson gson = new Gson();
                payEntity = gson.fromJson(jsonModel, PayEntity.class);
                if (payEntity != null) {
                    if (payEntity.getResult() == 0) {
                        if ("app".equals(type)) {
                            // Order fields from the reply feed the WeChat builder, and the package
                            // value is the fixed string "Sign=WXPay".
                            WXPayUtils wxPayUtils = new WXPayUtils.WXPayBuilder()
                                    .setAppId(payEntity.getOrder().getAppid())
                                    .setPartnerId(payEntity.getOrder().getSellerid())
                                    .setPrepayId(payEntity.getOrder().getPrepay_id())
                                    .setNonceStr(payEntity.getOrder().getNonce_str())
                                    .setTimeStamp(payEntity.getOrder().getTimestamp())
                                    .setPackageValue("Sign=WXPay")
                                    .build();
                            wxPayUtils.toWXPayAndSign(PayOrderActivity.this, payEntity.getOrder().getAppid(), payEntity.getOrder().getMerkey(), "pkgPay");
                        } else {
                            // For the web flow the server URL opens in the embedded WebView and
                            // the "支付是否完成" dialog appears at once; confirming it leaves this page.
                            String url = payEntity.getUrl();
                            charge_web.loadUrl(url);
                            PromptDialog("支付是否完成");
                        }
                    } else if (payEntity.getResult() == 97) {
                        String cardno = PreferencesUtils.getString(PayOrderActivity.this, "cardno", "");
                        String card_pwd = PreferencesUtils.getString(PayOrderActivity.this, "cardpwd", "");
                        HelpInfo.tosumbitData(PayOrderActivity.this, 2, cardno, card_pwd);
                    } else if (payEntity.getResult() == 1) {
                        PromptDialog(payEntity.getMsg());
                    } else {
                        ToastUtil.showShort(PayOrderActivity.this, payEntity.getMsg());
                    }
                } else {
                    ToastUtil.showShort(PayOrderActivity.this, "网络异常，请稍后尝试");
                }
            }
        });

    }

    /**
     * Runs on the main thread because it opens a dialog; events whose type is not 1 are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(PayResultEvent event) {
        // 取出携带的消息属性并提示内容
        if (1 == event.getType()) {
            String message = event.getMessage();
            PromptDialog(message);
        }
    }

    /**
     * For every message except "取消支付" the button opens MainActivity with type "4", posts
     * MessageEvent(5) and finishes this page. For "取消支付" the listener does nothing, so the user
     * stays here and can pay again.
     */
    private void PromptDialog(final String message) {
        OneButtonAlertDialog oneButtonAlertDialog;
        oneButtonAlertDialog = new OneButtonAlertDialog(this).builder();
        oneButtonAlertDialog.setContent("温馨提示", message, "我知道了");
        oneButtonAlertDialog.setPositiveButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"取消支付".equals(message)) {
                    Intent intent = new Intent(PayOrderActivity.this, MainActivity.class);
                    intent.putExtra("type", "4");
                    startActivity(intent);
                    EventBus.getDefault().post(new MessageEvent(5));
                    finish();
                }
            }
        });
        oneButtonAlertDialog.show();
    }
}
