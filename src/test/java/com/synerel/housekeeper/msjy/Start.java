package com.synerel.housekeeper.msjy;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start (README): the backend stand-in on 127.0.0.1, the launcher screen in Robolectric,
 * and what that screen shows. Not one of the tests: surefire leaves it out unless -Dtest=Start.
 */
public class Start extends BackendTestCase {

    @Test
    public void start() {
        // Prints the address the backend answers on, so it can also be called by hand.
        System.out.println("backend stand-in: " + server.url());
        PhoneNumberLoginActivity login = start(PhoneNumberLoginActivity.class, null);
        System.out.println("screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Hidden views are skipped together with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Empty text prints the hint in brackets. A view with neither text nor hint
            // concatenates to "[null]" and prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]";
            if (!"[null]".equals(shown)) {
                System.out.println("  " + shown);
            }
        } else if (view instanceof ViewGroup) {
            // Containers are walked recursively. Leaves that are not text, such as images, print
            // nothing.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
