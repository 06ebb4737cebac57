package com.synerel.housekeeper.msjy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.utils.WeixinShareManager;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Shared by the tests: the backend stand-in on 127.0.0.1, MyApplication.BASE_URL pointed at it,
 * and waiting for an answer to reach the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestCase {
    /**
     * One server serves a whole test class: the first test starts it and it is stopped after the
     * class.
     */
    protected static BackendServer server;
    /** A closed loopback port: requests sent there fail as they do without a network. */
    protected static final String NOWHERE = "http://127.0.0.1:9";

    @Before
    public void startBackend() {
        if (server == null) {
            // Port 0 lets the system pick a free port; url() reports the one chosen.
            server = BackendServer.start(0);
        }
        // Reset before every test, because a test may point BASE_URL elsewhere, e.g. at NOWHERE.
        MyApplication.BASE_URL = server.url();
    }

    @AfterClass
    public static void stopBackend() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (answers come from OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // Gives up after 10 seconds. Each round idles the main looper so that answers posted from
        // other threads run here.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                // The sleep gives OkHttp's threads time to finish instead of spinning.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // One last check after the deadline, so a failure carries this message.
        assertTrue("timed out waiting for the screen", condition.getAsBoolean());
    }

    /** Waits until every request has been answered and its answer has reached the screen. */
    protected static void settle() {
        okhttp3.Dispatcher calls = com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // Zero queued and running calls only means the responses were read. The idle that follows
        // runs the callbacks they posted.
        waitFor(() -> calls.queuedCallsCount() + calls.runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        return controller.setup().get();
    }

    /** The next activity that {@code from} started, as the system would create it. */
    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** The next screen of that class that {@code from} started, skipping others; null when none. */
    protected static Intent started(Activity from, Class<?> screen) {
        Intent intent = nextStarted(from);
        // Every nextStarted call consumes one intent, so screens skipped here are gone for later
        // checks.
        while (intent != null && !screen.getName().equals(intent.getComponent().getClassName())) {
            intent = nextStarted(from);
        }
        return intent;
    }

    /** What a pull ends in (Robolectric draws no frames, so the spinner's animation never ends). */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        // Reads the private listener by reflection and depends on the support library's field name
        // mListener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in by phone and SMS code through the login screen; answers the screen it opens. */
    protected static MainActivity login(String phone) {
        PhoneNumberLoginActivity login = start(PhoneNumberLoginActivity.class, null);
        ((android.widget.EditText) login.findViewById(R.id.edittext_phonenumber)).setText(phone);
        login.findViewById(R.id.textview_code).performClick();
        // The code comes from the server's record, not from an SMS.
        waitFor(() -> server.smsCode(phone) != null);
        ((android.widget.EditText) login.findViewById(R.id.edittext_code)).setText(server.smsCode(phone));
        login.findViewById(R.id.button_sumbit).performClick();
        waitFor(login::isFinishing);
        // Starting MainActivity from the intent the login screen sent is what the system would do.
        return start(MainActivity.class, started(login, MainActivity.class));
    }

    /** Does WeChat's part after a payment or sign-in: the SDK's own message with resp, to the app's entry screen. */
    protected static <T extends Activity> T fromWeChat(Class<T> entry, BaseResp resp) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = context().getPackageName();
        args.targetClassName = entry.getName();
        args.token = "com.tencent.mm.openapi.token";
        args.content = "weixin://sendresp?appid=" + WeixinShareManager.WEIXIN_APP_ID;
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        MMessageActV2.send(context(), args);
        Intent intent;
        do {
            // Skips other started activities. If none of them is the entry screen, intent ends up
            // null and the loop fails with a NullPointerException.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!entry.getName().equals(intent.getComponent().getClassName()));
        return start(entry, intent.putExtra("wx_token_key", args.token)); // WeChat's mark on what it sends
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    protected static android.content.Context context() {
        return RuntimeEnvironment.getApplication();
    }
}
