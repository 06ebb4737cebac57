/*
 * Sets up process-wide services at startup: a shared OkHttp client with in-memory cookies and body
 * logging, WeChat, cloud push, analytics, a high-importance notification channel and the trade
 * SDK. A local broadcast receiver and a foreground listener share the mactivity field and the
 * "Pushmessage" and "IS_Customerservice" preferences. The listener's onCallground records the
 * activity it is given and, if the stored count is positive, shows a message dialog on it. The
 * receiver passes each incoming message to PushDialog while the customer-service flag is on. A
 * static list lets activities register so they can be finished by class or all at once, and
 * getResources pins the font scale to 1.0.
 */
package com.synerel.housekeeper.msjy;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.synerel.housekeeper.msjy.activity.ChatActivity;
import com.synerel.housekeeper.msjy.activity.SearchListActivity;
import com.synerel.housekeeper.msjy.callback.ForegroundCallbacks;
import com.synerel.housekeeper.msjy.utils.HelpClass;
import com.synerel.housekeeper.msjy.utils.Logger;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpLoggingInterceptor;
import com.synerel.housekeeper.msjy.utils.okhttp.cookie.CookieManager;
import com.synerel.housekeeper.msjy.utils.okhttp.cookie.store.MemoryCookieStore;
import com.synerel.housekeeper.msjy.widgets.dialog.AlertDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class MyApplication extends Application {

    /**
     * A sender must use this action for myReceiver to react, and it must go through
     * LocalBroadcastManager because the receiver is registered only with the local manager.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    private static final String TAG = "com.synerel.housekeeper.msjy.MyApplication";
    private static MyApplication instance;
    /**
     * Activities registered through addActivity, in the order they were added; exit and
     * exitAllActivity replace it with a fresh empty list after finishing every entry.
     */
    private static ArrayList<Activity> activityList = new ArrayList<>();
    /**
     * Last activity passed to onCallground. PushDialog and the receiver's else branch use it as
     * their context, so it stays null until the first such callback.
     */
    private Activity mactivity;
    public static String BASE_URL = "https://api.example";
    public static boolean isLogin = false;
    /**
     * Cleared when SearchDialog opens and set back to true by either of its buttons.
     */
    private boolean IS_showdialog = true;
    //请求时间
    public static long DEFAULT_READ_TIMEOUT_MILLISECONDS = 30 * 1000;
    /**
     * Both timeouts are 30 * 1000 = 30000 ms. setOkHttpLog reads them when onCreate builds the
     * client, so a change must happen before that.
     */
    public static long DEFAULT_CONNECT_TIMEOUT_MILLISECONDS = 30 * 1000;
    private OkHttpClient client;
    private HttpLoggingInterceptor loggingInterceptor;
    private IWXAPI iwxapi;
    private LocalBroadcastManager broadcastManager;
    //接收推送消息广播
    private BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Other actions are ignored. With the customer-service flag on, the text under "msg"
            // goes to PushDialog. Otherwise the stored count is reset to 0 and every push
            // notification is cleared, using mactivity as the context.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                if (PreferencesUtils.getBoolean(getApplicationContext(), "IS_Customerservice")) {
                    String msg = intent.getStringExtra("msg");
                    PushDialog(msg);
                } else {
                    PreferencesUtils.putInt(mactivity, "Pushmessage", 0);
                    JPushInterface.clearAllNotifications(mactivity);
                }
            }
        }
    };

    /**
     * Returns the application stored by onCreate; if called before onCreate has run, it constructs
     * a plain object instead.
     */
    public static synchronized MyApplication getInstance() {
        if (instance == null) {
            instance = new MyApplication();
        }
        return instance;

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex before onCreate so that classes outside the primary dex can load
        // during initialization.
        MultiDex.install(this);
    }

    @Override   //application初始化
    public void onCreate() {
        super.onCreate();
        // Stored first so that getInstance returns this object to any code the initializers below
        // trigger.
        instance = this;
        setOkHttpLog();
        initWX();
        initCloudChannel(this);

        initYM();//友盟统计初始
        initNotification();  //通知初始化
        ForegroundCallbacks.init(this);   //前后台切换
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(MESSAGE_RECEIVED_ACTION);       //广播接收通知消息
        broadcastManager.registerReceiver(myReceiver, filter);
        PreferencesUtils.putBoolean(getApplicationContext(), "IS_Customerservice", true);  //当前是否需要在线客服弹窗。默认为true
        ForegroundCallbacks.get().addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground(android.app.Activity activity) {
                Log.d(TAG, "当前程序切换到前台"+activity);
            }

            @Override
            public void onBecameBackground(android.app.Activity activity) {
                Log.d(TAG, "当前程序切换到后台");
            }


            @Override
            public void onCallground(android.app.Activity activity) {
                // Keeps the activity so that PushDialog has a window to attach its dialog to.
                mactivity=activity;
                Log.d(TAG, "mactivity="+mactivity);
                // On a positive stored count, the count and the saved notification id are both
                // reset to 0 and all notifications are cleared. A generic message is then shown,
                // but only if the customer-service flag is on.
                if (PreferencesUtils.getInt(mactivity, "Pushmessage")>0){
                    PreferencesUtils.putInt(activity, "Pushmessage",0);
                    PreferencesUtils.putInt(activity,"notifactionId",0);
                    JPushInterface.clearAllNotifications(activity);
                    if (PreferencesUtils.getBoolean(getApplicationContext(),"IS_Customerservice")){
                    PushDialog("您有新消息可查看");}
                }
            }

        });

        //初始化百川sdk
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            @Override
            public void onSuccess() {   //初始化百川sdk
                Logger.d(TAG,"AlibcTradeSDK successs");

            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.d(TAG,"AlibcTradeSDK falie");
            }
        });

    }


    private void setOkHttpLog() {
        loggingInterceptor = new HttpLoggingInterceptor();
        // BODY level makes the interceptor log full request and response bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Cookies are held only in memory, so they are lost when the process ends. The built
        // client becomes the shared client for OkHttpUtils requests.
        client = new OkHttpClient.Builder()
                .cookieJar(new CookieManager(new MemoryCookieStore()))
                .readTimeout(DEFAULT_READ_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .connectTimeout(DEFAULT_CONNECT_TIMEOUT_MILLISECONDS, TimeUnit.MILLISECONDS)
                .addInterceptor(loggingInterceptor)
                .build();
        OkHttpUtils.initClient(client);

    }

    private void initYM() {
        /**
         * SDK初始化，建议在Application中调用该接口。
         * @param context 建议为ApplicationContext
         * @param deviceType deviceType：设备类型，取值为设备类型常量{@link UMConfigure#DEVICE_TYPE_PHONE}或{@link UMConfigure#DEVICE_TYPE_BOX}。
         * @param pushSecret pushSecret：Push消息加密密钥。
         */
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        /**
         * 设置组件化的Log开关
         * 参数: boolean 默认为false，如需查看LOG设置为true
         */
        UMConfigure.setLogEnabled(false);
        //捕获程序崩溃
        MobclickAgent.setCatchUncaughtExceptions(true);

    }

    //微信分享
    private void initWX() {
        // The API object is kept in iwxapi and registered with the app id right after it is
        // created.
        iwxapi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
        iwxapi.registerApp("YOUR_WX_APP_ID");

    }
    //阿里云推送
    private void initCloudChannel(Context applicationContext) {
        PushServiceFactory.init(applicationContext);
        final CloudPushService pushService = PushServiceFactory.getCloudPushService();
        // Registration is asynchronous. On success the device id is saved under "registrationID";
        // on failure only a log line is written.
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String s) {
                PreferencesUtils.putString(getApplicationContext(),"registrationID",pushService.getDeviceId() );
                Log.d(TAG, "init cloudchannel success" + "   " + s + "  " + pushService.getDeviceId());
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.d(TAG, "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

    }



    private void initNotification() {   //通知消息
        // Notification channels exist only from Android 8.0 (API 26), so older versions skip this
        // block. Channel id "1" must match the id used by any notification posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel("1", "消息", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("notification");
            channel.enableLights(true);   //是否显示通知指示灯
            channel.setLightColor(Color.GREEN);
            channel.enableVibration(true);
            // The pattern alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});   //设置震动频率
            manager.createNotificationChannel(channel);
        }
    }



    /**
     * add does not check for duplicates, so an activity added twice appears twice.
     */
    public static synchronized void addActivity(Activity activity) {
        activityList.add(activity);
    }

    public static synchronized void removeActivity(Activity delactivity) {
        if (delactivity == null)
            return;
        // remove deletes only the first matching entry, so an activity added twice leaves one copy
        // behind.
        if (activityList.contains(delactivity)) {  //判断集合内是否含有delactivity
            activityList.remove(delactivity);
        }
    }
    /**
     * Finishes every tracked activity whose runtime class equals the given class exactly, so
     * subclasses are not matched. The entries stay in the list until removeActivity is called.
     */
    public void closeActivity(Class<?> delactivity) {
        if (null != activityList && activityList.size() > 0) {
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i).getClass() == delactivity) {
                    activityList.get(i).finish();
                }
            }
        }
    }

    /**
     * Finishes every tracked non-null activity, resets the list and then ends the process with
     * status 0.
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (activity == null)
                continue;
            else
                activity.finish();
        }
        activityList = new ArrayList<Activity>();
        System.exit(0);



    }


    public static void exitAllActivity(){
        for (Activity activity : activityList) {
            if (activity == null)
                continue;
            else
                activity.finish();
        }
        activityList = new ArrayList<Activity>();
    }

    /**
     * Asks whether to search for msg. Both buttons empty the clipboard through HelpClass.
     * Confirming opens SearchListActivity with type "2" and msg under "context", and needs
     * FLAG_ACTIVITY_NEW_TASK because it starts from the application context.
     */
    protected void SearchDialog(final String  msg,final Activity activity) {
        IS_showdialog=false;
        AlertDialog alertDialog = new AlertDialog(activity).builder();
        alertDialog.setTitleVisable(true);
        alertDialog.setTitle("确定要搜索该商品？");
        alertDialog.setMsg(msg);
        alertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpClass.CopyContext(activity, "");
                HelpClass.clearClipboard(activity);
                IS_showdialog = true;
                Intent intent = new Intent(activity, SearchListActivity.class);
                intent.putExtra("type", "2");
                intent.putExtra("context", msg);
                //设置new task方法
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //跳转界面方法在MyApplication类内,如果在activity内,直接使用startActivity(intent);
                startActivity(intent);
            }
        }).setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpClass.CopyContext(activity, "");
                HelpClass.clearClipboard(activity);
                IS_showdialog = true;
            }
        });
        alertDialog.setCancelable(false);
        alertDialog.show();
    }


    /**
     * Returns without a dialog when there is no live activity. Otherwise a positive stored count
     * is decremented, e.g. 3 becomes 2, and the notification whose id was saved under
     * "notifactionId" is cleared. The dialog then appears in every case: "进入" opens ChatActivity
     * and "拒绝" does nothing further.
     */
    protected  void   PushDialog(final String messagename) {
       if (mactivity == null || mactivity.isFinishing() || mactivity.isDestroyed()) return; // 无可显示的界面，留待下个界面提示
       final int  no=   PreferencesUtils.getInt(mactivity, "Pushmessage");
        if (no>0){
            PreferencesUtils.putInt(mactivity, "Pushmessage",no-1);
            int i = PreferencesUtils.getInt(mactivity, "notifactionId");
            JPushInterface.clearNotificationById(mactivity,i);
        }

            AlertDialog alertDialog = new AlertDialog(mactivity).builder();
            alertDialog.setTitleVisable(true);
            alertDialog.setTitle("提示");
            alertDialog.setMsg(messagename);
            alertDialog.setPositiveButton("进入", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mactivity, ChatActivity.class);
                    mactivity.startActivity(intent);
                }
            }).setNegativeButton("拒绝", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            alertDialog.setCancelable(false);
            alertDialog.show();

    }


    @Override
    public Resources getResources() {   // 限制app 字体不跟随系统字体调整
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Example: with a system font scale of 1.3, the scale is reset to 1.0 and scaledDensity is
        // set equal to density, so sp units size like dp. On API 17 and up a new Resources is
        // built from the changed configuration; older versions update the existing one in place.
        if (resources != null && configuration.fontScale != 1.0f) {
            configuration.fontScale = 1.0f;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                resources = createConfigurationContext(configuration).getResources();
                metrics.scaledDensity = metrics.density * configuration.fontScale;
            } else {
                resources.updateConfiguration(configuration, metrics);
            }
        }
        return resources;
    }

}
