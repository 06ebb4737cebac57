/*
 * Shows the user's profile screen. It fetches user info from the "getuserinfo" endpoint, flattens
 * the JSON into a string map, stores a few identifiers in preferences and fills the avatar,
 * nickname, points, gold and VIP fields. Buttons open the about, feedback, recharge and order web
 * pages, dial the support number held in companytel, or log out through a confirm dialog followed
 * by the "logout" request. In every request, server result 0 means success and result 97 resubmits
 * the saved card number and password through HelpInfo.tosumbitData. The EventBus registration lets
 * type-5 MessageEvents reload the data and lets PushEvents forward a code with the fetched
 * appsecret, while qcode is shared by the QR dialog, the gallery-save thread and the share popup.
 */
package com.synerel.housekeeper.msjy.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.bumptech.glide.Glide;
import com.synerel.housekeeper.msjy.BaseFragment;
import com.synerel.housekeeper.msjy.MyApplication;
import com.synerel.housekeeper.msjy.PhoneNumberLoginActivity;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.AboutActivity;
import com.synerel.housekeeper.msjy.activity.FeedbackActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow1;
import com.synerel.housekeeper.msjy.bean.MessageEvent;
import com.synerel.housekeeper.msjy.bean.PushEvent;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.AppInstallUtils;
import com.synerel.housekeeper.msjy.utils.CameraFileUtil;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.WeixinShareManager;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.msjy.widgets.RewritePopwindow;
import com.synerel.housekeeper.msjy.widgets.RoundImageView;
import com.synerel.housekeeper.msjy.widgets.dialog.AlertDialog;
import com.synerel.housekeeper.msjy.widgets.dialog.DialogPicture;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息界面
 **/
public class MeFragment1 extends BaseFragment implements View.OnClickListener {

    /**
     * Root view cached for the life of this fragment instance, so the layout is inflated only once
     * even when the view is recreated.
     */
    private View mView;

    private RoundImageView img_header;             //头像
    private TextView text_nickname;
    private TextView text_phone;
    private TextView textGold;                     //积分
    private TextView moneyTv;                     //金币
    private TextView textAllgold;                  //VIP到期时间

    private TextView aboutBtn;                      //关于
    private TextView rechargeBtn;                      //充值
    private TextView orderBtn;
    private TextView orderBtn1;                      //油卡
    private TextView orderBtn2;
    private TextView loginOutBtn;                  //退出登录
    private LinearLayout phoneLl;  //客服电话
    private TextView telTv;                  //客服电话
    private TextView feedBackBtn;   //问题反馈

    private SwipeRefreshLayout refreshLayout;      //刷新
    private NestedScrollView scrollView_top;


    private boolean isRefresh = false;        //当前是否下拉刷新
    /**
     * Flattened map from the last successful getuserinfo response; it starts empty, so pushEvent
     * gets null for "appsecret" until a load succeeds.
     */
    private HashMap<String, String> getuserInfo = new HashMap<>();
    private String appsecret;
    /**
     * Request code that links requestPermissions in checkPermission to the check in
     * onRequestPermissionsResult.
     */
    final int REQUEST_WRITE = 1001;
    private boolean IScroll = false;

    /**
     * Created and started in startLocation; LocationListener stops it once a fix arrives.
     */
    public LocationClient mLocationClient = null;
    private LocationListener myListener;
    /**
     * 经纬度
     */
    private String region = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onCreateView can run again for the same instance while it is still registered, and
        // EventBus throws if a subscriber registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        // When the view is cached it must be detached from its previous parent before being
        // returned, because a View can have only one parent and re-adding it while attached throws
        // IllegalStateException.
        if (mView != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
            return mView;
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mView = inflater.inflate(R.layout.layout_fragment_me, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The lookups run on every onViewCreated, which rebinds the fields to the same cached
        // view.
        img_header = view.findViewById(R.id.img_header);
        text_nickname = view.findViewById(R.id.text_nickname);
        textGold = view.findViewById(R.id.text_gold);
        text_phone = view.findViewById(R.id.text_phone);
        textAllgold = view.findViewById(R.id.text_allgold);

        aboutBtn = view.findViewById(R.id.about_btn);
        rechargeBtn = view.findViewById(R.id.recharge_btn);
        orderBtn = view.findViewById(R.id.order_btn);
        orderBtn1 = view.findViewById(R.id.order_btn1);
        orderBtn2 = view.findViewById(R.id.order_btn2);
        loginOutBtn = view.findViewById(R.id.login_out_btn);
        phoneLl = view.findViewById(R.id.phone_ll);
        moneyTv = view.findViewById(R.id.money_tv);
        feedBackBtn = view.findViewById(R.id.feedback_btn);
        telTv = view.findViewById(R.id.tel_tv);
        refreshLayout = view.findViewById(R.id.refreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.orange_3));
        scrollView_top = view.findViewById(R.id.scrollView_top);


        // Each view creation starts a fresh fetch; the callbacks in loadData turn the spinner off
        // when the request ends.
        loadData();
        scrollView_top.setHorizontalFadingEdgeEnabled(false);
        scrollView_top.setVerticalFadingEdgeEnabled(false);
        // The spinner starts off; only a user swipe turns it on before loadData runs.
        refreshLayout.setRefreshing(false);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set when a swipe starts the reload.
                isRefresh = true;

                refreshLayout.setRefreshing(true);

                loadData();
            }
        });

        aboutBtn.setOnClickListener(this);
        rechargeBtn.setOnClickListener(this);
        text_nickname.setOnClickListener(this);
        loginOutBtn.setOnClickListener(this);
        orderBtn.setOnClickListener(this);
        orderBtn1.setOnClickListener(this);
        orderBtn2.setOnClickListener(this);
        phoneLl.setOnClickListener(this);
        feedBackBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case opens one destination; ids not listed here are ignored.
        switch (v.getId()) {

            case R.id.about_btn:
                Intent intent = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent);
                break;

            case R.id.feedback_btn:           //问题反馈
                Intent feedIntent = new Intent(getActivity(), FeedbackActivity.class);
                getActivity().startActivity(feedIntent);
                break;

            case R.id.recharge_btn:           //充值
                Intent rechargeIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                // The recharge page is a fixed address with an empty title extra.
                rechargeIntent.putExtra("webUrl", "http://oil.example/oil/oilpre");
                rechargeIntent.putExtra("title", "");
                startActivity(rechargeIntent);
                break;

            case R.id.phone_ll:           //打电话
                // ACTION_DIAL only opens the dialer with the number filled in, so it needs no call
                // permission; companytel holds the placeholder until setData replaces it with the
                // server value.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + companytel)));
                break;

            case R.id.login_out_btn:        //退出登录
                exitDialog();

                break;


            case R.id.text_nickname:          //登录
                // returnApp clears the logged-in flag, closes activities and sends the reset
                // broadcast before the login screen is started.
                Intent loogIntent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                returnApp();
                startActivity(loogIntent);
                break;

            case R.id.order_btn:          //订单
                // The saved ssid is appended unencoded as a query parameter; for example, ssid
                // "abc" gives BASE_URL + "/third/order?ssid=abc".
                String ssid = PreferencesUtils.getString(getActivity(), "ssid");

                Intent cardIntent = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                cardIntent.putExtra("webUrl", MyApplication.BASE_URL + "/third/order?ssid=" + ssid);
                cardIntent.putExtra("title", "");
                startActivity(cardIntent);
                break;

            // Same pattern as the order button, with the "/third/oilorder" path.
            case R.id.order_btn1:          //油卡订单
                String ssid1 = PreferencesUtils.getString(getActivity(), "ssid");
                Intent cardIntent1 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                cardIntent1.putExtra("webUrl", MyApplication.BASE_URL + "/third/oilorder?ssid=" + ssid1);
                cardIntent1.putExtra("title", "");
                startActivity(cardIntent1);
                break;

            // Same pattern, with the "/api/ylorder" path.
            case R.id.order_btn2:
                String ssid2 = PreferencesUtils.getString(getActivity(), "ssid");
                Intent cardIntent2 = new Intent(getActivity(), HtmlActivity_RightShow1.class);
                cardIntent2.putExtra("webUrl", MyApplication.BASE_URL + "/api/ylorder?ssid=" + ssid2);
                cardIntent2.putExtra("title", "");
                startActivity(cardIntent2);
                break;
        }
    }

    /**
     * 获取个人信息数据
     */
    private void loadData() {

        // The endpoint is looked up by the key "getuserinfo", and the request carries no body
        // parameters.
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getuserinfo");
        RequestParams params = new RequestParams();
        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {

            // On a network failure the spinner is stopped here, because the finally block below
            // runs only for responses that pass the activity check.
            public void onFailure(Exception e,
                                  String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");
                refreshLayout.setRefreshing(false);

            }

            @Override
            public void onResponse(String response) {
                // getActivity() is null once the fragment is detached. Returning here skips the
                // whole try block, including its finally.
                if (getActivity() == null) return; // 已离开页面

                try {
                    JSONObject object = new JSONObject(response);
                    // optInt returns 0 when "result" is missing or not a number, so a response
                    // without that key takes the success branch. Result 97 re-authenticates with
                    // the saved card credentials (mode 2), and any other code shows the server's
                    // msg.
                    if (object.optInt("result") == 0) {
                        parserData(response);
                    }else if (object.optInt("result") == 97) {      //使用保存的卡号密码重新提交
                        String userPhone = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String userPWD = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, userPhone, userPWD);
                    }else {
                        // getString throws JSONException when "msg" is absent; the catch below
                        // only prints it.
                        ToastUtil.showShort(getActivity(), object
                                .getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // Stops the spinner after success, after the 97 path, after an error message
                    // and after a parse failure.
                    refreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * 解析数据并赋值
     */
    private void parserData(String json) {
        // A null or empty response leaves the previous map and screen untouched.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                // The whole map is replaced, so keys from an earlier response do not survive.
                getuserInfo = HelpClass.getMap(object);
                setData();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Dialed by the phone_ll button; it holds this placeholder until the first successful load.
     */
    private String companytel="000-00000000";      //客服电话

    /**
     * 设置数据
     */
    private void setData() {
        // 存储标识
        PreferencesUtils.putString(getActivity(), "appopenid", getuserInfo.get("appopenid"));
        // These writes and companytel run before the size check, so they happen even for an empty
        // map and store whatever get returns for a missing key.
        PreferencesUtils.putString(getActivity(), "phone", getuserInfo.get("phone"));
        // Replaced unconditionally with the server value, which the dial intent then uses.
        companytel = getuserInfo.get("companytel");
        telTv.setText(companytel);

        // An empty map leaves all the profile views unchanged.
        if (getuserInfo.size() > 0) {
            // An empty avatar URL shows the bundled default. Otherwise Glide loads the URL, with
            // the same default as placeholder and error image, but only while the activity is not
            // finishing.
            if (TextUtils.isEmpty(getuserInfo.get("head"))) {
                img_header.setImageResource(R.mipmap.icon_head1);
            } else if (!getActivity().isFinishing())
                Glide.with(getActivity())
                        .load(getuserInfo.get("head"))
                        .placeholder(R.mipmap.icon_head1).error(R.mipmap.icon_head1)
                        .into(img_header);

            //phone 中含 "u" 时视为未登录
            if (!getuserInfo.get("phone").contains("u")) {
                // A phone value without "u" counts as logged in. For example, "13800000000" shows
                // the profile and disables the login click, while a value containing "u" shows the
                // login prompt instead.
                text_nickname.setClickable(false);
                // When there is no nickname, the phone number is used as the display name.
                if (TextUtils.isEmpty(getuserInfo.get("nickname"))) {
                    text_nickname.setText(getuserInfo.get("phone"));
                } else {
                    text_nickname.setText(getuserInfo.get("nickname"));
                }
                text_phone.setText(getuserInfo.get("phone"));
                textGold.setVisibility(View.VISIBLE);
                moneyTv.setVisibility(View.VISIBLE);
                textAllgold.setVisibility(View.VISIBLE);

            } else {
                // INVISIBLE rather than GONE keeps the layout space, so the header does not shift
                // between logged-in and logged-out states.
                textGold.setVisibility(View.INVISIBLE);
                moneyTv.setVisibility(View.INVISIBLE);
                textAllgold.setVisibility(View.INVISIBLE);

                text_nickname.setText("点击登录");
                text_nickname.setClickable(true);
            }
            // The values are set in both branches and are only hidden when logged out; for
            // example, gold "20" is shown as "金币：20".
            textGold.setText(getuserInfo.get("point"));
            moneyTv.setText("金币：" + getuserInfo.get("gold"));
            textAllgold.setText(getuserInfo.get("vipendtime"));
        }
    }

    /**
     * QR image address from the getcode response; setDialog displays it and setPicData downloads
     * it.
     */
    private String qcode;

    /**
     * Posts app=1 to the getcode endpoint and, on success, only stores qcode; no view is updated
     * here.
     */
    private void GetCodePicture() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "getcode");
        RequestParams params = new RequestParams();
        params.addBodyParameter("app", "1");

        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getContext(), "网络异常，请稍后尝试");

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("result") == 0) {
                        // getString throws when "qcode" is missing, which leaves the previous
                        // value in place.
                        qcode = object.getString("qcode");

                    } else if (object.optInt("result") == 97) {      //使用保存的卡号密码重新提交
                        String userPhone = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String userPWD = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, userPhone, userPWD);

                    } else {
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * event事件接收
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageEventBus(MessageEvent event) {
        // MAIN thread mode delivers this on the UI thread; only type 5 triggers a reload, and
        // other types are ignored.
        if (5 == event.getType()) {
            loadData();
        }
    }


    /**
     * event事件接收
     *
     * @param event
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEvent(PushEvent event) {
        // Forwards the push code together with the appsecret from the last loaded map, which is
        // null before any successful load.
        HelpInfo.getAccessToken(getActivity(), event.getCode(), getuserInfo.get("appsecret"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView matches the registration, which lasts as
        // long as the fragment instance and not its view.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Builds the QR dialog around qcode. Close dismisses it, keep asks for storage permission and
     * then saves the image, and send checks that WeChat is installed before creating the share
     * popup.
     */
    private void setDialog() {
        DialogPicture dialogPicture = new DialogPicture(getActivity(), R.style.DialogStyleCenter);
        dialogPicture.show();
        // The image is set after show(), using whatever qcode holds at that moment.
        dialogPicture.setImageRe(qcode);
        dialogPicture.getImage_close().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogPicture.dismiss();
            }
        });

        dialogPicture.getButton_keeppic().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The permission check starts first; if a prompt is needed, the save happens later
                // in onRequestPermissionsResult after the dialog has closed.
                checkPermission();
                dialogPicture.dismiss();
            }
        });

        dialogPicture.getButton_sendfriend().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AppInstallUtils.isWeChatAppInstalled(getActivity())) {
                    // The popup receives itemsOnClick, which decides between the moments share and
                    // the chat-link share.
                    mPopwindow = new RewritePopwindow(getActivity(), itemsOnClick, 1);
                    //隐藏弹窗
                    dialogPicture.dismiss();

                } else {
                    Toast.makeText(getContext(), "请先安装微信客户端", Toast.LENGTH_LONG).show();
                }

            }
        });
    }


    /**
     * 微信分享弹窗
     */
    private RewritePopwindow mPopwindow;

    /**
     * Runtime permissions apply from API 23 (M); below that, the manifest grant is enough, so the
     * save runs directly.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                //申请WRITE_EXTERNAL_STORAGE权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE);

            } else {

                setPicData();
            }
        } else {
            setPicData();
        }
    }


    /**
     * The bitmap fetch from qcode and the gallery write run on a plain background thread so they
     * do not block the UI thread.
     */
    private void setPicData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //下载二维码图片并保存到相册
                Bitmap bmp = CameraFileUtil.returnBitMap(qcode);
                CameraFileUtil.saveImageToGallery(getActivity(), bmp);
            }
        }).start();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code with a granted first result saves the image; an empty grant
        // array, which occurs when the request is interrupted, falls through to the denial toast.
        if (requestCode == REQUEST_WRITE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setPicData();
        } else {
            Toast.makeText(getContext(), "已拒绝SD卡读写操作，无法保存照片到本地", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Dismisses the popup and restores the window alpha to 1f before sharing, then builds the
     * invite link from the stored uid.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPopwindow.dismiss();
            mPopwindow.backgroundAlpha(getActivity(), 1f);
            WeixinShareManager manager = WeixinShareManager.getInstance(getActivity());
            // The uid is appended as-is; for example, uid "42" makes the link end with "&uid=42".
            String purl = "http://vip.example/?f=code&id=&uid=" + PreferencesUtils.getString(getActivity(), "uid");
            switch (v.getId()) {
                case R.id.li_wechatmoments:
                    // Scene 1 posts to moments, and the chat-link item below uses scene 0 with the
                    // same page, title and icon.
                    manager.shareByWeixin(manager.new ShareContentWebpage("码尚加油", "特别的特权给特别的你", purl, R.mipmap.ic_launcher), 1);
                    break;
                case R.id.li_wechat_link:
                    manager.shareByWeixin(manager.new ShareContentWebpage("码尚加油", "特别的特权给特别的你", purl, R.mipmap.ic_launcher), 0);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * 点击退出
     */
    protected void exitDialog() {
        // builder() returns the configured dialog, which the setters below fill in before show().
        final AlertDialog dialog = new AlertDialog(getActivity()).builder();
        dialog.setTitleVisable(true);
        dialog.setTitle("确定要退出登录?");
        dialog.setMsg("");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logout request is sent only after the user confirms; cancel has an empty
                // handler.
                logOutByUrl();
            }
        });
        dialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        dialog.show();
    }


    /**
     * Sends the logout request. On success it resets the app state, shows the server message and
     * opens the login screen; result 97 and other codes follow the same handling as loadData.
     */
    private void logOutByUrl() {
        URLData urlData = UrlConfigManager.getURLData(getActivity(), "logout");
        RequestParams params = new RequestParams();

        HttpUtilNew.send(getActivity(), urlData, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception e, String s) {
                ToastUtil.showShort(getActivity(), "网络异常，请稍后尝试");

            }

            @Override
            public void onResponse(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("result") == 0) {
                        // State is reset before the login screen starts, in the same order as the
                        // nickname login click.
                        returnApp();

                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                        Intent loogIntent = new Intent(getActivity(), PhoneNumberLoginActivity.class);
                        startActivity(loogIntent);

                    } else if (object.optInt("result") == 97) {      //使用保存的卡号密码重新提交
                        String userPhone = PreferencesUtils.getString(getActivity(), "cardno", "");
                        String userPWD = PreferencesUtils.getString(getActivity(), "cardpwd", "");
                        HelpInfo.tosumbitData(getActivity(), 2, userPhone, userPWD);

                    } else {
                        ToastUtil.showShort(getActivity(), object.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Marks the user as logged out, asks MyApplication to close all activities, and then notifies
     * the main screen through a local broadcast.
     */
    private void returnApp() {
        PreferencesUtils.putBoolean(getActivity(), "Logged", false);
        MyApplication.getInstance().exitAllActivity();
        Intent intentBroadCast = new Intent();
        intentBroadCast.setAction("MAINACTIVITYBACKAPPTHENSETVIEW");
        // LocalBroadcastManager delivers within this process only; the package is also set on the
        // intent.
        intentBroadCast.setPackage(getActivity().getPackageName());
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentBroadCast);
    }


    /**
     * Uses the application context, so the location client does not hold on to the activity;
     * address details are requested, and the listener stops the client after a result.
     */
    private void startLocation() {
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        myListener = new LocationListener();
        mLocationClient.registerLocationListener(myListener); // 注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);// 需要地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();

    }

    /**
     * Stores the fix as "lat,lng" in region; for example, 31.2 and 121.4 become "31.2,121.4".
     */
    class LocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // 返回结果
            region = latitude + "," + longitude;
            // The isStarted check avoids stopping a client that is already stopped, so one start
            // yields one stored fix.
            if (mLocationClient.isStarted())
                mLocationClient.stop();
        }

    }

}
