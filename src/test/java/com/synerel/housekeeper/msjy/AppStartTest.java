package com.synerel.housekeeper.msjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.activity.ChatActivity;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;
import com.synerel.housekeeper.msjy.utils.okhttp.HttpLoggingInterceptor;
import com.synerel.housekeeper.msjy.utils.okhttp.cookie.CookieManager;
import com.synerel.housekeeper.msjy.utils.permission.PermissionActivity;
import com.synerel.housekeeper.msjy.utils.permission.PermissionList;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import okhttp3.OkHttpClient;

/**
 * Checks startup wiring, and how a push notification reaches the user depending on whether a
 * screen of the app is in front.
 */
public class AppStartTest extends BackendTestCase {

    @Test
    public void applicationInitsAndTheLauncherAsksForPermissions() {
        Context app = context();
        // Robolectric creates the application named in the manifest, so MyApplication's setup has
        // already run when these asserts execute.
        assertTrue(app instanceof MyApplication);
        OkHttpClient client = OkHttpUtils.getInstance().getOkHttpClient();
        assertTrue(client.cookieJar() instanceof CookieManager);
        // The logging interceptor must be the first one added.
        assertTrue(client.interceptors().get(0) instanceof HttpLoggingInterceptor);
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("1"));
        assertTrue(PreferencesUtils.getBoolean(app, "IS_Customerservice"));

        PhoneNumberLoginActivity login = start(PhoneNumberLoginActivity.class, null);
        assertNotNull(login.findViewById(R.id.edittext_phonenumber));
        assertNotNull(login.findViewById(R.id.edittext_code));
        // The login screen asks for permissions on start. The intent it started for a result is
        // what PermissionActivity is built from below.
        Intent ask = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());

        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        String[] wanted = PermissionList.getAllPermissonList();
        // One denial among the four answers is enough for result 1.
        permission.onRequestPermissionsResult(0, wanted, new int[]{PackageManager.PERMISSION_DENIED, 0, 0, 0});
        assertEquals(1, shadowOf(permission).getResultCode());
        PermissionActivity interrupted = Robolectric.buildActivity(PermissionActivity.class, ask).setup().get();
        // Empty answers, as after an interrupted request, also give result 1.
        interrupted.onRequestPermissionsResult(0, new String[0], new int[0]);
        assertEquals(1, shadowOf(interrupted).getResultCode());
        // Result 1 makes the login screen show a toast and finish.
        shadowOf(login).receiveResult(ask, 1, null);
        assertEquals("您没有获取手机通讯录权限，无法使用", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
    }

    @Test
    public void pushNotificationShowsTheDialogInFrontElseOnTheNextScreen() {
        ActivityController<PhoneNumberLoginActivity> screen = Robolectric.buildActivity(PhoneNumberLoginActivity.class).setup();
        PhoneNumberLoginActivity login = screen.get();
        notification(7, "客服回复了您");
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) dialog.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("客服回复了您", ((TextView) dialog.findViewById(R.id.txt_msg)).getText().toString());
        // While a screen is in front, the dialog shows at once and nothing is stored for later.
        assertEquals(0, PreferencesUtils.getInt(login, "Pushmessage"));
        dialog.findViewById(R.id.btn_pos).performClick();
        Intent chat = started(login, ChatActivity.class);

        screen.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // no screen of the app is in front
        notification(8, "订单已发货");
        // With no screen in front, only a flag and the notification id are stored, and no dialog
        // is shown.
        assertEquals(1, PreferencesUtils.getInt(login, "Pushmessage"));
        assertEquals(8, PreferencesUtils.getInt(login, "notifactionId"));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        ActivityController<ChatActivity> next = Robolectric.buildActivity(ChatActivity.class, chat).setup();
        Dialog pending = ShadowDialog.getLatestDialog();
        // The next screen to start shows the stored notice and clears the flag.
        assertEquals("您有新消息可查看", ((TextView) pending.findViewById(R.id.txt_msg)).getText().toString());
        assertEquals(0, PreferencesUtils.getInt(login, "Pushmessage"));

        next.get().finish();
        next.pause().stop().destroy(); // the last screen is left; the app counts as in front for a moment
        notification(9, "新的回复");
        // No screen is left to show a dialog, so this notification has to be stored and shown by
        // the next screen started.
        assertEquals(pending, ShadowDialog.getLatestDialog());
        start(ChatActivity.class, chat);
        assertEquals("您有新消息可查看", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_msg)).getText().toString());
    }

    /** What JPush sends the app when a notification arrives. */
    private static void notification(int id, String text) {
        // The category is the package name, so a receiver declared with that category matches.
        // Idling the looper delivers the broadcast before this returns.
        context().sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory(context().getPackageName())
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id).putExtra(JPushInterface.EXTRA_ALERT, text));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
