/*
 * Login screen with three paths: a phone number plus SMS code, a visitor login with a generated
 * id, and links to the agreement page and to chat help. On creation it checks the permission list
 * and, on Android 6 and up, opens a permission activity when permissionSet returns true; if that
 * activity reports a denial, this screen closes. Requesting a code posts the phone number to a
 * configured endpoint. On success it starts a 60-second countdown on the code button, driven by
 * the inner timer class and cancelled in onDestroy. initViews scales the layout margins from the
 * screen width.
 */
package com.synerel.housekeeper.msjy;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.synerel.housekeeper.msjy.activity.ChatActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.bean.URLData;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.ToastUtil;
import com.synerel.housekeeper.msjy.utils.Util;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpUtilNew;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestCallBack;
import com.synerel.housekeeper.msjy.utils.okhttp.RequestParams;
import com.synerel.housekeeper.msjy.utils.okhttp.UrlConfigManager;
import com.synerel.housekeeper.msjy.utils.permission.CheckPermission;
import com.synerel.housekeeper.msjy.utils.permission.PermissionActivity;
import com.synerel.housekeeper.msjy.utils.permission.PermissionList;
import com.synerel.housekeeper.msjy.utils.statusbar.StatusBarUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手机号码登陆界面
 */
public class PhoneNumberLoginActivity extends BaseActivity {
    private String password;
    private EditText edittext_code, edittext_phonenumber;
    private TextView textview_code, text_problems;
    private TextView button_sumbit;
    /**
     * Created on a successful code request when the button shows its idle text, and cancelled in
     * onDestroy.
     */
    private MyCount myCount;
    private LinearLayout visitorBtn;
    private TextView agreementTxt;

    private CheckPermission checkPermission; //动态权限集合 添加需要用到的动态权限处理；
    /**
     * onActivityResult matches this code to recognise the answer from the permission activity.
     */
    private static final int REQUEST_CODE = 0;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PhoneNumberLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        StatusBarUtil.setRootViewFitsSystemWindows(this, false);
        StatusBarUtil.setTranslucentStatus(this);
        ll_head.setVisibility(View.GONE);

        try {
            checkPermission = new CheckPermission(this);
            // The major version is parsed from the release string: "8.1.0" gives 8.0 and "10",
            // with no dot, gives 10.0. A non-numeric release throws, and the catch below skips the
            // permission screen.
            String release = Build.VERSION.RELEASE;
            int dot = release.indexOf('.');
            //取主版本号
            double v = Double.valueOf(dot > 0 ? release.substring(0, dot) : release);
            // Both conditions must hold, so versions below 6.0 never open the permission activity.
            if (checkPermission.permissionSet(PermissionList.getAllPermissonList()) && v >= 6.0) {//如果发现还有权限没有授予
                startPermissionActivity();//跳转到动态获取权限activity 具体使用见以下方法；
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        edittext_phonenumber = (EditText) findViewById(R.id.edittext_phonenumber);
        edittext_code = (EditText) findViewById(R.id.edittext_code);
        textview_code = (TextView) findViewById(R.id.textview_code);
        text_problems = (TextView) findViewById(R.id.text_problems);
        button_sumbit = findViewById(R.id.button_sumbit);
        visitorBtn = findViewById(R.id.visitor_layout);
        agreementTxt = findViewById(R.id.agreement_txt);
        //设置App适配
        RelativeLayout.LayoutParams edittext_codeparam = (RelativeLayout.LayoutParams) edittext_code.getLayoutParams();
        // Margins are fractions of the screen width. On a 1080 px wide screen, 0.1533 gives 165 px
        // on each side and 0.1633 gives 176 px.
        edittext_codeparam.leftMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1533);
        edittext_codeparam.rightMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1533);
        edittext_code.setLayoutParams(edittext_codeparam);

        LinearLayout.LayoutParams edittext_phonenumberparam = (LinearLayout.LayoutParams) edittext_phonenumber.getLayoutParams();
        edittext_phonenumberparam.leftMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1533);
        edittext_phonenumberparam.rightMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1533);
        edittext_phonenumber.setLayoutParams(edittext_phonenumberparam);

        RelativeLayout.LayoutParams textview_codeparam = (RelativeLayout.LayoutParams) textview_code.getLayoutParams();
        textview_codeparam.rightMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1633);
        textview_code.setLayoutParams(textview_codeparam);


        LinearLayout.LayoutParams button_sumbitparam = (LinearLayout.LayoutParams) button_sumbit.getLayoutParams();
        button_sumbitparam.leftMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1533);
        button_sumbitparam.rightMargin = (int) (HelpClass.getPhoneWidth(PhoneNumberLoginActivity.this) * 0.1533);
        button_sumbit.setLayoutParams(button_sumbitparam);

        // Every listener routes to onClick below, which dispatches on the view id.
        agreementTxt.setOnClickListener(this);
        textview_code.setOnClickListener(this);
        button_sumbit.setOnClickListener(this);
        text_problems.setOnClickListener(this);
        visitorBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement_txt:  //协议页面

                final Intent intent = new Intent(PhoneNumberLoginActivity.this, HtmlActivity_RightShow.class);
                // The agreement URL is the shared base URL plus "/api/prirule", shown by the web
                // activity with an empty title.
                intent.putExtra("webUrl", MyApplication.BASE_URL+"/api/prirule");
                intent.putExtra("title", "");
                startActivity(intent);
                break;

            case R.id.button_sumbit: //登录
                // Mode 1 submits the trimmed phone number and code. If either field is empty,
                // CheckInfo shows a toast and the call is skipped.
                if (CheckInfo()) {
                    HelpInfo.tosumbitData(PhoneNumberLoginActivity.this, 1,edittext_phonenumber.getText().toString().trim(),edittext_code.getText().toString().trim() );

                }
                break;

            case R.id.text_problems:  //遇到问题
                Intent intent1 = new Intent(this, ChatActivity.class);
                startActivity(intent1);

                break;

            case R.id.textview_code:  //获取验证码
                String phone_number = edittext_phonenumber.getText().toString().trim();
                // Only an empty field is rejected here; the phone number's format is not checked.
                if (!TextUtils.isEmpty(phone_number)) {
                    getPhoneCodeInfo(phone_number);

                } else {
                    ToastUtil.showShort(this, "请输入手机号");
                }
                break;
            case R.id.visitor_layout://游客登录
                // A visitor id is generated once and then reused: "u" followed by 11 random
                // digits, stored under "visitor_id". Both branches submit mode 3 with the fixed
                // code "8888".
                String visitor_id = PreferencesUtils.getString(PhoneNumberLoginActivity.this,"visitor_id","");
                if (TextUtils.isEmpty(visitor_id)){

                     visitor_id ="u"+Util.randomDigits(11);
                    PreferencesUtils.putString(PhoneNumberLoginActivity.this,"visitor_id",visitor_id);
                    HelpInfo.tosumbitData(PhoneNumberLoginActivity.this, 3,visitor_id, "8888");
                }else {
                    HelpInfo.tosumbitData(PhoneNumberLoginActivity.this, 3,visitor_id, "8888");
                }
                break;
            default:
                break;
        }
    }



    /**
     * Shows a progress dialog, posts the number as "phone" to the endpoint configured as
     * "getsmscodebyapp", and hides the dialog on every outcome.
     */
    private void getPhoneCodeInfo(String phoneNumber) {  //获取手机验证码
        showProgressDialog();
        URLData urlData = UrlConfigManager.getURLData(this,"getsmscodebyapp");
        RequestParams params = new RequestParams();
        params.addBodyParameter("phone", phoneNumber);
        HttpUtilNew.send(this,urlData,params,new RequestCallBack<String>() {
            @Override
            public void onFailure(Exception error, String errorString) {
                ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                dissmissProgressDialog();
            }

            @Override
            public void onResponse(String o ) {

                try {
                    JSONObject jsonObject = new JSONObject(o);
                    String msg = jsonObject.getString("msg") == null ? "网络异常，请稍后尝试" : jsonObject.getString("msg");
                    int result = jsonObject.getInt("result");
                    // A result of 0 disables the code button and shows the server's message; any
                    // other result shows the server's "msg" instead.
                    if (result == 0) {
                        textview_code.setEnabled(false);
                        Toast.makeText(PhoneNumberLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
                        // The countdown starts only while the button shows one of its idle texts.
                        // During a countdown it shows "Ns", so a second success does not start
                        // another timer.
                        if (textview_code.getText().equals("重新发送") || textview_code.getText().equals("获取验证码")) {
                            // Runs for 60000 ms in 1000 ms steps. Each tick shows the whole
                            // seconds left, e.g. 42500 ms shows "42s".
                            myCount = new MyCount(60000, 1000);
                            myCount.start();

                        }
                    } else {
                        ToastUtil.showShort(PhoneNumberLoginActivity.this,jsonObject.getString("msg") );
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showShort(PhoneNumberLoginActivity.this, "网络异常，请稍后尝试");
                } finally {
                    // finally hides the progress dialog even when parsing fails.
                    dissmissProgressDialog();
                }


            }
        });


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick and onFinish calls from touching the views of a
        // destroyed activity.
        if (myCount != null) myCount.cancel();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override //倒计时
        public void onTick(long millisUntilFinished) {
            textview_code.setText((int) (millisUntilFinished / 1000) + "s");
        }

        @Override //终止
        public void onFinish() {
            // Re-enables the button and restores an idle text, so the next successful request can
            // start a new countdown.
            textview_code.setEnabled(true);
            textview_code.setText("重新发送");
        }
    }

    /**
     * Returns false at the first empty field, checking the phone number before the code, with a
     * separate toast for each.
     */
    private boolean CheckInfo() {  //判断手机号和验证码
        if (TextUtils.isEmpty(edittext_phonenumber.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入手机号");
            return false;
        } else if (TextUtils.isEmpty(edittext_code.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入手机验证码");
            return false;
        }

        return true;
    }


    /**
     * 跳转到动态获取权限的activity
     */
    private void startPermissionActivity() {

        // Passes the full permission list; the outcome comes back to onActivityResult under
        // REQUEST_CODE.
        PermissionActivity.startActivityForResult(this, REQUEST_CODE, PermissionList.getAllPermissonList());
    }
    @Override//还是不给权限的措施
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a denial from the permission activity closes this screen; any other result goes on
        // to the default handling.
        if (requestCode == REQUEST_CODE && resultCode == PermissionActivity.PERMISSIONS_DENIED) {
            Toast.makeText(PhoneNumberLoginActivity.this, "您没有获取手机通讯录权限，无法使用", Toast.LENGTH_SHORT).show();
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
