/*
 * Tests the phone login screen against the test backend. They cover the SMS code request with its
 * countdown and a refused number. They also cover the input checks and wrong or right codes on
 * submit, the one-time visitor id, session renewal through HelpInfo.tosumbitData, and the
 * agreement and help links. Results are read from toasts, stored preferences, the SMS code the
 * server recorded, and the screen the login started.
 */
package com.synerel.housekeeper.msjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.activity.ChatActivity;
import com.synerel.housekeeper.msjy.activity.HtmlActivity_RightShow;
import com.synerel.housekeeper.msjy.utils.HelpInfo;
import com.synerel.housekeeper.msjy.utils.PreferencesUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends BackendTestCase {

    private PhoneNumberLoginActivity open() {
        return start(PhoneNumberLoginActivity.class, null);
    }

    private static void type(PhoneNumberLoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    /**
     * An empty phone is rejected before any request. After a code is sent, the button is disabled.
     * Five seconds later its text ends in "s", and after 65 seconds in all it reads 重新发送 and is
     * enabled again.
     */
    @Test
    public void smsCodeIsSentAndTheButtonCountsDown() {
        PhoneNumberLoginActivity login = open();
        TextView code = login.findViewById(R.id.textview_code);
        code.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edittext_phonenumber, "13800138000");
        code.performClick();
        waitFor(() -> !code.isEnabled());
        assertNotNull(server.smsCode("13800138000"));
        assertNotNull(ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(code.getText().toString().endsWith("s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("重新发送", code.getText().toString());
        assertTrue(code.isEnabled());
    }

    @Test
    public void refusedPhoneShowsTheBackendsMessage() {
        PhoneNumberLoginActivity login = open();
        type(login, R.id.edittext_phonenumber, "12345");
        // The toast is reset so the wait below detects only the toast raised by this request.
        ShadowToast.reset();
        click(login, R.id.textview_code);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The server recorded no code for the refused number, and the button stays usable.
        assertNull(server.smsCode("12345"));
        assertTrue(login.findViewById(R.id.textview_code).isEnabled());
    }

    @Test
    public void phoneLoginChecksInputAndCode() {
        PhoneNumberLoginActivity login = open();
        click(login, R.id.button_sumbit);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edittext_phonenumber, "13900139000");
        click(login, R.id.button_sumbit);
        assertEquals("请输入手机验证码", ShadowToast.getTextOfLatestToast());

        click(login, R.id.textview_code);
        waitFor(() -> server.smsCode("13900139000") != null);
        String right = server.smsCode("13900139000");
        // A code that surely differs from the right one is typed: "1111" when the right code is
        // "0000", else "0000".
        type(login, R.id.edittext_code, right.equals("0000") ? "1111" : "0000");
        ShadowToast.reset();
        click(login, R.id.button_sumbit);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        // A wrong code keeps the screen open and leaves the Logged flag false.
        assertFalse(PreferencesUtils.getBoolean(login, "Logged"));

        type(login, R.id.edittext_code, right);
        click(login, R.id.button_sumbit);
        waitFor(login::isFinishing);
        assertNotNull(started(login, MainActivity.class));
        assertTrue(PreferencesUtils.getBoolean(login, "Logged"));
        assertEquals("13900139000", PreferencesUtils.getString(login, "cardno"));
        assertNotNull(PreferencesUtils.getString(login, "ssid"));
    }

    @Test
    public void visitorIdIsMadeOnceAndLogsIn() {
        PhoneNumberLoginActivity login = open();
        click(login, R.id.visitor_layout);
        String visitor = PreferencesUtils.getString(login, "visitor_id");
        // The visitor id is "u" followed by 11 digits, and it becomes the cardno used to log in.
        assertTrue(visitor.matches("u\\d{11}"));
        waitFor(login::isFinishing);
        assertNotNull(started(login, MainActivity.class));
        assertEquals(visitor, PreferencesUtils.getString(login, "cardno"));

        PhoneNumberLoginActivity again = open();
        click(again, R.id.visitor_layout);
        waitFor(again::isFinishing);
        // A second visitor login reuses the stored id rather than making a new one.
        assertEquals(visitor, PreferencesUtils.getString(again, "visitor_id"));
    }

    @Test
    public void endedSessionLogsInAgainOrOpensTheLoginScreen() {
        MainActivity main = login("13700137000");
        String ssid = PreferencesUtils.getString(main, "ssid");
        // Resubmitting the saved cardno and cardpwd with type 2 should produce a new ssid. A wrong
        // password then should open the login screen.
        HelpInfo.tosumbitData(main, 2, PreferencesUtils.getString(main, "cardno"), PreferencesUtils.getString(main, "cardpwd"));
        waitFor(() -> !ssid.equals(PreferencesUtils.getString(main, "ssid")));

        HelpInfo.tosumbitData(main, 2, "13700137000", "wrong");
        waitFor(() -> {
            // peekNextStartedActivity is used because it reads the next started intent without
            // taking it off the queue, unlike getNextStartedActivity.
            Intent intent = shadowOf(main).peekNextStartedActivity();
            return intent != null && PhoneNumberLoginActivity.class.getName().equals(intent.getComponent().getClassName());
        });
    }

    @Test
    public void agreementAndProblemLinks() {
        PhoneNumberLoginActivity login = open();
        // The agreement link opens the prirule page under BASE_URL, and the problems link opens
        // the chat.
        click(login, R.id.agreement_txt);
        Intent page = started(login, HtmlActivity_RightShow.class);
        assertEquals(MyApplication.BASE_URL + "/api/prirule", page.getStringExtra("webUrl"));
        click(login, R.id.text_problems);
        assertNotNull(started(login, ChatActivity.class));
    }
}
