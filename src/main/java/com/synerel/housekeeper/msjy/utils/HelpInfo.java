package com.synerel.housekeeper.msjy.utils;

import android.app.Activity;
import android.content.Intent;

import com.synerel.housekeeper.msjy.MainActivity;
import com.synerel.housekeeper.msjy.PhoneNumberLoginActivity;
import com.synerel.housekeeper.msjy.bean.RefreshEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录：type 1 手机号登录 2 会话失效后静默登录 3 游客登录 4 首页重新登录
 */
public class HelpInfo {

    public static void tosumbitData(final Activity activity, final int type, final String cardno, final String cardpwd) {
        URLData urlData = UrlConfigManager.getURLData(activity, "login");
        RequestParams params = new RequestParams();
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
                    if (object.getInt("result") == 0) {
                        PreferencesUtils.putString(activity, "ssid", object.getString("ssid"));
                        PreferencesUtils.putString(activity, "uid", object.optString("uid"));
                        PreferencesUtils.putString(activity, "cardno", cardno);
                        PreferencesUtils.putString(activity, "cardpwd", cardpwd);
                        PreferencesUtils.putBoolean(activity, "Logged", true);
                        if (type == 1 || type == 3) {
                            activity.startActivity(new Intent(activity, MainActivity.class));
                            activity.finish();
                        } else if (type == 4) {
                            EventBus.getDefault().post(new RefreshEvent(1));
                        }
                    } else if (type == 1 || type == 3) {
                        ToastUtil.showShort(activity, object.optString("msg"));
                    } else {
                        PhoneNumberLoginActivity.actionStart(activity);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(activity, "网络异常，请稍后尝试");
                }
            }
        });
    }
}
