/*
 * Hosts a WebView that loads one fixed page, with the app version and the stored ssid appended,
 * and passes what the page does on to Android. onCreateView keeps one inflated view across
 * recreations, onViewCreated finds the widgets, and initView configures WebSettings before
 * initData installs the clients and starts the load. The WebViewClient shows a loading overlay
 * from page start to page finish and sends certain link schemes to outside apps. The
 * WebChromeClient answers location prompts and opens image pickers, keeping the page's callback in
 * a field until onActivityResult delivers the chosen file. Cookies and the cache are wiped when
 * the fragment is destroyed.
 */
package com.synerel.housekeeper.msjy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.synerel.housekeeper.msjy.BaseFragment;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.bean.JSCodeEntity;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.AppInstallUtils;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.Logger;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodthingFragment extends BaseFragment {

    private WebView homeWeb;
    /**
     * Used both as the page to load and as the only host allowed to receive geolocation in
     * onGeolocationPermissionsShowPrompt.
     */
    private String webUrl = "https://app.example/third/recharge";
    /**
     * Request code for the older single-Uri picker path, paired with mUploadMessage;
     * REQUEST_SELECT_FILE is paired with uploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    public static final int REQUEST_SELECT_FILE = 100;
    public LocationClient mLocationClient = null;
    private PrivilegeFragment1.LocationListener myListener;
    private LinearLayout loading_ll;
    private ImageView loading_iv1;
    private TextView titleTv, backBtn;
    private Gson gson;
    private JSCodeEntity jsCodeEntity;
    private View mView;
    /**
     * Pending picker callbacks; each is set when a picker opens and must be answered once, with a
     * Uri or null, then cleared in onActivityResult.
     */
    private ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> uploadMessage;
    private String region = "";
    private WebChromeClient webChromeClient;
    private boolean isRefresh = false;
    private String ssid;
    private boolean isSetTitle = false;//是否设置过title
    /**
     * Set true once a map route link has been handed to the installed map app, so the follow-up
     * web map page is blocked instead of opened.
     */
    private boolean flat = false;// 调用高德地图app标志

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached view may still be attached to the old container; it is detached first because
        // adding a view that already has a parent throws IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_goodthing, container, false);
        }
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Runs for every new view, so initView reconfigures the WebView and reloads the page each
        // time the view is recreated.
        super.onViewCreated(view, savedInstanceState);

        homeWeb = (WebView) view.findViewById(R.id.home_web1);
        loading_ll = (LinearLayout) view.findViewById(R.id.loading_ll);
        loading_iv1 = (ImageView) view.findViewById(R.id.loading_iv1);
        titleTv = (TextView) view.findViewById(R.id.title_tv);
        backBtn = (TextView) view.findViewById(R.id.back_btn);
        initView();
    }

    private void initView() {
        WebSettings webSettings = homeWeb.getSettings();
        webSettings.setSupportZoom(true);//支持缩放
        webSettings.setBuiltInZoomControls(true);
        // Pins text scaling at 100% so the system font size does not enlarge the page text.
        webSettings.setTextZoom(100);//字体不随设置变大
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }
        webSettings.setAllowContentAccess(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDatabaseEnabled(true);
        // Stores geolocation permission data in the app's private "database" directory, which must
        // be set for geolocation to persist.
        String dir = getActivity().getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationDatabasePath(dir);
        webSettings.setGeolocationEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        // Every load goes to the network, so updated scripts and styles are picked up at once.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//不缓存js或者css
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // An https page may not load any http sub-resources.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        gson = new Gson();
        // Read once here; the same ssid is appended to the loaded URL in initData.
        ssid = PreferencesUtils.getString(getActivity(), "ssid");
        initData();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back only moves within WebView history; when there is no history the tap does
                // nothing.
                if (homeWeb.canGoBack()) {
                    homeWeb.goBack();
                }
            }
        });

        Glide.with(getActivity()).load(R.mipmap.loading_gif).asGif().fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).into(loading_iv1);
        loading_ll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Consumes every touch while the overlay is visible, so the page underneath cannot
                // be tapped during a load.
                return loading_ll.getVisibility() == View.VISIBLE ? true : false;
            }
        });
    }

    private void initData() {
        homeWeb.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                loading_ll.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loading_ll.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: url=" + url);
                // These external-app schemes cannot be rendered by the WebView, so the page steps
                // back and the URL is given to whichever app handles it; if none does,
                // startActivity throws and a toast says the client is not installed.
                if (url.startsWith("weixin://") || url.contains("alipays://platformapi")) {
                    homeWeb.goBack();
                    try {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(getActivity(), "未安装相应的客户端", Toast.LENGTH_LONG).show();
                    }
                    return true;
                } else if (url.contains("androidamap://route")) {// 调转高德地图APP
                    if (AppInstallUtils.isAmapAvailable(getActivity())) {
                        // 高德地图已安装
                        flat = true;
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // 打开应用
                        intent.setPackage("com.autonavi.minimap");
                        startActivity(intent);
                        return true;
                    } else {
                        // 高德地图未安装
                        flat = false;
                    }
                } else if (url.contains("wap.amap.com")) {
                    // Example: the route link was seen while the map app was missing, so flat is
                    // false and the web map page opens in an outside viewer; after a successful
                    // hand-off, flat is true and the page is dropped.
                    if (!flat) {// 调取高德地图web页面
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                        return true;
                    } else {// 拦截并取消加载高德地图web页面
                        view.stopLoading();
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Any certificate error cancels the load, so the overlay stays until another load
                // finishes.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Logger.i("Jstest", "shouldOverrideUrlLoading: WebResourceRequest=");
                // The default implementation calls the String overload with the request's URL, so
                // the scheme handling above still applies to requests not caught here.
                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                    return super.shouldOverrideUrlLoading(view, request);
                }
                // Links with the "app" scheme are consumed and nothing is loaded.
                if (request.getUrl().getScheme().contentEquals("app")) {
                    // app: 链接直接拦截，不加载
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, request);
            }
        });

        webChromeClient = new WebChromeClient() {
            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location only when the asking origin has the same host as webUrl, and
                // never remembers the choice (third argument false), so every later request is
                // checked again.
                callback.invoke(origin, Uri.parse(webUrl).getHost().equals(Uri.parse(origin).getHost()), false);// 仅本页面可定位
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

            // These openFileChooser overloads are not overrides; older WebView versions call them
            // by name, and all three store the callback and open an image picker under
            // FILECHOOSER_RESULTCODE.
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "Choose"), FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

            @Override
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {
                // A callback left from an earlier picker is answered with null before being
                // replaced, so the page's previous file request is closed out.
                if (uploadMessage != null) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }

                uploadMessage = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");

                Intent chooserIntent = Intent.createChooser(intent, "Image Chooser");
                startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);
                // Returning true tells the WebView that the picker is being handled and that the
                // callback will be answered later in onActivityResult.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
            }
        };
        homeWeb.setWebChromeClient(webChromeClient);
        String url = webUrl;
        // Example: webUrl has no "?", so the loaded URL is webUrl + "?v=<version>&ssid=<ssid>"; a
        // URL that already has a query gets "&v=..." instead.
        if (url.contains("?")) {
            url += "&v=" + HelpClass.getVersionInfo(getActivity()) + "&ssid=" + ssid;
        } else {
            url += "?v=" + HelpClass.getVersionInfo(getActivity()) + "&ssid=" + ssid;
        }
        homeWeb.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // On RESULT_OK only the callback that matches the request code and API level is answered;
        // on RESULT_CANCELED both pending callbacks get null so the page can open a picker again.
        if (resultCode == Activity.RESULT_OK) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (requestCode == REQUEST_SELECT_FILE) {
                    if (uploadMessage == null)
                        return;
                    // parseResult turns the returned intent into a Uri array, or null when nothing
                    // was picked.
                    uploadMessage.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    uploadMessage = null;
                }
            } else if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == mUploadMessage)
                    return;
                // With no intent the page receives null rather than a stale value.
                Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (uploadMessage != null) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
        }
    }


    /**
     * Page-callable bridge: stopLoading lets script hide the loading overlay before onPageFinished
     * would.
     */
    public class JSInterfacet {
        @JavascriptInterface
        public void stopLoading() {
            loading_ll.setVisibility(View.GONE);
            Logger.d("tesst", "stopLoading");
        }
    }

    /**
     * Posts the given URL to the "getjscode" endpoint and, when the JSON "result" is 0, keeps the
     * parsed body in jsCodeEntity; isSetTitle is reset before each request.
     */
    private void loadJs(String url) {
        isSetTitle = false;
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getjscode");
        RequestParams params = new RequestParams();
        params.addBodyParameter("url", url);
        HttpUtilNew.send(getActivity(), urlData, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(Exception e, String msg) {
                        // Network failure only shows a toast; jsCodeEntity keeps its previous
                        // value.
                        ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                    }

                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.getInt("result") == 0) {
                                jsCodeEntity = gson.fromJson(response, JSCodeEntity.class);
                                if (jsCodeEntity != null) {
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // createInstance must run before CookieSyncManager.getInstance, which otherwise throws;
        // sync then flushes the removal of every cookie.
        CookieSyncManager.createInstance(getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();
        // homeWeb is null if the view was never created, in which case there is no cache to clear.
        if (homeWeb != null) {
            homeWeb.clearCache(true);
        }
    }
}
