/*
 * Wraps two network flows that end with values saved to preferences. tosumbitData posts the login
 * form through HttpUtilNew, which runs its callback on the main thread. On success it stores the
 * session, then opens the main screen, posts a refresh event or does nothing, depending on the
 * type. getAccessToken calls the access-token URL directly with OkHttp as a GET and posts the
 * result back to the main looper itself. There it saves the openid and access token, or shows the
 * error message.
 */
package com.synerel.housekeeper.msjy.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.PhoneNumberLoginActivity;
import com.synerel.housekeeper.msjy.bean.RefreshEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 登录：type 1 手机号登录 2 会话失效后静默登录 3 游客登录 4 首页重新登录
 */
public class HelpInfo {

    /**
     * The result is delivered through the callback, and whatever happens next depends on type.
     * Types 1 and 3 navigate on success and show the server message on failure. Type 4 posts a
     * home refresh on success. Types 2 and 4 open phone-number login on failure.
     */
    public static void tosumbitData(final Activity activity, final int type, final String cardno, final String cardpwd) {
        // Reads the login URL from url.xml through the cached lookup in UrlConfigManager.
        URLData urlData = UrlConfigManager.getURLData(activity, "login");
        RequestParams params = new RequestParams();
        // HttpUtilNew also adds the stored ssid, because these parameters do not include one.
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("cardno", cardno);
        params.addBodyParameter("cardpwd", cardpwd);
        HttpUtilNew.send(activity, urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String msg) {
                ToastUtil.showShort(activity, "网络异常，请稍后尝试");
            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A result of 0 means success; a missing result key throws and is handled
                    // below as a network error.
                    if (object.getInt("result") == 0) {
                        // getString throws when ssid is absent, so a success reply without ssid
                        // ends in the error toast and stores nothing after this point. uid uses
                        // optString and may be stored as an empty string.
                        PreferencesUtils.putString(activity, "ssid", object.getString("ssid"));
                        PreferencesUtils.putString(activity, "uid", object.optString("uid"));
                        // The card number and password are saved next to the new session, together
                        // with the Logged flag.
                        PreferencesUtils.putString(activity, "cardno", cardno);
                        PreferencesUtils.putString(activity, "cardpwd", cardpwd);
                        PreferencesUtils.putBoolean(activity, "Logged", true);
                        // Finishing the calling activity after starting MainActivity removes the
                        // login screen from the back stack.
                        if (type == 1 || type == 3) {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            activity.finish();
                        } else if (type == 4) {
                            // Type 1 on the refresh event means the home screen; a successful type
                            // 2 login changes only the stored values.
                            EventBus.getDefault().post(new RefreshEvent(1));
                        }
                    } else if (type == 1 || type == 3) {
                        ToastUtil.showShort(activity, object.optString("msg"));
                    } else {
                        // For types 2 and 4 a rejected login sends the user to the phone-number
                        // login screen instead of showing a toast.
                        PhoneNumberLoginActivity.actionStart(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(activity, "网络异常，请稍后尝试");
                }
            }
        });
    }

    /**
     * 微信授权：用 code 和 appsecret 向微信换取 access_token 与 openid（微信接口为 GET，不带 ssid），保存 openid
     */
    public static void getAccessToken(final Activity activity, String code, String appsecret) {
        URLData urlData = UrlConfigManager.getURLData(activity, "access_token");
        // HttpUrl.parse needs an absolute http or https URL. The query holds the app id, the
        // secret, the code and the fixed grant type.
        HttpUrl url = HttpUrl.parse(urlData.getUrl()).newBuilder()
                .addQueryParameter("appid", WeixinShareManager.WEIXIN_APP_ID)
                .addQueryParameter("secret", appsecret)
                .addQueryParameter("code", code)
                .addQueryParameter("grant_type", "authorization_code").build();
        // OkHttp runs its callbacks on a background thread, so the results are posted here to
        // touch the UI and preferences on the main thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        OkHttpUtils.getInstance().getOkHttpClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showShort(activity, "网络异常，请稍后尝试");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the OkHttp thread, before posting, because reading it is
                // blocking I/O and the body can be consumed only once.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(body);
                            // The presence of openid decides success; otherwise the reply's errmsg
                            // is shown, or an empty toast if it has none.
                            if (object.has("openid")) {
                                PreferencesUtils.putString(activity, "appopenid", object.getString("openid"));
                                PreferencesUtils.putString(activity, "access_token", object.optString("access_token"));
                            } else {
                                ToastUtil.showShort(activity, object.optString("errmsg"));
                            }
                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged; the user sees no message in
                            // that case.
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }
}
